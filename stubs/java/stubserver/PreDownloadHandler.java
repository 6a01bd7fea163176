package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The ad server's pre-download list: answers with the list stubs/data/sceneadsdk/predownload.json
 * holds for the product in the request's "phead" header ({prdId: {"limit", "list"}}); a product
 * without one gets an empty list.
 */
class PreDownloadHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String prdId = new JSONObject(String.valueOf(exchange.getRequestHeaders().getFirst("phead"))).optString("prdId");
            byte[] file = StubServer.data("sceneadsdk/predownload.json");
            JSONObject lists = new JSONObject(file == null ? "{}" : new String(file, StandardCharsets.UTF_8));
            JSONObject data = lists.optJSONObject(prdId);
            answer = new JSONObject().put("code", 0).put("msg", "success")
                    .put("data", data != null ? data : new JSONObject().put("limit", 0).put("list", new JSONArray())).toString();
        } catch (JSONException e) {
            answer = "{\"code\":400,\"msg\":\"bad request\"}";
        }
        StubServer.sendJson(exchange, answer);
    }
}
