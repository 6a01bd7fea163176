// Stand-in for the crash-report service's server (Bugly's, which AppConfig.json's buglyServerUrl
// points here): it takes each upload and answers with an empty success; the uploads are in
// StubServer's received list.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

class CrashReportHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StubServer.send(exchange, 200, "application/octet-stream", new byte[0]);
    }
}
