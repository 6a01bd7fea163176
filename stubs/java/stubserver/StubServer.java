// Stand-in for the app's servers (config, ad config, user config, risk, update): a small HTTP
// server on this machine (127.0.0.1, the port AppConfig.json names) that answers the paths the
// code calls from the request and the data files in stubs/data. The start and the tests run it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StubServer {
    public static final int PORT = 18080;
    private static StubServer running;
    /** Each request's method, path and body, for a run or a test to see what reached the server. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    private StubServer() throws IOException {
        // Answers go out at once, not held back for the client's delayed acknowledgement.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        // Handlers for the paths the code calls are registered here, one a line.
        handle("/scenead_config_service/api/ad/position/config", new PositionConfigHandler());
        handle("/scenead_core_service/api/user/login", new SdkLoginHandler());
        handle("/scenead_core_service/api/activate/device", new DeviceActivateHandler());
        handle("/scenead_frontend_service/common/", new PageHandler());
        handle("/bugly/", new CrashReportHandler());
        handle("/publish_indicator_collect_service/api/indicator/collect/uploadIndicator", new IndicatorUploadHandler());
        handle("/scenead_statistics_service/api/event/upload", new EventUploadHandler());
        handle("/scenead_core_service/api/notification/config", new ConfigFileHandler("notification_config.json"));
        handle("/scenead_core_service/api/config", new ConfigFileHandler("sdk_config.json"));
        handle("/scenead_account_service/api/", new CoinHandler());
        handle("/commerce_pay_service/api/pointsWithdraw/", new WithdrawHandler());
        handle("/scenead_core_service/api/withDrawal", new SignedWithdrawalHandler());
        handle("/commerce_developer_service/api/audience/getAudienceJsonInfo", new UserConfigHandler());
        handle("/commerce_developer_service/api/indicator/queryIndicator", new IndicatorQueryHandler());
        handle("/version/", new FileHandler("version"));
        handle("/download/", new FileHandler("download"));
        handle("/scenead_core_service/api/user/login", new SdkLoginHandler());
        handle("/scenead_core_service/api/activate/device", new DeviceActivateHandler());
        handle("/scenead_frontend_service/common/", new PageHandler());
        handle("/scenead_config_service/api/ad/global/config", new ConfigFileHandler("sceneadsdk/global_config.json"));
        handle("/scenead_config_service/api/ad/preload/config", new ConfigFileHandler("sceneadsdk/preload.json"));
        handle("/commerce_xmustang_service/api/adx/bid/", new BidHandler());
        handle("/commerce_xmustang_service/api/adx/notice/", new NoticeHandler());
        handle("/commerce_common_service/api/pluginConfig/get", new PluginConfigHandler());
        handle("/plugins/", new FileHandler("plugins"));
        handle("/commerce_xmustang_service/api/preDownload/list", new PreDownloadHandler());
        handle("/scenead_activity_service/api/ad/baoqu/game/index", new ConfigFileHandler("sceneadsdk/bqgame_index.json"));
    }

    /** Starts the server once for this process and returns it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer();
            running.server.start();
        }
        return running;
    }

    void handle(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            exchange.setAttribute("body", body);
            handler.handle(exchange);
        });
    }

    static String body(HttpExchange exchange) {
        return (String) exchange.getAttribute("body");
    }

    /** A data file of stubs/data, or null when there is none. */
    static byte[] data(String name) throws IOException {
        Path path = Paths.get("stubs/data", name);
        return Files.exists(path) ? Files.readAllBytes(path) : null;
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
