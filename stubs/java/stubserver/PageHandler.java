// Stand-in for the ad SDK's page host: it serves the product's agreement and policy pages from
// stubs/data/pages, by the file name that ends the path.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

class PageHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] page = name.matches("[a-z_]+\\.html") ? StubServer.data("pages/" + name) : null;
        if (page == null) {
            StubServer.send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StubServer.send(exchange, 200, "text/html; charset=utf-8", page);
    }
}
