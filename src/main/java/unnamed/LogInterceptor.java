/*
 * An OkHttp interceptor that logs each request before passing it down the chain, then logs the
 * response and returns it unchanged.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request (method, url, body) and its response (code, body) under the given tag.
 */
public class LogInterceptor implements Interceptor {

    private static final long MAX_BODY = 64 * 1024;
    private final String tag;

    public LogInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String body = "";
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            // The body is serialised into a local Buffer and read back as UTF-8, so a binary body
            // logs as garbled text.
            request.body().writeTo(buffer);
            body = buffer.readUtf8();
        }
        Log.i(tag, request.method() + " " + request.url() + " " + body);
        Response response = chain.proceed(request);
        // peekBody reads at most MAX_BODY, 64 KB, without consuming the response, so the caller
        // can still read the whole body.
        Log.i(tag, response.code() + " " + request.url() + " " + response.peekBody(MAX_BODY).string());
        return response;
    }
}
