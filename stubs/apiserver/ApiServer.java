package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's API server (http://api.comics.example/api/request.php) and its image host
 * (http://img-cdn.example): serves /api/request.php from a Store and a made-up PNG for /img/ paths;
 * /sns/oauth2/access_token stands in for WeChat's token exchange (WechatToken).
 */
public class ApiServer {

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    final Store store;

    private ApiServer(int port) throws IOException {
        store = new Store(readSeed());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store.base = baseUrl();
        server.createContext("/api/request.php", this::handleApi);
        server.createContext("/img/", this::handleImage);
        server.createContext("/sns/oauth2/access_token", new WechatToken());
        server.setExecutor(executor);
        server.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    private static String readSeed() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.json")) {
            byte[] data = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/apiserver/seed.json"));
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private void handleApi(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, Object> out;
        try {
            String method = params.get("method"), param = params.get("param"), time = params.get("timestamp");
            if (method == null || param == null || time == null || !signed(time + param, params.get("sig"))) {
                throw new Store.Err(-1, "签名错误");
            }
            JsonObject p;
            try {
                p = gson.fromJson(param, JsonObject.class);
            } catch (RuntimeException e) {
                throw new Store.Err(-2, "参数错误");
            }
            out = store.call(method, p == null ? new JsonObject() : p, files.get("avatar"));
        } catch (Store.Err e) {
            out = new HashMap<String, Object>();
            out.put("errorCode", e.code);
            out.put("errors", e.getMessage());
        }
        sendJson(ex, out);
    }

    static void sendJson(HttpExchange ex, Object body) throws IOException {
        send(ex, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void handleImage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] uploaded;
        synchronized (store) {
            uploaded = store.avatars.get(path);
        }
        if (uploaded != null) {
            send(ex, "image/jpeg", uploaded);
            return;
        }
        String kind = path.split("/").length > 2 ? path.split("/")[2] : "";
        int[] size = "page".equals(kind) ? new int[]{90, 128} : "banner".equals(kind) ? new int[]{160, 64}
                : "theme".equals(kind) ? new int[]{160, 80} : "welfare".equals(kind) ? new int[]{80, 100}
                : "avatar".equals(kind) || "group".equals(kind) ? new int[]{48, 48} : new int[]{60, 80};
        send(ex, "image/png", png(size[0], size[1], (path.hashCode() & 0x7f7f7f) + 0x404040));
    }

    private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    static void parseForm(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Text parts go to params, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        for (String part : all.split(java.util.regex.Pattern.quote(delim))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), data);
            } else {
                params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    /** sig = MD5(salt + timestamp + param), over UTF-8 or the default charset as ApiRequests' getBytes(). */
    private static boolean signed(String text, String sig) {
        return md5(text, StandardCharsets.UTF_8).equals(sig) || md5(text, Charset.defaultCharset()).equals(sig);
    }

    private static String md5(String s, Charset charset) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(("SIGN_SALT_PLACEHOLDER" + s).getBytes(charset))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
