// Stand-in for the commerce pay service's points withdrawal: the options of
// stubs/data/withdraw_options.json, and applications that spend the device's coins (CoinHandler).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

class WithdrawHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            String deviceId = CoinHandler.deviceId(exchange, "phead");
            JSONObject body = new JSONObject(StubServer.body(exchange));
            byte[] file = StubServer.data("withdraw_options.json");
            JSONArray options = new JSONArray(file == null ? "[]" : new String(file, StandardCharsets.UTF_8));
            JSONObject data;
            if (path.endsWith("/page") || path.endsWith("/pageV2")) {
                data = new JSONObject().put("sysCode", body.optString("sysCode")).put("list", options);
            } else if (path.endsWith("/withdrawApply")) {
                JSONObject option = find(options, body.optString("pointsWithdrawId"));
                if (option == null) {
                    StubServer.sendJson(exchange, CoinHandler.error(2, "no withdraw option " + body.optString("pointsWithdrawId")));
                    return;
                }
                if (!CoinHandler.spend(deviceId, option.optInt("points"))) {
                    StubServer.sendJson(exchange, CoinHandler.error(1, "not enough coins: " + CoinHandler.balance(deviceId)
                            + " < " + option.optInt("points")));
                    return;
                }
                data = new JSONObject().put("message", "applied for " + option.optString("amount") + " yuan")
                        .put("coin", CoinHandler.balance(deviceId));
            } else {
                StubServer.send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            StubServer.sendJson(exchange, new JSONObject().put("code", 0).put("data", data).toString());
        } catch (JSONException e) {
            StubServer.sendJson(exchange, CoinHandler.error(400, "bad request: " + e.getMessage()));
        }
    }

    private static JSONObject find(JSONArray options, String id) {
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option != null && id.equals(option.optString("id"))) {
                return option;
            }
        }
        return null;
    }
}
