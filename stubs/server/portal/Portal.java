/*
 * Stand-in for the app's servers (the portal, its company admin API, the carrier's service, the service map and
 * the other hosts the app calls), which can't be had here. It answers every call the app makes, from what the
 * app sends and what earlier calls stored, in the forms the app's callers parse.
 *
 * The app reaches it through the setting "custo.host" (AppConfig.host): http://host:port/<host name>/<path>.
 * Start: Portal.start(0) on a free port (the tests), or from the shell as the README says.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class Portal {

    /** One call as the server saw it. */
    public static class Request {
        public final String method, host, path;
        public final Map<String, String> params;
        public final byte[] body;
        public final Map<String, List<String>> headers;

        Request(String method, String host, String path, Map<String, String> params, byte[] body,
                Map<String, List<String>> headers) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
            this.headers = headers;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** Answers one route. */
    public interface Route {
        Object answer(Request r) throws Exception;
    }

    /** A file answer: bytes with their content type. */
    public static class Bytes {
        public final byte[] data;
        public final String type;

        public Bytes(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    /** Every call received, oldest first, for the tests to look at. */
    public final List<Request> calls = new CopyOnWriteArrayList<>();
    /** What the server keeps between calls. */
    public final Store store = new Store();

    private Portal(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        Accounts.register(this);
        Warranties.register(this);
        Wallet.register(this);
        Clubs.register(this);
        Groups.register(this);
        Vendors.register(this);
        CarDealer.register(this);
        Complaints.register(this);
        Carrier.register(this);
        Pages.register(this);
        Push.register(this);
        Catalogue.register(this);
    }

    public static Portal start(int port) throws IOException {
        Portal p = new Portal(port);
        p.http.start();
        return p;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port, the value for the setting custo.host. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Routes "host/path" (e.g. "portal.example/sd_webapi/capi.php"); a path ending in "/" takes everything below it. */
    public void on(String hostAndPath, Route route) {
        routes.put(hostAndPath, route);
    }

    /** The last call received on a path ending with the given text, or null. */
    public Request last(String pathEnd) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if ((calls.get(i).host + calls.get(i).path).endsWith(pathEnd)) {
                return calls.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String full = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        String[] parts = full.substring(1).split("/", 2);
        String host = parts[0];
        String path = "/" + (parts.length > 1 ? parts[1] : "");
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        Request r = new Request(ex.getRequestMethod(), host, path, params, body, ex.getRequestHeaders());
        calls.add(r);
        Route route = find(host + path);
        int status = 200;
        Object answer;
        try {
            answer = route == null ? null : route.answer(r);
            if (answer == null) {
                status = 404;
                answer = "not found";
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        Bytes out = answer instanceof Bytes ? (Bytes) answer
                : new Bytes(String.valueOf(answer).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(status, out.data.length == 0 ? -1 : out.data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.data);
        }
    }

    private Route find(String key) {
        Route r = routes.get(key);
        if (r != null) {
            return r;
        }
        // The longest route ending in "/" that the key starts with.
        String best = null;
        for (String k : routes.keySet()) {
            if (k.endsWith("/") && key.startsWith(k) && (best == null || k.length() > best.length())) {
                best = k;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v); // the app does not encode every value
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        Portal p = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("custo.host=" + p.address());
    }
}
