package com.app.zzqx.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in backend for the app com.app.zzqx: answers POST /api/&lt;path&gt; (JSON body or multipart
 * upload, header "token") from in-memory state seeded by seed.json, and serves uploads, placeholder
 * images, documents and the apk by GET. Binds 127.0.0.1 only.
 *
 * Run: java -cp gson.jar:classes:stubs/server/data com.app.zzqx.server.StubServer [port] [seed.json]
 * In tests: StubServer.start(0), then System.setProperty("zzqx.api.url", server.baseUrl()).
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8089;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Req.Handler> routes = new HashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();

    private StubServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the classpath resource seed.json. */
    public static StubServer start(int port) {
        return start(port, null);
    }

    /** As start(port), with the seed read from a file when seedFile is not null. */
    public static StubServer start(int port, Path seedFile) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            Store store;
            try (Reader seed = openSeed(seedFile)) {
                store = new Store(seed, base);
            }
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "zzqx-stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer server = new StubServer(http, pool, store);
            new AccountRoutes(store).register(server);
            new ArticleRoutes(store).register(server);
            new ForumRoutes(store).register(server);
            new ServiceRoutes(store).register(server);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Reader openSeed(Path seedFile) throws IOException {
        if (seedFile != null) return java.nio.file.Files.newBufferedReader(seedFile, StandardCharsets.UTF_8);
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream("seed.json");
        if (in != null) return new InputStreamReader(in, StandardCharsets.UTF_8);
        for (String p : new String[]{"stubs/server/data/seed.json", "data/seed.json", "seed.json"}) {
            Path path = Paths.get(p);
            if (java.nio.file.Files.isRegularFile(path)) return java.nio.file.Files.newBufferedReader(path, StandardCharsets.UTF_8);
        }
        throw new IOException("seed.json not found on the classpath or under stubs/server/data");
    }

    /** "http://127.0.0.1:&lt;port&gt;/api/": the value for the system property zzqx.api.url. */
    public String baseUrl() {
        return store.base + "/api/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to a mobile (the server only logs it), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            Store.Code code = store.codes.get(mobile);
            return code == null ? null : code.code;
        }
    }

    /** The version code upgrade/check_status reports (the seed's is the app's own). */
    public void setVersion(String versionCode) {
        synchronized (store) {
            store.version.version = versionCode;
        }
    }

    /** Answers a letter or complaint, as the office would; false if there is no such id. */
    public boolean answerEmail(int id, String answer) {
        synchronized (store) {
            Store.Email e = store.emails.get(id);
            if (e == null) return false;
            e.answer = answer;
            e.answerTime = Store.now();
            return true;
        }
    }

    /**
     * The next request to /api/&lt;path&gt; fails, as a fault on the server's side would: errno 500
     * comes as HTTP 500, any other errno as an error answer with that errno and no data.
     */
    public void failNext(String path, int errno) {
        failures.put(path, errno);
    }

    void on(String path, Req.Handler handler) {
        routes.put(path, handler);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                if (!"POST".equals(ex.getRequestMethod())) {
                    send(ex, 405, "application/json;charset=utf-8", bytes(Json.error(405, "请使用POST")));
                } else {
                    api(ex, path.substring("/api/".length()));
                }
            } else if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                file(ex, path);
            } else {
                send(ex, 405, "text/plain", bytes("method not allowed"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", bytes(Json.error(500, "服务器内部错误")));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Req.Handler handler = routes.get(path);
        if (handler == null) {
            send(ex, 404, "application/json;charset=utf-8", bytes(Json.error(404, "接口不存在：" + path)));
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        Integer failure = failures.remove(path);
        if (failure != null) {
            send(ex, failure == 500 ? 500 : 200, "application/json;charset=utf-8", bytes(Json.error(failure, "服务器内部错误")));
            return;
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject json = null;
        Multipart.Part file = null;
        String boundary = contentType != null && contentType.toLowerCase().startsWith("multipart/")
                ? Multipart.boundary(contentType) : null;
        if (boundary != null) {
            List<Multipart.Part> parts = Multipart.parse(body, boundary);
            for (Multipart.Part p : parts) {
                if (p.filename != null && file == null) file = p;
            }
        } else if (body.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
            } catch (JsonParseException e) {
                send(ex, 200, "application/json;charset=utf-8", bytes(Json.error(1, "请求格式错误")));
                return;
            }
        }
        Req req = new Req(path, json, file);
        String out = dispatch(req, ex.getRequestHeaders().getFirst("token"), handler);
        send(ex, 200, "application/json;charset=utf-8", bytes(out));
    }

    /** Runs a route under the store's lock; every path but index/attestation needs a known token. */
    private String dispatch(Req req, String token, Req.Handler handler) {
        synchronized (store) {
            try {
                if (!"index/attestation".equals(req.path)) {
                    req.session = token == null ? null : store.sessions.get(token);
                    if (req.session == null) throw new Req.Fail(4, "token无效，请重新获取");
                }
                Object data = handler.handle(req);
                return Json.ok(req.msg, data);
            } catch (Req.Fail f) {
                return Json.error(f.errno, f.getMessage());
            }
        }
    }

    private void file(HttpExchange ex, String path) throws IOException {
        byte[] data = null;
        String type = Files.typeOf(path);
        if (path.startsWith("/uploads/")) {
            synchronized (store) {
                Store.Upload u = store.uploads.get(path);
                if (u != null) {
                    data = u.data;
                    type = u.contentType;
                }
            }
        } else if (path.matches("/files/img/[\\w.-]+\\.png")) {
            data = Files.png(path.substring("/files/img/".length()));
        } else if (path.matches("/files/doc/\\d+\\.pdf")) {
            int id = Integer.parseInt(path.replaceAll("\\D", ""));
            synchronized (store) {
                if (store.files.stream().anyMatch(f -> f.id == id)) data = Files.pdf(id);
            }
        } else if (path.matches("/files/app/[\\w.-]+\\.apk")) {
            synchronized (store) {
                if (path.equals(store.version.apk)) data = Files.apk(store.version.version);
            }
        } else if (path.matches("/files/video/[\\w.-]+\\.mp4")) {
            data = Files.mp4();
        } else if (path.matches("/pages/link\\d+\\.html")) {
            int id = Integer.parseInt(path.replaceAll("\\D", ""));
            synchronized (store) {
                for (Store.Link l : store.links) {
                    if (l.id == id) data = Files.page(l.title, l.text);
                }
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain", bytes("not found"));
        } else {
            send(ex, 200, type, "HEAD".equals(ex.getRequestMethod()) ? null : data);
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data == null ? -1 : data.length);
        if (data != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path seed = args.length > 1 ? Paths.get(args[1]) : null;
        StubServer server = start(port, seed);
        System.out.println("zzqx stub server: " + server.baseUrl());
        System.out.println("point the app at it with -Dzzqx.api.url=" + server.baseUrl());
    }
}
