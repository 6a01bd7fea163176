// Stand-in for the ad SDK's account service: each device's coins. Awards come from the coin
// types of stubs/data/coin_types.json (a "once" type is awarded once a device); the withdraw
// handlers spend from the same ledger.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class CoinHandler implements HttpHandler {

    private static final Map<String, Integer> COINS = new HashMap<>();
    private static final Set<String> ONCE_GIVEN = new HashSet<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            String deviceId = deviceId(exchange, "phead");
            JSONObject body = new JSONObject(StubServer.body(exchange).isEmpty() ? "{}" : StubServer.body(exchange));
            int award = 0;
            if (path.endsWith("/coin/add")) {
                String type = String.valueOf(body.optInt("type"));
                byte[] types = StubServer.data("coin_types.json");
                JSONObject coinType = types == null ? null : new JSONObject(new String(types, StandardCharsets.UTF_8)).optJSONObject(type);
                if (coinType == null) {
                    StubServer.sendJson(exchange, error(1, "unknown coin type " + type));
                    return;
                }
                award = grant(deviceId, type, coinType.optInt("coin"), coinType.optBoolean("once"));
            } else if (!path.endsWith("/coin/query") && !path.endsWith("/user/info")) {
                StubServer.send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject data = new JSONObject()
                    .put("userCoin", new JSONObject().put("coin", balance(deviceId)))
                    .put("awardCoin", award)
                    .put("awarDtime", award > 0 ? System.currentTimeMillis() : 0);
            StubServer.sendJson(exchange, new JSONObject().put("code", 0).put("data", data).toString());
        } catch (JSONException e) {
            StubServer.sendJson(exchange, error(400, "bad request: " + e.getMessage()));
        }
    }

    /** The device id of the JSON header of that name; JSONException when it has none. */
    static String deviceId(HttpExchange exchange, String header) throws JSONException {
        String deviceId = new JSONObject(String.valueOf(exchange.getRequestHeaders().getFirst(header))).optString("deviceId");
        if (deviceId.isEmpty()) {
            throw new JSONException("no deviceId");
        }
        return deviceId;
    }

    static String error(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized int grant(String deviceId, String type, int coin, boolean once) {
        if (once && !ONCE_GIVEN.add(deviceId + ":" + type)) {
            return 0;
        }
        COINS.put(deviceId, balance(deviceId) + coin);
        return coin;
    }

    static synchronized int balance(String deviceId) {
        return COINS.getOrDefault(deviceId, 0);
    }

    /** Takes the coins when the device has that many. */
    static synchronized boolean spend(String deviceId, int coin) {
        if (balance(deviceId) < coin) {
            return false;
        }
        COINS.put(deviceId, balance(deviceId) - coin);
        return true;
    }
}
