package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import stub.server.paths.AccPath;
import stub.server.paths.AuthPath;
import stub.server.paths.BoostListPath;
import stub.server.paths.PluginListPath;
import stub.server.paths.CommentPaths;
import stub.server.paths.BoostStatusPath;
import stub.server.paths.EchoServer;
import stub.server.paths.GeneralDialogPath;
import stub.server.paths.FeedbackPath;
import stub.server.paths.MainLinkPath;
import stub.server.paths.MarqueePath;
import stub.server.paths.ConfigPath;
import stub.server.paths.FpTokenPath;
import stub.server.paths.CrashReportPath;
import stub.server.paths.PayOrderPath;
import stub.server.paths.PayVerifyPath;
import stub.server.paths.AccountPaths;
import stub.server.paths.GamePaths;
import stub.server.paths.GiftPaths;
import stub.server.paths.DetailPaths;
import stub.server.paths.HomePaths;
import stub.server.paths.WebPaths;
import stub.server.paths.LogPath;
import stub.server.paths.SetupPath;
import stub.server.paths.SettingsPaths;
import stub.server.paths.UpgradeCheckPath;

/**
 * STAND-IN for the app's own server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the paths that the app's request classes call (requests.BaseRequest), from the data files
 * in stubs/server/data and what clients post to it (kept in memory while it runs). Replies are the
 * JSON envelope that the response models read: "status" ("ok" or a failure such as "bad param" or
 * "auth required", with a "message"), plus the data. Sign-in is a plain stand-in.
 *
 * By hand: mvn -o test-compile exec:java@server [-Duu.server.port=8765]; then run the app with
 * -Duu.server=http://127.0.0.1:8765. Tests call startForTests().
 *
 * To add a path: write a Handler in stub.server.paths (one class per path) and add one route line
 * to the constructor.
 */
public class StubServer {

    /**
     * The work of one path: returns the data of the reply (the server adds status "ok"), or throws
     * ApiError for a failure reply.
     */
    public interface Handler {
        JsonObject handle(Call call) throws ApiError;
    }

    public static final String DATA_PROPERTY = "uu.server.data";
    public static final String PORT_PROPERTY = "uu.server.port";

    private static StubServer shared;

    public final State state = new State();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Path dataDir;
    private final HttpServer http;

    public StubServer(int port) throws IOException {
        dataDir = Paths.get(System.getProperty(DATA_PROPERTY, "stubs/server/data"));
        route("POST", "/api/auth", new AuthPath());
        route("GET", "/api/config", new ConfigPath());
        route("GET", "/api/setup", new SetupPath());
        route("GET", "/api/fp/token", new FpTokenPath());
        route("POST", "/api/bugrpt/report", new CrashReportPath());
        route("POST", "/api/pay/order", new PayOrderPath());
        route("POST", "/api/pay/verify", new PayVerifyPath());
        GamePaths.register(this);
        GiftPaths.register(this);
        DetailPaths.register(this);
        AccountPaths.register(this);
        HomePaths.register(this);
        WebPaths.register(this);
        CommentPaths.register(this);
        SettingsPaths.register(this);
        route("POST", "/api/log", new LogPath());
        route("GET", "/api/acc", new AccPath());
        route("POST", "/mainlink", new MainLinkPath());
        route("GET", "/api/marquee", new MarqueePath());
        route("POST", "/api/boost/status", new BoostStatusPath());
        route("POST", "/api/boost/list", new BoostListPath());
        route("GET", "/api/plugin/list", new PluginListPath());
        route("GET", "/api/general_dialog", new GeneralDialogPath());
        route("POST", "/api/feedback", new FeedbackPath());
        route("POST", "/api/games/upgrade_check", new UpgradeCheckPath());
        EchoServer.start();

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.createContext("/files/", this::serveFile);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /**
     * The server's base URL, the value of the app's "uu.server" setting.
     */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * One server for all the tests of a run, on a free port; points the app's "uu.server" setting
     * at it.
     */
    public static synchronized StubServer startForTests() throws IOException {
        if (shared == null) {
            shared = new StubServer(0);
        }
        System.setProperty("uu.server", shared.url());
        System.setProperty("nis.alive.host", shared.url());
        return shared;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty(PORT_PROPERTY, "8765"));
        StubServer server = new StubServer(port);
        System.out.println("Stand-in server at " + server.url() + " (data: " + server.dataDir.toAbsolutePath()
                + "); run the app with -Duu.server=" + server.url() + ". Ctrl-C stops it.");
        Thread.currentThread().join();
    }

    /**
     * A data file of stubs/server/data, parsed: data("config") reads config.json.
     */
    public JsonElement data(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataDir.resolve(name + ".json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    /**
     * A file that the server hands out as it is (data/files: the app's release package), or null
     * for a name outside that folder.
     */
    public Path file(String name) {
        Path folder = dataDir.resolve("files").normalize();
        Path file = folder.resolve(name).normalize();
        return file.startsWith(folder) ? file : null;
    }

    /** GET /files/NAME: the bytes of file(NAME), or 404. */
    private void serveFile(HttpExchange exchange) throws IOException {
        Path file = file(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (file == null || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int failure = state.uploadFailure;
        if (failure != 0 && "/api/fp/upload".equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(failure, -1);
            exchange.close();
            return;
        }
        int code = 200;
        JsonObject reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = routes.get(exchange.getRequestMethod() + " " + path);
            if (handler == null) {
                code = 404;
                reply = ApiError.envelope(ApiError.API_NOT_AVAILABLE, "no such path: " + exchange.getRequestMethod() + " " + path);
            } else {
                reply = handler.handle(new Call(this, exchange, readBody(exchange)));
                reply.addProperty("status", "ok");
            }
        } catch (ApiError e) {
            reply = ApiError.envelope(e.status, e.getMessage());
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            code = 500;
            reply = ApiError.envelope(ApiError.UNKNOWN_ERROR, String.valueOf(e));
        }
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
