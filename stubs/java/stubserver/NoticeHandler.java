// Stand-in for the ad SDK's bidding server: takes a bid's win or loss notice (the server's list
// of received requests keeps it) and answers ok.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

class NoticeHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StubServer.sendJson(exchange, "{\"code\":0}");
    }
}
