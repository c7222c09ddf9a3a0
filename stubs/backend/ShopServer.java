// Replacement of the app's backend, for runs and tests: the HTTP server on the JDK's own
// com.sun.net.httpserver. It parses requests (query, form-urlencoded body, multipart upload),
// routes them by path to the handlers of UserRoutes, OrderRoutes, CatalogueRoutes, CourierRoutes,
// WeChatStandIn and SellerStandIn, and serves the placeholder images (/img/NAME.png), the uploads (/upload/NAME)
// and small HTML pages (/page/..., /help/..., the points site's /mj_intergal/...). All state is in memory, one ShopState per instance.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopServer {

    /** A route: returns a JSONObject (sent as JSON), a String (sent as a JSON string literal) or a Raw. */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A request: path, method, parameters (a repeated key keeps its last value) and uploaded files. */
    public static class Req {
        public String method, path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, Part> files = new HashMap<String, Part>();

        public String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        /** The named parameters as an object ("" when absent). */
        public JSONObject pick(String names) {
            JSONObject j = new JSONObject(true);
            for (String n : names.split(" ")) j.put(n, p(n));
            return j;
        }
    }

    public static class Part {
        public String filename, contentType;
        public byte[] data;
    }

    /** A non-JSON reply. */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final int requestedPort;
    private final ShopState state = new ShopState();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private HttpServer server;
    private ExecutorService pool;

    public ShopServer(int port) {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        this.requestedPort = port;
        UserRoutes.register(routes, state);
        OrderRoutes.register(routes, state);
        CatalogueRoutes.register(routes, state);
        CourierRoutes.register(routes, state);
        WeChatStandIn.register(routes, state);
        SellerStandIn.register(routes, state);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 50);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The SMS code last sent to a mobile, as its phone would show it: for runs and tests. */
    public String smsCode(String mobile) {
        synchronized (state) {
            return state.smsCodes.get(mobile);
        }
    }

    /** Offers a newer app for runs and tests: versions/version then answers code, its url serving apk. */
    public void offerVersion(String code, byte[] apk) {
        synchronized (state) {
            ShopState.Upload u = new ShopState.Upload();
            u.url = ShopState.UPLOAD + "mingjiu-" + code + ".apk";
            u.data = apk;
            u.contentType = "application/vnd.android.package-archive";
            state.uploads.put("mingjiu-" + code + ".apk", u);
            state.seed.getJSONObject("version").fluentPut("code", code).put("url", u.url);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer s = new ShopServer(port);
        s.start();
        System.out.println("backend listening on http://127.0.0.1:" + s.getPort());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            Object out;
            Route route = routes.get(r.path);
            if (route != null) {
                synchronized (state) {
                    out = route.handle(r);
                }
            } else if (r.path.startsWith("/img/")) {
                out = new Raw(200, "image/png", state.placeholder(r.path.substring(5)));
            } else if (r.path.startsWith("/upload/")) {
                ShopState.Upload u;
                synchronized (state) {
                    u = state.uploads.get(r.path.substring(8));
                }
                out = u == null ? new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8))
                        : new Raw(200, u.contentType, u.data);
            } else if (r.path.startsWith("/page/") || r.path.startsWith("/help/") || r.path.startsWith("/mj_intergal/")) {
                synchronized (state) {
                    out = Raw.html(state.page(r));
                }
            } else {
                out = new Raw(404, "application/json; charset=utf-8",
                        "{\"error\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
            }
            if (out instanceof Raw) {
                send(ex, (Raw) out);
            } else {
                String json = out instanceof String ? JSON.toJSONString(out)
                        : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
                send(ex, new Raw(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject err = new JSONObject();
            err.put("error", "服务器出现错误");
            send(ex, new Raw(500, "application/json; charset=utf-8", err.toJSONString().getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.status, head ? -1 : raw.body.length);
        if (!head) {
            OutputStream os = ex.getResponseBody();
            os.write(raw.body);
            os.close();
        }
    }

    // ---- request parsing ----

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
            multipart(body, ct, r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static void multipart(byte[] body, String ct, Req r) throws UnsupportedEncodingException {
        String boundary = null;
        for (String piece : ct.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) boundary = piece.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerAttr(headers, "name"), filename = headerAttr(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    Part p = new Part();
                    p.filename = filename;
                    p.data = data;
                    p.contentType = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) p.contentType = line.substring(13).trim();
                    }
                    r.files.put(name, p);
                } else {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerAttr(String headers, String attr) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(attr + "=")) return piece.substring(attr.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
