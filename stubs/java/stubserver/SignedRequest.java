package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The "data" of a request signed with an app's secret: the sign is the lowercase hex HMAC-SHA1,
 * under the secret of the app key "ak" (stubs/data/appkeys.json), of
 * "prdId=..&deviceId=..&timestamp=..".
 */
class SignedRequest {
    final JSONObject data;

    SignedRequest(String body) throws JSONException {
        data = new JSONObject(body).getJSONObject("data");
    }

    boolean signedBy(String prdId, String deviceId) throws IOException, JSONException {
        byte[] keys = StubServer.data("appkeys.json");
        String secret = keys == null ? null : new JSONObject(new String(keys, StandardCharsets.UTF_8)).optString(data.optString("ak"), null);
        if (secret == null) {
            return false;
        }
        String signed = "prdId=" + prdId + "&deviceId=" + deviceId + "&timestamp=" + data.optLong("timestamp");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(data.optString("sign"));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
