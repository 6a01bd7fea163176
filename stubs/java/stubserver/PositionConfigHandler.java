// Stand-in for the ad SDK's config server: answers a position config request
// ({"adPositionId": id}) with that position's config from stubs/data/sceneadsdk/positions.json,
// in the server's {"code", "msg", "data"} form; an id the file lacks gets the server's error.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

class PositionConfigHandler implements HttpHandler {
    /** The server's code for a position it has no config for. */
    static final int NO_POSITION = 10004;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            String id = new JSONObject(StubServer.body(exchange)).optString("adPositionId");
            byte[] file = StubServer.data("sceneadsdk/positions.json");
            JSONObject positions = new JSONObject(file == null ? "{}" : new String(file, StandardCharsets.UTF_8));
            JSONObject config = positions.optJSONObject(id);
            if (config != null) {
                answer.put("code", 0).put("msg", "").put("data", config);
            } else {
                answer.put("code", NO_POSITION).put("msg", "广告位" + id + "不存在");
            }
        } catch (JSONException e) {
            try {
                answer.put("code", 400).put("msg", "bad request: " + e.getMessage());
            } catch (JSONException ignored) {
            }
        }
        StubServer.sendJson(exchange, answer.toString());
    }
}
