/*
 * Stand-in for the app's backend, which can't be had. Serves the contract of shared/API.md from
 * stubs/server/data: the loader (/app/config/host) and the API (/tv/...) on the main port, the
 * play-address service of GlobalService.MaoParser on its own port, and the crash upload of
 * AppExceptionUploader on port 30088. Billing stays unpaid: only a test's own markPaid call pays
 * an order.
 *
 * Run: java -cp <classes>:gson-2.11.0.jar:hutool-all-5.8.36.jar [-Dstub.port=7862]
 *      [-Dstub.maoPort=80] [-Dstub.crashPort=30088] [-Dstub.data=stubs/server/data] stubserver.StubServer
 */
package stubserver;

import cn.hutool.crypto.digest.DigestUtil;
import cn.hutool.crypto.digest.HMac;
import cn.hutool.crypto.digest.HmacAlgorithm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StubServer {
    // ---- the data file (data/data.json) ----
    static class Data {
        String min_version;
        int qr_expire, order_expire;
        Update update;
        Parse parse;
        List<Play> plays;
        List<Channel> channels;
        List<Video> videos;
        List<Banner> banners;
        List<VipPrice> vip_prices;
        List<User> users;
    }

    static class Update { String version, name, description; double enforce; int size; }
    static class Parse { String secret, key, iv; }
    static class Play { String play, play_zh, kind; int oid; }
    static class Channel { int id, pid, oid; String name; List<String> areas, types, years; }
    static class Video {
        int id, cid, parts, hits, weight, pay_from, price;
        double gold;
        boolean hd;
        String name, acronym, ename, type, area, year, actor, director, content, pfmt, continu, addtime;
        List<String> plays;
    }
    static class Banner { int id, oid, pid, vid; }
    static class VipPrice { int id, channel_id, coin, face_value; String title, status; }
    static class User { int id, coin; String user_name, password, email, phone; }

    // ---- state ----
    static class Order {
        String no;
        int uid, type, amount;
        VipPrice vip;
        Video video;
        String play, part, status = "unpaid";
        boolean scanned;
        long expireAt;
    }
    static class Qr { long expireAt; boolean scanned; Integer uid; }
    /** A play code handed out by tv/video/play for the "lua" and "cat" plays. */
    static class Issued { String kind; Video video; int part; long expireAt; }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Pattern PICTURE = Pattern.compile("^/pic/([vb])(\\d+)\\.png$");
    static final Pattern AVATAR = Pattern.compile("^/avatar/(\\d+)_([A-Za-z0-9]+)\\.png$");

    private final Data data;
    private final Crypto crypto;
    private final String parseLua, luaHeader;
    private final byte[] media;
    private HttpServer main, mao, crash;
    private ExecutorService executor;
    private int qrExpireSeconds;

    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, LinkedHashMap<Integer, Map<String, Object>>> history = new HashMap<>();
    private final Map<Integer, LinkedHashMap<Integer, Map<String, Object>>> collects = new HashMap<>();
    private final Map<Integer, Map<Integer, long[]>> vips = new HashMap<>(); // channel -> {until, vip_id}
    private final Map<Integer, List<Map<String, Object>>> vipRecords = new HashMap<>();
    private final Map<Integer, Set<String>> bought = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Qr> qrs = new HashMap<>();
    private final Map<String, String[]> emailCodes = new HashMap<>(); // email -> {code, expiry}
    private final Map<String, Long> catTokens = new HashMap<>();
    private final Map<String, Issued> issued = new HashMap<>();
    private final Map<String, String[]> maoRequests = new HashMap<>(); // request id -> {vcode, play token}
    private final List<String> crashes = Collections.synchronizedList(new ArrayList<>());
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    private String lastOrderNo, lastQrUuid;
    private int nextRowId = 1;

    /** Reads the data folder named by -Dstub.data, by default stubs/server/data. */
    public StubServer() throws Exception {
        this(Path.of(System.getProperty("stub.data", "stubs/server/data")));
    }

    public StubServer(Path dataDir) throws Exception {
        data = GSON.fromJson(Files.readString(dataDir.resolve("data.json")), Data.class);
        crypto = new Crypto(dataDir.resolve("keys.json"));
        parseLua = Files.readString(dataDir.resolve("parse.lua"));
        luaHeader = Files.readString(dataDir.resolve("lua_header.lua"));
        media = Files.readAllBytes(dataDir.resolve("sample.mp4"));
        qrExpireSeconds = data.qr_expire;
        data.plays.sort(Comparator.comparingInt(p -> p.oid));
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        server.start(Integer.getInteger("stub.port", 7862), Integer.getInteger("stub.maoPort", 80),
                Integer.getInteger("stub.crashPort", 30088));
        System.out.println("[stub server] API and loader: " + server.baseUrl() + " (port " + server.port() + ")");
        System.out.println("[stub server] play-address service (MaoParser): port " + server.maoPort());
        System.out.println("[stub server] crash upload: port " + server.crashPort());
    }

    // ---- Java API for tests ----

    /** Starts the three listeners on 127.0.0.1; a port of 0 takes a free one. */
    public synchronized void start(int port, int maoPort, int crashPort) throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        main = listen(port, this::handleMain);
        mao = listen(maoPort, this::handleMao);
        crash = listen(crashPort, this::handleCrash);
    }

    public synchronized void stop() {
        for (HttpServer s : new HttpServer[]{main, mao, crash})
            if (s != null)
                s.stop(0);
        if (executor != null)
            executor.shutdownNow();
        main = mao = crash = null;
    }

    public int port() { return main.getAddress().getPort(); }

    public int maoPort() { return mao.getAddress().getPort(); }

    public int crashPort() { return crash.getAddress().getPort(); }

    /** The API host the loader answers. */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    /** Pays an unpaid order and ships it (VIP time or the bought part); false if there is none. */
    public synchronized boolean markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || !o.status.equals("unpaid"))
            return false;
        o.status = "paid";
        ship(o);
        return true;
    }

    /** The phone scanned the order's QR code. */
    public synchronized boolean scanOrder(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || !o.status.equals("unpaid"))
            return false;
        o.scanned = true;
        return true;
    }

    /** For tests: an unpaid order expires now (its stream says "close"), or fails its shipping unpaid. */
    public synchronized boolean closeOrder(String orderNo, boolean failShipping) {
        Order o = orders.get(orderNo);
        if (o == null || !o.status.equals("unpaid"))
            return false;
        if (failShipping)
            o.status = "shipped_error";
        o.expireAt = 0;
        return true;
    }

    /** The phone scanned the login QR code. */
    public synchronized boolean scanQr(String uuid) {
        Qr qr = qrs.get(uuid);
        if (qr == null)
            return false;
        qr.scanned = true;
        return true;
    }

    /** The phone of user (a user_name) confirmed the login QR code. */
    public synchronized boolean confirmQr(String uuid, String user) {
        Qr qr = qrs.get(uuid);
        User u = data.users.stream().filter(x -> x.user_name.equals(user)).findFirst().orElse(null);
        if (qr == null || u == null)
            return false;
        qr.scanned = true;
        qr.uid = u.id;
        return true;
    }

    public synchronized void setQrExpireSeconds(int seconds) { qrExpireSeconds = seconds; }

    public synchronized String lastEmailCode(String email) {
        String[] c = emailCodes.get(email);
        return c == null ? null : c[0];
    }

    public synchronized String lastOrderNo() { return lastOrderNo; }

    public synchronized String lastQrUuid() { return lastQrUuid; }

    public List<String> getUploadedCrashes() { return new ArrayList<>(crashes); }

    public List<String> getReports() { return new ArrayList<>(reports); }

    // ---- HTTP plumbing ----

    interface Handler { void handle(HttpExchange ex) throws Exception; }

    private HttpServer listen(int port, Handler h) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        s.setExecutor(executor);
        s.createContext("/", ex -> {
            try {
                h.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    send(ex, 500, "text/plain", String.valueOf(e));
                } catch (IOException ignored) {
                }
            } finally {
                ex.close();
            }
        });
        s.start();
        return s;
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
            ex.getResponseBody().write(body);
    }

    static String readBody(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> m = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null)
            for (String kv : raw.split("&")) {
                if (kv.isEmpty())
                    continue;
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static int intParam(Map<String, String> q, String name, Integer def) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) {
            if (def == null)
                throw new ApiError(40000, "缺少参数: " + name);
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(40000, "参数错误: " + name);
        }
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String iso(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT).format(new Date(ms));
    }

    static String md5(String s) { return DigestUtil.md5Hex(s); }

    // ---- main port ----

    private void handleMain(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith("/tv/"))
            api(ex, path.substring(4));
        else if (path.equals("/app/config/host"))
            loader(ex);
        else if (path.equals("/sys/app/report"))
            report(ex);
        else if (path.startsWith("/pic/"))
            picture(ex, path);
        else if (path.startsWith("/avatar/"))
            avatar(ex, path);
        else if (path.startsWith("/media/"))
            media(ex);
        else if (path.equals("/files/update.apk"))
            updateFile(ex);
        else if (path.equals("/parse/resolve"))
            resolve(ex);
        else if (path.equals("/stub/qr"))
            phoneQr(ex);
        else if (path.equals("/pay"))
            phonePay(ex);
        else
            send(ex, 404, "text/plain", "not found");
    }

    private void loader(HttpExchange ex) throws IOException {
        Matcher auth = crypto.checkAuth(ex.getRequestHeaders().getFirst("Authentication"), ex.getRequestHeaders().getFirst("ts"));
        Map<String, Object> out;
        if (auth == null)
            out = map("code", 40100, "message", "认证失败", "data", "");
        else if (compareVersions(auth.group(3), data.min_version) < 0)
            out = map("code", 200606, "message", "版本过低", "data", crypto.encryptResponse(GSON.toJson(map("data",
                    map("html", "<p>当前版本 " + auth.group(3) + " 已停用，请升级到 " + data.update.version + "</p>")))));
        else
            out = map("code", 20000, "message", "success", "data", crypto.authEncode(GSON.toJson(map("host", baseUrl()))));
        send(ex, 200, "application/json", GSON.toJson(out));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseOr0(x[i]) : 0, q = i < y.length ? parseOr0(y[i]) : 0;
            if (p != q)
                return Integer.compare(p, q);
        }
        return 0;
    }

    static int parseOr0(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void report(HttpExchange ex) throws IOException {
        String body = readBody(ex);
        try {
            JsonParser.parseString(body).getAsJsonObject();
        } catch (Exception e) {
            send(ex, 400, "text/plain", "bad report");
            return;
        }
        reports.add(body);
        System.out.println("[stub server] device report: " + body);
        send(ex, 200, "application/json", GSON.toJson(map("code", 20000, "message", "success")));
    }

    /** Covers /pic/v{id}.png and banners /pic/b{id}.png, only with the lua_header headers. */
    private void picture(HttpExchange ex, String path) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        String sign = ex.getRequestHeaders().getFirst("X-Img-Sign");
        if (sign == null || !sign.equals(imgSign(path + (raw == null ? "" : "?" + raw)))) {
            send(ex, 403, "text/plain", "bad X-Img-Sign");
            return;
        }
        Matcher m = PICTURE.matcher(path);
        if (m.matches()) {
            int id = Integer.parseInt(m.group(2));
            if (m.group(1).equals("v") && findVideo(id) != null) {
                send(ex, 200, "image/png", Pictures.solid(90, 120, Pictures.colour(id)));
                return;
            }
            if (m.group(1).equals("b") && data.banners.stream().anyMatch(b -> b.id == id)) {
                send(ex, 200, "image/png", Pictures.solid(320, 180, Pictures.colour(id + 5)));
                return;
            }
        }
        send(ex, 404, "text/plain", "not found");
    }

    /** What the config's lua_header script computes for a path. */
    static String imgSign(String path) {
        long h = 0;
        for (byte b : path.getBytes(StandardCharsets.UTF_8))
            h = (h * 31 + (b & 0xff)) % 1000000007L;
        return String.valueOf(h);
    }

    private void avatar(HttpExchange ex, String path) throws Exception {
        Matcher m = AVATAR.matcher(path);
        if (m.matches()) {
            int uid = Integer.parseInt(m.group(1));
            if (findUser(uid) != null && m.group(2).equals(avatarKey(uid))) {
                send(ex, 200, "image/png", Pictures.scrambledAvatar(uid, m.group(2)));
                return;
            }
        }
        send(ex, 404, "text/plain", "not found");
    }

    static String avatarKey(int uid) { return "u" + uid; }

    /** The sample media, only by a URL this server signed (see mediaUrl). */
    private void media(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        int s = raw == null ? -1 : raw.indexOf("&sig=");
        Map<String, String> q = query(ex);
        if (s < 0 || !raw.substring(s + 5).equals(md5(raw.substring(0, s) + "|" + data.parse.secret))
                || parseLong(q.get("exp")) < System.currentTimeMillis() / 1000) {
            send(ex, 403, "text/plain", "bad or expired signature");
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        int start = 0, end = media.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", 2);
            try {
                if (se[0].isEmpty())
                    start = Math.max(0, media.length - Integer.parseInt(se[1].trim()));
                else {
                    start = Integer.parseInt(se[0].trim());
                    if (se.length > 1 && !se[1].isEmpty())
                        end = Math.min(end, Integer.parseInt(se[1].trim()));
                }
            } catch (NumberFormatException e) {
                start = media.length;
            }
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + media.length);
                send(ex, 416, "text/plain", "bad range");
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + media.length);
            send(ex, 206, "video/mp4", Arrays.copyOfRange(media, start, end + 1));
            return;
        }
        send(ex, 200, "video/mp4", media);
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Path and query of the media for part index part of v in quality q, signed for 6 hours. */
    private String mediaPath(Video v, int part, int q) {
        String query = "v=" + v.id + "&p=" + (part + 1) + "&q=" + q + "&exp=" + (System.currentTimeMillis() / 1000 + 6 * 3600);
        return "/media/sample.mp4?" + query + "&sig=" + md5(query + "|" + data.parse.secret);
    }

    private void updateFile(HttpExchange ex) throws IOException {
        byte[] b = new byte[data.update.size];
        new Random(data.update.version.hashCode()).nextBytes(b);
        send(ex, 200, "application/vnd.android.package-archive", b);
    }

    /** Called by the "lp" play's parse script through the app's Lua httpGet. */
    private void resolve(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String code, ts = q.getOrDefault("ts", "");
        try {
            code = new String(Base64.getDecoder().decode(q.getOrDefault("code", "").replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            code = "";
        }
        String error = null;
        Issued is;
        synchronized (this) {
            is = issued.get(code);
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - parseLong(ts)) > 300)
            error = "时间戳无效";
        else if (!Objects.equals(q.get("sign"), md5(code + ts + data.parse.secret).toUpperCase(Locale.ROOT)))
            error = "签名错误";
        else if (!Objects.equals(ex.getRequestHeaders().getFirst("X-Sign"),
                new HMac(HmacAlgorithm.HmacSHA256, data.parse.secret.getBytes(StandardCharsets.UTF_8)).digestHex(code + ts)))
            error = "X-Sign 错误";
        else if (is == null || !is.kind.equals("lua") || is.expireAt < System.currentTimeMillis())
            error = "播放码无效或已过期";
        if (error != null) {
            send(ex, 403, "application/json", GSON.toJson(map("code", 1, "msg", error)));
            return;
        }
        List<Object> urls = new ArrayList<>();
        if (is.video.hd)
            urls.add(map("name", "1080P", "url", baseUrl() + mediaPath(is.video, is.part, 1080), "width", 1920, "height", 1080, "vip_type", 1));
        urls.add(map("name", "720P", "url", baseUrl() + mediaPath(is.video, is.part, 720), "width", 1280, "height", 720, "vip_type", 0));
        String info = GSON.toJson(map("urls", urls, "headers", map("Referer", baseUrl() + "/")));
        send(ex, 200, "application/json", GSON.toJson(map("code", 0, "data", Crypto.aesBase64(data.parse.key, data.parse.iv, info))));
    }

    /** The phone side of QR login: ?uuid=..&state=scanned, or state=confirmed with user and password. */
    private void phoneQr(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String uuid = q.getOrDefault("uuid", "");
        boolean ok;
        if ("scanned".equals(q.get("state")))
            ok = scanQr(uuid);
        else if ("confirmed".equals(q.get("state"))) {
            User u = data.users.stream().filter(x -> x.user_name.equals(q.get("user"))).findFirst().orElse(null);
            if (u == null || !u.password.equals(q.get("password"))) {
                send(ex, 403, "text/plain", "账号或密码错误");
                return;
            }
            ok = confirmQr(uuid, u.user_name);
        } else {
            send(ex, 400, "text/plain", "state must be scanned or confirmed");
            return;
        }
        send(ex, ok ? 200 : 404, "text/plain", ok ? "ok" : "二维码不存在或已过期");
    }

    /** What the order's QR code opens on a phone: marks it scanned; paying is not possible here. */
    private void phonePay(HttpExchange ex) throws IOException {
        String no = query(ex).getOrDefault("order_no", "");
        boolean ok = scanOrder(no);
        send(ex, ok ? 200 : 404, "text/plain", ok ? "订单 " + no + " 已扫码，待支付" : "订单不存在或已结束");
    }

    // ---- API (/tv/...) ----

    private void api(HttpExchange ex, String route) throws Exception {
        Matcher auth = crypto.checkAuth(ex.getRequestHeaders().getFirst("Authentication"), ex.getRequestHeaders().getFirst("ts"));
        if (route.equals("qr_login/qrlogin") || route.equals("order/status")) {
            if (auth == null)
                send(ex, 401, "text/plain", "认证失败");
            else if (route.equals("qr_login/qrlogin"))
                qrStream(ex);
            else
                orderStream(ex);
            return;
        }
        Map<String, Object> out;
        try {
            if (auth == null)
                throw new ApiError(40100, "认证失败");
            JsonObject body = new JsonObject();
            String method = ex.getRequestMethod();
            if (method.equals("POST") || method.equals("DELETE")) {
                String raw = readBody(ex);
                if (!raw.isBlank()) {
                    String plain = crypto.decryptRequest(raw);
                    if (plain == null)
                        throw new ApiError(40000, "请求数据无法解密");
                    JsonElement e = plain.isBlank() ? null : JsonParser.parseString(plain);
                    if (e != null && e.isJsonObject())
                        body = e.getAsJsonObject();
                }
            }
            Object result;
            synchronized (this) {
                result = route(method, route, query(ex), body, ex.getRequestHeaders().getFirst("X-Token"));
            }
            out = map("code", 20000, "message", "success", "data", result);
        } catch (ApiError e) {
            out = map("code", e.code, "message", e.getMessage());
        } catch (RuntimeException e) {
            out = map("code", 40000, "message", "请求错误: " + e.getMessage());
        }
        send(ex, 200, "application/json", crypto.encryptResponse(GSON.toJson(out)));
    }

    private Object route(String method, String route, Map<String, String> q, JsonObject body, String token) {
        switch (method + " " + route) {
            case "GET config":
                return List.of(map("action", "catplayer", "value", GSON.toJson(data.plays.stream()
                                .filter(p -> p.kind.equals("cat")).map(p -> p.play).collect(Collectors.toList()))),
                        map("action", "lua_header", "value", luaHeader));
            case "GET update":
                return map("version", data.update.version, "enforce", data.update.enforce, "name", data.update.name,
                        "url", baseUrl() + "/files/update.apk", "description", data.update.description);
            case "GET catsecret": {
                String t = UUID.randomUUID().toString().replace("-", "");
                catTokens.put(t, System.currentTimeMillis() + 2 * HOUR);
                return map("token", t);
            }
            case "GET channel":
                return data.channels.stream().filter(c -> !"true".equals(q.get("top-level")) || c.pid == 0)
                        .sorted(Comparator.comparingInt(c -> c.oid)).map(this::channelRow).collect(Collectors.toList());
            case "GET video/list":
                return page(videoList(q), q, this::listItem);
            case "GET video/search": {
                String key = q.getOrDefault("key", "").trim().toLowerCase(Locale.ROOT);
                return page(byHits(v -> !key.isEmpty() && (v.name.toLowerCase(Locale.ROOT).contains(key)
                        || v.ename.toLowerCase(Locale.ROOT).contains(key))), q, this::listItem);
            }
            case "GET video/key": {
                String key = q.getOrDefault("key", "").trim();
                return page(byHits(v -> !key.isEmpty() && v.name.contains(key)), q,
                        v -> map("id", v.id, "name", v.name, "title", v.name, "cid", v.cid));
            }
            case "GET video/acronym": {
                String letters = q.getOrDefault("letters", "").trim().toUpperCase(Locale.ROOT);
                return page(byHits(v -> !letters.isEmpty() && (v.acronym.startsWith(letters)
                                || v.ename.toUpperCase(Locale.ROOT).replace(" ", "").startsWith(letters))), q,
                        v -> map("id", v.id, "name", v.name, "acronym", v.acronym, "cid", v.cid, "ename", v.ename));
            }
            case "GET video/detail":
                return details(video(intParam(q, "id", null)), user(token, false));
            case "GET video/play":
                return play(q, token);
            case "GET history":
                return page(rows(history, user(token, true)), q, r -> r);
            case "POST history": {
                int uid = user(token, true);
                Video v = video(body.get("vid").getAsInt());
                String play = str(body, "play"), part = str(body, "part");
                long tp = body.has("time_point") ? body.get("time_point").getAsLong() : 0;
                LinkedHashMap<Integer, Map<String, Object>> h = history.computeIfAbsent(uid, k -> new LinkedHashMap<>());
                h.remove(v.id);
                h.put(v.id, map("id", nextRowId++, "vid", v.id, "name", v.name, "part", part, "continu", v.continu,
                        "play", play, "time_point", tp, "pic", cover(v)));
                return map();
            }
            case "GET collect":
                return page(rows(collects, user(token, true)), q, r -> r);
            case "POST collect": {
                int uid = user(token, true);
                Video v = video(body.get("vid").getAsInt());
                LinkedHashMap<Integer, Map<String, Object>> c = collects.computeIfAbsent(uid, k -> new LinkedHashMap<>());
                if (!c.containsKey(v.id))
                    c.put(v.id, map("id", nextRowId++, "uid", uid, "vid", v.id, "continu", v.continu, "pic", cover(v), "name", v.name));
                return map();
            }
            case "DELETE collect": {
                int uid = user(token, true);
                Video v = video(body.get("vid").getAsInt());
                collects.computeIfAbsent(uid, k -> new LinkedHashMap<>()).remove(v.id);
                return map();
            }
            case "POST users/logout":
                user(token, true);
                tokens.remove(token);
                return map();
            case "GET users/info":
                return userInfo(findUser(user(token, true)));
            case "POST users/smscode":
                return smsCode(body);
            case "POST users/login":
                return login(body);
            case "POST users/loginWithCode": {
                String email = str(body, "email");
                String[] c = email == null ? null : emailCodes.get(email);
                if (c == null || !c[0].equals(str(body, "code")) || Long.parseLong(c[1]) < System.currentTimeMillis())
                    throw new ApiError(40008, "验证码错误或已过期");
                emailCodes.remove(email);
                User u = data.users.stream().filter(x -> email.equalsIgnoreCase(x.email)).findFirst().orElseThrow();
                return map("token", newToken(u.id), "id", String.valueOf(u.id));
            }
            case "GET users/vip_records": {
                List<Map<String, Object>> r = new ArrayList<>(vipRecords.getOrDefault(user(token, true), List.of()));
                Collections.reverse(r);
                return page(r, q, x -> x);
            }
            case "GET vip_price/list":
                return data.vip_prices.stream().map(p -> map("id", p.id, "channel_id", p.channel_id,
                        "channel_name", channelName(p.channel_id), "coin", p.coin, "title", p.title,
                        "face_value", p.face_value, "status", p.status)).collect(Collectors.toList());
            case "GET qr_login/qrcode": {
                Qr qr = new Qr();
                qr.expireAt = System.currentTimeMillis() + qrExpireSeconds * 1000L;
                lastQrUuid = UUID.randomUUID().toString().replace("-", "");
                qrs.put(lastQrUuid, qr);
                return map("uuid", lastQrUuid, "expiration", qrExpireSeconds);
            }
            case "POST order/create":
                return createOrder(user(token, true), body);
        }
        if (method.equals("GET") && route.matches("channel/\\d+")) {
            Channel c = findChannel(Integer.parseInt(route.substring(8)));
            if (c == null)
                throw new ApiError(40400, "频道不存在");
            return channelInfo(c);
        }
        if (method.equals("GET") && route.matches("banners/\\d+")) {
            int pid = Integer.parseInt(route.substring(8));
            return data.banners.stream().filter(b -> b.pid == pid).sorted(Comparator.comparingInt(b -> b.oid))
                    .map(this::bannerRow).collect(Collectors.toList());
        }
        throw new ApiError(40400, "接口不存在: " + method + " " + route);
    }

    // ---- users ----

    /** The user of the X-Token; without one 50008, with an unknown one 50014 when required. */
    private Integer user(String token, boolean required) {
        if (token == null || token.isEmpty()) {
            if (required)
                throw new ApiError(50008, "请先登录");
            return null;
        }
        Integer uid = tokens.get(token);
        if (uid == null && required)
            throw new ApiError(50014, "登录已失效，请重新登录");
        return uid;
    }

    private String newToken(int uid) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, uid);
        return t;
    }

    private User findUser(Integer uid) {
        return uid == null ? null : data.users.stream().filter(u -> u.id == uid).findFirst().orElse(null);
    }

    private Map<String, Object> userInfo(User u) {
        List<Object> list = new ArrayList<>();
        vips.getOrDefault(u.id, Map.of()).forEach((channel, v) -> {
            if (v[0] > System.currentTimeMillis())
                list.add(map("vip_id", (int) v[1], "vip_expired_at", iso(v[0]), "vip_type", 1, "vip_channel", channel));
        });
        String pic = baseUrl() + "/avatar/" + u.id + "_" + avatarKey(u.id) + ".png";
        return map("id", u.id, "status", 1, "user_name", u.user_name, "email", u.email, "coin", u.coin,
                "pic_url", pic, "pic", pic, "vips", list);
    }

    private Object smsCode(JsonObject body) {
        String email = str(body, "email");
        if (!body.has("enum") || body.get("enum").getAsInt() != 1 || email == null)
            throw new ApiError(40006, "暂不支持短信验证码，请使用邮箱");
        if (data.users.stream().noneMatch(u -> email.equalsIgnoreCase(u.email)))
            throw new ApiError(40007, "该邮箱未注册");
        String code = String.format("%06d", Crypto.RND.nextInt(1000000));
        emailCodes.put(email, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000L)});
        System.out.println("[stub server] email code for " + email + ": " + code);
        return map();
    }

    private Object login(JsonObject body) {
        boolean byEmail = body.has("enum") && body.get("enum").getAsInt() == 1;
        String account = str(body, byEmail ? "email" : "phone"), password = str(body, "password");
        User u = data.users.stream().filter(x -> account != null && (byEmail ? account.equalsIgnoreCase(x.email)
                : account.equals(x.user_name) || account.equals(x.phone))).findFirst().orElse(null);
        if (u == null || !u.password.equals(password))
            throw new ApiError(40003, "账号或密码错误");
        return map("token", newToken(u.id), "id", String.valueOf(u.id));
    }

    // ---- channels, banners, videos ----

    private Channel findChannel(int id) {
        return data.channels.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    private String channelName(int id) {
        Channel c = findChannel(id);
        return id == -1 ? "全部频道" : c == null ? "未知" : c.name;
    }

    private Map<String, Object> channelRow(Channel c) {
        return map("id", c.id, "pid", c.pid, "oid", c.oid, "name", c.name, "areas", c.areas, "types", c.types, "years", c.years);
    }

    private Map<String, Object> channelInfo(Channel c) {
        Map<String, Object> m = channelRow(c);
        m.put("children", data.channels.stream().filter(x -> x.pid == c.id).sorted(Comparator.comparingInt(x -> x.oid))
                .map(this::channelInfo).collect(Collectors.toList()));
        return m;
    }

    /** The channel and every channel below it. */
    private Set<Integer> subtree(int id) {
        Set<Integer> s = new HashSet<>(List.of(id));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Channel c : data.channels)
                if (s.contains(c.pid) && s.add(c.id))
                    grew = true;
        }
        return s;
    }

    private Map<String, Object> bannerRow(Banner b) {
        Video v = video(b.vid);
        return map("id", b.id, "oid", b.oid, "pid", b.pid, "vid", b.vid, "gold", v.gold,
                "img", baseUrl() + "/pic/b" + b.id + ".png", "vname", v.name, "thumbnail", cover(v),
                "continu", v.continu, "content", v.content);
    }

    private Video findVideo(int id) {
        return data.videos.stream().filter(v -> v.id == id).findFirst().orElse(null);
    }

    private Video video(int id) {
        Video v = findVideo(id);
        if (v == null)
            throw new ApiError(40400, "视频不存在");
        return v;
    }

    private String cover(Video v) { return baseUrl() + "/pic/v" + v.id + ".png"; }

    private List<Play> plays(Video v) {
        return data.plays.stream().filter(p -> v.plays == null || v.plays.contains(p.play)).collect(Collectors.toList());
    }

    static List<String> partNames(Video v) {
        String fmt = v.pfmt == null ? "第%d集" : v.pfmt;
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= v.parts; i++)
            names.add(fmt.contains("%d") ? String.format(fmt, i) : v.parts == 1 ? fmt : fmt + i);
        return names;
    }

    /** Price in coins of part index i, or null when it is free. */
    static Integer charge(Video v, int i) {
        return v.pay_from > 0 && i >= v.pay_from - 1 ? v.price : null;
    }

    private Map<String, Object> listItem(Video v) {
        return map("id", v.id, "cid", v.cid, "name", v.name, "pic", cover(v), "type", v.type, "actor", v.actor,
                "director", v.director, "area", v.area, "year", v.year, "continu", v.continu, "total", v.parts,
                "ischarge", v.pay_from > 0 ? 1 : 0, "updated_at", v.addtime);
    }

    private List<Video> videoList(Map<String, String> q) {
        Predicate<Video> f = v -> true;
        if (q.containsKey("channel")) {
            Set<Integer> ids = subtree(intParam(q, "channel", null));
            f = f.and(v -> ids.contains(v.cid));
        }
        String type = q.get("type"), area = q.get("area"), year = q.get("year"), charge = q.get("is_charge");
        if (type != null)
            f = f.and(v -> Arrays.asList(v.type.split("\\|")).contains(type));
        if (area != null)
            f = f.and(v -> v.area.equals(area));
        if (year != null)
            f = f.and(v -> v.year.equals(year));
        if (charge != null) {
            boolean paid = charge.equals("true") || charge.equals("1");
            f = f.and(v -> (v.pay_from > 0) == paid);
        }
        Comparator<Video> order;
        switch (q.getOrDefault("sort", "weight")) {
            case "addtime": order = Comparator.comparing((Video v) -> v.addtime).reversed(); break;
            case "hits": order = Comparator.comparingInt((Video v) -> v.hits).reversed(); break;
            case "gold": order = Comparator.comparingDouble((Video v) -> v.gold).reversed(); break;
            case "weight": order = Comparator.comparingInt((Video v) -> v.weight).reversed(); break;
            default: throw new ApiError(40000, "参数错误: sort");
        }
        return data.videos.stream().filter(f).sorted(order.thenComparingInt(v -> v.id)).collect(Collectors.toList());
    }

    private List<Video> byHits(Predicate<Video> f) {
        return data.videos.stream().filter(f).sorted(Comparator.comparingInt((Video v) -> v.hits).reversed())
                .collect(Collectors.toList());
    }

    private <T> Map<String, Object> page(List<T> all, Map<String, String> q, Function<T, Object> row) {
        int limit = intParam(q, "limit", 10), page = intParam(q, "page", 1);
        if (limit < 1 || limit > 100 || page < 1)
            throw new ApiError(40000, "分页参数错误");
        int from = (int) Math.min(all.size(), (long) (page - 1) * limit), to = Math.min(all.size(), from + limit);
        return map("total", all.size(), "items", all.subList(from, to).stream().map(row).collect(Collectors.toList()));
    }

    /** Newest first. */
    private static List<Map<String, Object>> rows(Map<Integer, LinkedHashMap<Integer, Map<String, Object>>> m, int uid) {
        List<Map<String, Object>> r = new ArrayList<>(m.getOrDefault(uid, new LinkedHashMap<>()).values());
        Collections.reverse(r);
        return r;
    }

    private Map<String, Object> details(Video v, Integer uid) {
        Map<String, Object> m = listItem(v);
        m.put("content", v.content);
        m.put("hits", v.hits);
        m.put("gold", v.gold);
        m.put("iscollect", uid != null && collects.getOrDefault(uid, new LinkedHashMap<>()).containsKey(v.id) ? 1 : 0);
        Map<String, Object> h = uid == null ? null : history.getOrDefault(uid, new LinkedHashMap<>()).get(v.id);
        if (h != null)
            m.put("history", map("player", h.get("play"), "time_point", h.get("time_point"), "part", h.get("part")));
        List<String> names = partNames(v);
        List<Object> parts = new ArrayList<>();
        Map<String, Object> charges = new LinkedHashMap<>(), boughtItems = new LinkedHashMap<>();
        Set<String> mine = uid == null ? Set.of() : bought.getOrDefault(uid, Set.of());
        for (Play p : plays(v)) {
            parts.add(map("part", names, "oid", p.oid, "play", p.play, "play_zh", p.play_zh));
            Map<String, Object> c = new LinkedHashMap<>();
            List<String> b = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                if (charge(v, i) != null)
                    c.put(names.get(i), charge(v, i));
                if (mine.contains(v.id + "|" + p.play + "|" + names.get(i)))
                    b.add(names.get(i));
            }
            charges.put(p.play, c);
            if (!b.isEmpty())
                boughtItems.put(p.play, b);
        }
        m.put("parts", parts);
        m.put("bought_items", boughtItems);
        m.put("charges", charges);
        return m;
    }

    /** A VIP of channel -1 or of the video's own channel, the rule of the app's VideoActivity.refreshUnlockStatus. */
    private boolean hasVip(int uid, int cid) {
        long now = System.currentTimeMillis();
        for (Map.Entry<Integer, long[]> e : vips.getOrDefault(uid, Map.of()).entrySet())
            if (e.getValue()[0] > now && (e.getKey() == -1 || e.getKey() == cid))
                return true;
        return false;
    }

    private Object play(Map<String, String> q, String token) {
        Video v = video(intParam(q, "id", null));
        Play p = plays(v).stream().filter(x -> x.play.equals(q.get("play"))).findFirst()
                .orElseThrow(() -> new ApiError(40401, "线路不存在"));
        String part = q.getOrDefault("part", "");
        int idx = partNames(v).indexOf(part);
        if (idx < 0)
            throw new ApiError(40401, "分集不存在");
        if (charge(v, idx) != null) {
            if (token == null || token.isEmpty())
                throw new ApiError(500403, "请先登录");
            Integer uid = tokens.get(token);
            if (uid == null)
                throw new ApiError(50008, "请先登录");
            if (!hasVip(uid, v.cid) && !bought.getOrDefault(uid, Set.of()).contains(v.id + "|" + p.play + "|" + part))
                throw new ApiError(403101, "请购买本集");
        }
        List<Object> sources = new ArrayList<>();
        switch (p.kind) {
            case "direct":
                if (v.hd)
                    sources.add(source(p, part, 1, 0, "", baseUrl() + mediaPath(v, idx, 1080), "1080P"));
                sources.add(source(p, part, 0, 0, "", baseUrl() + mediaPath(v, idx, 720), "720P"));
                break;
            case "lua":
                sources.add(source(p, part, 0, 1, parseLua.replace("{{BASE}}", baseUrl()).replace("{{SECRET}}", data.parse.secret)
                        .replace("{{KEY}}", data.parse.key).replace("{{IV}}", data.parse.iv), issue("lua", v, idx), "自动"));
                break;
            default:
                sources.add(source(p, part, 0, 0, "", issue("cat", v, idx), "高清"));
        }
        return sources;
    }

    private Map<String, Object> source(Play p, String part, int vipType, int ps, String parse, String url, String resolution) {
        return map("play", p.play, "part", part, "vip_type", vipType, "ps", ps, "parse", parse, "url", url,
                "resolution", resolution, "play_zh", p.play_zh, "lua_header", map("Referer", baseUrl() + "/"));
    }

    private String issue(String kind, Video v, int part) {
        long now = System.currentTimeMillis();
        issued.values().removeIf(i -> i.expireAt < now);
        Issued i = new Issued();
        i.kind = kind;
        i.video = v;
        i.part = part;
        i.expireAt = now + 6 * HOUR;
        String code = (kind.equals("lua") ? "lp" : "mao") + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        issued.put(code, i);
        return code;
    }

    // ---- orders ----

    private Object createOrder(int uid, JsonObject body) {
        Order o = new Order();
        o.uid = uid;
        o.type = body.has("type") ? body.get("type").getAsInt() : 0;
        JsonObject ext = body.has("extend") && body.get("extend").isJsonObject() ? body.getAsJsonObject("extend") : new JsonObject();
        if (o.type == 1) {
            int id = ext.has("vip_id") ? ext.get("vip_id").getAsInt() : -1;
            o.vip = data.vip_prices.stream().filter(p -> p.id == id).findFirst().orElseThrow(() -> new ApiError(40402, "套餐不存在"));
            o.amount = o.vip.coin;
        } else if (o.type == 2) {
            o.video = video(ext.has("v_id") ? ext.get("v_id").getAsInt() : -1);
            o.play = str(ext, "player");
            o.part = str(ext, "part");
            int idx = partNames(o.video).indexOf(o.part);
            if (plays(o.video).stream().noneMatch(p -> p.play.equals(o.play)) || idx < 0)
                throw new ApiError(40401, "分集不存在");
            if (charge(o.video, idx) == null)
                throw new ApiError(40009, "该分集免费，无需购买");
            if (bought.getOrDefault(uid, Set.of()).contains(o.video.id + "|" + o.play + "|" + o.part))
                throw new ApiError(40010, "已购买该分集");
            o.amount = charge(o.video, idx);
        } else
            throw new ApiError(40000, "订单类型错误");
        long now = System.currentTimeMillis();
        o.no = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(now)) + String.format("%06d", Crypto.RND.nextInt(1000000));
        o.expireAt = now + data.order_expire * 1000L;
        orders.put(o.no, o);
        lastOrderNo = o.no;
        return map("qr_code", baseUrl() + "/pay?order_no=" + o.no, "order_no", o.no, "expire_at", iso(o.expireAt),
                "amount", o.amount, "diamond", o.amount);
    }

    private void ship(Order o) {
        long now = System.currentTimeMillis();
        if (o.type == 1) {
            long[] v = vips.computeIfAbsent(o.uid, k -> new HashMap<>()).computeIfAbsent(o.vip.channel_id, k -> new long[2]);
            v[0] = Math.max(v[0], now) + o.vip.face_value * DAY;
            v[1] = o.vip.id;
            vipRecords.computeIfAbsent(o.uid, k -> new ArrayList<>()).add(map("days", String.valueOf(o.vip.face_value),
                    "channel_name", channelName(o.vip.channel_id), "purchase_time", now / 1000));
            o.status = "shipped";
        } else {
            // A part bought meanwhile through another order can't be shipped twice.
            o.status = bought.computeIfAbsent(o.uid, k -> new HashSet<>()).add(o.video.id + "|" + o.play + "|" + o.part)
                    ? "shipped" : "shipped_error";
        }
    }

    // ---- event streams ----

    static OutputStream sse(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        return ex.getResponseBody();
    }

    static void event(OutputStream o, String type, Object data) throws IOException {
        o.write(("event: " + type + "\ndata: " + GSON.toJson(data) + "\n\n").getBytes(StandardCharsets.UTF_8));
        o.flush();
    }

    /** Sleeps between polls and keeps the connection checked; false once the client is gone. */
    static boolean idle(OutputStream o, long[] lastPing) {
        try {
            if (System.currentTimeMillis() - lastPing[0] > 10_000) {
                o.write(": ping\n\n".getBytes(StandardCharsets.UTF_8));
                o.flush();
                lastPing[0] = System.currentTimeMillis();
            }
            Thread.sleep(200);
            return true;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /** Login QR: "scanning" once scanned, "success" with a token once confirmed, or "expired". */
    private void qrStream(HttpExchange ex) throws IOException {
        String uuid;
        try {
            uuid = JsonParser.parseString(readBody(ex)).getAsJsonObject().get("uuid").getAsString();
        } catch (Exception e) {
            send(ex, 400, "text/plain", "参数错误");
            return;
        }
        OutputStream o = sse(ex);
        boolean scannedSent = false;
        long[] lastPing = {System.currentTimeMillis()};
        do {
            String type;
            Object payload = map();
            synchronized (this) {
                Qr qr = qrs.get(uuid);
                if (qr == null) {
                    type = "error";
                    payload = map("message", "二维码不存在");
                } else if (qr.uid != null) {
                    type = "success";
                    payload = map("token", newToken(qr.uid));
                    qrs.remove(uuid);
                } else if (System.currentTimeMillis() > qr.expireAt) {
                    type = "expired";
                    qrs.remove(uuid);
                } else
                    type = qr.scanned && !scannedSent ? "scanning" : null;
            }
            if (type != null) {
                event(o, type, payload);
                if (!type.equals("scanning"))
                    return;
                scannedSent = true;
            }
        } while (idle(o, lastPing));
    }

    /** Order status: unpaid / unpaid_scan, then paid and shipped (or shipped_error), or close. */
    private void orderStream(HttpExchange ex) throws IOException {
        String no = query(ex).getOrDefault("order_no", "");
        Order order;
        synchronized (this) {
            Integer uid = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("X-Token")));
            order = orders.get(no);
            if (uid == null) {
                send(ex, 401, "text/plain", "请先登录");
                return;
            }
            if (order == null || order.uid != uid) {
                send(ex, 404, "text/plain", "订单不存在");
                return;
            }
        }
        OutputStream o = sse(ex);
        String sent = null;
        long[] lastPing = {System.currentTimeMillis()};
        do {
            String state;
            synchronized (this) {
                state = order.status;
                if (state.equals("unpaid") && System.currentTimeMillis() > order.expireAt)
                    state = "close";
                else if (state.equals("unpaid") && order.scanned)
                    state = "unpaid_scan";
            }
            if (!state.equals(sent)) {
                if (state.startsWith("shipped") && !"paid".equals(sent))
                    event(o, "paid", map("order_no", no, "status", "paid"));
                event(o, state, map("order_no", no, "status", state));
                sent = state;
                if (state.startsWith("shipped") || state.equals("close"))
                    return;
            }
        } while (idle(o, lastPing));
    }

    // ---- play-address service (GlobalService.MaoParser) ----

    private void handleMao(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> q = query(ex);
        Object out;
        if (path.startsWith("/media/")) {
            media(ex);
            return;
        } else if (path.equals("/app/playaddr/get/token")) {
            synchronized (this) {
                Issued is = issued.get(q.getOrDefault("vcode", ""));
                if (is == null || !is.kind.equals("cat") || is.expireAt < System.currentTimeMillis())
                    out = map("code", 1001, "msg", "视频不存在");
                else {
                    String requestId = UUID.randomUUID().toString(), playToken = Crypto.randomString(24);
                    maoRequests.put(requestId, new String[]{q.get("vcode"), playToken});
                    out = map("code", 0, "data", map("token", playToken, "request_id", requestId));
                }
            }
        } else if (path.equals("/app/playaddr/v3/get")) {
            String vcode = q.getOrDefault("vcode", ""), requestId = q.getOrDefault("requestId", "");
            String token = ex.getRequestHeaders().getFirst("token");
            synchronized (this) {
                Long until = token == null ? null : catTokens.get(token);
                String[] r = maoRequests.get(requestId);
                Issued is = issued.get(vcode);
                if (until == null || until < System.currentTimeMillis())
                    out = map("code", 1004, "msg", "token 已失效");
                else if (r == null || !r[0].equals(vcode) || !r[1].equals(ex.getRequestHeaders().getFirst("PLAY-TOKEN")))
                    out = map("code", 1003, "msg", "PLAY-TOKEN 无效");
                else if (!md5(vcode + "-" + token + "-" + requestId).equals(ex.getRequestHeaders().getFirst("Authentication")))
                    out = map("code", 1002, "msg", "签名错误");
                else if (is == null)
                    out = map("code", 1001, "msg", "视频不存在");
                else {
                    maoRequests.remove(requestId);
                    out = map("code", 0, "data", map("playAddr", List.of(map("addr", mediaPath(is.video, is.part, 720)))));
                }
            }
        } else {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        send(ex, 200, "application/json", GSON.toJson(out));
    }

    // ---- crash upload (AppExceptionUploader) ----

    private void handleCrash(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/upload") || !ex.getRequestMethod().equals("POST")) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String body = readBody(ex);
        crashes.add(body);
        System.out.println("[stub server] crash upload, " + body.length() + " chars: " + body.lines().findFirst().orElse(""));
        send(ex, 200, "text/plain", "ok");
    }
}
