package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the freight platform's backend (the driver app's company server) and its chat host, on a loopback
 * port, served by okhttp's MockWebServer through one Dispatcher.
 * POST .../<name>: form field "data" = AES JSON in, {code,msg,data} out with data AES-encrypted (Api holds
 * the endpoints and the state). PUT/GET of any other path stores/serves uploaded objects (the OSS endpoint
 * handed out by getStsToken); GET /page/... serves the web pages. POST locationlib/<call> stands in for the freight-platform
 * location SDK's host: code 0 = done, kept in locationCalls; "config" hands out a session secret AES-encrypted with the
 * setting's key and, encrypted with that secret, {timestamp, items} (items are sent back with every later call).
 * Chat (plain text, no envelope, state in memory): WebSocket /chat/tss, whose first frame
 * {"mobile","identify","device_number"} keeps the socket under that mobile; an older socket of the mobile on another
 * device_number gets {"code":201,"msg":"异地登陆"} and is closed; messages kept while the mobile was away follow as
 * one array [{master,passive,content,identify}]. A message, POST chat/chate (form master = sender, passive =
 * recipient, content, identify) or a frame {master (default: the socket's mobile), passive, content}, goes to the
 * recipient's socket as {master,passive,content,identify}, or is kept until he connects. POST chat/index.php
 * (form mobile, identify) takes the mobile offline: its socket is closed.
 */
public class StubServer {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final String KEY = System.getProperty("siji.aes.key", "siji-dev-aes-key");
    private static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName()); // held: level stays set

    private final MockWebServer http = new MockWebServer();
    final Api api;
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The location SDK's calls as "call?form" (for tests). */
    public final java.util.List<String> locationCalls = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, Sock> socks = new HashMap<>();
    private final Map<String, JsonArray> waiting = new HashMap<>();

    private StubServer(int port, JsonObject seed) throws IOException {
        api = new Api(this, seed);
        MWS_LOG.setLevel(Level.WARNING); // no line per request
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                http.takeRequest(0, TimeUnit.SECONDS); // MockWebServer records every request: drop one, memory stays flat
                return handle(r);
            }
        });
        http.start(InetAddress.getLoopbackAddress(), port);
    }

    public static StubServer start(int port, String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        return new StubServer(port, JsonParser.parseString(text).getAsJsonObject());
    }

    public int port() { return http.getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** The SMS code last sent to a mobile and not used yet, as the log prints it (for tests). */
    public String smsCode(String mobile) { synchronized (api) { return api.codes.get(mobile); } }

    /** A driver's record as the server keeps it (for tests: what the app stored there). */
    public JsonObject user(String mobile) { synchronized (api) { return api.user(mobile).deepCopy(); } }

    /** A new open order copied from a seeded one under a new code, listed nowhere (for tests: each takes its own). */
    public String newOrder(String from) {
        synchronized (api) {
            JsonObject o = Api.find(Api.arr(api.seed, "orders"), "order_code", from).deepCopy();
            o.addProperty("order_code", from + "-" + api.id());
            o.addProperty("status", 1);
            o.remove("driver_id");
            api.orders.put(Api.str(o, "order_code"), o);
            return Api.str(o, "order_code");
        }
    }

    /** Credits a driver's pot ("money", "bonus_money") as the platform does (for tests: commission has no endpoint). */
    public void credit(String mobile, String pot, double amount) {
        synchronized (api) { api.money(api.user(mobile), pot, amount, "平台入账"); }
    }

    public void stop() {
        try { http.shutdown(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.parseInt(System.getProperty("siji.server.port", "18080")),
                args.length > 0 ? args[0] : "stubs/server/seed.json");
        System.out.println("[stub] backend stand-in on " + s.baseUrl());
    }

    static void log(String s) { System.out.println("[stub] " + s); }

    // ---- envelope: AES/CBC/PKCS5Padding, key = IV = the setting's UTF-8 bytes, Base64 without wraps
    static String encrypt(String s) {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, s.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String s) {
        if (s == null || s.isEmpty()) return "";
        return new String(aes(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
    }

    private static byte[] aes(int mode, byte[] in) {
        return aes(mode, in, KEY.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] aes(int mode, byte[] in, byte[] k) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k, 0, 16));
            return c.doFinal(in);
        } catch (Exception e) {
            throw new IllegalArgumentException("bad ciphertext", e);
        }
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP
    private MockResponse handle(RecordedRequest ex) {
        try {
            String path = URI.create(ex.getPath()).getPath(), m = ex.getMethod();
            String host = "http://" + ex.getHeader("Host") + "/";
            byte[] body = ex.getBody().readByteArray();
            if (path.equals("/chat/tss")) return new MockResponse().withWebSocketUpgrade(new Sock());
            if (m.equals("PUT")) { // OSS PutObject: path-style /oss/<key> on an IP host, /<key> otherwise
                String key = path.startsWith("/oss/") ? path : "/oss" + path;
                objects.put(key, body);
                log("stored object " + key + " (" + body.length + " bytes)");
                return send(200, "application/octet-stream", new byte[0]).setHeader("ETag", "\"" + md5(body).toUpperCase() + "\"")
                        .setHeader("x-oss-request-id", Long.toHexString(System.nanoTime()));
            } else if (m.equals("GET") || m.equals("HEAD")) {
                byte[] obj = objects.get(path);
                MockResponse r;
                if (obj != null) r = send(200, "application/octet-stream", obj);
                else if (path.startsWith("/page/") || path.contains("/driverapi/")) {
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    r = send(200, "text/html; charset=utf-8", api.page(name).getBytes(StandardCharsets.UTF_8));
                } else r = send(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return m.equals("HEAD") ? r.setBody(new Buffer()) : r;
            } else if (path.startsWith("/locationlib/")) {
                String call = path.substring(path.lastIndexOf('/') + 1);
                locationCalls.add(call + "?" + URLDecoder.decode(new String(body, StandardCharsets.UTF_8), "UTF-8"));
                log("location SDK: " + call);
                JsonObject data = new JsonObject();
                if (call.equals("config")) {
                    String secret = md5(String.valueOf(System.nanoTime()).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
                    String batch = "{\"timestamp\":" + System.currentTimeMillis() + ",\"items\":[{\"name\":\"session\",\"value\":\"" + secret + "\"}]}";
                    data.addProperty("title", encrypt(secret));
                    data.addProperty("content", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE,
                            batch.getBytes(StandardCharsets.UTF_8), secret.getBytes(StandardCharsets.UTF_8))));
                }
                return json("{\"code\":0,\"msg\":\"\",\"data\":" + data + "}");
            } else {
                Map<String, String> form = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                String ct = String.valueOf(ex.getHeader("Content-Type"));
                if (ct.startsWith("multipart/")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9), form, files);
                else for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) form.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
                if (path.startsWith("/chat/")) {
                    if (path.endsWith("/chate")) relay(form.getOrDefault("master", ""), form.getOrDefault("passive", ""),
                            form.getOrDefault("content", ""), form.getOrDefault("identify", ""));
                    else if (path.endsWith("/index.php")) offline(form.getOrDefault("mobile", ""));
                    return json("{\"code\":200,\"msg\":\"\",\"data\":\"\"}");
                }
                String name = path.substring(path.lastIndexOf('/') + 1);
                Object[] r = api.call(name, form.get("data"), files, host);
                JsonObject out = new JsonObject();
                out.addProperty("code", (Integer) r[0]);
                out.addProperty("msg", (String) r[1]);
                out.addProperty("data", encrypt(G.toJson((JsonElement) r[2])));
                return json(out.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static MockResponse json(String s) {
        return send(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static MockResponse send(int code, String type, byte[] b) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", type).setBody(new Buffer().write(b));
    }

    // ---- chat host: one socket per mobile; a message goes to the recipient's socket or waits for him
    private class Sock extends WebSocketListener {
        WebSocket ws;
        String mobile = "", device = "";

        @Override
        public void onMessage(WebSocket w, String text) {
            JsonObject m;
            try { m = JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException e) { log("chat: not a JSON object: " + text); return; }
            if (m.has("content")) relay(m.has("master") ? s(m, "master") : mobile, s(m, "passive"), s(m, "content"), s(m, "identify"));
            else if (m.has("mobile")) login(this, w, s(m, "mobile"), s(m, "device_number"));
        }

        @Override
        public void onClosing(WebSocket w, int code, String reason) { w.close(1000, null); gone(this); }

        @Override
        public void onFailure(WebSocket w, Throwable t, Response r) { gone(this); }
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private synchronized void login(Sock k, WebSocket w, String mobile, String device) {
        k.ws = w;
        k.mobile = mobile;
        k.device = device;
        Sock old = socks.put(mobile, k);
        if (old != null && old != k && !old.device.equals(device)) { // same mobile, other device: the older one is told
            old.ws.send("{\"code\":201,\"msg\":\"异地登陆\"}");
            old.ws.close(1000, "异地登陆");
        }
        log("chat: " + mobile + " online (" + device + ")");
        JsonArray kept = waiting.remove(mobile);
        if (kept != null) w.send(kept.toString());
    }

    private synchronized void relay(String master, String passive, String content, String identify) {
        if (passive.isEmpty()) return;
        JsonObject m = new JsonObject();
        m.addProperty("master", master);
        m.addProperty("passive", passive);
        m.addProperty("content", content);
        m.addProperty("identify", identify);
        Sock to = socks.get(passive);
        if (to != null && to.ws.send(m.toString())) log("chat: " + master + " -> " + passive);
        else waiting.computeIfAbsent(passive, x -> new JsonArray()).add(m);
    }

    private synchronized void offline(String mobile) {
        Sock k = socks.remove(mobile);
        if (k != null) k.ws.close(1000, "offline");
        log("chat: " + mobile + " offline");
    }

    private synchronized void gone(Sock k) { socks.remove(k.mobile, k); }

    /** Plain multipart/form-data split: text parts into form, file parts into files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + boundary.replace("\"", ""))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            int n = head.indexOf("name=\"");
            if (n < 0) continue;
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            byte[] raw = val.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) files.put(name, raw);
            else form.put(name, new String(raw, StandardCharsets.UTF_8));
        }
    }
}
