package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The indicator service: answers a signed query with the device's value of each requested
 * indicator code from stubs/data/indicators.json ({deviceId or "default": {code: value}}, the
 * device's own values first); codes with no value are left out.
 */
class IndicatorQueryHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            SignedRequest request = new SignedRequest(StubServer.body(exchange));
            String udid = request.data.optString("udid");
            if (!request.signedBy(request.data.optString("gameId"), udid)) {
                answer = "{\"code\":401,\"success\":false,\"msg\":\"sign error\"}";
            } else {
                byte[] file = StubServer.data("indicators.json");
                JSONObject values = new JSONObject(file == null ? "{}" : new String(file, StandardCharsets.UTF_8));
                JSONObject device = values.optJSONObject(udid);
                JSONObject fallback = values.optJSONObject("default");
                JSONArray codes = request.data.optJSONArray("indicators");
                JSONArray rows = new JSONArray();
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                for (int i = 0; codes != null && i < codes.length(); i++) {
                    String code = codes.optString(i);
                    String value = device != null && device.has(code) ? device.optString(code)
                            : fallback != null && fallback.has(code) ? fallback.optString(code) : null;
                    if (value != null) {
                        rows.put(new JSONObject().put("indicatorCode", code).put("indicatorDate", today)
                                .put("indicatorValue", value));
                    }
                }
                answer = new JSONObject().put("code", 0).put("success", true).put("msg", "success")
                        .put("data", rows).toString();
            }
        } catch (JSONException e) {
            answer = "{\"code\":400,\"success\":false,\"msg\":\"bad request\"}";
        }
        StubServer.sendJson(exchange, answer);
    }
}
