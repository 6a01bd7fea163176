package unnamed;

import okhttp3.OkHttpClient;

/**
 * The app's HTTP helper: holds the OkHttpClient the app sets up and hands out the request
 * builders that run on it.
 */
public class HttpClientHolder {
    private static OkHttpClient client;

    public static synchronized void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static synchronized OkHttpClient getClient() {
        // Builds a default client lazily. A null passed to setClient leads to a fresh default
        // here.
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Each call returns a new builder, and none is shared.
     */
    public static GetRequestBuilder get() {
        return new GetRequestBuilder();
    }

    public static StringRequestBuilder postString() {
        return new StringRequestBuilder();
    }
}
