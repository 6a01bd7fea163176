/*
 * Copies the content and media type when build() is called into an anonymous BaseRequest. Its body
 * is that string and its request is a POST to the builder's url; toCall wraps it as a RequestCall.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST request whose body is a string of the given media type.
 */
public class StringRequestBuilder extends RequestBuilder {
    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain; charset=utf-8");
    private String content;
    /**
     * Defaults to UTF-8 plain text when mediaType is never called.
     */
    private MediaType mediaType = TEXT_PLAIN;

    public StringRequestBuilder content(String content) {
        this.content = content;
        return this;
    }

    public StringRequestBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // Copied into finals so that changing the builder after build() does not alter a request
        // already built.
        final String body = content;
        final MediaType contentType = mediaType;
        return new BaseRequest(url, null, null, null, 0) {
            @Override
            protected Request createRequest(RequestBody requestBody) {
                return requestBuilder.post(requestBody).build();
            }

            @Override
            protected RequestBody createRequestBody() {
                return RequestBody.create(body, contentType);
            }
        }.toCall();
    }
}
