// Stand-in for the app's backend, which cannot be had: a small HTTP server on this machine (JDK HttpServer)
// that answers only the endpoints the app calls, computing each answer from the request and what it stored.
// Each area adds its endpoints in its own class backend.<Area>Routes with a static register(BackendServer).
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {
    public interface Route {
        /** The answer's "data" (any Gson-serialisable value); throw {@link Failure} for an error answer. */
        Object handle(Request request) throws Exception;
    }

    /** An error answer: {"code": code, "message": msg}. */
    public static final class Failure extends Exception {
        final String code;

        public Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Answer fields that go beside "code" and "message" at the top level, for callers that read them there. */
    public static final class Flat {
        final Map<String, Object> fields;

        public Flat(Map<String, Object> fields) {
            this.fields = fields;
        }
    }

    /** An answer sent as it is, with no "code" and "message" around it (a body that is not JSON). */
    public static final class Raw {
        final String text;

        public Raw(String text) {
            this.text = text;
        }
    }

    public static final class Request {
        public final String path;
        public final String method;
        public final Map<String, String> params;
        public final String body;
        private final Map<String, String> headers;

        Request(String path, String method, Map<String, String> params, String body, Map<String, String> headers) {
            this.path = path;
            this.method = method;
            this.params = params;
            this.body = body;
            this.headers = headers;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The caller's account id (the session's common parameter "accid"); "" when logged out. */
        public String user() {
            return param("accid");
        }
    }

    private static final String SHARED_KEY = "backend.stand-in.server";
    private static final String OWNER_KEY = "backend.stand-in.owner";
    private final com.sun.net.httpserver.HttpHandler handler = this::serve;
    private static BackendServer running;

    public final Store store = new Store();
    final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final File dataDir;
    private final HttpServer server;

    private BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        // Robolectric loads this class once per sandbox; the listening server (a JDK type) is kept JVM-wide,
        // and the newest instance takes over its one context.
        Object shared = System.getProperties().get(SHARED_KEY);
        boolean fresh = !(shared instanceof HttpServer);
        server = fresh ? HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0) : (HttpServer) shared;
        if (!fresh) {
            server.removeContext("/");
        }
        server.createContext("/", handler);
        System.getProperties().put(OWNER_KEY, handler);
        if (fresh) {
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
        }
        PollingRoutes.register(this);
        AdRoutes.register(this);
        MainRoutes.register(this);
        WalkRoutes.register(this);
        CashRoutes.register(this);
        SignRoutes.register(this);
        LoginRoutes.register(this);
        MiscRoutes.register(this);
        if (fresh) {
            server.start();
            System.getProperties().put(SHARED_KEY, server);
        }
    }

    /** Starts the server once, on the port of the app's setting {@code wdd.api.host}. */
    public static synchronized BackendServer start() {
        if (running != null && System.getProperties().get(OWNER_KEY) != running.handler) {
            // another sandbox took the server over since: this one's routes and store answer again
            running.server.removeContext("/");
            running.server.createContext("/", running.handler);
            System.getProperties().put(OWNER_KEY, running.handler);
        }
        if (running == null) {
            URI host = URI.create(System.getProperty("wdd.api.host", "http://127.0.0.1:18080"));
            File data = new File(System.getProperty("backend.data", "stubs/backend/data"));
            try {
                running = new BackendServer(host.getPort(), data);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not listen on " + host, e);
            }
        }
        return running;
    }

    /** The start command (see README): runs the server until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in on " + System.getProperty("wdd.api.host", "http://127.0.0.1:18080"));
        Thread.currentThread().join();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            System.getProperties().remove(SHARED_KEY);
            running = null;
        }
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A file under the data folder (config, pages). */
    public File dataFile(String name) {
        return new File(dataDir, name);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/h5/")) {
                File page = dataFile(path.substring(1));
                if (page.isFile()) {
                    send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
                } else {
                    // A page with no file: a plain page that names the page asked for.
                    String name = path.substring(4).replace("&", "&amp;").replace("<", "&lt;");
                    send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                            + name + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(body, params);
            }
            Map<String, String> headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Object data = route.handle(new Request(path, ex.getRequestMethod(), params, body, headers));
                if (data instanceof Raw) {
                    send(ex, 200, "text/plain; charset=utf-8", ((Raw) data).text.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer.put("code", "0");
                answer.put("message", "ok");
                if (data instanceof Flat) {
                    answer.putAll(((Flat) data).fields);
                } else if (data != null) {
                    answer.put("data", data);
                }
            } catch (Failure f) {
                answer.put("code", f.code);
                answer.put("message", f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
