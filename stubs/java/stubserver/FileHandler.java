package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Serves the files of a folder of stubs/data by name (the version files, the downloads).
 */
class FileHandler implements HttpHandler {
    private final String folder;

    FileHandler(String folder) {
        this.folder = folder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] file = name.isEmpty() || name.startsWith(".") ? null : StubServer.data(folder + "/" + name);
        if (file == null) {
            StubServer.send(exchange, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".apk")) {
            StubServer.send(exchange, 200, "application/vnd.android.package-archive", file);
        } else {
            StubServer.send(exchange, 200, name.endsWith(".xml") ? "text/xml; charset=utf-8" : "application/octet-stream", file);
        }
    }
}
