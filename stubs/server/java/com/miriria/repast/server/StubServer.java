// Stand-in for the canteen backend (not available): a small HTTP + HTTPS server (com.sun.net.httpserver) that answers every host the app names.
package com.miriria.repast.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes: /api/mobile/* JSON (JsonApi), /api/WebApi the update check, other /api/* protobuf
 * (ProtoApi), /Dinner/* HTML pages, the APK download path, and any other path an image (an
 * uploaded one, or a small PNG made here). Requests are answered one at a time under the store's
 * lock. Listens on 127.0.0.1, port "stub.port" (80) and TLS port "stub.tlsPort" (443, keystore
 * target/server.p12).
 */
public final class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String filename;
        byte[] data;
    }

    private final Store store;
    private final ExecutorService pool;
    private HttpServer http;
    private HttpsServer https;
    private volatile int gatewayStatus;
    private final Set<String> cleartextPaths = ConcurrentHashMap.newKeySet();

    private StubServer(Store store) {
        this.store = store;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
    }

    public static StubServer start() {
        return start(Paths.get("stubs/server/seed.json"));
    }

    public static StubServer start(Path seed) {
        try {
            StubServer s = new StubServer(Store.load(seed));
            s.http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.host", "127.0.0.1"), Integer.getInteger("stub.port", 80)), 0);
            s.https = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.host", "127.0.0.1"), Integer.getInteger("stub.tlsPort", 443)), 0);
            s.https.setHttpsConfigurator(new HttpsConfigurator(tls(Paths.get(System.getProperty("javax.net.ssl.trustStore", "target/server.p12")))));
            for (HttpServer server : Arrays.asList(s.http, s.https)) {
                server.createContext("/", s::handle);
                server.setExecutor(s.pool);
                server.start();
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start: " + e, e);
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    /** The gateway in front of the backend answers every request with this HTTP status, as when the backend is down (0: served again). */
    public void gateway(int status) {
        gatewayStatus = status;
    }

    /** Whether a request for path (e.g. "/api/Company") came in over plain HTTP rather than TLS. */
    public boolean cleartext(String path) {
        return cleartextPaths.contains(path);
    }

    /** The code a registered company got (0 when none): RegActivity only shows "注册成功". */
    public int comCode(String companyName) {
        synchronized (store) {
            for (Store.Company c : store.companies) if (c.Name.equals(companyName)) return c.ComCode;
            return 0;
        }
    }

    /** The canteen answers the feedback with these details (done on its admin pages, not in the app). */
    public void reply(String details, String reply) {
        synchronized (store) {
            for (Store.Feedback f : store.feedbacks) if (f.Details.equals(details)) f.Reply = reply;
        }
    }

    /** The check-in failures the app reported (GetDaKaErrForApp), as "member id remark", oldest first. */
    public List<String> dakaErrors() {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (Store.DaKaErr e : store.dakaErrs) out.add(e.Mid + " " + e.Remark);
            return out;
        }
    }

    private static SSLContext tls(Path keystore) throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (gatewayStatus != 0) {
                send(ex, gatewayStatus, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            String path = ex.getRequestURI().getPath();
            if (!(ex instanceof HttpsExchange)) cleartextPaths.add(path);
            String lower = path.toLowerCase(Locale.ROOT);
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            List<Part> files = new ArrayList<>();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                for (Map.Entry<String, String> e : params(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                    p.putIfAbsent(e.getKey(), e.getValue());
                }
            } else if (type != null && type.startsWith("multipart/form-data")) {
                for (Part part : multipart(body, type)) {
                    if (part.filename != null) files.add(part);
                    else p.putIfAbsent(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);

            synchronized (store) {
                if (lower.startsWith("/api/mobile/")) {
                    JsonObject o = JsonApi.handle(store, lower.substring("/api/mobile/".length()), p, files);
                    send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
                } else if (lower.equals("/api/webapi")) {
                    send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", webApi(p).getBytes(StandardCharsets.UTF_8));
                } else if (lower.startsWith("/api/")) {
                    send(ex, HttpURLConnection.HTTP_OK, "application/octet-stream", ProtoApi.handle(store, path.substring(5), body));
                } else if (lower.startsWith("/dinner/")) {
                    Pages.Page page = Pages.page(store, host, lower, p);
                    send(ex, page.status, "text/html; charset=utf-8", page.html.getBytes(StandardCharsets.UTF_8));
                } else if (store.appVersion.downloadUrl != null && lower.equals(store.appVersion.downloadUrl.toLowerCase(Locale.ROOT))) {
                    send(ex, HttpURLConnection.HTTP_OK, "application/vnd.android.package-archive", apk());
                } else {
                    byte[] file = store.files.get(path);
                    if (file == null) file = png(path);
                    send(ex, HttpURLConnection.HTTP_OK, contentType(file), file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain; charset=utf-8", ("服务器内部错误: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Update check: {"isError","errorMsg","data"} where data is the UpdateModel JSON as a string. */
    private String webApi(Map<String, String> p) {
        JsonObject o = new JsonObject();
        Store.AppVersion v = store.appVersion;
        if (JsonApi.num(p, "versionCode", 0) >= v.versionCode) {
            o.addProperty("isError", true);
            o.addProperty("errorMsg", "当前已是最新版本");
            o.addProperty("data", "");
        } else {
            JsonObject u = new JsonObject();
            u.addProperty("updateVerName", v.versionName);
            u.addProperty("updateVerCode", String.valueOf(v.versionCode));
            u.addProperty("downloadUrl", v.downloadUrl);
            u.addProperty("UpdateContent", v.content);
            o.addProperty("isError", false);
            o.addProperty("errorMsg", "");
            o.addProperty("data", GSON.toJson(u));
        }
        return GSON.toJson(o);
    }

    /** A small zip named like an APK, holding the version it stands for. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((store.appVersion.versionName + " (" + store.appVersion.versionCode + ")\n" + store.appVersion.content)
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Query or form parameters, keys case-insensitive; the first value of a repeated key wins. */
    static Map<String, String> params(String raw) {
        Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null || raw.isEmpty()) return p;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            p.putIfAbsent(k, v);
        }
        return p;
    }

    static List<Part> multipart(byte[] body, String contentType) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        List<Part> parts = new ArrayList<>();
        if (!bm.find()) return parts;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            Matcher n = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head);
            part.name = n.find() ? n.group(1) : "";
            Matcher f = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            part.filename = f.find() ? f.group(1) : null;
            part.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            parts.add(part);
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String extension(byte[] data) {
        String type = contentType(data);
        return type.equals("image/png") ? ".png" : type.equals("image/gif") ? ".gif" : ".jpg";
    }

    static String contentType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P') return "image/png";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    /** A 32x32 PNG in one colour taken from the path, so different images look different. */
    static byte[] png(String path) throws IOException {
        int size = 32;
        int rgb = path.hashCode() | 0x404040;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(int32(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
