// Stand-in for the ad SDK's account server: the device logs in with its common parameters (the
// "phead" header) and gets the user id of that device's account.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class SdkLoginHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject head = new JSONObject(String.valueOf(exchange.getRequestHeaders().getFirst("phead")));
            String deviceId = head.optString("deviceId");
            if (deviceId.isEmpty()) {
                StubServer.sendJson(exchange, "{\"code\":400,\"msg\":\"no deviceId\"}");
                return;
            }
            JSONObject data = new JSONObject().put("userId", userId(head.optString("prdId"), deviceId));
            StubServer.sendJson(exchange, new JSONObject().put("code", 0).put("data", data).toString());
        } catch (JSONException e) {
            StubServer.sendJson(exchange, "{\"code\":400,\"msg\":\"bad phead\"}");
        }
    }

    /** One account per product and device. */
    private static String userId(String prdId, String deviceId) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((prdId + ":" + deviceId).getBytes(StandardCharsets.UTF_8));
            long id = 0;
            for (int i = 0; i < 6; i++) {
                id = (id << 8) | (digest[i] & 0xff);
            }
            return String.valueOf(id % 100000000L + 100000000L);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
