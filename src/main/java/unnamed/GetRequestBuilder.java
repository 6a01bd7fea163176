/*
 * Builds a GET call: an anonymous BaseRequest creates no body and finishes the inherited OkHttp
 * request builder with get().
 */
package unnamed;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A GET request.
 */
public class GetRequestBuilder extends RequestBuilder {

    @Override
    public RequestCall build() {
        // Only the url is passed; the other BaseRequest arguments stay null or 0.
        return new BaseRequest(url, null, null, null, 0) {
            @Override
            protected Request createRequest(RequestBody requestBody) {
                return requestBuilder.get().build();
            }

            @Override
            protected RequestBody createRequestBody() {
                return null;
            }
        }.toCall();
    }
}
