/*
 * Sends one built request asynchronously on the shared OkHttp client and hands the outcome to a
 * RequestCallback. Parsing runs on OkHttp's thread; onResponse or onError is then posted to the
 * main thread.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One request of the HTTP helper, run on the client HttpClientHolder holds.
 */
public class RequestCall {
    private final BaseRequest request;

    public RequestCall(BaseRequest request) {
        this.request = request;
    }

    /** Sends the request; the callback answers on the main thread. */
    public <T> void execute(final RequestCallback<T> callback) {
        // The request's type is read once and passed to every callback as its id.
        final int id = request.getType();
        HttpClientHolder.getClient().newCall(request.buildRequest(callback)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnMain(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException so it reaches onError through the
                    // same catch; for example, a 404 gives "HTTP 404" followed by the url.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + call.request().url());
                    }
                    T result = callback.parseResponse(response, id);
                    ThreadUtils.runOnMain(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    ThreadUtils.runOnMain(() -> callback.onError(call, e, id));
                } finally {
                    // Closing in finally frees the connection on success and on failure, so
                    // parseResponse must read the body before it returns.
                    response.close();
                }
            }
        });
    }
}
