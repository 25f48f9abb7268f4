// Stands in for the app's backend (the real server cannot be had): a small HTTP server on this machine
// (com.sun.net.httpserver) that answers every path of ../shared/inventory/api.md from an in-memory Store
// seeded from stubs/backend/seed.json. Base URLs and paths come from src/main/res/values/api.xml, the same
// values the app concatenates. Tests: BackendServer.start() / stop() / store(). Alone: see main().
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One request: the path, the query and form values, and the JSON body if there is one. */
    static class Req {
        final String method;
        final Map<String, String> params = new HashMap<>();
        JSONObject body = new JSONObject();

        Req(String method) {
            this.method = method;
        }

        /** A value from the JSON body, else from the query or form. "" when absent. */
        String s(String key) {
            Object v = body.opt(key);
            if (v != null && v != JSONObject.NULL) return String.valueOf(v);
            String p = params.get(key);
            return p == null ? "" : p;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final Path HOME = findHome();
    private static final String SERVER_KEY = "backend.BackendServer.server";
    private static BackendServer running;

    private final HttpServer server;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> strings;

    private BackendServer(Store store) throws Exception {
        this.store = store;
        this.strings = readStrings(HOME.resolve("src/main/res/values/api.xml"));
        URI domain = URI.create(strings.get("domain_name"));
        URI payment = URI.create(strings.get("payment_domain_name"));
        Api api = new Api(store, strings.get("domain_name"));
        // the routing table: path resource name -> handler; the path is base path + the resource's value up to '?'
        Map<String, Handler> byName = api.handlers();
        for (Map.Entry<String, Handler> e : byName.entrySet()) {
            String base = Api.PAYMENT_PATHS.contains(e.getKey()) ? payment.getPath() : domain.getPath();
            String value = strings.get(e.getKey());
            if (value == null) throw new IllegalStateException("api.xml lacks " + e.getKey());
            int q = value.indexOf('?');
            routes.put(base + (q < 0 ? value : value.substring(0, q)), e.getValue());
        }
        server = HttpServer.create(new InetSocketAddress(domain.getHost(), domain.getPort()), 50);
        server.createContext("/", this::serve);
    }

    /** Starts the stand-in on the port of domain_name with a fresh store from seed.json (stops a running one). */
    public static synchronized BackendServer start() throws Exception {
        stop();
        BackendServer b = new BackendServer(new Store(HOME.resolve("stubs/backend/seed.json")));
        b.server.start();
        running = b;
        // kept JVM-wide too, so a stand-in started under another test class loader is stopped as well
        System.getProperties().put(SERVER_KEY, b.server);
        return b;
    }

    /** Stops the running stand-in, if any. */
    public static synchronized void stop() {
        Object any = System.getProperties().remove(SERVER_KEY);
        if (any instanceof HttpServer) ((HttpServer) any).stop(0);
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The store of the running stand-in. */
    public static Store store() {
        return running.store;
    }

    public Store getStore() {
        return store;
    }

    /** Runs the stand-in alone until killed, from the project directory. */
    public static void main(String[] args) throws Exception {
        BackendServer b = start();
        System.out.println("Backend stand-in on " + b.strings.get("domain_name") + " (payments "
                + b.strings.get("payment_domain_name") + ")");
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            Handler h = routes.get(path);
            if (h == null) {
                serveFile(ex, path);
                return;
            }
            Req r = new Req(ex.getRequestMethod());
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (text.startsWith("{")) r.body = new JSONObject(text);
            else if (type.contains("urlencoded")) parseQuery(text, r.params);
            Object answer;
            synchronized (store) {
                answer = h.handle(r);
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 200, "application/json; charset=utf-8",
                        ("{\"status\":\"false\",\"flag\":\"9\",\"message\":" + JSONObject.quote(String.valueOf(e))
                                + "}").getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    /** Static placeholder files (policy PDFs, images, pages) from stubs/backend/static, under the domain path. */
    private void serveFile(HttpExchange ex, String path) throws Exception {
        String rel = path.startsWith(URI.create(strings.get("domain_name")).getPath())
                ? path.substring(URI.create(strings.get("domain_name")).getPath().length()) : path;
        Path root = HOME.resolve("stubs/backend/static").normalize();
        Path file = root.resolve(URLDecoder.decode(rel, "UTF-8")).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        // no kept-alive connections, so a test's fresh stand-in is never met through a stale one
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Query/form text into the map; values sent unencoded (spaces, "null") are kept as they come. */
    static void parseQuery(String raw, Map<String, String> out) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /** name -> value of the &lt;string&gt; entries of a strings file. */
    static Map<String, String> readStrings(Path file) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        Matcher mt = Pattern.compile("<string name=\"([^\"]+)\"[^>]*>([^<]*)</string>")
                .matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        while (mt.find()) m.put(mt.group(1), mt.group(2).replace("&amp;", "&"));
        return m;
    }

    /** The project directory: the working directory or one of its parents that holds stubs/backend. */
    private static Path findHome() {
        Path p = Paths.get("").toAbsolutePath();
        for (Path q = p; q != null; q = q.getParent()) {
            if (Files.isDirectory(q.resolve("stubs/backend"))) return q;
        }
        return p;
    }
}
