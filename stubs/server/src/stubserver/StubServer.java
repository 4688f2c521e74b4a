// Stand-in for the app's backend (AppContext.getApiBaseUrl()) and the user's router HTTP API
// (AppContext.getRouterBaseUrl()), plus the files the app downloads (app update, router rescue
// kit), the captcha image and the web pages the app opens. JDK only, state in memory; the data
// it starts with is read from stubs/server/catalogue.txt. SMS / e-mail delivery is stood in for
// by printing each code on the console. Endpoints are matched on the last two path segments, so
// the base URLs may carry any prefix.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

@SuppressWarnings("unchecked")
public class StubServer {
    static final java.nio.charset.Charset U8 = StandardCharsets.UTF_8;
    /** Endpoints that need no logged-in user. */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("account/get_code", "account/reg",
            "account/set_password", "account/login", "account/client_login", "account/clear_session",
            "account/reset_pass", "account/verify_code", "account/unbind", "index/check", "other/version", "other/about", "server/get_country", "server/get_active",
            "server/get_app_list", "server/get_line", "workorder/category", "bus/get_pak_list", "bus/route_pak"));

    static class User {
        String uid, username, password, phone, email, nick, sign, device, sn;
        long expire;
        long lotteryDay = -1;
        final List<Map<String, Object>> msgs = new ArrayList<>(), orders = new ArrayList<>(),
                records = new ArrayList<>(), tickets = new ArrayList<>();
    }

    static class Session {
        String id, ip, platform;
        User user;
    }

    static class Router {
        String sn, line = "", lineIp = "", local, network;
        boolean online = true;
        User owner;
        final List<String> white = new ArrayList<>(), black = new ArrayList<>();
    }

    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    final Map<String, List<Map<String, Object>>> cat = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, Router> routers = new HashMap<>();
    final Map<String, String> codes = new HashMap<>(), sent = new HashMap<>();
    final Map<String, Long> codeSent = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final Map<String, Long> captchas = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Object> nextData = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    String lastCaptcha, base = "";
    int seq = 100;
    HttpServer http;
    ExecutorService pool;

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8090);
        StubServer s = start(port);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + s.port() + "/");
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one). */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.load();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public int port() { return http.getAddress().getPort(); }

    /** The last code "sent" to this phone number or e-mail address (null if none). */
    public synchronized String lastCode(String account) { return sent.get(account); }

    /** The text of the last captcha image served. */
    public synchronized String lastCaptcha() { return lastCaptcha; }

    /** Marks an order paid, as a payment notice would (tests only: the app's payment stays unpaid). */
    public synchronized boolean payOrder(String number) {
        for (User u : users.values()) {
            for (Map<String, Object> o : u.orders) {
                if (o.get("number").equals(number) && "0".equals(o.get("status"))) {
                    o.put("status", "1");
                    u.expire = Math.max(u.expire, now()) + (Long) o.get("_days") * 86400000L;
                    if ("2".equals(o.get("_kind"))) ((Map<String, Object>) o.get("shipping")).put("isship", 1);
                    msg(u, "订单已支付", "订单 " + number + "（" + o.get("name") + "）已支付");
                    return true;
                }
            }
        }
        return false;
    }

    /** Takes a router off line or back on line, as its power would (tests only). */
    public synchronized void setRouterOnline(String sn, boolean online) { routers.get(sn).online = online; }

    /** The next answer of this endpoint is a success carrying this data instead (null: none), as another server might send (tests only). */
    public synchronized void nextData(String key, Object data) { nextData.put(key, data); }

    // ---------------------------------------------------------------- catalogue

    void load() throws IOException {
        Path p = Paths.get("stubs/server/catalogue.txt");
        if (!Files.exists(p)) p = Paths.get("catalogue.txt");
        for (String line : Files.readAllLines(p, U8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|");
            Map<String, Object> rec = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                String k = parts[i].substring(0, eq).trim(), v = parts[i].substring(eq + 1).trim();
                Object val = v;
                if (v.startsWith("[") && v.endsWith("]")) {
                    List<String> l = new ArrayList<>();
                    for (String e : v.substring(1, v.length() - 1).split(",")) if (!e.isBlank()) l.add(e.trim());
                    val = l;
                } else if (k.equals("_days")) {
                    val = Long.parseLong(v);
                }
                rec.put(k, val);
            }
            cat.computeIfAbsent(parts[0].trim(), k -> new ArrayList<>()).add(rec);
        }
    }

    List<Map<String, Object>> cat(String kind) { return cat.getOrDefault(kind, new ArrayList<>()); }

    /** A config value; a system property stub.KEY overrides the catalogue. */
    String cfg(String key) { return System.getProperty("stub." + key, String.valueOf(cat("config").get(0).get(key))); }

    Map<String, Object> find(String kind, String key, Object value) {
        for (Map<String, Object> r : cat(kind)) if (String.valueOf(r.get(key)).equals(String.valueOf(value))) return r;
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    void serve(HttpExchange x) throws IOException {
        Raw out;
        try {
            String path = x.getRequestURI().getPath();
            String[] seg = path.replaceAll("/+$", "").split("/");
            String key = seg.length >= 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : path;
            byte[] body = x.getRequestBody().readAllBytes();
            Map<String, String> p = new HashMap<>();
            form(x.getRequestURI().getRawQuery(), p);
            String ct = x.getRequestHeaders().getFirst("Content-Type");
            List<Object[]> files = new ArrayList<>();
            if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, p, files);
            else form(new String(body, U8), p);
            synchronized (this) {
                String host = x.getRequestHeaders().getFirst("Host");
                base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
                Object r = route(x, key, p, files);
                if (r instanceof Map && nextData.containsKey(key)) {
                    ((Map<String, Object>) r).put("ret", 0);
                    ((Map<String, Object>) r).put("data", nextData.remove(key));
                }
                out = r instanceof Raw ? (Raw) r : new Raw(200, "application/json; charset=utf-8", json(r).getBytes(U8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = new Raw(500, "application/json; charset=utf-8", json(env(500, "服务器错误: " + e, null, null)).getBytes(U8));
        }
        x.getResponseHeaders().set("Content-Type", out.type);
        x.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        x.getResponseBody().write(out.body);
        x.close();
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            p.put(URLDecoder.decode(k, U8), URLDecoder.decode(v, U8));
        }
    }

    static void multipart(byte[] b, String ct, Map<String, String> p, List<Object[]> files) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!m.find()) return;
        byte[] d = ("--" + m.group(1)).getBytes(U8);
        int i = indexOf(b, d, 0);
        while (i >= 0) {
            int s = i + d.length;
            if (s + 1 >= b.length || (b[s] == '-' && b[s + 1] == '-')) break;
            int he = indexOf(b, "\r\n\r\n".getBytes(U8), s);
            int next = he < 0 ? -1 : indexOf(b, d, he + 4);
            if (next < 0) break;
            String head = new String(b, s, he - s, U8);
            byte[] content = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
            String name = group(head, "(?<!file)name=\"([^\"]*)\""), file = group(head, "filename=\"([^\"]*)\"");
            if (file != null) files.add(new Object[]{name, file, content});
            else if (name != null) p.put(name, new String(content, U8));
            i = next;
        }
    }

    static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String group(String s, String re) {
        Matcher m = Pattern.compile(re).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    /** The user of the session named by the "session_id" header (config.RequestHeaders). */
    User me(HttpExchange x) {
        for (String v : x.getRequestHeaders().getOrDefault("session_id", List.of())) {
            Session s = sessions.get(v.trim());
            if (s != null) return s.user;
        }
        return null;
    }

    // ---------------------------------------------------------------- endpoints

    Object route(HttpExchange x, String key, Map<String, String> p, List<Object[]> files) {
        if ("GET".equals(x.getRequestMethod())) {
            Object r = get(key);
            if (r != null) return r;
        }
        User me = me(x);
        if (me == null && !OPEN.contains(key) && key.matches("(account|bus|msg|workorder|client|active|server)/.*"))
            return env(2, "请先登录", "nologin", null);
        String acc = p.get("account"), code = p.get("code"), pw = p.get("password"), id = p.get("");
        switch (key) {
            case "index/check":
                return ok("ok", map("radius_prefix", cfg("radius_prefix"), "android_version", cfg("android_version")));
            case "other/version":
                return ok("", map("version_code", Integer.parseInt(cfg("app_version_code")), "version_name", cfg("app_version"),
                        "url", "{base}download/app-update.apk", "content", cfg("app_note")));

            // ---- account
            case "account/get_code": {
                String type = p.getOrDefault("type", ""), v = p.get("verify");
                if (blank(acc) || !(acc.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || acc.matches("\\+?\\d{5,15}")))
                    return fail(1, "请输入正确的手机号或邮箱");
                if (v != null && !captchaOk(v)) return fail(2, "图形验证码错误");
                if (v == null && now() - codeSent.getOrDefault(acc, 0L) < 60000) return fail(3, "请输入图形验证码");
                User owner = account(acc);
                if (type.equals("change_bind")) {
                    if (me == null) return env(2, "请先登录", "nologin", null);
                    if (pw != null && me.password != null && !me.password.equals(pw)) return fail(1, "密码错误");
                    if (owner != null && owner != me) return fail(1, "该账号已被其他用户绑定");
                } else if (type.isEmpty() || type.equals("reg")) {
                    if (owner != null) return fail(1, "该账号已注册");
                } else if (owner == null) return fail(1, "账号不存在");
                String c = String.format("%06d", rnd.nextInt(1000000));
                codes.put(acc, c);
                sent.put(acc, c);
                codeSent.put(acc, now());
                // Nothing is delivered to the phone or mailbox; the code stays in codes until it
                // is used, and in sent for lastCode, which tests read instead.
                System.out.println("[stub-server] " + (acc.contains("@") ? "mail" : "SMS") + " to " + acc + " (" + type + "): code " + c);
                return ok("验证码已发送", null);
            }
            case "account/verify_code":
                return codeOk(acc, code) ? ok("验证成功", null) : fail(1, "验证码错误");
            case "account/reg": {
                String u = p.get("username");
                if (!codeOk(u, code)) return fail(1, "验证码错误");
                if (account(u) != null) return fail(1, "该账号已注册");
                codes.remove(u);
                verified.add(u);
                return ok("验证成功", null);
            }
            case "account/set_password": {
                String u = p.get("username");
                if (u == null || !verified.contains(u)) return fail(1, "请先验证手机号或邮箱");
                if (pw == null || pw.length() < 6) return fail(1, "密码至少6位");
                verified.remove(u);
                User n = newUser(u, pw);
                if (u.contains("@")) n.email = u; else n.phone = u;
                return ok("注册成功", map("value", String.valueOf(now() / 1000)));
            }
            case "account/login": {
                String u = p.get("username");
                User n = account(u);
                boolean byCode = blank(pw) && !blank(code);
                if (n == null || (byCode ? !codeOk(u, code) : n.password == null || !n.password.equals(pw)))
                    return fail(2, byCode ? "验证码错误" : "账号或密码错误");
                if (byCode) codes.remove(u);
                return login(x, n);
            }
            case "account/client_login": {
                String cid = p.get("client_id");
                if (blank(cid)) return fail(2, "设备标识为空");
                User n = null;
                for (User u : users.values()) if (cid.equals(u.device)) n = u;
                if (n == null) (n = newUser("device_" + cid.substring(0, Math.min(8, cid.length())), null)).device = cid;
                return login(x, n);
            }
            case "account/clear_session": {
                Session s = sessions.get(p.get("session_id"));
                String u = p.get("username");
                if (s == null || (u != null && account(u) != s.user)) return fail(1, "该终端已下线");
                sessions.remove(s.id);
                return ok("已下线", null);
            }
            case "account/online_list":
                return ok("", terminals(me));
            case "account/get_info":
                return ok("", info(me));
            case "account/bind": {
                if (blank(acc) || !codeOk(acc, code)) return fail(1, "验证码错误");
                if (pw != null && me.password != null && !me.password.equals(pw)) return fail(1, "密码错误");
                User owner = account(acc);
                if (owner != null && owner != me) return fail(1, "该账号已被其他用户绑定");
                codes.remove(acc);
                boolean mail = acc.contains("@");
                if (mail) me.email = acc; else me.phone = acc;
                msg(me, mail ? "邮箱绑定" : "手机绑定", (mail ? "邮箱 " : "手机号 ") + acc + " 已绑定到账号");
                return ok("绑定成功", null);
            }
            case "account/change_pass": {
                String np = p.get("new_password");
                if (!captchaOk(p.get("verify"))) return fail(2, "图形验证码错误");
                if (me.password != null && !me.password.equals(pw)) return fail(1, "原密码错误");
                if (np == null || np.length() < 6) return fail(1, "新密码至少6位");
                me.password = np;
                msg(me, "密码修改", "账号密码已修改");
                return ok("密码修改成功", null);
            }
            case "account/reset_pass": {
                User n = account(acc);
                if (!blank(p.get("verify")) && !captchaOk(p.get("verify"))) return fail(2, "图形验证码错误");
                if (n == null) return fail(1, "账号不存在");
                if (!codeOk(acc, code)) return fail(1, "验证码错误");
                if (pw == null || pw.length() < 6) return fail(1, "密码至少6位");
                codes.remove(acc);
                n.password = pw;
                sessions.values().removeIf(s -> s.user == n);
                msg(n, "密码重置", "账号密码已重置，所有终端已下线");
                return ok("密码重置成功", null);
            }
            case "account/modify_nickname": {
                String nn = p.get("nick_name");
                if (blank(nn)) return fail(1, "昵称不能为空");
                me.nick = nn.trim();
                return ok("昵称修改成功", null);
            }
            case "account/chk_account_enable":
                if (me.expire <= now()) return fail(1, "会员已到期，请先购买套餐");
                me.records.add(0, map("id", ++seq, "name", "加速", "login_ip", ip(x), "create_time", fmt(now())));
                return ok("账号可用", map("expire_time", me.expire / 1000, "expire_time_format", fmt(me.expire)));
            case "account/is_already_bind":
                return me.sn == null ? env(0, "未绑定路由器", "4001", null) : env(0, "已绑定路由器", "4002", map("sn", me.sn));
            case "account/bind_route": {
                String sn = p.get("sn");
                if (blank(sn)) return fail(2, "路由器序列号为空");
                Router r = routers.computeIfAbsent(sn, this::newRouter);
                if (r.owner != null && r.owner != me) return fail(1, "该路由器已被其他账号绑定");
                if (me.sn != null && !me.sn.equals(sn) && routers.get(me.sn) != null) routers.get(me.sn).owner = null;
                r.owner = me;
                me.sn = sn;
                msg(me, "路由器绑定", "路由器 " + sn + " 已绑定");
                return ok("绑定成功", null);
            }
            case "account/unbind": {
                User old = account(p.get("username"));
                Router r = routers.get(p.get("sn"));
                if (r == null || old == null || r.owner != old) return fail(1, "该账号未绑定此路由器");
                if (old.password == null || !old.password.equals(pw)) return fail(2, "账号或密码错误");
                r.owner = null;
                old.sn = null;
                msg(old, "路由器解绑", "路由器 " + r.sn + " 已从账号解绑");
                return ok("解绑成功", null);
            }

            // ---- lines, apps, activities
            case "server/get_country":
                return ok("", cat("country"));
            case "server/get_app_list": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> a : cat("app")) if (a.get("type").equals(p.get("type"))) l.add(a);
                return ok("", l);
            }
            case "server/get_active":
                return ok("", cat("activity"));
            case "server/get_line": {
                Router r = me == null || me.sn == null ? null : routers.get(me.sn);
                Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
                for (Map<String, Object> l : cat("rline")) {
                    Map<String, Object> g = groups.computeIfAbsent((String) l.get("state"),
                            s -> map("state", s, "img", l.get("img"), "line_list", new ArrayList<>()));
                    ((List<Object>) g.get("line_list")).add(map("name", l.get("name"), "ip", l.get("ip"),
                            "agreement", l.get("agreement"), "is_check", r != null && r.lineIp.equals(l.get("ip")) ? 1 : 0));
                }
                return ok("", new ArrayList<>(groups.values()));
            }
            case "server/get_line_rule": {
                Router r = me.sn == null ? null : routers.get(me.sn);
                if (!"1".equals(p.get("type")) && !"2".equals(p.get("type"))) return fail(1, "类型错误");
                List<Object> l = new ArrayList<>();
                if (r != null) for (String d : "2".equals(p.get("type")) ? r.white : r.black) l.add(map("domain", d));
                return ok("", l);
            }
            case "active/get_lottery": {
                long day = now() / 86400000L;
                if (me.lotteryDay == day) return fail(1, "今天已经抽过奖了，明天再来");
                List<Map<String, Object>> prizes = cat("prize");
                Map<String, Object> z = prizes.get(rnd.nextInt(prizes.size()));
                me.lotteryDay = day;
                msg(me, "抽奖", "抽奖获得：" + z.get("name"));
                return ok("恭喜获得" + z.get("name"), z);
            }
            case "other/about":
                return ok("", cat("about").get(0));

            // ---- packages, orders
            case "bus/get_pak_list":
                return ok("", cat("pak"));
            case "bus/route_pak":
                return ok("", cat("route_pak"));
            case "bus/add_order":
            case "bus/add_route_order": {
                boolean route = key.equals("bus/add_route_order");
                Map<String, Object> pak = find(route ? "route_pak" : "pak", "id", p.get(route ? "id" : "pak_id"));
                if (pak == null) return fail(1, "套餐不存在");
                Map<String, Object> gift = route ? find("pak", "name", pak.get("pak_name")) : pak;
                // a time package that gifts a router ships it too
                Map<String, Object> router = route ? pak : find("route_pak", "name", pak.get("route_name"));
                long n = route ? 1 : num(p.get("num"), 1);
                String number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
                Map<String, Object> o = map("number", number, "name", pak.get("name"),
                        "money", route ? pak.get("money") : pak.get("show_price"), "pay_type", p.getOrDefault("pay_type", ""),
                        "status", "0", "create_time", fmt(now()), "shipping", map("isship", 0, "name", "", "tracking_number", ""),
                        "_kind", router != null ? "2" : "1", "_days", gift == null ? 0L : n * (Long) gift.get("_days"), "_advanced", router == null ? null : router.get("is_advanced"));
                me.orders.add(0, o);
                msg(me, "订单创建", "订单 " + number + "（" + pak.get("name") + "）已创建，等待支付");
                return ok("下单成功", number);
            }
            case "bus/pay_sign": {
                Map<String, Object> o = order(me, p.get("order_id"));
                if (o == null || !"0".equals(o.get("status"))) return fail(1, "订单不存在或已支付");
                String text = "order_id=" + o.get("number") + "&money=" + o.get("money") + "&pay_type=" + p.get("pay_type");
                return ok("", text + "&sign=" + md5(text + "&key=" + cfg("pay_key")));
            }
            case "bus/buy_list": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> o : me.orders) if ("1".equals(o.get("status"))) l.add(o);
                return ok("", page(l, p));
            }
            case "bus/get_route_info": {
                Map<String, Object> o = order(me, p.get("order_id"));
                if (p.get("order_id") == null)
                    for (Map<String, Object> c : me.orders) if (o == null && shipping(c).get("isship").equals(1)) o = c;
                if (o == null || !"2".equals(o.get("_kind")) || !"1".equals(o.get("status"))) return fail(1, "没有需要填写地址的订单");
                return ok("", map("money", o.get("money"), "name", o.get("name"), "is_advanced", o.get("_advanced"), "ship_id", o.get("number")));
            }
            case "bus/receipt_message": {
                Map<String, Object> o = order(me, id);
                if (o == null || !shipping(o).get("isship").equals(1)) return fail(1, "订单不存在或无需填写地址");
                for (String f : new String[]{"name", "phone", "area", "address"}) if (blank(p.get(f))) return fail(1, "请填写完整的收货信息");
                shipping(o).put("isship", 2);
                o.put("_address", p.get("area") + p.getOrDefault("city", "") + p.getOrDefault("country", "") + p.get("address")
                        + " " + p.get("name") + " " + p.get("phone"));
                msg(me, "收货信息", "订单 " + o.get("number") + " 的收货地址已提交，即将发货");
                return ok("收货信息提交成功", null);
            }
            case "client/record":
                return ok("", me.records);
            case "client/upload": {
                List<Object> l = new ArrayList<>();
                for (Object[] f : files) {
                    String fid = String.valueOf(++seq);
                    uploads.put(fid, (byte[]) f[2]);
                    l.add(map("id", fid, "path", "{base}upload/" + fid + ".jpg"));
                }
                return l.isEmpty() ? fail(1, "没有上传图片") : ok("上传成功", l);
            }

            // ---- messages
            case "msg/get_unread":
                return ok("", page(me.msgs, p));
            case "msg/set_msg_all_read":
                for (Map<String, Object> m : me.msgs) m.put("is_read", 1);
                return ok("", null);
            case "msg/del_msg": {
                Set<String> ids = new HashSet<>();
                Matcher m = Pattern.compile("\\d+").matcher(String.valueOf(p.get("id")));
                while (m.find()) ids.add(m.group());
                int before = me.msgs.size();
                me.msgs.removeIf(x2 -> ids.contains(String.valueOf(x2.get("id"))));
                return before == me.msgs.size() ? fail(1, "请选择要删除的消息") : ok("删除成功", null);
            }
            case "msg/del_all":
                me.msgs.clear();
                return ok("消息已清空", null);

            // ---- work orders
            case "workorder/category":
                return ok("", cat("category"));
            case "workorder/send": {
                Map<String, Object> c = find("category", "id", p.get("cate_id"));
                if (c == null) return fail(1, "请选择问题类型");
                if (blank(p.get("desc"))) return fail(1, "请描述您的问题");
                Map<String, Object> t = map("id", ++seq, "cate_name", c.get("content"), "create_time", now() / 1000,
                        "is_read", true, "status", "1", "_desc", p.get("desc"), "_pics", pics(id), "_list", new ArrayList<>(),
                        "_phone", p.get("phone"), "_email", p.get("email"));
                me.tickets.add(0, t);
                msg(me, "工单", "工单 #" + t.get("id") + " 已提交");
                return ok("提交成功", null);
            }
            case "workorder/get_list": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> t : me.tickets) if (blank(p.get("status")) || p.get("status").equals(t.get("status"))) l.add(t);
                return ok("", page(l, p));
            }
            case "workorder/detail": {
                Map<String, Object> t = ticket(me, id);
                if (t == null) return fail(1, "工单不存在");
                return ok("", map("id", t.get("id"), "cate_name", t.get("cate_name"), "desc", t.get("_desc"),
                        "create_time", fmt((Long) t.get("create_time") * 1000), "pic_list", t.get("_pics"),
                        "status", t.get("status"), "list", t.get("_list")));
            }
            case "workorder/set_read": {
                Map<String, Object> t = ticket(me, id);
                if (t == null) return fail(1, "工单不存在");
                t.put("is_read", true);
                return ok("", null);
            }
            case "workorder/reply": {
                Map<String, Object> t = ticket(me, p.get("pid"));
                if (t == null) return fail(1, "工单不存在");
                if (!"1".equals(t.get("status"))) return fail(1, "工单已关闭");
                if (blank(p.get("desc"))) return fail(1, "请输入回复内容");
                ((List<Object>) t.get("_list")).add(map("type", "user", "desc", p.get("desc"), "create_time", fmt(now()), "pic_list", pics(id)));
                return ok("回复成功", null);
            }
            case "workorder/close": {
                Map<String, Object> t = ticket(me, id);
                if (t == null || !"1".equals(t.get("status"))) return fail(1, "工单不存在或已关闭");
                t.put("status", "2");
                msg(me, "工单", "工单 #" + t.get("id") + " 已关闭");
                return ok("工单已关闭", null);
            }
            case "workorder/score": {
                Map<String, Object> t = ticket(me, id);
                if (t == null || !"2".equals(t.get("status"))) return fail(1, "工单未关闭，不能评价");
                t.put("status", "3");
                t.put("_score", p.get("score"));
                t.put("_evaluate", p.get("evaluate"));
                return ok("评价成功", null);
            }

            // ---- router device API
            case "router/get_status":
            case "router/pc_route": {
                String sn = p.containsKey("sn") ? p.get("sn") : id, type = String.valueOf(p.get("type")), d = p.get("domain");
                Router r = routers.get(sn);
                if (r == null || r.owner == null) return fail(1, "路由器不存在或未绑定");
                String plain = d != null ? "domain=" + d + sn + "&type=" + type : p.get("server") != null
                        ? "server=" + p.get("server") + sn + "&type=" + type : "sn=" + sn + (p.get("type") != null ? "&type=" + type : "");
                if (!md5(plain).equals(p.get("sign"))) return fail(1, "签名错误");
                if (key.equals("router/get_status")) return ok("", map("status", r.online ? 1 : 0));
                switch (type) {
                    case "get_line":
                        return ok("", map("line", r.line, "enable", r.line.isEmpty() ? "0" : "1", "sn", r.sn, "ip_range", r.lineIp));
                    case "version":
                        return ok("", map("ret", "0", "networkversion", r.network, "localversion", r.local, "sn", r.sn,
                                "show_version", r.local, "has_new", cmpVersion(r.local, r.network) < 0 ? "1" : "0"));
                    case "update":
                        if (cmpVersion(r.local, r.network) >= 0) return fail(1, "已是最新版本");
                        // The new version takes hold at once; no firmware is fetched or installed.
                        r.local = r.network;
                        msg(r.owner, "路由器升级", "路由器 " + r.sn + " 已升级到 V" + r.local);
                        return ok("升级请求已发送", null);
                    case "line": {
                        Map<String, Object> l = find("rline", "ip", p.get("server"));
                        if (l == null) return fail(1, "线路不存在");
                        r.line = (String) l.get("name");
                        r.lineIp = (String) l.get("ip");
                        return ok("线路已切换为" + r.line, null);
                    }
                    case "white_add": case "black_add": case "white_del": case "black_del": {
                        List<String> l = type.startsWith("white") ? r.white : r.black;
                        if (d == null || !d.trim().matches("[A-Za-z0-9*-]+(\\.[A-Za-z0-9-]+)+")) return fail(1, "域名格式不正确");
                        d = d.trim().toLowerCase(Locale.ROOT);
                        if (type.endsWith("add")) {
                            if (l.contains(d)) return fail(1, "该域名已在列表中");
                            l.add(d);
                            return ok("添加成功", null);
                        }
                        return l.remove(d) ? ok("删除成功", null) : fail(1, "该域名不在列表中");
                    }
                    default:
                        return fail(1, "未知操作");
                }
            }
            default:
                return new Raw(404, "application/json; charset=utf-8", json(env(404, "接口不存在: " + key, null, null)).getBytes(U8));
        }
    }

    /** GET resources: captcha, images, uploads, web pages, downloads; null if none. */
    Object get(String key) {
        String dir = key.substring(0, key.indexOf('/')), name = key.substring(key.indexOf('/') + 1);
        if (key.equals("account/verify")) {
            String t = String.format("%04d", rnd.nextInt(10000));
            captchas.put(t, now());
            lastCaptcha = t;
            return new Raw(200, "image/png", captcha(t));
        }
        // In place of real artwork, any img/ name gets a plain 48x48 grey square whose shade comes
        // from the name's hash.
        if (dir.equals("img")) return new Raw(200, "image/png", png(48, 48, (byte) (60 + Math.abs(name.hashCode()) % 160)));
        if (dir.equals("upload")) {
            byte[] b = uploads.get(name.replaceFirst("\\.jpg$", ""));
            return b == null ? null : new Raw(200, "image/jpeg", b);
        }
        if (dir.equals("page")) {
            Map<String, Object> pg = find("page", "name", name);
            if (pg == null) return null;
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + pg.get("title") + "</title></head><body><h1>"
                    + pg.get("title") + "</h1><p>" + pg.get("text") + "</p></body></html>";
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(U8));
        }
        if (key.equals("download/app-update.apk") || key.equals("router/firmware-update.bin")) {
            String v = cfg(key.startsWith("router") ? "router_network_version" : "app_version");
            // Not an installable package or firmware image: the body is this one line of text
            // repeated 64 times.
            return new Raw(200, "application/octet-stream", ("stub " + name + " version " + v + "\n").repeat(64).getBytes(U8));
        }
        return null;
    }

    // ---------------------------------------------------------------- state helpers

    User newUser(String username, String password) {
        User u = new User();
        u.uid = String.valueOf(10000 + users.size() + 1);
        u.username = username;
        u.password = password;
        u.sign = Long.toHexString(rnd.nextLong());
        users.put(u.uid, u);
        msg(u, "欢迎", "注册成功，购买套餐后即可使用");
        return u;
    }

    Router newRouter(String sn) {
        Router r = new Router();
        r.sn = sn;
        r.local = cfg("router_version");
        r.network = cfg("router_network_version");
        return r;
    }

    /** A user by user name, phone or e-mail. */
    User account(String a) {
        if (blank(a)) return null;
        for (User u : users.values()) if (a.equals(u.username) || a.equals(u.phone) || a.equals(u.email)) return u;
        return null;
    }

    Object login(HttpExchange x, User u) {
        if (sessions.values().stream().filter(s -> s.user == u).count() >= Integer.parseInt(cfg("max_sessions")))
            return env(1, "登录终端数已达上限，请先下线其他终端", "overtop", terminals(u));
        Session s = new Session();
        s.id = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        s.user = u;
        s.ip = ip(x);
        String pf = x.getRequestHeaders().getFirst("platform");
        s.platform = pf != null ? pf : "android";
        sessions.put(s.id, s);
        u.records.add(0, map("id", ++seq, "name", "登录", "login_ip", s.ip, "create_time", fmt(now())));
        return ok("登录成功", map("session_id", s.id, "info", info(u)));
    }

    List<Object> terminals(User u) {
        List<Object> l = new ArrayList<>();
        for (Session s : sessions.values())
            if (s.user == u) l.add(map("session_id", s.id, "username", u.username, "login_ip", s.ip, "platform", s.platform));
        return l;
    }

    Map<String, Object> info(User u) {
        return map("uid", u.uid, "username", u.username, "nick_name", u.nick == null ? u.username : u.nick,
                "phone", u.phone == null ? "" : u.phone, "email", u.email == null ? "" : u.email, "sign", u.sign,
                "expire_time", u.expire / 1000, "expire_time_format", fmt(u.expire));
    }

    void msg(User u, String title, String content) {
        u.msgs.add(0, map("id", ++seq, "title", title, "content", content, "create_time", fmt(now()), "is_read", 0));
    }

    Map<String, Object> order(User u, String number) {
        for (Map<String, Object> o : u.orders) if (o.get("number").equals(number)) return o;
        return null;
    }

    static Map<String, Object> shipping(Map<String, Object> o) { return (Map<String, Object>) o.get("shipping"); }

    Map<String, Object> ticket(User u, String tid) {
        for (Map<String, Object> t : u.tickets) if (String.valueOf(t.get("id")).equals(tid)) return t;
        return null;
    }

    /** Uploaded picture URLs for an id list written as "[12, 13]". */
    List<Object> pics(String ids) {
        List<Object> l = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(String.valueOf(ids));
        while (m.find()) if (uploads.containsKey(m.group())) l.add("{base}upload/" + m.group() + ".jpg");
        return l;
    }

    boolean codeOk(String acc, String c) { return acc != null && c != null && c.trim().equals(codes.get(acc)); }

    boolean captchaOk(String v) {
        captchas.values().removeIf(t -> now() - t > 600000);
        return v != null && captchas.containsKey(v.trim());
    }

    static List<Object> page(List<?> all, Map<String, String> p) {
        int pg = num(p.get("page"), 1), n = 10;
        if (p.get("per_page") != null) n = num(p.get("per_page"), 10);
        int from = Math.max(0, (pg - 1) * n);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    static int num(String s, int def) {
        try { return Math.max(1, Integer.parseInt(s.trim())); } catch (RuntimeException e) { return def; }
    }

    static int cmpVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i].replaceAll("\\D", ""), 0) : 0, i < y.length ? num(y[i].replaceAll("\\D", ""), 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(U8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    static long now() { return System.currentTimeMillis(); }

    static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t)); }

    static String ip(HttpExchange x) { return x.getRemoteAddress().getAddress().getHostAddress(); }

    // ---------------------------------------------------------------- JSON out

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> env(int ret, String msg, String code, Object data) {
        Map<String, Object> m = map("ret", ret, "msg", msg, "code", code == null ? String.valueOf(ret) : code);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> ok(String msg, Object data) { return env(0, msg, null, data); }

    static Map<String, Object> fail(int ret, String msg) { return env(ret, msg, null, null); }

    /** JSON text; keys starting with "_" stay on the server; "{base}" becomes this server's URL. */
    String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    void write(StringBuilder b, Object o) {
        if (o instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (((String) e.getKey()).startsWith("_")) continue;
                if (!first) b.append(',');
                first = false;
                write(b, e.getKey());
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            boolean first = true;
            for (Object e : (Collection<?>) o) {
                if (!first) b.append(',');
                first = false;
                write(b, e);
            }
            b.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else if (o == null) {
            b.append("null");
        } else {
            b.append('"');
            for (char c : o.toString().replace("{base}", base).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    // ---------------------------------------------------------------- PNG out

    static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

    /** The captcha: the digits of t, drawn from a 3x5 font scaled 6 times, over noise. */
    byte[] captcha(String t) {
        int s = 6, w = t.length() * 4 * s + 2 * s, h = 9 * s;
        byte[] px = new byte[w * h];
        Arrays.fill(px, (byte) 225);
        for (int i = 0; i < w * h / 12; i++) px[rnd.nextInt(w * h)] = (byte) (120 + rnd.nextInt(80));
        for (int d = 0; d < t.length(); d++) {
            int bits = DIGITS[t.charAt(d) - '0'], x0 = s + d * 4 * s, y0 = s + rnd.nextInt(3 * s);
            for (int r = 0; r < 5; r++)
                for (int c = 0; c < 3; c++)
                    if ((bits >> (14 - r * 3 - c) & 1) != 0)
                        for (int y = 0; y < s; y++) for (int x = 0; x < s; x++) px[(y0 + r * s + y) * w + x0 + c * s + x] = 30;
        }
        return png(w, h, px);
    }

    static byte[] png(int w, int h, byte shade) {
        byte[] px = new byte[w * h];
        Arrays.fill(px, shade);
        return png(w, h, px);
    }

    /** An 8-bit grey PNG. */
    static byte[] png(int w, int h, byte[] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) { z.write(0); z.write(px, y * w, w); }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 0, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
