package unnamed;

import okhttp3.Response;

/**
 * Takes the response body as a string.
 */
public abstract class ResponseCallback extends RequestCallback<String> {

    @Override
    public String parseResponse(Response response, int id) throws Exception {
        // Reads the whole body into memory before the caller closes the response.
        return response.body().string();
    }
}
