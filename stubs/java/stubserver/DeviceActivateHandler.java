// Stand-in for the ad SDK's device activation: it records the activation and answers where the
// device is, looking the caller's address up in stubs/data/ip_regions.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

class DeviceActivateHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] regions = StubServer.data("ip_regions.json");
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        try {
            JSONObject region = regions == null ? null
                    : new JSONObject(new String(regions, StandardCharsets.UTF_8)).optJSONObject(ip);
            if (region == null) {
                StubServer.sendJson(exchange, "{\"code\":404,\"msg\":\"unknown region\"}");
                return;
            }
            StubServer.sendJson(exchange, new JSONObject().put("code", 0).put("data", region).toString());
        } catch (JSONException e) {
            StubServer.sendJson(exchange, "{\"code\":500,\"msg\":\"bad region data\"}");
        }
    }
}
