// Stand-in for the ad SDK core service's signed withdrawal: checks the signature of the
// "Authorization" header and decrypts the body with the SDK's own EncodeUtils (same key
// setting), binds the access token to the device and answers encrypted.
package stubserver;

import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

class SignedWithdrawalHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject auth = new JSONObject(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            String deviceId = CoinHandler.deviceId(exchange, "Authorization");
            if (!EncodeUtils.generateSignature(auth).equals(auth.optString("signature"))) {
                answer = CoinHandler.error(401, "bad signature");
            } else {
                JSONObject data = new JSONObject(EncodeUtils.decrypt(StubServer.body(exchange))).getJSONObject("data");
                String token = data.optString("accessToken");
                answer = token.isEmpty() ? CoinHandler.error(1, "no accessToken")
                        : new JSONObject().put("code", 0).put("data", new JSONObject().put("deviceId", deviceId)
                        .put("accessToken", token).put("coin", CoinHandler.balance(deviceId))).toString();
            }
        } catch (JSONException | IllegalArgumentException e) {
            answer = CoinHandler.error(400, "bad request: " + e.getMessage());
        }
        StubServer.send(exchange, 200, "text/plain; charset=utf-8", EncodeUtils.encrypt(answer).getBytes(StandardCharsets.UTF_8));
    }
}
