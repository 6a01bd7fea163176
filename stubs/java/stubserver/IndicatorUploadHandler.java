package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

/**
 * The indicator collect service's upload: takes the JSON object of indicator codes and values
 * and answers with the codes it took, in the SDK's {"code", "msg", "data"} form.
 */
class IndicatorUploadHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = StubServer.body(exchange);
        String answer;
        try {
            JSONObject indicators = new JSONObject(body.isEmpty() ? "{}" : body);
            JSONArray codes = new JSONArray();
            for (Iterator<String> keys = indicators.keys(); keys.hasNext(); ) {
                codes.put(keys.next());
            }
            answer = new JSONObject().put("code", 0).put("msg", "ok")
                    .put("data", new JSONObject().put("codes", codes)).toString();
        } catch (JSONException e) {
            answer = "{\"code\":400,\"msg\":\"not a JSON object\"}";
        }
        StubServer.sendJson(exchange, answer);
    }
}
