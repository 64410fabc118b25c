// Stand-in for the app's backend (the *.example hosts), for tests and runs: a small HTTP server
// on loopback with users in memory, keyed by token. Answers are {code (100 = success), msg, data}.
// It also stands in for the CDN's pictures: placeholders of one solid shape each, drawn once.
package backend;

import app.net.http.call.RequestExecutor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;

import org.robolectric.RuntimeEnvironment;

public class BackendServer {
    public static final int SIGN_GOLD = 100;
    public static final int DAILY_DRAWS = 20;
    /** Red-packet draws a user holds each day. */
    public static final int DAILY_PACKETS = 5;
    /** Withdrawal steps: {day, amount in cents (= gold)}; day 0 is the every-day step. */
    public static final int[][] STEPS = {{0, 30}, {3, 100}, {7, 300}};
    /** Where the user's head picture and the recommended apps' logo are served. */
    public static final String HEAD_URL = "http://cdn.apps.appserver.example/pic/head.png",
            LOGO_URL = "http://cdn.apps.appserver.example/pic/logo.png";
    /** The pictures served, by path: the banner's three, the reward code, the head and the logo. */
    public static final Map<String, byte[]> PICTURES = new LinkedHashMap<>();

    static {
        // Paths and colours pair up by index, so both arrays must stay the same length; the last
        // three characters are the ImageIO format name ("/pic/head.png" gives "png").
        String[] paths = {"/toushishouji/pic/1.jpg", "/toushishouji/pic/2.jpg", "/toushishouji/pic/3.png",
                "/apk/weixin.jpg", "/pic/head.png", "/pic/logo.png"};
        Color[] colours = {new Color(230, 120, 30), new Color(140, 60, 190), new Color(20, 150, 150),
                new Color(40, 170, 60), new Color(90, 110, 140), new Color(230, 190, 20)};
        for (int i = 0; i < paths.length; i++) {
            PICTURES.put(paths[i], picture(colours[i], paths[i].substring(paths[i].length() - 3)));
        }
    }

    /** One user of the app. */
    public static class User {
        public String token, userId, nickname, headUrl, invitationCode;
        /**
         * allowGTimes is reset each day by drawsLeft; allowLTimes is only set here, when the user
         * is made.
         */
        public int gold, signDay, total, allowGTimes = DAILY_DRAWS, allowLTimes = DAILY_PACKETS, continuousLoginDays;
        public LocalDate lastSign, drawDate, withdrawDate, lastLogin;
        public final Set<Integer> withdrawnSteps = new HashSet<>();
    }

    /** One request as it arrived, for tests to look at. */
    public static class Received {
        public String method, path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
    }

    public final HttpServer http;
    /**
     * Keyed by the current token; usersByCode holds the same users keyed by WeChat code.
     */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> usersByCode = new ConcurrentHashMap<>();
    public final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    /** What `/app` answers; a test sets them. */
    public volatile String notice = "", updateUrl = "";
    /** Paths answered with HTTP 500, so a test can make a call fail. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    /**
     * The first user gets userId "10001", so nickname "微信用户10001" and invitation code "TS10001".
     */
    private int nextUserId = 10001;
    private final Gson gson = new Gson();

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    private BackendServer() throws IOException {
        // Port 0 lets the system pick a free loopback port; port() reads it back. A backlog of 0
        // means the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One context on "/" sends every path to handle.
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** A disc of colour on a white ground, as a jpg or png file. */
    private static byte[] picture(Color colour, String format) {
        // RGB with no alpha channel, because the JPEG writer needs that; a 56-pixel disc inset 4
        // pixels on a 64-pixel white square.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 64, 64);
        g.setColor(colour);
        g.fillOval(4, 4, 56, 56);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * Points the app's OkHttpClient, and Glide's picture loads, at this server: any *.example URL
     * goes to 127.0.0.1:port.
     */
    public void pointApp() {
        RequestExecutor.client = new okhttp3.OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            // Only *.example hosts are rewritten. The scheme is forced to http because this server
            // does not speak TLS; other URLs go out unchanged.
            if (url.host().endsWith(".example")) {
                url = url.newBuilder().scheme("http").host("127.0.0.1").port(port()).build();
            }
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
        // Tearing down first makes the replace below register on a new Glide, so picture loads use
        // the same rewriting client.
        Glide.tearDown(); // a fresh Glide (and caches) for the app of this run
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(RequestExecutor.client));
    }

    public void stop() {
        http.stop(0);
    }

    /** The last request that arrived at path, or null. */
    public Received last(String path) {
        // Iterating a synchronized list needs its lock, or a request arriving meanwhile could
        // change it mid-loop.
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).path.equals(path)) return received.get(i);
            }
        }
        return null;
    }

    /** Logs in the WeChat user of code (made on first use). */
    public synchronized User login(String code) {
        User user = usersByCode.get(code);
        if (user == null) {
            user = new User();
            user.userId = String.valueOf(nextUserId++);
            user.nickname = "微信用户" + user.userId;
            user.headUrl = HEAD_URL;
            user.invitationCode = "TS" + user.userId;
            usersByCode.put(code, user);
        }
        LocalDate today = LocalDate.now();
        // Counts consecutive days. If the last login was yesterday, a streak of 3 becomes 4; after
        // a gap it restarts at 1; a second login on the same day leaves it unchanged.
        if (!today.equals(user.lastLogin)) {
            user.continuousLoginDays = today.minusDays(1).equals(user.lastLogin) ? user.continuousLoginDays + 1 : 1;
            user.lastLogin = today;
        }
        // Drops the user's previous token, so each user has one live token and the old one then
        // gets 401.
        users.values().remove(user);
        // A UUID without dashes, 32 hex characters.
        user.token = UUID.randomUUID().toString().replace("-", "");
        users.put(user.token, user);
        return user;
    }

    /** The user's gold draws left today; a new day starts again from DAILY_DRAWS. */
    private static int drawsLeft(User user) {
        LocalDate today = LocalDate.now();
        // The reset happens lazily, on read. A new user has no drawDate, so the first call gives
        // DAILY_DRAWS.
        if (!today.equals(user.drawDate)) {
            user.drawDate = today;
            user.allowGTimes = DAILY_DRAWS;
        }
        return user.allowGTimes;
    }

    /** The sign of a withdrawal, by the rule of AppUtils.getSignSeed and TiXianActivity. */
    public static String withdrawSign(String userId, String avi) throws Exception {
        // The seed holds today's date in the default time zone, so the sign changes at midnight
        // and both sides must agree on the day.
        String seed = userId + "@" + avi + "@" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String source = seed + "TOUSHI" + "POST" + "TOUSHI" + "/tixian/apply" + userId
                + avi + "TOUSHI" + seed + "TOUSHI" + "/tixian/apply" + "POST";
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xFF keeps negative bytes to two lowercase hex digits, giving 32
            // characters in all.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Requests are handled one at a time; User fields are changed without any other lock.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Received req = read(ex);
            // Recorded before the failing check, so last() also sees calls that were made to fail.
            received.add(req);
            if (failing.contains(req.path)) {
                send(ex, 500, "{\"code\":500,\"msg\":\"服务器错误\"}");
                return;
            }
            // Pictures are answered before any token check.
            byte[] picture = PICTURES.get(req.path);
            if (picture != null) {
                send(ex, 200, req.path.endsWith(".png") ? "image/png" : "image/jpeg", picture);
                return;
            }
            Map<String, Object> answer = answer(req);
            if (answer == null) {
                send(ex, 404, "{\"code\":404,\"msg\":\"not found\"}");
            } else {
                send(ex, 200, gson.toJson(answer));
            }
        } catch (Exception e) {
            // Any exception, for example NumberFormatException from a non-numeric num or day,
            // becomes a 500 carrying the exception text.
            send(ex, 500, "{\"code\":500,\"msg\":\"" + e + "\"}");
        }
    }

    private Map<String, Object> answer(Received req) throws Exception {
        Map<String, Object> data = new LinkedHashMap<>();
        switch (req.path) {
            // These three paths answer without a token.
            case "/nv/tuijian.json":
                List<Map<String, Object>> apps = new ArrayList<>();
                apps.add(app("计步宝", "走路也能赚金币", "com.example.steps"));
                apps.add(app("壁纸助手", "本机应用，列表里不显示", "com.calvaria.toushi"));
                data.put("list", apps);
                return ok(data);
            case "/login/wechat":
                String code = req.params.get("code");
                if (code == null || code.isEmpty()) return fail(101, "code为空");
                User fresh = login(code);
                data.put("token", fresh.token);
                data.put("userId", fresh.userId);
                data.put("continuousLoginDays", fresh.continuousLoginDays);
                data.put("allowGTimes", drawsLeft(fresh));
                data.put("allowLTimes", fresh.allowLTimes);
                return ok(data);
            case "/app":
                data.put("notice", notice);
                data.put("updateUrl", updateUrl);
                return ok(data);
            // These paths need a token and fall through to the check below; any other path gives
            // null, hence 404.
            case "/user/info": case "/user/sign": case "/gold/upload":
            case "/tixian/step": case "/tixian/apply": case "/cancel":
                break;
            default:
                return null;
        }
        String auth = req.headers.getOrDefault("authorization", "");
        // Accepts "Bearer <token>" or the bare token; 7 is the length of "Bearer ".
        User user = users.get(auth.startsWith("Bearer ") ? auth.substring(7) : auth);
        // Like every fail(...), this is sent with HTTP status 200, and the error is only in the
        // body's code.
        if (user == null) return fail(401, "请先登录");
        LocalDate today = LocalDate.now();
        switch (req.path) {
            case "/user/info":
                data.put("nickname", user.nickname);
                data.put("invitationCode", user.invitationCode);
                data.put("headUrl", user.headUrl);
                data.put("goldNum", user.gold);
                return ok(data);
            case "/user/sign":
                if (today.equals(user.lastSign)) return fail(101, "今日已签到");
                // The sign streak follows the same rule as continuousLoginDays, and it is what the
                // withdrawal steps require.
                user.signDay = today.minusDays(1).equals(user.lastSign) ? user.signDay + 1 : 1;
                user.lastSign = today;
                user.gold += SIGN_GOLD;
                data.put("gold", SIGN_GOLD);
                return ok(data);
            case "/gold/upload":
                // The draw is refused when none are left, before the count is lowered; a missing
                // num adds 0 gold.
                if (drawsLeft(user) <= 0) return fail(101, "今日次数已用完");
                user.allowGTimes--;
                user.gold += Integer.parseInt(req.params.getOrDefault("num", "0"));
                data.put("allowGTimes", user.allowGTimes);
                data.put("goldNum", user.gold);
                return ok(data);
            case "/tixian/step":
                List<Map<String, Object>> list = new ArrayList<>();
                for (int[] step : STEPS) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("day", step[0]);
                    item.put("amount", step[1]);
                    item.put("already", user.withdrawnSteps.contains(step[0]) ? 1 : 0);
                    list.add(item);
                }
                data.put("list", list);
                data.put("total", user.total);
                // 1 means no withdrawal has been made today.
                data.put("allow", today.equals(user.withdrawDate) ? 0 : 1);
                data.put("signDay", user.signDay);
                return ok(data);
            case "/tixian/apply":
                // The sign is checked before the daily limit, so a bad sign gives 102 even after
                // today's withdrawal.
                if (!withdrawSign(user.userId, req.headers.get("avi")).equals(req.headers.get("sign"))) {
                    return fail(102, "签名错误");
                }
                if (today.equals(user.withdrawDate)) return fail(101, "今日已提现");
                int day = Integer.parseInt(req.params.getOrDefault("day", "0"));
                int amount = -1;
                // day 0 gives 30, 3 gives 100 and 7 gives 300; any other day leaves -1 and is
                // refused.
                for (int[] step : STEPS) if (step[0] == day) amount = step[1];
                if (amount < 0) return fail(101, "提现档位不存在");
                // The day-0 step can be taken again on later days (once a day, by withdrawDate);
                // other steps only once ever.
                if (day > 0 && user.withdrawnSteps.contains(day)) return fail(101, "已提现");
                // For example, the day-7 step needs signDay of 7 or more, that is, seven
                // consecutive signs.
                if (user.signDay < day) return fail(101, "连续签到天数不足");
                if (user.gold < amount) return fail(101, "金币不足");
                // Gold counts as cents. With gold 350, the day-3 step leaves gold 250 and adds 100
                // to total.
                user.gold -= amount;
                user.total += amount;
                user.withdrawDate = today;
                if (day > 0) user.withdrawnSteps.add(day);
                return ok(null);
            case "/cancel":
                // Removing the code mapping too means the next login with the same code makes a
                // new user with a new userId.
                users.remove(user.token);
                usersByCode.values().remove(user);
                return ok(null);
        }
        return null;
    }

    private static Map<String, Object> app(String name, String content, String packageName) {
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("name", name);
        app.put("content", content);
        app.put("logo", LOGO_URL);
        app.put("packageName", packageName);
        return app;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 100);
        answer.put("msg", "成功");
        answer.put("data", data);
        return answer;
    }

    /**
     * Failures carry no data key.
     */
    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static Received read(HttpExchange ex) throws IOException {
        Received req = new Received();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            // Lowercased so that lookups like "authorization" match any case; only the first value
            // of a repeated header is kept.
            req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        // Query parameters go in first, so body parameters of the same name replace them.
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = req.headers.getOrDefault("content-type", "");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/form-data")) {
            // Parts are separated by "--" plus the boundary, with any quotes around the boundary
            // removed.
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : text.split(boundary)) {
                int nameAt = part.indexOf("name=\"");
                int valueAt = part.indexOf("\r\n\r\n");
                if (nameAt < 0 || valueAt < 0) continue;
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(valueAt + 4);
                // Each value runs from the blank line after the part's headers to the part's end,
                // without its trailing CRLF.
                req.params.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        } else {
            parseForm(text, req.params);
        }
        return req;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' are skipped.
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length is given up front; for HttpServer a length of 0 would mean chunked, but
        // bodies here are never empty.
        ex.sendResponseHeaders(status, bytes.length);
        // Closing the body stream ends the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
