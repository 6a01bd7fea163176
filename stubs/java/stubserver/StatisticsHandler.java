// Stand-in for the ad SDK's analytics server: it takes tracked events ({"event", "properties"})
// and behaviour points ({"behavior", "value"}); the run and the tests see them in StubServer's
// received list.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

class StatisticsHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject body = new JSONObject(StubServer.body(exchange));
            if (body.optString("event").isEmpty() && body.optInt("behavior") <= 0) {
                StubServer.sendJson(exchange, "{\"code\":400,\"msg\":\"no event or behavior\"}");
                return;
            }
            StubServer.sendJson(exchange, "{\"code\":0,\"data\":{}}");
        } catch (JSONException e) {
            StubServer.sendJson(exchange, "{\"code\":400,\"msg\":\"body is not JSON\"}");
        }
    }
}
