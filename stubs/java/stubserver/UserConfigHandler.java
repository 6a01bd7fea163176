package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * The audience (user-config) service: answers a signed query with the config of the requested
 * product and people ids from stubs/data/userconfig.json ({prdId: {peopleId: config}}), the
 * configs of several people ids merged in the order asked, as a JSON string in data.json.
 */
class UserConfigHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            SignedRequest request = new SignedRequest(StubServer.body(exchange));
            String prdId = request.data.optString("prdId");
            if (!request.signedBy(prdId, request.data.optString("deviceId"))) {
                answer = "{\"code\":401,\"msg\":\"sign error\"}";
            } else {
                byte[] file = StubServer.data("userconfig.json");
                JSONObject people = file == null ? null : new JSONObject(new String(file, StandardCharsets.UTF_8)).optJSONObject(prdId);
                JSONArray ids = request.data.optJSONArray("peopleIds");
                JSONObject config = new JSONObject();
                boolean found = false;
                for (int i = 0; people != null && ids != null && i < ids.length(); i++) {
                    JSONObject one = people.optJSONObject(ids.optString(i));
                    if (one != null) {
                        found = true;
                        for (Iterator<String> keys = one.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            config.put(key, one.get(key));
                        }
                    }
                }
                answer = found
                        ? new JSONObject().put("code", 0).put("msg", "success")
                                .put("data", new JSONObject().put("json", config.toString())).toString()
                        : "{\"code\":404,\"msg\":\"no config for this product and people\"}";
            }
        } catch (JSONException e) {
            answer = "{\"code\":400,\"msg\":\"bad request\"}";
        }
        StubServer.sendJson(exchange, answer);
    }
}
