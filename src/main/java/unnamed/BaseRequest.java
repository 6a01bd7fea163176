/*
 * Base for HTTP request descriptions built on OkHttp. The constructor fills one Request.Builder
 * with the URL, tag and headers. buildRequest later asks the subclass for a body, lets it wrap
 * that body with the callback, and hands the result to the subclass to finish the Request. toCall
 * wraps this object in a RequestCall.
 */
package unnamed;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Request.Builder requestBuilder;
    protected int type;

    /**
     * paramsMap is accepted but not stored by this class; a null url is passed to Assertions.fail
     * before init runs.
     */
    protected BaseRequest(String url, Object tag, Map<String, String> paramsMap, Map<String, String> headers, int type) {
        requestBuilder = new Request.Builder();
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.type = type;

        if (url == null) {
            Assertions.fail("url can not be null.");
        }
        // init, and so applyHeaders, runs inside this constructor, so an override of applyHeaders
        // runs before any subclass fields are assigned.
        init();
    }

    private void init() {
        requestBuilder.url(url).tag(tag);
        applyHeaders();
    }

    protected void applyHeaders() {
        Headers.Builder headerBuilder = new Headers.Builder();
        // With no headers the builder keeps whatever headers it already had.
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (String key : headers.keySet()) {
            headerBuilder.add(key, headers.get(key));
        }
        // Request.Builder.headers replaces all headers on the builder rather than adding to them.
        requestBuilder.headers(headerBuilder.build());
    }

    public RequestCall toCall() {
        return new RequestCall(this);
    }

    public Request buildRequest(RequestCallback callback) {
        RequestBody requestBody = createRequestBody();
        requestBody = wrapRequestBody(requestBody, callback);
        return createRequest(requestBody);
    }

    public int getType() {
        return type;
    }

    protected abstract Request createRequest(RequestBody requestBody);

    protected abstract RequestBody createRequestBody();

    protected RequestBody wrapRequestBody(RequestBody requestBody, final RequestCallback callback) {
        return requestBody;
    }


}
