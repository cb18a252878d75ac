package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST backend, which can't be had here: a small working server for every
 * endpoint of IHotelApi, IUserApi and IOrderApi (same relative paths, methods, form fields, query
 * and path parameters), on the loopback interface only. Its state is held in memory, loaded at
 * start from a JSON data file (format: see Api.java and stubs/backend/example-data.json; no file =
 * empty start) and changed by the requests; nothing is written back to the file.
 *
 * Answers: 200 with {"code":200,"message":"ok","data":...}; refusals as HTTP 400/401/403/404 with
 * {"message":"..."}. Uploaded files and the invite QR images are served under
 * http://127.0.0.1:PORT/files/ (the root_url it reports).
 *
 * Run: java -cp CLASSES:gson.jar:zxing-core.jar backend.BackendServer PORT [DATA_FILE]
 * (prints the base URL; give it to the app as System property hotel.api.url), or from a test:
 * BackendServer.start(0, dataFile) ... getPort() ... stop().
 */
public class BackendServer {

    private final HttpServer server;
    private volatile Api api;

    private BackendServer(int port, File dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        load(dataFile);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    /** Starts a server on loopback; port 0 takes any free port; dataFile null starts empty. */
    public static BackendServer start(int port, File dataFile) {
        try {
            return new BackendServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Drops the whole state and loads it anew from dataFile (null: empty). */
    public void load(File dataFile) {
        Api fresh = new Api(dataFile);
        fresh.rootUrl = "http://127.0.0.1:" + getPort() + "/files/";
        api = fresh;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer s = start(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
        System.out.println("backend stand-in at http://127.0.0.1:" + s.getPort() + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(1);
            if (path.startsWith("files/")) {
                byte[] file = api.file(decode(path.substring("files/".length())));
                if (file == null) throw new Api.Refusal(404, "文件不存在");
                send(ex, 200, path.endsWith(".png") ? "image/png"
                        : path.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "application/octet-stream", file);
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Api.Upload upload = null;
            if (type != null && type.startsWith("multipart/form-data")) {
                upload = parseMultipart(body, attr(type, "boundary"), params);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            JsonElement data = api.call(ex.getRequestMethod(), path, params, upload);
            JsonObject result = new JsonObject();
            result.addProperty("code", 200);
            result.addProperty("message", "ok");
            result.add("data", data == null ? JsonNull.INSTANCE : data);
            sendJson(ex, 200, result);
        } catch (Api.Refusal r) {
            sendJson(ex, r.status, error(r.getMessage()));
        } catch (RuntimeException e) {
            // Malformed numbers and the like: the client's request was wrong.
            sendJson(ex, 400, error("请求有误: " + e));
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** a=1&b=2 (query string or form-urlencoded body) into params. */
    private static void parseForm(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) params.put(decode(pair), "");
            else params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    /** A header attribute: name="x" or name=x. */
    private static String attr(String header, String name) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + name + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
        if (!m.find()) return null;
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    /** Text parts go into params; the (last) file part is returned. */
    private static Api.Upload parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Api.Upload upload = null;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + blank.length, next - 2);
            String fileName = attr(headers, "filename");
            if (fileName != null) upload = new Api.Upload(fileName, content);
            else params.put(attr(headers, "name"), new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
        return upload;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
