// Stand-in for the app's REST server (protocol/Contances.Comm, http://<host>:8870/ntsjlaborplatapp2/, see notes/api.md),
// together with the other servers the app calls: the band firmware server (NetHelper.basicUrl + /app.php/Api/hardUpdate
// and the firmware file it names), the suggestion server (/app.php/Suggest/addsuggest of SuggestionActivity) and the
// Alipay order server (/helloworld of AliPayActivity). It runs in-process on
// a free loopback port over com.sun.net.httpserver, with in-memory state loaded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class StubServer {

    static final String PREFIX = "/ntsjlaborplatapp2/";
    static final String SEED = "stubs/server/seed.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("rest/admin/login", "rest/admin/register",
            "rest/admin/forget", "rest/admin/sendshort", "rest/admin/smsidentifyingcode", "rest/admin/codeidentifying",
            "rest/admin/shortajax", "/app.php/Api/hardUpdate", "/helloworld", "rest/system/updatedownload", "/app.php/Suggest/addsuggest", "/app.php/Api/ticket"));
    private static final String PLAIN = "plain text reply";

    private static HttpServer server;
    private static String root, base;
    private static int port;
    private static JsonObject db;
    private static final Map<String, Handler> handlers = new HashMap<>();
    private static final Map<String, String> sessions = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Random random = new Random();
    private static int seq = 1000, stamp = 1;

    interface Handler { JsonObject handle(Req r) throws Exception; }

    static final class Req {
        final Map<String, String> f = new HashMap<>();
        final Map<String, List<String>> uploads = new HashMap<>();
        JsonObject u;
        String get(String k) { String v = f.get(k); return v == null ? "" : v.trim(); }
        int num(String k, int def) { try { return Integer.parseInt(get(k)); } catch (NumberFormatException e) { return def; } }
        String uid() { return s(u, "USERID"); }
    }

    private StubServer() {}

    /** Starts the server on a free loopback port and returns the base address in the shape of Contances.Comm. */
    public static synchronized String start() throws IOException {
        if (server != null) return base;
        // After stop() it comes back on the same port with the state it had, so the app's address stays valid.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        if (root == null) {
            port = server.getAddress().getPort();
            root = "http://127.0.0.1:" + port + "/";
            base = root + PREFIX.substring(1);
            load();
        }
        server.createContext("/", StubServer::serve);
        server.start();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The server root, for the settings of the firmware server (without the last slash) and the Alipay order server. */
    public static String root() { return root; }

    /** The health records of one kind (heart, blood, sleep, step, oxygen) uploaded so far, field by field. */
    public static synchronized List<Map<String, String>> healthData(String kind) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonObject o : where("healthdata", "kind", kind)) {
            Map<String, String> row = new HashMap<>();
            for (String k : o.keySet()) row.put(k, s(o, k));
            rows.add(row);
        }
        return rows;
    }

    /** The last SMS code sent to a phone number, or null. */
    public static synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    /** The rows of one stored table as JSON text, for tests to check what the app stored. */
    public static synchronized String table(String name) { return String.valueOf(db.get(name)); }

    // ---------------------------------------------------------------- state

    private static void load() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\\$\\{(base|root|day|month)([+-]\\d+)?}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
            String v = m.group(1).equals("base") ? base : m.group(1).equals("root") ? root
                    : m.group(1).equals("day") ? LocalDate.now().plusDays(n).toString() : LocalDate.now().plusMonths(n).toString().substring(0, 7);
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        m.appendTail(sb);
        db = JsonParser.parseString(sb.toString()).getAsJsonObject();
        for (String t : new String[]{"feedback", "suggestions", "likes", "comments", "healthdata", "received"}) db.add(t, new JsonArray());
        db.add("remarks", new JsonObject());
        sessions.clear();
        smsCodes.clear();
        files.clear();
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("images").entrySet()) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(e.getValue().getAsString()));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(PREFIX + e.getKey(), out.toByteArray());
        }
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("pages").entrySet())
            files.put(PREFIX + e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        for (JsonObject fw : all("firmware")) {
            byte[] bin = new byte[4096];
            new Random(s(fw, "version").hashCode()).nextBytes(bin);
            files.put(PREFIX + s(fw, "file"), zip("manifest.json",
                    "{\"manifest\":{\"application\":{\"bin_file\":\"app.bin\",\"dat_file\":\"app.dat\"}}}".getBytes(StandardCharsets.UTF_8),
                    "app.bin", bin, "app.dat", ("version=" + s(fw, "version")).getBytes(StandardCharsets.UTF_8)));
        }
        JsonObject apk = db.getAsJsonObject("apk");
        files.put(PREFIX + s(apk, "file"), zip("assets/version.txt", s(apk, "version").getBytes(StandardCharsets.UTF_8)));
        handlers.clear();
        routes();
    }

    private static byte[] zip(Object... nameBytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (int i = 0; i < nameBytes.length; i += 2) {
                z.putNextEntry(new ZipEntry((String) nameBytes[i]));
                z.write((byte[]) nameBytes[i + 1]);
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray t(String table) { return db.getAsJsonArray(table); }

    static List<JsonObject> all(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : t(table)) l.add(e.getAsJsonObject());
        return l;
    }

    static List<JsonObject> where(String table, String k, String v) {
        return all(table).stream().filter(o -> s(o, k).equals(v)).collect(Collectors.toList());
    }

    static JsonObject first(String table, String k, String v) {
        List<JsonObject> l = where(table, k, v);
        return l.isEmpty() || v.isEmpty() ? null : l.get(0);
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, o.has(k) ? o.get(k).deepCopy() : new JsonPrimitive(""));
        return r;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    @SuppressWarnings("unchecked")
    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<Object>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonArray page(List<JsonObject> l, Req r) {
        int rows = r.num("rows", 10), p = Math.max(1, r.num("page", 1));
        JsonArray a = new JsonArray();
        for (int i = (p - 1) * rows; i < Math.min(l.size(), p * rows); i++) {
            JsonObject o = l.get(i).deepCopy();
            o.addProperty("ROWNUM", String.valueOf(i + 1));
            o.addProperty("ROWNUM_", String.valueOf(i + 1));
            a.add(o);
        }
        return a;
    }

    static List<JsonObject> sorted(List<JsonObject> l, String k, boolean desc) {
        Comparator<JsonObject> c = Comparator.comparing(o -> s(o, k));
        l.sort(desc ? c.reversed() : c);
        return l;
    }

    static JsonObject ok(String message, Object data) {
        return obj("success", true, "code", 0, "message", message, "data", data, "page", 1);
    }

    static JsonObject fail(String message) {
        return obj("success", false, "code", 1, "message", message, "data", null, "page", 1);
    }

    static String now() { return LocalDateTime.now().format(TIME); }

    static String today() { return LocalDate.now().toString(); }

    static String nextId() { return String.valueOf(++seq); }

    static String day(String v) {
        String d = v.replaceAll("[^0-9]", "");
        return d.length() < 8 ? today() : d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
    }

    static String month(String v) {
        String d = v.replaceAll("[^0-9]", "");
        return d.length() < 6 ? today().substring(0, 7) : d.substring(0, 4) + "-" + d.substring(4, 6);
    }

    static double dbl(String v) { try { return Double.parseDouble(v); } catch (NumberFormatException e) { return 0; } }

    static String money(double v) { return String.format("%.2f", v); }

    static JsonObject user(String id) { return first("users", "USERID", id); }

    static String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    static boolean checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    static void addImages(JsonObject o, String key, List<String> urls) {
        if (!o.has(key)) o.add(key, new JsonArray());
        if (urls != null) for (String u : urls) o.getAsJsonArray(key).add(obj("IMAGEURL", u));
    }

    // ---------------------------------------------------------------- transport

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replace(" ", "");
            byte[] file = files.get(path);
            if (file != null) {
                reply(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream", file);
                return;
            }
            Handler h = handlers.get(path);
            if (h == null) {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), r);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject out;
            synchronized (StubServer.class) {
                if (type.startsWith("multipart/form-data")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
                else parseForm(new String(body, StandardCharsets.UTF_8), r);
                String rel = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
                if (!OPEN.contains(rel)) {
                    r.u = user(String.valueOf(sessions.get(r.get("sessionid"))));
                    if (r.u == null) {
                        reply(ex, 200, "application/json;charset=UTF-8", GSON.toJson(fail("请先登录")).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                out = h.handle(r);
            }
            if (out.has(PLAIN)) reply(ex, 200, "text/plain;charset=UTF-8", s(out, PLAIN).getBytes(StandardCharsets.UTF_8));
            else reply(ex, 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private static void parseForm(String text, Req r) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) r.f.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (filename == null) {
                r.f.put(name, new String(content, StandardCharsets.UTF_8));
            } else if (content.length > 0) {
                String stored = "upload/" + nextId() + "_" + filename.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(PREFIX + stored, content);
                r.uploads.computeIfAbsent(name, k -> new ArrayList<>()).add(base + stored);
            }
            pos = next;
        }
    }

    private static String attr(String headers, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void on(String path, Handler h) { handlers.put(path.startsWith("/") ? path : PREFIX + path, h); }

    // ---------------------------------------------------------------- endpoints

    private static void routes() {
        accountRoutes();
        contentRoutes();
        contactRoutes();
        workRoutes();
        rewardRoutes();
        for (String kind : new String[]{"heart", "blood", "sleep", "step", "oxygen", "motion"})
            on("rest/healthy/" + kind + "save", r -> {
                String key = r.get("filteruniqueid");
                if (!key.isEmpty() && first("healthdata", "filteruniqueid", key) != null) return ok("已上传成功", null);
                JsonObject row = GSON.toJsonTree(r.f).getAsJsonObject();
                row.remove("sessionid");
                row.addProperty("kind", kind);
                row.addProperty("ACCOUNTID", r.uid());
                t("healthdata").add(row);
                return ok("上传成功", null);
            });
        on("/app.php/Api/hardUpdate", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject fw : where("firmware", "type", r.get("type")))
                a.add(obj("version", s(fw, "version"), "url", base + s(fw, "file"), "msg", s(fw, "msg")));
            return ok("查询成功", a);
        });
        on("/helloworld", r -> obj("alipay_sdk", orderString()));
        on("rest/system/updatedownload", r -> {
            JsonObject apk = db.getAsJsonObject("apk");
            return ok("查询成功", obj("EDITION", s(apk, "version"), "URL", base + s(apk, "file")));
        });
        // WeiXinSportActivity: answers, as plain text, the address of a QR code (PNG) for the band's mac
        on("/app.php/Api/ticket", r -> {
            String name = PREFIX + "ticket/" + r.get("mac").replace(":", "") + ".png";
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode("zhukeyunfu-band:" + r.get("mac"), com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(name, out.toByteArray());
            return obj(PLAIN, root + name.substring(1));
        });
        on("/app.php/Suggest/addsuggest", r -> {
            if (r.get("content").isEmpty()) return obj("bool", false);
            t("suggestions").add(obj("qustiontype", r.get("qustiontype"), "content", r.get("content"), "contacttype", r.get("contacttype"),
                    "system", r.get("system"), "appversion", r.get("appversion"), "wristbandtype", r.get("wristbandtype"), "time", now()));
            return obj("bool", true);
        });
    }

    private static String orderString() throws Exception {
        JsonObject o = db.getAsJsonObject("order");
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", s(o, "app_id"));
        p.put("biz_content", GSON.toJson(obj("out_trade_no", "ZK" + System.currentTimeMillis() + nextId(), "total_amount", s(o, "total_amount"),
                "subject", s(o, "subject"), "product_code", "QUICK_MSECURITY_PAY")));
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", now());
        p.put("version", "1.0");
        Signature sig = Signature.getInstance("SHA256withRSA");
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        // The order is signed with a key pair generated anew for each call, so its sign matches no
        // public key registered with Alipay, and Alipay would reject the order string. A real
        // order server signs with the merchant's fixed private key.
        sig.initSign(gen.generateKeyPair().getPrivate());
        sig.update(p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")).getBytes(StandardCharsets.UTF_8));
        p.put("sign", Base64.getEncoder().encodeToString(sig.sign()));
        return p.entrySet().stream().map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).collect(Collectors.joining("&"));
    }

    private static void accountRoutes() {
        on("rest/admin/login", r -> {
            JsonObject u = first("users", "USERNAME", r.get("account"));
            if (u == null || !s(u, "PASSWORD").equals(r.get("password"))) return fail("账号或密码错误");
            String sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, s(u, "USERID"));
            JsonObject d = u.deepCopy();
            List<JsonObject> banners = where("carousels", "TYPE", "1");
            d.addProperty("sessionid", sid);
            d.addProperty("NAME", s(u, "PEOPLENAME"));
            d.addProperty("SEXTEXT", s(u, "GENDER"));
            d.addProperty("IMGURL", s(u, "IDPHOTOFILE").isEmpty() ? "" : base + s(u, "IDPHOTOFILE"));
            d.addProperty("IMGBASE64", "");
            d.addProperty("AUTHENTICATIONSTATUS", s(u, "IDENTIFICATION").isEmpty() ? "0" : "1");
            d.addProperty("UPLOADINTERVALLONLAT", 300);
            d.addProperty("easemobid", s(u, "USERNAME"));
            d.addProperty("easemobtoken", "");
            d.addProperty("ONLINESTATUS", "1");
            d.addProperty("LASTONLINETIME", now());
            d.addProperty("UPDATE_DATE", now());
            d.addProperty("PINGASTATUS", "0");
            d.add("CAROUSEL", obj("IMGURL", banners.isEmpty() ? "" : s(banners.get(0), "IMGURL")));
            d.add("INFORMATION", t("information").deepCopy());
            return ok("登录成功", d);
        });
        for (String p : new String[]{"rest/admin/sendshort", "rest/admin/smsidentifyingcode"})
            on(p, r -> {
                String phone = r.get("phone").isEmpty() ? r.get("account") : r.get("phone");
                if (!phone.matches("1\\d{10}")) return fail("手机号码有误");
                sendCode(phone);
                return ok("发送成功", null);
            });
        for (String p : new String[]{"rest/admin/codeidentifying", "rest/admin/shortajax"})
            on(p, r -> checkCode(r.get("phone").isEmpty() ? r.get("account") : r.get("phone"), r.get("verificationCode"))
                    ? ok("验证成功", null) : fail("验证码错误"));
        on("rest/admin/register", r -> {
            String phone = r.get("account");
            if (first("users", "USERNAME", phone) != null) return fail("该手机号已注册");
            if (r.get("password").isEmpty()) return fail("密码不能为空");
            if (!checkCode(phone, r.get("verificationCode"))) return fail("验证码错误");
            JsonObject u = pick(all("users").get(0), all("users").get(0).keySet().toArray(new String[0]));
            for (String k : u.keySet()) u.addProperty(k, "");
            u.addProperty("USERID", nextId());
            u.addProperty("USERNAME", phone);
            u.addProperty("PASSWORD", r.get("password"));
            u.addProperty("specialworktype", "0");
            u.addProperty("CARDBALANCE", "0.00");
            u.addProperty("BALANCE", "0");
            t("users").add(u);
            return ok("注册成功", null);
        });
        on("rest/admin/forget", r -> {
            JsonObject u = first("users", "USERNAME", r.get("account"));
            if (u == null) return fail("该手机号未注册");
            if (r.get("password").isEmpty()) return fail("密码不能为空");
            if (!checkCode(r.get("account"), r.get("verificationCode"))) return fail("验证码错误");
            u.addProperty("PASSWORD", r.get("password"));
            return ok("密码重置成功", null);
        });
        on("rest/admin/updatepassword", r -> {
            if (!s(r.u, "PASSWORD").equals(r.get("oldpassword"))) return fail("原密码错误");
            if (r.get("password").isEmpty()) return fail("密码不能为空");
            r.u.addProperty("PASSWORD", r.get("password"));
            return ok("修改成功", null);
        });
        on("rest/home/authenticationsave", r -> {
            String id = r.get("idCard").toUpperCase();
            if (!id.matches("\\d{17}[\\dX]") || r.get("name").isEmpty()) return fail("身份证号码或姓名有误");
            JsonObject other = first("users", "IDENTIFICATION", id);
            if (other != null && other != r.u) return fail("该身份证已被认证");
            LocalDate birth = LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
            r.u.addProperty("IDENTIFICATION", id);
            r.u.addProperty("PEOPLENAME", r.get("name"));
            r.u.addProperty("AGE", String.valueOf(ChronoUnit.YEARS.between(birth, LocalDate.now())));
            r.u.addProperty("GENDER", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女");
            JsonObject person = pick(r.u, "USERNAME", "IDENTIFICATION", "PEOPLENAME", "AGE", "WORKTYPENAME", "IDPHOTOFILE");
            person.addProperty("SEX", s(r.u, "GENDER"));
            JsonObject o = ok("认证成功", person);
            o.add("person", person);
            return o;
        });
        on("rest/personal/myInformation", r -> ok("查询成功", pick(r.u, "PEOPLENAME", "GENDER", "AGE", "WORKTYPENAME", "HEIGHT", "WEIGHT",
                "USERNAME", "EMAIL", "QQCODE", "WECHAT", "CONADDRESS", "RINGMACADDRESS")));
        on("rest/personal/modifyMyInfo", r -> {
            for (String k : new String[]{"height", "weight", "email", "qqcode", "wechat", "conaddress"})
                if (r.f.containsKey(k)) r.u.addProperty(k.toUpperCase(), r.get(k));
            return ok("修改成功", null);
        });
        on("rest/system/folklist", r -> ok("查询成功", where("family", "USERID", r.uid())));
        on("rest/system/addfolk", r -> {
            JsonObject row = obj("ID", nextId(), "USERID", r.uid());
            t("family").add(row);
            return folk(row, r, "添加成功");
        });
        on("rest/system/modifyfolk", r -> {
            JsonObject row = first("family", "ID", r.get("familyid"));
            return row == null || !s(row, "USERID").equals(r.uid()) ? fail("家人不存在") : folk(row, r, "修改成功");
        });
        on("rest/system/removefolk", r -> {
            JsonObject row = first("family", "ID", r.get("familyid"));
            if (row == null || !s(row, "USERID").equals(r.uid())) return fail("家人不存在");
            t("family").remove(row);
            return ok("删除成功", null);
        });
        on("rest/personal/sendshortunbundling", r -> {
            if (r.get("newphone").isEmpty()) {
                if (!r.get("oldphone").equals(s(r.u, "USERNAME"))) return fail("原手机号不正确");
                sendCode(r.get("oldphone"));
            } else {
                if (!r.get("newphone").matches("1\\d{10}")) return fail("手机号码有误");
                if (first("users", "USERNAME", r.get("newphone")) != null) return fail("该手机号已注册");
                sendCode(r.get("newphone"));
            }
            return ok("验证码发送成功", null);
        });
        on("rest/personal/checkunbundling", r -> r.get("oldphone").equals(s(r.u, "USERNAME")) && checkCode(r.get("oldphone"), r.get("verificationCode"))
                ? ok("验证成功", null) : fail("验证码错误"));
        on("rest/personal/bundlingnewphone", r -> {
            if (first("users", "USERNAME", r.get("newphone")) != null) return fail("该手机号已注册");
            if (!checkCode(r.get("newphone"), r.get("verificationCode"))) return fail("验证码错误");
            r.u.addProperty("USERNAME", r.get("newphone"));
            stamp++;
            return ok("绑定成功", null);
        });
        on("rest/personal/bundlingHandr", r -> {
            String mac = r.get("handring").replaceAll(".*,", "");
            if (mac.isEmpty()) return fail("手环信息有误");
            for (JsonObject u : all("users"))
                if (u != r.u && s(u, "RINGMACADDRESS").endsWith(mac)) return fail("该手环已被他人绑定");
            r.u.addProperty("RINGMACADDRESS", r.get("handring"));
            return ok("绑定成功", null);
        });
        on("rest/personal/untieHandring", r -> {
            r.u.addProperty("RINGMACADDRESS", "");
            return ok("解绑成功", null);
        });
        on("rest/personal/feedback", r -> {
            if (r.get("content").isEmpty()) return fail("内容不能为空");
            t("feedback").add(obj("userid", r.uid(), "feedbacktype", r.get("feedbacktype"), "content", r.get("content"), "time", now()));
            return ok("反馈成功", null);
        });
    }

    private static JsonObject folk(JsonObject row, Req r, String msg) {
        for (String k : new String[]{"relationship", "gender", "name", "phone", "mailbox", "address"})
            if (r.f.containsKey(k)) row.addProperty(k.toUpperCase(), r.get(k));
        return ok(msg, row);
    }

    private static void contentRoutes() {
        on("rest/home/listCarousel", r -> ok("查询成功", obj("UPDATE_DATE", String.valueOf(stamp),
                "CAROUSES", where("carousels", "TYPE", r.get("type")).stream().map(c -> pick(c, "ID", "TITLE", "IMGURL")).collect(Collectors.toList()))));
        on("rest/home/getCarousel", r -> {
            JsonObject c = first("carousels", "ID", r.get("carouselid"));
            return c == null ? fail("轮播图不存在") : ok("查询成功", pick(c, "ID", "TITLE", "PARAM4"));
        });
        on("rest/home/getinformation", r -> ok("查询成功", t("information")));
        on("rest/home/sendnews", r -> ok("查询成功", page(sorted(all("notifications"), "CREATE_DATE", true), r)));
        on("rest/home/professionalism", r -> ok("查询成功", all("professionalism").stream().map(c -> pick(c, "ID", "TITLE", "IMGURL")).collect(Collectors.toList())));
        on("rest/home/getProfessionalism", r -> {
            JsonObject c = first("professionalism", "ID", r.get("professionid"));
            return c == null ? fail("内容不存在") : ok("查询成功", pick(c, "ID", "TITLE", "CONTENT"));
        });
        on("rest/home/getlevel", r -> {
            List<JsonObject> kids = where("knowledge", "PARENTID", r.get("parentid").isEmpty() ? "0" : r.get("parentid"));
            boolean leaves = kids.stream().allMatch(k -> where("knowledge", "PARENTID", s(k, "ID")).isEmpty());
            return ok("查询成功", obj("status", leaves ? "1" : "0", "managerinfo", kids.stream().map(k -> pick(k, "ID", "MOLDNAME")).collect(Collectors.toList())));
        });
        on("rest/home/getmanagerinfo", r -> {
            JsonObject k = first("knowledge", "ID", r.get("knowledgeid"));
            return k == null ? fail("内容不存在") : ok("查询成功", pick(k, "ID", "MOLDNAME", "CONTENT"));
        });
        on("rest/home/center", r -> ok("查询成功", obj("list", page(all("help"), r))));
        on("rest/home/gethealthtype", r -> ok("查询成功", t("healthtypes")));
        on("rest/home/gethealthlist", r -> ok("查询成功", page(where("health", "TYPEID", r.get("healthtypeid")), r)));
        on("rest/home/gethealthinfo", r -> ok("查询成功", where("health", "ID", r.get("healthid"))));
        on("rest/home/attendanceday", r -> {
            List<JsonObject> punches = punches(r.uid(), day(r.get("times")));
            return ok("查询成功", obj("attendanceflag", punches.isEmpty() ? "N" : "Y", "workhours", hours(punches),
                    "list", punches.stream().map(p -> pick(p, "ENTERLEAVETYPE", "SYS_COMPANY_CODE", "CARDDATE", "FIMEI")).collect(Collectors.toList())));
        });
        on("rest/home/attendanceMouth", r -> {
            Map<String, List<JsonObject>> days = new TreeMap<>();
            for (JsonObject p : punches(r.uid(), month(r.get("mouth")))) days.computeIfAbsent(s(p, "CARDDATE").substring(0, 10), k -> new ArrayList<>()).add(p);
            List<JsonObject> list = new ArrayList<>();
            double total = 0;
            for (Map.Entry<String, List<JsonObject>> e : days.entrySet()) {
                total += dbl(hours(e.getValue()));
                list.add(obj("SYS_COMPANY_CODE", s(e.getValue().get(0), "SYS_COMPANY_CODE"), "PEOPLENAME", s(r.u, "PEOPLENAME"),
                        "workdate", e.getKey(), "WORKHOURS", hours(e.getValue()), "ATTENDANCEFLAG", "Y"));
            }
            return ok("查询成功", obj("workhours", String.format("%.1f", total), "attendanceDay", days.size(), "list", list));
        });
        on("rest/home/getCsuption", r -> {
            List<JsonObject> rows = sorted(where("consumption", "ACCOUNTID", r.uid()), "CSPTIONTIME", true);
            double balance = dbl(s(r.u, "CARDBALANCE"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows) {
                out.add(obj("CSPTIONAMOUNT", s(c, "CSPTIONAMOUNT"), "CSPTIONTIME", s(c, "CSPTIONTIME"), "CSPTIONBALANCE", money(balance), "CANTEENNAME", s(c, "CANTEENNAME")));
                balance += dbl(s(c, "CSPTIONAMOUNT"));
            }
            return ok("查询成功", obj("CSPTIONBALANCE", money(dbl(s(r.u, "CARDBALANCE"))), "CONSUMPTIONLIST", page(out, r)));
        });
        on("rest/home/iccard", r -> ok("查询成功", obj("balance", s(r.u, "CARDBALANCE"), "list", sorted(where("icrecharges", "ACCOUNTID", r.uid()), "rechargedate", true)
                .stream().map(c -> pick(c, "rechargedate", "time", "rechargeamount")).collect(Collectors.toList()))));
        on("rest/home/salarydetail", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : sorted(where("salaries", "ACCOUNTID", r.uid()), "MOUTH", true)) {
                JsonObject o = row.deepCopy();
                double due = dbl(s(o, "WAGEAMOUNT")) + dbl(s(o, "SUBSIDIZEDWAGES")) + dbl(s(o, "BONUS"));
                double paid = due - dbl(s(o, "SOCIALSECURITY")) - dbl(s(o, "PERSONALINCOMETAX")) - dbl(s(o, "MEALFEE"))
                        - dbl(s(o, "DAILYACTIONDEDUCTIONS")) - dbl(s(o, "ALIMONY"));
                o.addProperty("AMOUNTDUE", money(due));
                o.addProperty("ACTUALAMOUNT", money(paid));
                o.addProperty("PEOPLENAME", s(r.u, "PEOPLENAME"));
                o.addProperty("IDENTIFICATION", s(r.u, "IDENTIFICATION"));
                o.addProperty("CREATE_DATE", s(o, "MOUTH") + "-15");
                out.add(o);
            }
            return ok("查询成功", page(out, r));
        });
        on("rest/home/professionalex", r -> {
            List<JsonObject> exp = new ArrayList<>();
            for (JsonObject e : sorted(where("experience", "ACCOUNTID", r.uid()), "JOINPROJECTDATE", true)) {
                JsonObject o = e.deepCopy();
                LocalDate end = s(e, "LEAVEPROJECTDATE").isEmpty() ? LocalDate.now() : LocalDate.parse(s(e, "LEAVEPROJECTDATE"));
                o.addProperty("years", String.format("%.1f", ChronoUnit.MONTHS.between(LocalDate.parse(s(e, "JOINPROJECTDATE")), end) / 12.0));
                exp.add(o);
            }
            return ok("查询成功", obj("uname", s(r.u, "PEOPLENAME"), "sex", s(r.u, "GENDER"), "age", s(r.u, "AGE"),
                    "imgurl", s(r.u, "IDPHOTOFILE").isEmpty() ? "" : base + s(r.u, "IDPHOTOFILE"), "experience", exp));
        });
    }

    static List<JsonObject> punches(String uid, String prefix) {
        return sorted(where("attendance", "ACCOUNTID", uid).stream().filter(p -> s(p, "CARDDATE").startsWith(prefix)).collect(Collectors.toList()), "CARDDATE", false);
    }

    static String hours(List<JsonObject> punches) {
        double h = 0;
        LocalDateTime in = null;
        for (JsonObject p : punches) {
            LocalDateTime at = LocalDateTime.parse(s(p, "CARDDATE"), TIME);
            if (s(p, "ENTERLEAVETYPE").startsWith("E")) in = at;
            else if (in != null) { h += ChronoUnit.MINUTES.between(in, at) / 60.0; in = null; }
        }
        return String.format("%.1f", h);
    }

    // ---------------------------------------------------------------- contacts

    static List<String> friendIds(String uid) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : t("friends")) {
            JsonArray p = e.getAsJsonArray();
            if (p.get(0).getAsString().equals(uid)) l.add(p.get(1).getAsString());
            else if (p.get(1).getAsString().equals(uid)) l.add(p.get(0).getAsString());
        }
        return l;
    }

    static JsonObject target(Req r) {
        return r.get("username").isEmpty() ? first("users", "IDENTIFICATION", r.get("identification")) : first("users", "USERNAME", r.get("username"));
    }

    static JsonObject addFriend(Req r, JsonObject other) {
        if (other == null || other == r.u) return fail("用户不存在");
        if (friendIds(r.uid()).contains(s(other, "USERID"))) return fail("对方已是您的好友");
        JsonArray pair = new JsonArray();
        pair.add(r.uid());
        pair.add(s(other, "USERID"));
        t("friends").add(pair);
        stamp++;
        return ok("添加成功", null);
    }

    static JsonObject removeFriend(Req r, JsonObject other) {
        if (other == null || !friendIds(r.uid()).contains(s(other, "USERID"))) return fail("对方不是您的好友");
        for (JsonElement e : t("friends")) {
            Set<String> p = new HashSet<>(Arrays.asList(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString()));
            if (p.equals(new HashSet<>(Arrays.asList(r.uid(), s(other, "USERID"))))) { t("friends").remove(e); break; }
        }
        db.getAsJsonObject("remarks").remove(r.uid() + "/" + s(other, "USERID"));
        stamp++;
        return ok("删除成功", null);
    }

    static List<JsonObject> friends(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : friendIds(r.uid())) {
            JsonObject f = user(id), o = pick(f, "USERNAME", "PEOPLENAME", "IDPHOTOFILE");
            o.addProperty("EASEMOBID", s(f, "USERNAME"));
            String remark = s(db.getAsJsonObject("remarks"), r.uid() + "/" + id);
            if (!remark.isEmpty()) o.addProperty("PEOPLENAME", remark);
            l.add(o);
        }
        return l;
    }

    private static void contactRoutes() {
        on("rest/mainlist/enterpriseMainList", r -> {
            Map<String, Map<String, List<JsonObject>>> tree = new LinkedHashMap<>();
            for (JsonObject u : all("users"))
                if (!s(u, "ORGID").isEmpty())
                    tree.computeIfAbsent(s(u, "ORGID"), k -> new LinkedHashMap<>()).computeIfAbsent(s(u, "LABORGROUPID"), k -> new ArrayList<>()).add(u);
            String[] keys = {"ORGID", "ORGNAME", "ORGCODE", "LABORGROUPID", "LABORGROUPNAME", "PEOPLENAME", "IDENTIFICATION", "WORKTYPENAME"};
            List<JsonObject> projects = new ArrayList<>();
            for (Map<String, List<JsonObject>> groups : tree.values()) {
                List<JsonObject> teams = new ArrayList<>();
                int n = 0;
                for (List<JsonObject> people : groups.values()) {
                    JsonObject team = pick(people.get(0), keys);
                    team.addProperty("PEOPLENAME", "");
                    team.addProperty("IDENTIFICATION", "");
                    team.addProperty("WORKTYPENAME", "");
                    team.addProperty("GROUPNUMS", String.valueOf(people.size()));
                    team.add("LIST", json(people.stream().map(p -> {
                        JsonObject o = pick(p, keys);
                        o.addProperty("LABORGROUPID", s(p, "USERID"));
                        o.addProperty("USERNAME", s(p, "USERNAME"));
                        o.addProperty("EASEMOBID", s(p, "USERNAME"));
                        return o;
                    }).collect(Collectors.toList())));
                    teams.add(team);
                    n += people.size();
                }
                JsonObject project = pick(teams.get(0), "ORGID", "ORGNAME", "ORGCODE");
                for (String k : new String[]{"LABORGROUPID", "LABORGROUPNAME", "PEOPLENAME", "IDENTIFICATION", "WORKTYPENAME"}) project.addProperty(k, "");
                project.addProperty("GROUPNUMS", String.valueOf(n));
                project.add("LIST", json(teams));
                projects.add(project);
            }
            return ok("查询成功", obj("TIMESTAMP", String.valueOf(stamp), "LIST", projects));
        });
        on("rest/mainlist/getpersonmainlist", r -> ok("查询成功", obj("TIMESTAMP", String.valueOf(stamp), "MIANLIST", friends(r))));
        on("rest/easemobuser/easemobuserList", r -> ok("查询成功", friends(r)));
        on("rest/mainlist/getPersonInfo", r -> {
            JsonObject u = target(r);
            if (u == null) return fail("用户不存在");
            JsonObject o = pick(u, "ORGNAME", "PEOPLENAME", "USERNAME", "IDPHOTOFILE", "IDENTIFICATION", "EMAIL", "QQCODE", "WECHAT",
                    "CONADDRESS", "WORKTYPE", "WORKTYPENAME");
            o.addProperty("ID", s(u, "USERID"));
            o.addProperty("EASEMOBID", s(u, "USERNAME"));
            o.addProperty("FRIENDSTATU", friendIds(r.uid()).contains(s(u, "USERID")) ? "0" : "1");
            return ok("查询成功", o);
        });
        on("rest/mainlist/easemobRegister", r -> target(r) == null ? fail("用户不存在") : ok("操作成功", null));
        on("rest/mainlist/addperson", r -> addFriend(r, target(r)));
        on("rest/easemobuser/easemobuserAdd", r -> addFriend(r, first("users", "USERNAME", r.get("easemobFriendName"))));
        on("rest/mainlist/removeperson", r -> removeFriend(r, target(r)));
        on("rest/easemobuser/easemobuserRemove", r -> removeFriend(r, first("users", "USERNAME", r.get("easemobFriendName"))));
        on("rest/easemobuser/modifyremark", r -> {
            JsonObject f = first("users", "USERNAME", r.get("friendusername"));
            if (f == null || !friendIds(r.uid()).contains(s(f, "USERID"))) return fail("对方不是您的好友");
            db.getAsJsonObject("remarks").addProperty(r.uid() + "/" + s(f, "USERID"), r.get("remarkname"));
            stamp++;
            return ok("修改成功", null);
        });
        on("rest/mainlist/searchperson", r -> {
            String q = r.get("name");
            List<String> mine = friendIds(r.uid());
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : all("users"))
                if (!q.isEmpty() && u != r.u && (s(u, "PEOPLENAME").contains(q) || s(u, "USERNAME").contains(q))) {
                    JsonObject o = pick(u, "PEOPLENAME", "USERNAME", "IDPHOTOFILE", "IDENTIFICATION", "EMAIL", "QQCODE", "WECHAT", "CONADDRESS");
                    o.addProperty("ID", s(u, "USERID"));
                    o.addProperty("EASEMOBID", s(u, "USERNAME"));
                    o.addProperty("FRIENDSTATU", mine.contains(s(u, "USERID")) ? "0" : "1");
                    l.add(o);
                }
            return ok("查询成功", page(l, r));
        });
        on("rest/easemobuser/scanpersoninfo", r -> {
            String q = r.get("scanname");
            List<JsonObject> l = all("users").stream().filter(u -> !q.isEmpty() && (s(u, "USERNAME").equals(q) || s(u, "IDENTIFICATION").equals(q) || s(u, "PEOPLENAME").contains(q)))
                    .map(u -> pick(u, "USERNAME", "PEOPLENAME", "AGE", "GENDER", "NATION", "ADDRESS", "IDPHOTOFILE", "ORGNAME", "LABORTEAMNAME",
                            "LABORGROUPNAME", "WORKTYPENAME")).collect(Collectors.toList());
            return ok("查询成功", page(l, r));
        });
    }

    // ---------------------------------------------------------------- maintenance, work orders, inspection

    static JsonObject orderView(JsonObject o) {
        JsonObject eq = first("equipment", "EQUIPMENTID", s(o, "EQUIPMENTID"));
        JsonObject v = pick(eq == null ? new JsonObject() : eq, "EQUIPMENTNAME", "EQUIPNUMBER", "DEVICEMOLDNAME", "MANUFACTURER", "ORGID", "ORGNAME",
                "ADDRESS", "LONGITUDE", "LATITUDE", "QRCODE", "HANDLETIMENOW");
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!s(o, e.getKey()).isEmpty() || !v.has(e.getKey())) v.add(e.getKey(), e.getValue().deepCopy());
        return v;
    }

    static List<JsonObject> plans(String uid) { return sorted(where("inspections", "ACCOUNTID", uid), "INSPECTIONTIME", false); }

    static JsonObject planHead(JsonObject p) { return pick(p, "ID", "INSPECTIONTIME", "STATUS"); }

    private static void workRoutes() {
        on("rest/home/getTaskPlan", r -> {
            switch (r.get("specialworktype")) {
                case "3": {
                    JsonObject d = new JsonObject();
                    String[][] kinds = {{"1", "INSTALLES"}, {"2", "MAINTAIN"}, {"3", "REPAIR"}};
                    for (String[] k : kinds)
                        d.addProperty(k[1], String.valueOf(where("orders", "HANDLETYPE", k[0]).stream().filter(o -> s(o, "ODDSTATUS").equals("1")).count()));
                    Map<String, JsonObject> orgs = new LinkedHashMap<>();
                    for (JsonObject e : all("equipment")) orgs.putIfAbsent(s(e, "ORGID"), obj("ORGID", s(e, "ORGID"), "ORGNAME", s(e, "ORGNAME")));
                    for (JsonObject org : orgs.values()) {
                        long n = all("orders").stream().map(StubServer::orderView).filter(o -> s(o, "ORGID").equals(s(org, "ORGID")) && s(o, "ODDSTATUS").equals("1")).count();
                        org.addProperty("COUNT", String.valueOf(n));
                        org.addProperty("SALSTATUS", n > 0 ? "1" : "0");
                    }
                    d.add("ORGLIST", json(new ArrayList<>(orgs.values())));
                    return ok("查询成功", d);
                }
                case "2":
                    return ok("查询成功", obj("TYPE", r.get("type"), "ASSIGNMENT",
                            page(sorted(where("assignments", "ACCOUNTID", r.uid()).stream().filter(a -> s(a, "STATUS").equals(r.get("type"))).collect(Collectors.toList()), "ASSIGN_TIME", true), r)));
                case "1": {
                    List<JsonObject> plans = plans(r.uid());
                    String at = r.get("inspecttime").isEmpty() ? now() : r.get("inspecttime");
                    int cur = -1;
                    for (int i = 0; i < plans.size(); i++) if (s(plans.get(i), "INSPECTIONTIME").compareTo(at) <= 0 || s(plans.get(i), "INSPECTIONTIME").startsWith(at)) cur = i;
                    if (cur < 0 && !plans.isEmpty()) cur = 0;
                    JsonObject d = cur < 0 ? obj("ID", "", "INSPECTIONTIME", "", "STATUS", "3", "INSPECTRECORD", new ArrayList<>()) : plans.get(cur).deepCopy();
                    List<JsonObject> before = new ArrayList<>(), after = new ArrayList<>();
                    for (int i = cur - 1; i >= 0; i--) before.add(planHead(plans.get(i)));
                    for (int i = cur + 1; cur >= 0 && i < plans.size(); i++) after.add(planHead(plans.get(i)));
                    d.add("BEFORETIME", json(before));
                    d.add("LASTTIME", json(after));
                    return ok("查询成功", d);
                }
                default:
                    return fail("参数错误");
            }
        });
        on("rest/home/getAssignmentInfo", r -> {
            JsonObject a = first("assignments", "ID", r.get("assignmentid"));
            return a == null || !s(a, "ACCOUNTID").equals(r.uid()) ? obj("success", false, "code", 1, "message", "任务不存在", "data", new JsonArray(), "page", 1)
                    : ok("查询成功", Arrays.asList(a));
        });
        on("rest/home/assignmentFinsh", r -> {
            JsonObject a = first("assignments", "ID", r.get("assignmentid"));
            if (a == null || !s(a, "ACCOUNTID").equals(r.uid())) return fail("任务不存在");
            if (!s(a, "STATUS").equals("1")) return fail("任务已处理");
            addImages(a, "IMAGEBEFORE", r.uploads.get("filename"));
            addImages(a, "IMAGEAFTER", r.uploads.get("filename2"));
            a.addProperty("STATUS", "0");
            return ok("提交成功", null);
        });
        on("rest/home/getOddList", r -> {
            String type = r.get("type");
            String key = type.matches("[123]") ? "HANDLETYPE" : "ORGID";
            return ok("查询成功", page(sorted(all("orders").stream().map(StubServer::orderView).filter(o -> s(o, key).equals(type)).collect(Collectors.toList()), "SUBMISSIONTIME", true), r));
        });
        on("rest/home/oddDetails", r -> {
            JsonObject o = first("orders", "ODDNUMBER", r.get("oddnumber"));
            return o == null ? fail("工单不存在") : ok("查询成功", orderView(o));
        });
        on("rest/home/saleafterFinsh", r -> {
            JsonObject o = first("orders", "ID", r.get("saleafterid"));
            if (o == null || !s(o, "HANDLETYPE").equals(r.get("type"))) return fail("工单不存在");
            if (!s(o, "ODDSTATUS").equals("1")) return fail("工单已处理");
            String time = r.get("handletimenow").isEmpty() ? now() : r.get("handletimenow");
            for (String k : new String[]{"longitude", "latitude", "remark"}) if (!r.get(k).isEmpty()) o.addProperty(k.toUpperCase(), r.get(k));
            Set<String> done = new HashSet<>(Arrays.asList(r.get("maintaininfos").split(",")));
            for (JsonElement m : o.getAsJsonArray("MAINTAININFOS"))
                if (done.contains(s(m.getAsJsonObject(), "MAINTAINID"))) m.getAsJsonObject().addProperty("STATUS", "1");
            addImages(o, "IMAGEBEFORE", r.uploads.get("filename"));
            addImages(o, "IMAGEAFTER", r.uploads.get("filename2"));
            o.addProperty("HANDLETIME", time);
            o.addProperty("HANDLETIMENOW", time);
            o.addProperty("HANDLEPERSON", s(r.u, "PEOPLENAME"));
            o.addProperty("ODDSTATUS", r.get("oddstatus").isEmpty() ? "0" : r.get("oddstatus"));
            JsonObject eq = first("equipment", "EQUIPMENTID", s(o, "EQUIPMENTID"));
            if (eq != null) {
                eq.addProperty("HANDLETIMENOW", time);
                if (!r.get("QRcode").isEmpty()) eq.addProperty("QRCODE", r.get("QRcode"));
            }
            return ok("提交成功", null);
        });
        on("rest/home/analysisCode", r -> {
            JsonObject eq = first("equipment", "QRCODE", r.get("RQCode"));
            if (eq == null) return fail("二维码有误");
            List<JsonObject> orders = sorted(where("orders", "EQUIPMENTID", s(eq, "EQUIPMENTID")).stream()
                    .filter(o -> !r.get("RQStatus").equals("1") || s(o, "HANDLETYPE").equals("2")).collect(Collectors.toList()), "SUBMISSIONTIME", true);
            orders.sort(Comparator.comparing(o -> !s(o, "ODDSTATUS").equals("1")));
            JsonObject v = orders.isEmpty() ? orderView(obj("EQUIPMENTID", s(eq, "EQUIPMENTID"), "ODDNUMBER", "", "ODDSTATUS", "")) : orderView(orders.get(0));
            v.addProperty("ID", s(eq, "EQUIPMENTID"));
            return ok("查询成功", v);
        });
        on("rest/home/equipmentTask", r -> ok("查询成功", where("equipment", "ORGID", r.get("orgid")).stream().map(e -> obj("EQUIPMENTID", s(e, "EQUIPMENTID"),
                "EQUIPMENTNUMBER", s(e, "EQUIPNUMBER"), "EQUIPMENTNAME", s(e, "EQUIPMENTNAME"), "ADDRESS", s(e, "ADDRESS"), "HANDLETIMENOW", s(e, "HANDLETIMENOW"),
                "JUSHANGCU", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(s(e, "HANDLETIMENOW").substring(0, 10)), LocalDate.now()))))
                .collect(Collectors.toList())));
        on("rest/home/codeRepair", r -> ok("查询成功", page(sorted(where("orders", "EQUIPMENTID", r.get("equipmentid")).stream().map(StubServer::orderView)
                .collect(Collectors.toList()), "SUBMISSIONTIME", true), r)));
        on("rest/home/inspectTaskPlan", r -> ok("查询成功", plans(r.uid()).stream().filter(p -> s(p, "INSPECTIONTIME").startsWith(day(r.get("inspecttime"))))
                .map(StubServer::planHead).collect(Collectors.toList())));
        on("rest/home/getInspectInfo", r -> {
            JsonObject p = first("inspections", "ID", r.get("inspectoddid"));
            if (p == null || !s(p, "ACCOUNTID").equals(r.uid())) return fail("巡检单不存在");
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("INSPECTRECORD")) {
                JsonObject o = pick(e.getAsJsonObject(), "ID", "PLACENAME", "INSPECTTIME");
                o.add("IMAGELIST", e.getAsJsonObject().get("IMAGEURLLIST").deepCopy());
                l.add(o);
            }
            return ok("查询成功", l);
        });
        on("rest/home/inspectImple", r -> {
            for (JsonObject p : plans(r.uid()))
                for (JsonElement e : p.getAsJsonArray("INSPECTRECORD")) {
                    JsonObject rec = e.getAsJsonObject();
                    if (!s(rec, "ID").equals(r.get("inspectRecordid"))) continue;
                    rec.addProperty("INSPECTTIME", r.get("inspecttime").isEmpty() ? now() : r.get("inspecttime"));
                    addImages(rec, "IMAGEURLLIST", r.uploads.get("filename"));
                    boolean all = true;
                    for (JsonElement x : p.getAsJsonArray("INSPECTRECORD")) all &= !s(x.getAsJsonObject(), "INSPECTTIME").isEmpty();
                    p.addProperty("STATUS", all ? "0" : "1");
                    return ok("巡检成功", null);
                }
            return fail("巡检点不存在");
        });
    }

    // ---------------------------------------------------------------- step rewards, sign-in

    static int steps(String uid, String prefix) {
        int n = 0;
        for (JsonObject s : where("steps", "ACCOUNTID", uid)) if (s(s, "DAY").startsWith(prefix)) n += (int) dbl(s(s, "stepnum"));
        return n;
    }

    static int brun(String uid, String prefix) {
        int n = 0;
        for (JsonObject s : where("steps", "ACCOUNTID", uid)) if (s(s, "DAY").startsWith(prefix)) n += (int) dbl(s(s, "brun"));
        return n;
    }

    static boolean registered(String uid) {
        for (JsonElement e : t("billregistered")) if (e.getAsString().equals(uid)) return true;
        return false;
    }

    static boolean received(String uid, String day) {
        return all("received").stream().anyMatch(x -> s(x, "ACCOUNTID").equals(uid) && s(x, "DAY").equals(day));
    }

    static List<JsonObject> likes(String bill) {
        return where("likes", "BILL", bill).stream().map(l -> obj("peoplename", s(user(s(l, "ACCOUNTID")), "PEOPLENAME"))).collect(Collectors.toList());
    }

    static JsonObject detail(Req r, String time, String status) {
        List<JsonObject> ranking = new ArrayList<>();
        for (JsonObject u : all("users")) {
            String id = s(u, "USERID");
            if (!registered(id)) continue;
            String bill = id + "@" + time;
            ranking.add(obj("id", id, "fabulousid", bill, "peoplename", s(u, "PEOPLENAME"), "stepnum", String.valueOf(steps(id, time)),
                    "brun", String.valueOf(brun(id, time)), "balance", s(u, "BALANCE"), "fabulous", likes(bill),
                    "comment", where("comments", "BILL", bill).stream().map(c -> pick(c, "accountid", "peoplename1", "peoplename2", "content", "accountidfabulous")).collect(Collectors.toList())));
        }
        ranking.sort(Comparator.comparingDouble((JsonObject o) -> dbl(s(o, status.equals("balance") ? "balance" : "stepnum"))).reversed());
        int rank = 0;
        for (int i = 0; i < ranking.size(); i++) if (s(ranking.get(i), "id").equals(r.uid())) rank = i + 1;
        String yesterday = LocalDate.now().minusDays(1).toString();
        int ysteps = steps(r.uid(), yesterday);
        String bill = r.uid() + "@" + time;
        JsonObject d = obj("balance", s(r.u, "BALANCE"), "ranknum", rank, "fabulousid", bill, "stepnum", String.valueOf(steps(r.uid(), time)),
                "brun", String.valueOf(brun(r.uid(), time)), "todayreceivebill", String.valueOf(steps(r.uid(), today()) / 1000),
                "receivestatus", ysteps >= 1000 && !received(r.uid(), yesterday) ? "N" : "Y", "receivebill", String.valueOf(ysteps / 1000),
                "receivestepnum", ysteps, "fabulous", likes(bill), "ranking", page(ranking, r));
        return d;
    }

    private static void rewardRoutes() {
        on("rest/system/checkdetail", r -> {
            if (!r.get("stepnum").isEmpty()) {
                JsonObject row = where("steps", "ACCOUNTID", r.uid()).stream().filter(x -> s(x, "DAY").equals(today())).findFirst().orElse(null);
                if (row == null) t("steps").add(row = obj("ACCOUNTID", r.uid(), "DAY", today(), "stepnum", "0", "brun", "0"));
                row.addProperty("stepnum", String.valueOf(Math.max((int) dbl(s(row, "stepnum")), (int) dbl(r.get("stepnum")))));
                row.addProperty("brun", String.valueOf(Math.max((int) dbl(s(row, "brun")), (int) dbl(r.get("brun")))));
            }
            String time = r.get("time").replaceAll("[^0-9]", "").length() >= 8 ? day(r.get("time")) : month(r.get("time"));
            JsonObject o = registered(r.uid()) ? ok("查询成功", detail(r, time, r.get("status")))
                    : obj("success", false, "code", 1, "message", "请先注册", "data", detail(r, time, r.get("status")), "page", 1);
            o.addProperty("page", Math.max(1, r.num("page", 1)));
            return o;
        });
        on("rest/system/checkregister", r -> {
            if (!registered(r.uid())) t("billregistered").add(r.uid());
            return ok("注册成功", detail(r, today(), "stepnum"));
        });
        on("rest/system/receivebill", r -> {
            String yesterday = LocalDate.now().minusDays(1).toString();
            int bill = steps(r.uid(), yesterday) / 1000;
            if (!registered(r.uid())) return fail("请先注册");
            if (bill < 1 || received(r.uid(), yesterday)) return fail("没有可领取的金");
            t("received").add(obj("ACCOUNTID", r.uid(), "DAY", yesterday, "bill", bill));
            r.u.addProperty("BALANCE", String.valueOf((int) dbl(s(r.u, "BALANCE")) + bill));
            return ok("领取成功", null);
        });
        on("rest/system/fabulous", r -> {
            String bill = r.get("staticbilllogid");
            if (bill.isEmpty()) return fail("参数错误");
            if (where("likes", "BILL", bill).stream().anyMatch(l -> s(l, "ACCOUNTID").equals(r.uid()))) return fail("重复点赞");
            t("likes").add(obj("BILL", bill, "ACCOUNTID", r.uid(), "accountidfabulous", r.get("accountidfabulous")));
            return ok("点赞成功", null);
        });
        on("rest/system/comment", r -> {
            if (r.get("content").isEmpty() || r.get("staticbilllogid").isEmpty()) return fail("评论内容不能为空");
            JsonObject to = user(r.get("accountidfabulous"));
            t("comments").add(obj("BILL", r.get("staticbilllogid"), "accountid", r.uid(), "peoplename1", s(r.u, "PEOPLENAME"),
                    "peoplename2", to == null ? null : s(to, "PEOPLENAME"), "content", r.get("content"), "accountidfabulous", to == null ? "" : s(to, "USERID")));
            return ok("评论成功", null);
        });
        on("rest/system/check", r -> {
            String day = day(r.get("checktime"));
            if (where("checkins", "ACCOUNTID", r.uid()).stream().anyMatch(c -> s(c, "checktime").startsWith(day))) return fail("今日已签到");
            t("checkins").add(obj("ACCOUNTID", r.uid(), "checktime", r.get("checktime").isEmpty() ? now() : r.get("checktime")));
            r.u.addProperty("BALANCE", String.valueOf((int) dbl(s(r.u, "BALANCE")) + 1));
            return ok("签到成功", null);
        });
        on("rest/system/motiondetail", r -> {
            List<JsonObject> mine = where("checkins", "ACCOUNTID", r.uid());
            Set<String> days = mine.stream().map(c -> s(c, "checktime").substring(0, 10)).collect(Collectors.toSet());
            LocalDate d = days.contains(today()) ? LocalDate.now() : LocalDate.now().minusDays(1);
            int run = 0;
            while (run < 3 && days.contains(d.minusDays(run).toString())) run++;
            return ok("查询成功", obj("checkdetail", mine.stream().filter(c -> s(c, "checktime").startsWith(month(r.get("time"))))
                            .map(c -> pick(c, "checktime")).collect(Collectors.toList()),
                    "checkdaynum", run, "checkstatus", days.contains(today()) ? "Y" : "N", "balance", s(r.u, "BALANCE")));
        });
    }
}
