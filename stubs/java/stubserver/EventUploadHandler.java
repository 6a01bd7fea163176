package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The statistics service's event upload: takes {"events": [...]} and answers how many it took.
 */
class EventUploadHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            int count = new JSONObject(StubServer.body(exchange)).getJSONArray("events").length();
            answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"count\":" + count + "}}";
        } catch (JSONException e) {
            answer = "{\"code\":400,\"msg\":\"no events\"}";
        }
        StubServer.sendJson(exchange, answer);
    }
}
