package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The ad SDK's plugin list: answers {"host": id} with the plugins stubs/data/plugins.json names
 * for that host ({host: [file name]}), each as the url this server serves its file at
 * (/plugins/name, from stubs/data/plugins).
 */
class PluginConfigHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String host = new JSONObject(StubServer.body(exchange)).optString("host");
            byte[] file = StubServer.data("plugins.json");
            JSONArray names = file == null ? null : new JSONObject(new String(file, StandardCharsets.UTF_8)).optJSONArray(host);
            JSONArray list = new JSONArray();
            for (int i = 0; names != null && i < names.length(); i++) {
                list.put(new JSONObject().put("url", "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + "/plugins/" + names.getString(i)));
            }
            answer = new JSONObject().put("code", 0).put("msg", "success")
                    .put("data", new JSONObject().put("list", list)).toString();
        } catch (JSONException e) {
            answer = "{\"code\":400,\"msg\":\"bad request\"}";
        }
        StubServer.sendJson(exchange, answer);
    }
}
