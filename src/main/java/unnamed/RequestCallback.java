package unnamed;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Answer of a request of the HTTP helper: the response is parsed on OkHttp's thread, then
 * onResponse or onError runs on the main thread.
 */
public abstract class RequestCallback<T> {

    /** Download progress from 0 to 1, on the main thread. */
    public void onProgress(float progress, long total, int id) {
    }

    /**
     * Runs on OkHttp's thread; an exception thrown here reaches onError.
     */
    public abstract T parseResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
