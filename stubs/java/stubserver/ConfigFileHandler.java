package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A config the SDK fetches: the JSON of its data file (an empty object when there is none), in
 * the SDK's {"code", "msg", "data"} form.
 */
class ConfigFileHandler implements HttpHandler {
    private final String dataFile;

    ConfigFileHandler(String dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] data = StubServer.data(dataFile);
        String config = data == null ? "{}" : new String(data, StandardCharsets.UTF_8).trim();
        StubServer.sendJson(exchange, "{\"code\":0,\"msg\":\"ok\",\"data\":" + config + "}");
    }
}
