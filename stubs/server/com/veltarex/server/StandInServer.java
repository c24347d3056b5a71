// Stand-in for the app's backend: a small HTTP server answering the UP* requests from a store in
// memory seeded from stubs/server/seed.json.
package com.veltarex.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Serves POSTs to {@code /<module>/<path>} on a loopback port. The body is the app's JSON
 * {@code {token, uid, appversion, device, content}}; the answer is
 * {@code {status: "1", reason, result}} or {@code {status: "0", reason}} when refused.
 * <p>
 * Paths live in a registry: {@link #register(String, PathHandler)} with "module/path". Each group
 * of paths is a class with a static {@code register(StandInServer)} called from the constructor.
 * Requests run one at a time, so handlers use the store without locks.
 * <p>
 * GETs fetch a stored file at the address its "path" gives ({@code /store/file/<id><suffix>}) and
 * the backend's web pages the app opens ({@link #PAGES}), which are not rebuilt here: each answers
 * with a plain page saying what it stands for, with the path and code it was asked for.
 */
public class StandInServer {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    public static final int DEFAULT_PORT = 8765;
    /** The system property the app's AppConfig reads for the server address. */
    public static final String SERVER_PROPERTY = "artemis.server";

    /** The backend's web pages by path ("/d/" for every scanned /d/<code>), and what each is. */
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("/h5/map.html", "the map page");
        PAGES.put("/h5/app", "the app's download page");
        PAGES.put("/h5/share2friend", "the invitation page sent to a colleague");
        PAGES.put("/d/", "the page a scanned QR code opens");
        PAGES.put("/download/artemis01.apk", "the app's installation package, offered by the update check");
    }

    private static StandInServer forTests;

    private final Store store;
    private final Map<String, PathHandler> paths = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    /** Answers one path: returns the result (null for none) or throws a Refusal. */
    public interface PathHandler {
        JsonElement handle(Call call) throws Refusal;
    }

    /** A refused request: answered with status "0" and this reason. */
    public static class Refusal extends Exception {
        public Refusal(String reason) {
            super(reason);
        }
    }

    public StandInServer(Store store) {
        this.store = store;
        MemberPaths.register(this);
        MePaths.register(this);
        MobilePaths.register(this);
        ChatPaths.register(this);
        HomePaths.register(this);
        SupervisePaths.register(this);
        SuperviseDetailPaths.register(this);
        FindPaths.register(this);
        NewsPaths.register(this);
    }

    /**
     * Adds or replaces the handler of "module/path".
     */
    public void register(String modulePath, PathHandler handler) {
        paths.put(modulePath, handler);
    }

    /** The handler registered for "module/path", or null. */
    public PathHandler handler(String modulePath) {
        return paths.get(modulePath);
    }

    public Store getStore() {
        return store;
    }

    /**
     * Starts listening on the loopback address; port 0 picks a free port.
     */
    public synchronized StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address the app is pointed at, e.g. http://127.0.0.1:41234. */
    public String getUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    /**
     * The server shared by a test run: started once on a free port, its store reset to the seed on
     * every call, and the app pointed at it through the artemis.server system property.
     */
    public static synchronized StandInServer startForTests() {
        try {
            if (forTests == null) {
                forTests = new StandInServer(new Store(Store.defaultSeedFile())).start(0);
            } else {
                forTests.getStore().reset();
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        System.setProperty(SERVER_PROPERTY, forTests.getUrl());
        return forTests;
    }

    private void serve(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod()) && serveGet(exchange)) {
            return;
        }
        int code = 200;
        JsonObject answer = new JsonObject();
        try {
            String uri = exchange.getRequestURI().getPath();
            String key = uri.startsWith("/") ? uri.substring(1) : uri;
            PathHandler handler = paths.get(key);
            if (!"POST".equals(exchange.getRequestMethod()) || handler == null) {
                code = 404;
                answer.addProperty("status", "0");
                answer.addProperty("reason", "no such path: " + exchange.getRequestMethod() + " " + uri);
            } else {
                Call call = new Call(this, exchange, readAll(exchange.getRequestBody()));
                try {
                    JsonElement result = handler.handle(call);
                    answer.addProperty("status", "1");
                    answer.addProperty("reason", "操作成功");
                    if (result != null) {
                        answer.add("result", result);
                    }
                } catch (Refusal r) {
                    answer.addProperty("status", "0");
                    answer.addProperty("reason", r.getMessage());
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            answer = new JsonObject();
            answer.addProperty("status", "0");
            answer.addProperty("reason", "server error: " + e);
            e.printStackTrace();
        }
        byte[] out = new Gson().toJson(answer).getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Answers a GET of a stored file or of a web page; false for any other address. */
    private boolean serveGet(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().getPath();
        byte[] out = null;
        String type = null;
        if (uri.startsWith("/store/file/")) {
            for (JsonElement e : store.array("files")) {
                JsonObject f = e.getAsJsonObject();
                if (uri.equals("/store/file/" + Store.str(f, "id") + Store.str(f, "suffix"))) {
                    out = Base64.getDecoder().decode(Store.str(f, "data"));
                    type = Store.str(f, "type");
                }
            }
        } else {
            String page = PAGES.get(uri.startsWith("/d/") ? "/d/" : uri);
            if (page != null) {
                String query = exchange.getRequestURI().getQuery();
                String code = uri.startsWith("/d/") ? uri.substring(3)
                        : query != null && query.startsWith("code=") ? query.substring(5) : "";
                out = ("Stand-in from the backend's web site, which is not part of this build: " + page
                        + ".\npath: " + uri + "\ncode: " + code + "\n").getBytes(UTF8);
                type = uri.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/plain; charset=utf-8";
            }
        }
        if (out == null) {
            return false;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    /**
     * One request: its raw body, and (for JSON bodies) the app's base values and content.
     */
    public static class Call {
        public final Store store;
        public final String contentType;
        public final byte[] raw;
        /** The whole JSON body, or an empty object for other bodies. */
        public final JsonObject body;
        /** The caller's params ("content" of the body), never null. */
        public final JsonObject content;
        /** The server address as the client reached it, e.g. http://127.0.0.1:41234. */
        public final String baseUrl;

        Call(StandInServer server, HttpExchange exchange, byte[] raw) {
            this.store = server.store;
            this.raw = raw;
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            this.contentType = type == null ? "" : type;
            JsonObject parsed = new JsonObject();
            if (contentType.startsWith("application/json") && raw.length > 0) {
                JsonElement e = JsonParser.parseString(new String(raw, UTF8));
                if (e.isJsonObject()) {
                    parsed = e.getAsJsonObject();
                }
            }
            this.body = parsed;
            JsonElement c = parsed.get("content");
            this.content = c != null && c.isJsonObject() ? c.getAsJsonObject() : new JsonObject();
            String host = exchange.getRequestHeaders().getFirst("Host");
            this.baseUrl = "http://" + (host != null ? host : exchange.getLocalAddress().getAddress()
                    .getHostAddress() + ":" + exchange.getLocalAddress().getPort());
        }

        /** The session token the app sent, or "". */
        public String token() {
            return Store.str(body, "token");
        }

        /** The signed-in user of this request, or null. */
        public JsonObject user() {
            return store.userByToken(token());
        }

        /** The signed-in user; refuses the request when there is none. */
        public JsonObject requireUser() throws Refusal {
            JsonObject user = user();
            if (user == null) {
                throw new Refusal("请先登录");
            }
            return user;
        }

        /** A content value as text, or "" when missing. */
        public String param(String name) {
            return Store.str(content, name);
        }
    }

    /**
     * Runs the server until the process ends: {@code [port] [seed file]}, port 8765 by default.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File seed = args.length > 1 ? new File(args[1]) : Store.defaultSeedFile();
        StandInServer server = new StandInServer(new Store(seed)).start(port);
        System.out.println("stand-in server on " + server.getUrl() + " (seed " + seed + ")");
    }
}
