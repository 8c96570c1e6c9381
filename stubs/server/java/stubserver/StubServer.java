/*
 * Imitates the app's backend over HTTP, holding all state in static fields. start() loads
 * seed.json into the mutable JSON store db, then binds the JDK HttpServer to the loopback address
 * and sends every request to handle. Paths under /file/ return bundled resources. Every other path
 * loses its "/api/" prefix and goes to answer, which parses the parameters and finds the handler
 * that the static block registered through on(). It checks the token unless the path is public,
 * then wraps the handler's result, or its Fail, in the envelope. Handlers share db, tokens, codes
 * and nextPage, and answer is synchronized, so they run one at a time.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend, Config.SERVER_URL "http://api.server.example/api/%s", which can't be had.
 * It runs on the JDK's HttpServer bound to 127.0.0.1 and the app reaches it as its HTTP proxy
 * (http.proxyHost/http.proxyPort), so "http://api.server.example/api/login/by_code" arrives with path
 * /api/login/by_code, and /file/NAME serves the placeholder files (any unknown NAME.png gives pic.png).
 * Every answer is computed from seed.json (read afresh by each start(); dates in it are relative to today:
 * "M-D" = day D of the month M months ago, "dN" = N days ago) and from what earlier calls wrote.
 * Request: POST, form field "json" = a JSON object of the arguments plus "token".
 * Answer: {"code":200,"msg":"","data":{..}|[..],"next_page":0|1}; errors: 400 wrong input (msg is shown),
 * 401 token unknown (the app logs out), 404 unknown path, 110050 the password login must be confirmed by code.
 */
public final class StubServer {
    /**
     * The values answer writes into "code". NEED_CODE comes only from the password login, for a
     * user whose "confirm" field reads "true"; codeLogin sets that field to false.
     */
    public static final int OK = 200, BAD = 400, TOKEN_INVALID = 401, NOT_FOUND = 404, NEED_CODE = 110050;
    /**
     * FILES prefixes the avatar URLs of newly registered users. PHONE is used with String.matches,
     * so the whole text must be a 1 followed by ten digits, eleven characters in all.
     */
    private static final String FILES = "http://api.server.example/file/", PHONE = "1\\d{10}";
    private static final int PAGE_SIZE = 10;
    /**
     * Paths in this set skip the token check, so their handlers get null as me.
     */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "login", "login/sendcode", "login/by_phone", "login/by_code", "register", "user/forget_password"));
    /** Counted by all_total / three_count: type 1 allies (by recommender), 2 activated terminals, 3 merchants. */
    private static final String[][] KINDS = {{"users", "pid"}, {"terminals", "owner"}, {"merchants", "owner"}};
    /**
     * Maps a path without its "/api/" prefix to its handler; on() fills it from the static block,
     * and registering a path twice keeps the later handler.
     */
    private static final Map<String, Api> API = new HashMap<>();
    /**
     * Token to user id. Each login adds a new token and leaves older ones valid; only load()
     * clears the map.
     */
    private static final Map<String, Integer> tokens = new HashMap<>();
    /**
     * Phone to its pending code. A new sendcode replaces the old code, and useCode removes it only
     * after a correct match.
     */
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static HttpServer server;
    private static JsonObject db;
    /**
     * Set by page() and reset to 0 by answer before each call. Because answer is synchronized, the
     * value read at the end belongs to the same request.
     */
    private static int nextPage;

    private interface Api {
        /**
         * p holds the request fields as text; me is the caller's live users row, or null on public
         * paths.
         */
        JsonElement run(Map<String, String> p, JsonObject me);
    }

    private static class Fail extends RuntimeException {
        /**
         * answer copies this code and the message into the envelope, with empty data.
         */
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts (once) on the given port, 0 = any free one, and returns the port. */
    public static synchronized int start(int port) {
        // A second start returns the running server's port and ignores the argument. load runs
        // before the server exists, so no request can see a half-built store.
        try {
            if (server == null) {
                load();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                server.createContext("/", StubServer::handle);
                server.start();
            }
            return server.getAddress().getPort();
        } catch (IOException e) {
            // Binding failures, such as a port already in use, surface unchecked to the caller.
            throw new UncheckedIOException(e);
        }
    }

    public static int start() {
        return start(0);
    }

    /** start() plus the JVM proxy properties that route the app's requests here. */
    public static int startAndProxy() {
        int port = start();
        // The properties are set only after start(), because only then is the chosen port known.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            // Stopping with delay 0 does not wait for exchanges in progress. Clearing the field
            // makes the next start() reload the seed and drop all tokens and codes.
            server.stop(0);
            server = null;
        }
    }

    /** The code last sent to the phone and not yet used (also printed on standard output). */
    public static synchronized String lastCode(String phone) {
        // Gives null when no code is pending for that phone, including after it has been used.
        return codes.get(phone);
    }

    /** The live data, for tests that want to look or change something (synchronize on StubServer.class). */
    public static JsonObject db() {
        // load() replaces db with a new object, so a reference taken before a restart points at
        // the old store.
        return db;
    }

    public static void main(String[] args) {
        // An optional first argument picks the port; text that is not a number throws
        // NumberFormatException.
        System.out.println("stub server on 127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private static void load() {
        // load rewrites the parsed seed in place. An object with "cols" becomes an array of
        // objects, one per row, keyed by column: {"cols":["id","name"],"rows":[[1,"a"]]} becomes
        // [{"id":1,"name":"a"}]. After that, every array row with a non-empty "date" has the spec
        // replaced by at(spec). This includes tables given directly as arrays.
        db = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
        codes.clear();
        // Walks a copy of the names, because db.add replaces entries inside the loop.
        for (String name : new ArrayList<>(db.keySet())) {
            JsonElement v = db.get(name);
            if (v.isJsonObject() && v.getAsJsonObject().has("cols")) {
                JsonArray cols = v.getAsJsonObject().getAsJsonArray("cols"), table = new JsonArray();
                for (JsonElement row : v.getAsJsonObject().getAsJsonArray("rows")) {
                    JsonObject o = new JsonObject();
                    // Each row needs at least as many cells as there are columns, or JsonArray.get
                    // throws; extra cells are dropped.
                    for (int k = 0; k < cols.size(); k++) o.add(cols.get(k).getAsString(), row.getAsJsonArray().get(k));
                    table.add(o);
                }
                db.add(name, v = table);
            }
            if (v.isJsonArray()) for (JsonElement row : v.getAsJsonArray()) {
                // Every non-empty seed date must be in the relative form, because at() reads the
                // first dash-separated number as a month offset.
                if (row.isJsonObject() && !s(row.getAsJsonObject(), "date").isEmpty()) {
                    row.getAsJsonObject().addProperty("date", at(s(row.getAsJsonObject(), "date")));
                }
            }
        }
    }

    private static String at(String spec) {
        LocalDate today = LocalDate.now();
        // A spec starting with "d" is days back: "d3" gives three days before today.
        if (spec.startsWith("d")) return today.minusDays(Integer.parseInt(spec.substring(1))).toString();
        String[] md = spec.split("-");
        LocalDate month = today.minusMonths(Integer.parseInt(md[0])).withDayOfMonth(1);
        // In the current month (offset "0") the day is capped at today, so no date lands in the
        // future. In earlier months it is capped at the month's length. If today is the 10th,
        // "0-20" gives the 10th. "1-31" gives the last day of last month, which is the 30th for a
        // 30-day month.
        int last = md[0].equals("0") ? today.getDayOfMonth() : month.lengthOfMonth();
        return month.withDayOfMonth(Math.min(Integer.parseInt(md[1]), last)).toString();
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] out;
        if (path.startsWith("/file/")) {
            // The rest of the path is the resource name under files/.
            String name = path.substring(6);
            InputStream in = StubServer.class.getResourceAsStream("files/" + name);
            if (in == null && name.endsWith(".png")) in = StubServer.class.getResourceAsStream("files/pic.png");
            if (in == null) {
                // Length -1 tells HttpExchange there is no body, so an unknown name other than a
                // .png gets a bare 404.
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            out = read(in);
            // Any name that does not end in .png is served as an Android package.
            type = name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
        } else {
            // Every API call gets HTTP 200, with the outcome only in the envelope's code. A path
            // without the "/api/" prefix keeps its leading slash, matches no handler and yields a
            // 404 envelope.
            out = answer(path.replaceFirst("^/api/", ""), ex).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpExchange reads a length of 0 as an unknown length, so an empty file is sent chunked
        // with no data.
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read() returns -1 at the end, which ends the loop; the stream is closed here by the
        // callee.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** Query and form fields; a field "json" is unpacked into its members. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        // Query fields are read first and body fields after them, so a body field replaces a query
        // field of the same name. A pair without '=' or with an empty name is skipped.
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> p = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String json = p.remove("json");
        // Members of "json" replace plain fields of the same name. Numbers become their text, so 3
        // becomes "3", and JSON null becomes "". A member that is not a primitive may throw, which
        // answer turns into a 400.
        if (json != null) for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            p.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
        }
        return p;
    }

    private static synchronized String answer(String path, HttpExchange ex) {
        JsonObject env = new JsonObject();
        nextPage = 0;
        // Parameters are parsed before the path lookup, so a malformed body gives 400 even on an
        // unknown path. An unknown path gives 404 before any token check.
        try {
            Map<String, String> p = params(ex);
            Api api = API.get(path);
            if (api == null) throw new Fail(NOT_FOUND, "接口不存在: " + path);
            JsonObject me = null;
            if (!PUBLIC.contains(path)) {
                Integer id = tokens.get(p.get("token"));
                if (id == null) throw new Fail(TOKEN_INVALID, "登录已失效，请重新登录");
                // If the token's user is no longer in the table, me is null here.
                me = user(id);
            }
            JsonElement data = api.run(p, me);
            env.addProperty("code", OK);
            // The message comes from the seed's "msgs" object keyed by path, and is "" when either
            // is missing.
            env.addProperty("msg", s(db.getAsJsonObject("msgs"), path));
            env.add("data", data);
        } catch (Fail f) {
            env = o("code", f.code, "msg", f.getMessage(), "data", new JsonObject());
        } catch (Exception e) {
            e.printStackTrace();
            env = o("code", BAD, "msg", "参数错误", "data", new JsonObject());
        }
        // Added on every path, error envelopes included; it stays 0 unless a handler called
        // page().
        env.addProperty("next_page", nextPage);
        return env.toString();
    }

    // ---- generic store helpers ----

    private static JsonArray table(String name) {
        // Gives null for a name the seed does not have, and every caller then throws.
        return db.getAsJsonArray(name);
    }

    /**
     * The list holds the live row objects, so handlers change the store by editing what this
     * returns.
     */
    private static List<JsonObject> rows(String name, Predicate<JsonObject> f) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(name)) if (f.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject find(String name, Object id) {
        // Ids are compared as text, so 3 and "3" match, but "03" does not; the first match wins.
        List<JsonObject> list = rows(name, r -> s(r, "id").equals(String.valueOf(id)));
        return list.isEmpty() ? null : list.get(0);
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // Gives "" for a missing object, a missing key or JSON null. Other values give their text,
        // e.g. 3 gives "3" and false gives "false".
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String k) {
        String v = s(o, k);
        // "" gives 0; text that is not an integer, such as "1.5", throws.
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    private static int id(JsonObject o) {
        return i(o, "id");
    }

    private static int num(String v) {
        // Trims first, so " 2" gives 2. Null or empty input throws and ends as a 400.
        return Integer.parseInt(v.trim());
    }

    /** An object from key, value pairs: JsonElements as they are, Numbers as numbers, null as null, the rest as text. */
    private static JsonObject o(Object... kv) {
        // o("a", 1, "b", "x") gives {"a":1,"b":"x"}. Booleans and other objects become text, and
        // an odd argument count throws.
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static void check(boolean ok, String msg) {
        if (!ok) throw new Fail(BAD, msg);
    }

    private static String money(double v) {
        // Locale.US keeps the decimal point whatever the JVM locale. Rounding is half-up to two
        // places: 12345.678 gives "12345.68".
        return String.format(Locale.US, "%.2f", v);
    }

    /** 元 to 万元. */
    private static String wan(double v) {
        // 12345 元 gives "1.23", since 1.2345 rounds to two places.
        return money(v / 10000);
    }

    private static double sum(List<JsonObject> list) {
        double v = 0;
        // Every row must have "amount", or this throws.
        for (JsonObject r : list) v += r.get("amount").getAsDouble();
        return v;
    }

    private static String month() {
        // "yyyy-MM" of today, used as a date prefix to match the current month.
        return LocalDate.now().toString().substring(0, 7);
    }

    /** The last n months ("yyyy-MM") or days ("yyyy-MM-dd"), oldest first. */
    private static List<String> periods(int n, boolean days) {
        List<String> list = new ArrayList<>();
        for (int k = n - 1; k >= 0; k--) {
            // For n = 3 months the list is the month two months ago, then last month, then this
            // month.
            list.add(days ? LocalDate.now().minusDays(k).toString() : LocalDate.now().minusMonths(k).toString().substring(0, 7));
        }
        return list;
    }

    private static String label(String period) {
        // Day periods lose their year ("yyyy-MM-dd" becomes "MM-dd"); month periods pass
        // unchanged.
        return period.length() > 7 ? period.substring(5) : period;
    }

    /** "yyyy-MM" from the year and month arguments ("3" or "03"). */
    private static String ym(Map<String, String> p) {
        // Both fields are padded: month "3" becomes "03". A missing field throws and gives a 400.
        return String.format(Locale.US, "%04d-%02d", num(p.get("year")), num(p.get("month")));
    }

    private static String grow(double now, double before) {
        // Percent change as text: now 150 against 100 gives "50.00%", and now 80 gives "-20.00%".
        // With nothing before, any positive value counts as "100.00%" and zero as "0.00%".
        return money(before == 0 ? (now > 0 ? 100 : 0) : (now - before) * 100 / before) + "%";
    }

    // ---- domain helpers ----

    private static JsonObject user(Object id) {
        return find("users", id);
    }

    private static JsonObject byPhone(String phone) {
        // A null phone matches no row, so it gives null.
        List<JsonObject> list = rows("users", u -> s(u, "phone").equals(phone));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The user and everyone below them in the recommender tree. */
    private static Set<Integer> team(int uid) {
        // Repeats full passes over users until one adds nothing, so the row order does not matter.
        // With users 1, 2 (pid 1) and 3 (pid 2), starting from {1}, one pass in that order adds 2
        // and then 3, and the next pass stops the loop. The set also ends the loop if pids form a
        // cycle.
        Set<Integer> team = new LinkedHashSet<>(Collections.singleton(uid));
        for (boolean grew = true; grew; ) {
            grew = false;
            // The && means add is tried only when the parent is already a member. add returns
            // false for someone already in the set, so grew stays false.
            for (JsonElement e : table("users")) grew |= team.contains(i(e.getAsJsonObject(), "pid")) && team.add(id(e.getAsJsonObject()));
        }
        return team;
    }

    private static List<JsonObject> allies(JsonObject u) {
        // Direct recruits only, unlike team(), which also includes deeper levels.
        return rows("users", a -> i(a, "pid") == id(u));
    }

    /** A user below me, or a 400. */
    private static JsonObject member(JsonObject me, String uid) {
        JsonObject u = user(uid);
        // Accepts anyone deeper in my tree, not only direct allies. An unknown id, my own id, or
        // someone outside my tree gives the same 400.
        check(u != null && id(u) != id(me) && team(id(me)).contains(id(u)), "盟友不存在");
        return u;
    }

    private static String remark(JsonObject me, JsonObject u) {
        // Remarks are keyed by the ally's id as text; a user without a remarks object gives "".
        return s(me.getAsJsonObject("remarks"), String.valueOf(id(u)));
    }

    private static String name(JsonObject me, JsonObject u) {
        String remark = remark(me, u);
        return remark.isEmpty() ? s(u, "nickname") : remark;
    }

    private static String mask(String phone) {
        // Only eleven-character values are masked: "12345678901" becomes "123****8901".
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static JsonObject profile(JsonObject u) {
        // A user without a recommender gets "" for the pid_ fields, because s() accepts a null
        // object.
        JsonObject up = user(i(u, "pid"));
        return o("avatar", s(u, "avatar"), "phone", mask(s(u, "phone")), "nickname", s(u, "nickname"), "auth", s(u, "auth"),
                "alliance_code", s(u, "alliance_code"), "realname", s(u, "realname"), "paypwd_status", s(u, "paypwd_status"),
                "user_id", s(u, "id"), "has_bank", s(u, "has_bank"), "mobile", s(u, "phone"),
                "pid_nickname", s(up, "nickname"), "pid_phone", s(up, "phone"));
    }

    private static JsonObject session(JsonObject u) {
        // Each login makes a new token; earlier tokens of the same user stay valid.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(u));
        JsonObject o = profile(u);
        o.addProperty("token", token);
        return o;
    }

    private static void useCode(Map<String, String> p) {
        // A wrong code leaves the pending code in place for another try; a missing phone or code
        // fails the check.
        String code = codes.get(p.get("phone"));
        check(code != null && code.equals(p.get("code")), "验证码错误");
        codes.remove(p.get("phone"));
    }

    private static JsonElement codeLogin(Map<String, String> p, JsonObject me) {
        // Registration is checked before the code, so an unknown phone keeps its code.
        JsonObject u = byPhone(p.get("phone"));
        check(u != null, "该手机号未注册");
        useCode(p);
        // Clears the flag, so later password logins no longer need a code.
        u.addProperty("confirm", false);
        return session(u);
    }

    private static String password(Map<String, String> p) {
        String pw = p.get("password");
        // A missing password throws before the checks and ends as a 400.
        check(pw.length() >= 6, "密码至少6位");
        check(pw.equals(p.get("password_confirm")), "两次输入的密码不一致");
        return pw;
    }

    private static List<JsonObject> merchants(JsonObject me) {
        return rows("merchants", m -> i(m, "owner") == id(me));
    }

    private static JsonObject merchant(JsonObject me, String mid) {
        JsonObject m = find("merchants", mid);
        // An unknown merchant and another user's merchant give the same 400.
        check(m != null && i(m, "owner") == id(me), "商户不存在");
        return m;
    }

    /** Transactions of the merchants owned by owners; merchant, rule and kind (POS/MPOS) null = any; date starts with prefix. */
    private static List<JsonObject> tx(Collection<Integer> owners, Integer merchant, String rule, String kind, String prefix) {
        // Joins each transaction to its terminal, the terminal to its merchant, and the terminal's
        // goods class to its rule. Ownership is the merchant's owner, not the terminal's, and a
        // transaction whose terminal has no merchant row is dropped. A prefix of "" matches every
        // date, "yyyy-MM" a month and "yyyy-MM-dd" a day.
        return rows("transactions", x -> {
            JsonObject t = find("terminals", i(x, "terminal")), m = find("merchants", i(t, "merchant"));
            return m != null && owners.contains(i(m, "owner")) && (merchant == null || merchant == id(m))
                    && (rule == null || s(find("goodsclass", i(t, "gc")), "rule").equals(rule))
                    && (kind == null || kind.equals(s(x, "kind"))) && s(x, "date").startsWith(prefix);
        });
    }

    /** Twelve months of turnover in 万元, oldest first. */
    private static JsonArray twelve(Collection<Integer> owners, Integer merchant) {
        JsonArray a = new JsonArray();
        for (String m : periods(12, false)) a.add(o("transaction", wan(sum(tx(owners, merchant, null, null, m))), "date", m));
        return a;
    }

    /** POS and MPOS turnover (万元) and counts of a month, with a row per day. */
    private static JsonObject turnover(Collection<Integer> owners, Integer merchant, String ym, String pos, String mpos) {
        // ps and ms split the month by kind. The day rows below sum all kinds, so a kind other
        // than POS or MPOS appears in them but not in either total.
        List<JsonObject> ps = tx(owners, merchant, null, "POS", ym), ms = tx(owners, merchant, null, "MPOS", ym);
        TreeMap<String, Double> days = new TreeMap<>();
        // The TreeMap orders ISO dates chronologically. Days without transactions get no row.
        for (JsonObject x : tx(owners, merchant, null, null, ym)) days.merge(s(x, "date"), x.get("amount").getAsDouble(), Double::sum);
        JsonArray detail = new JsonArray();
        for (Map.Entry<String, Double> d : days.entrySet()) detail.add(o("date", d.getKey(), "turnover", wan(d.getValue())));
        // pos and mpos name the JSON keys, so the ally screen and the merchant screen share this
        // method with different field names.
        return o(pos, wan(sum(ps)), pos + "_count", ps.size(), mpos, wan(sum(ms)), mpos + "_count", ms.size(), "detail", detail);
    }

    /** A merchant's figures in the month ym (amounts in 万元 or in 元). */
    private static JsonObject merchantRow(JsonObject m, String ym, boolean wan) {
        List<Integer> owner = Collections.singletonList(i(m, "owner"));
        List<JsonObject> ps = tx(owner, id(m), null, "POS", ym), ms = tx(owner, id(m), null, "MPOS", ym);
        // With wan set the amounts are divided by 10000 but still printed by money(). terminal_num
        // counts every terminal bound to the merchant, whatever its status.
        double pos = wan ? sum(ps) / 10000 : sum(ps), mpos = wan ? sum(ms) / 10000 : sum(ms);
        return o("id", id(m), "merchant_username", s(m, "name"), "merchant_phone", s(m, "phone"), "is_looked", i(m, "is_looked"),
                "terminal_num", String.valueOf(rows("terminals", t -> i(t, "merchant") == id(m)).size()),
                "pos_transaction", money(pos), "pos_transaction_count", ps.size(), "mpos_transaction", money(mpos),
                "mpos_transaction_count", ms.size(), "transaction", money(pos + mpos), "transaction_count", ps.size() + ms.size());
    }

    /** Type "2" keeps merchants with POS business, "3" with MPOS business, anything else all. */
    private static boolean kindOk(JsonObject row, String type) {
        // Reads the counts back from the row built by merchantRow; i() turns the stored number 3
        // into "3" and parses it.
        return "2".equals(type) ? i(row, "pos_transaction_count") > 0 : !"3".equals(type) || i(row, "mpos_transaction_count") > 0;
    }

    /** Users, activated terminals or merchants (kind 1..3) of the owners, dated with the prefix. */
    private static List<JsonObject> added(int kind, Collection<Integer> owners, String prefix) {
        // kind must be 1 to 3, or the array index throws.
        String[] k = KINDS[kind - 1];
        // For terminals (kind 2), only status "2" counts, the same test that terminal() uses for
        // an active terminal.
        return rows(k[0], r -> owners.contains(i(r, k[1])) && s(r, "date").startsWith(prefix) && (kind != 2 || "2".equals(s(r, "status"))));
    }

    /** {level, team turnover on the rule in 万元, next level's threshold}. */
    private static double[] level(JsonObject u, String rule) {
        // Counts the whole team, me included, over all dates, on terminals of this rule.
        double have = sum(tx(team(id(u)), null, rule, null, "")) / 10000;
        JsonArray need = find("rules", rule).getAsJsonArray("levels");
        int lv = 0;
        while (lv < need.size() && have >= need.get(lv).getAsDouble()) lv++;
        return new double[]{lv, have, need.get(Math.min(lv, need.size() - 1)).getAsDouble()};
    }

    private static JsonObject rule(Map<String, String> p) {
        // Looks up the rule by the request's rule_id.
        JsonObject r = find("rules", p.get("rule_id"));
        check(r != null, "规则不存在");
        return r;
    }

    /** My income records on the rule (null = any) dated with the prefix, of the given types (none = any), newest first. */
    private static List<JsonObject> incomes(JsonObject me, String rule, String prefix, Integer... types) {
        List<Integer> ty = Arrays.asList(types);
        // Passing no types keeps every type; otherwise a record's type must be one of those
        // listed.
        List<JsonObject> list = rows("incomes", r -> i(r, "user") == id(me) && s(r, "rule").equals(rule)
                && s(r, "date").startsWith(prefix) && (ty.isEmpty() || ty.contains(i(r, "type"))));
        // Date text sorts newest first because the dates are ISO.
        list.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
        return list;
    }

    /** One income record as the award and profit lists show it. */
    private static JsonObject line(JsonObject me, JsonObject r) {
        JsonObject other = user(i(r, "other"));
        String money = money(r.get("amount").getAsDouble());
        // The title comes from the seed's "types" object keyed by type text. money and
        // average_money hold the same value. Without a counterpart user, the nickname is "" and
        // the avatar is JSON null.
        return o("type", i(r, "type"), "title", s(db.getAsJsonObject("types"), s(r, "type")), "money", money,
                "average_money", money, "create_time", s(r, "date"), "act_time", s(r, "date"), "sn", s(r, "sn"),
                "comment", s(r, "comment"), "has_activities", i(r, "act"),
                "other_nickname", other == null ? "" : name(me, other), "avatar", other == null ? null : s(other, "avatar"));
    }

    /** Page (1-based, PAGE_SIZE rows) of income lines; empty past the end. */
    private static JsonArray page(JsonObject me, List<JsonObject> list, String page) {
        // Page "2" gives rows 10 to 19, and next_page is 1 only if a 21st row exists. "0" or a
        // negative number is treated as page 1, and a page past the end is empty with next_page 0.
        int from = (Math.max(1, num(page)) - 1) * PAGE_SIZE;
        JsonArray a = new JsonArray();
        for (int k = from; k < Math.min(list.size(), from + PAGE_SIZE); k++) a.add(line(me, list.get(k)));
        nextPage = from + PAGE_SIZE < list.size() ? 1 : 0;
        return a;
    }

    private static JsonObject terminal(JsonObject t) {
        JsonObject g = find("goodsclass", i(t, "gc")), r = find("rules", s(g, "rule"));
        boolean active = "2".equals(s(t, "status"));
        // active_user_id is filled only for status "2". merchant_number is "" for an unbound
        // terminal, which has merchant 0 or none. goods_id and goodsclass_id hold the same value.
        return o("id", id(t), "sn", s(t, "sn"), "user_id", s(t, "owner"), "active_user_id", active ? s(t, "owner") : "",
                "merchant_number", i(t, "merchant") == 0 ? "" : s(t, "merchant"), "goodsclass_id", s(g, "id"),
                "status", s(t, "status"), "is_mcnet", s(t, "is_mcnet"), "goods_id", s(g, "id"), "rule_id", s(r, "id"),
                "class_name", s(g, "class_name"), "active_money", s(g, "active_money"), "active_coupon", s(g, "active_coupon"),
                "is_enjoy", s(t, "act"), "body", s(g, "body"), "title", s(g, "goods_name"), "content", s(g, "body"),
                "goods_name", s(g, "goods_name"), "rule_name", s(r, "rule_name"), "act_time", s(t, "date"));
    }

    private static JsonElement idNames(String name, String label) {
        JsonArray a = new JsonArray();
        for (JsonElement e : table(name)) a.add(o("id", id(e.getAsJsonObject()), label, s(e.getAsJsonObject(), label)));
        return a;
    }

    /** Binds a stock terminal of mine to a merchant of mine. */
    private static JsonElement bind(Map<String, String> p, JsonObject me) {
        JsonObject t = find("terminals", p.get("terminal_id"));
        // The terminal is checked first and must be mine and unbound. The merchant lookup can
        // still fail, but the property is written only after it returns, so a failure leaves the
        // terminal unchanged.
        check(t != null && i(t, "owner") == id(me), "请选择终端");
        check(i(t, "merchant") == 0, "该终端已绑定商户");
        t.addProperty("merchant", id(merchant(me, p.get("merchant_main_id"))));
        return new JsonObject();
    }

    private static void on(String path, Api api) {
        API.put(path, api);
    }

    static {
        // ---- login and registration (no token) ----
        on("login/sendcode", (p, me) -> {
            String phone = p.get("phone");
            // type "1" means sign-up, which needs an unregistered phone; any other type needs a
            // registered one.
            check(phone.matches(PHONE), "请输入正确的手机号");
            boolean signUp = "1".equals(p.get("type"));
            check(signUp == (byPhone(phone) == null), signUp ? "该手机号已注册" : "该手机号未注册");
            // Six digits, zero-padded: 42 becomes "000042". A new code replaces any pending one
            // for the phone.
            String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[stub server] SMS code for " + phone + ": " + code);
            return new JsonObject();
        });
        on("login", (p, me) -> {
            JsonObject u = byPhone(p.get("phone"));
            check(u != null, "该手机号未注册");
            check(s(u, "password").equals(p.get("password")), "密码错误");
            // Checked after the password, so a wrong password gives its own error first. Both a
            // boolean true and the text "true" trigger it, since s() turns both into "true".
            if ("true".equals(s(u, "confirm"))) throw new Fail(NEED_CODE, "请验证手机号后登录");
            return session(u);
        });
        on("login/by_phone", StubServer::codeLogin);
        on("login/by_code", StubServer::codeLogin);
        on("register", (p, me) -> {
            // A missing nickname throws before any check and gives the generic 400.
            String phone = p.get("phone"), nickname = p.get("nickname").trim();
            check(phone.matches(PHONE), "请输入正确的手机号");
            check(byPhone(phone) == null, "该手机号已注册");
            // The inviter is the first user whose alliance_code equals the request's.
            List<JsonObject> inviter = rows("users", u -> s(u, "alliance_code").equals(p.get("alliance_code")));
            check(!inviter.isEmpty(), "邀请码不存在");
            String pw = password(p);
            check(!nickname.isEmpty(), "请输入昵称");
            int id = 0;
            // The new id is one above the largest. With a maximum of 42, the user gets id 43,
            // alliance_code "100043", and an avatar URL ending in avatar43.png, which handle
            // serves from pic.png when no such file exists.
            for (JsonElement e : table("users")) id = Math.max(id, id(e.getAsJsonObject()));
            JsonObject u = o("id", ++id, "phone", phone, "password", pw, "nickname", nickname, "avatar", FILES + "avatar" + id + ".png",
                    "auth", "0", "alliance_code", String.valueOf(100000 + id), "realname", "", "paypwd_status", "0", "has_bank", "0",
                    "pid", id(inviter.get(0)), "date", LocalDate.now().toString(), "record", "1", "income", "1", "remarks", new JsonObject());
            table("users").add(u);
            return session(u);
        });
        on("user/forget_password", (p, me) -> {
            JsonObject u = byPhone(p.get("phone"));
            check(u != null, "该手机号未注册");
            String pw = password(p);
            // The password is checked before the code, so a password error keeps the code pending.
            useCode(p);
            u.addProperty("password", pw);
            return new JsonObject();
        });

        // ---- app shell ----
        on("init", (p, me) -> db.get("app"));
        on("getdynamicname", (p, me) -> db.get("names"));
        on("index", (p, me) -> db.get("modules"));
        on("user/personal_details", (p, me) -> profile(me));
        on("circuit/list", (p, me) -> o("record", s(me, "record"), "income", s(me, "income")));
        on("circuit/offon", (p, me) -> {
            for (String k : new String[]{"record", "income"}) {
                // Both "record" and "income" must be "0" or "1".
                check("0".equals(p.get(k)) || "1".equals(p.get(k)), "参数错误");
                me.addProperty(k, p.get(k));
            }
            return new JsonObject();
        });
        // "1" when any of my income records has status 1 and read "0". A record without a read
        // field counts as read.
        on("message", (p, me) -> o("type", rows("incomes", r -> i(r, "user") == id(me) && i(r, "status") == 1
                && "0".equals(s(r, "read"))).isEmpty() ? "0" : "1"));

        // ---- terminals ----
        on("goodsclass/lists", (p, me) -> idNames("goodsclass", "class_name"));
        on("recordhaslooked/checknew", (p, me) -> o("is_looked", added(2, Collections.singleton(id(me)), "").stream()
                .anyMatch(t -> s(t, "date").compareTo(LocalDate.now().minusDays(7).toString()) >= 0) ? 1 : 0));
        on("terminal/lists", (p, me) -> {
            String gc = p.get("goodsclass_id"), from = p.get("start_sn"), to = p.get("end_sn");
            JsonArray a = new JsonArray();
            // An empty filter matches everything, but all three fields must be sent. The serial
            // range compares text, so "100" sorts before "99".
            for (JsonObject t : rows("terminals", t -> i(t, "owner") == id(me) && (gc.isEmpty() || gc.equals(s(t, "gc")))
                    && (from.isEmpty() || s(t, "sn").compareTo(from) >= 0) && (to.isEmpty() || s(t, "sn").compareTo(to) <= 0))) {
                a.add(terminal(t));
            }
            return a;
        });

        // ---- tribe: all ----
        on("all/total", (p, me) -> {
            JsonArray a = new JsonArray();
            // Counts over my whole team, me included.
            for (int k = 1; k <= 3; k++) a.add(o("type", k, "num_count", String.valueOf(added(k, team(id(me)), "").size())));
            return a;
        });
        on("get/rule", (p, me) -> idNames("rules", "rule_name"));
        on("rule/rulename", (p, me) -> idNames("rules", "rule_name"));
        on("three/count", (p, me) -> {
            // The type is clamped into 1 to 3, so added() never gets a bad kind.
            int kind = Math.max(1, Math.min(3, num(p.get("type"))));
            Set<Integer> team = team(id(me));
            List<Integer> mine = Collections.singletonList(id(me));
            JsonArray a = new JsonArray();
            // datetimes "2" gives the last twelve days; anything else gives the last twelve
            // months.
            for (String per : periods(12, "2".equals(p.get("datetimes")))) {
                int all = added(kind, team, per).size(), my = added(kind, mine, per).size();
                int act = added(2, team, per).size(), actMy = added(2, mine, per).size();
                a.add(o("datetimes", label(per), "add_count", "" + all, "add_my", "" + my, "add_team", "" + (all - my),
                        "act_count", "" + added(2, team, "").size(), "add_act_count", "" + act, "add_act_my", "" + actMy,
                        "add_act_team", "" + (act - actMy)));
            }
            return a;
        });
        on("get/transaction", (p, me) -> {
            String rule = s(rule(p), "id");
            Set<Integer> team = team(id(me));
            double[] lv = level(me, rule);
            int same = 0;
            // Compares only my direct allies' levels on the rule with mine.
            for (JsonObject a : allies(me)) if (level(a, rule)[0] == lv[0]) same++;
            // Thirteen periods, so the first serves only as the base for the first growth figure;
            // twelve rows come out.
            List<String> per = periods(13, "2".equals(p.get("date_type")));
            JsonArray a = new JsonArray();
            double lastTurnover = 0, lastProfit = 0;
            for (int k = 0; k < per.size(); k++) {
                List<JsonObject> all = tx(team, null, rule, null, per.get(k));
                double turnover = sum(all), my = sum(tx(Collections.singleton(id(me)), null, rule, null, per.get(k)));
                double profit = sum(incomes(me, rule, per.get(k)));
                // Turnover is summed in 元 and shown in 万元, profit in 元. user_lv and kill_same_lv
                // are the same in every row.
                if (k > 0) a.add(o("date", per.get(k), "datetimes", label(per.get(k)), "team_all_num", "" + all.size(),
                        "team_all_transaction", wan(turnover), "transaction_money", wan(my), "team_transaction", wan(turnover - my),
                        "profit", money(profit), "transaction_grow", grow(turnover, lastTurnover), "profit_grow", grow(profit, lastProfit),
                        "user_lv", "" + (int) lv[0], "kill_same_lv", "" + same));
                lastTurnover = turnover;
                lastProfit = profit;
            }
            return a;
        });

        // ---- tribe: allies ----
        on("tribe/ally_lists", (p, me) -> {
            String type = p.get("type"), key = p.get("key").trim();
            JsonArray a = new JsonArray();
            int joined = 0;
            for (JsonObject u : allies(me)) {
                // month_ally counts allies who joined this month before the filters, while
                // ally_num counts the rows that pass them.
                if (s(u, "date").startsWith(month())) joined++;
                boolean auth = "1".equals(s(u, "auth"));
                // type "2" keeps only allies with auth "1", type "3" only those without; others
                // keep all.
                if ("2".equals(type) && !auth || "3".equals(type) && auth) continue;
                // The key is matched as a substring of nickname, remark or phone; an empty key
                // matches everyone.
                if (!(s(u, "nickname").contains(key) || remark(me, u).contains(key) || s(u, "phone").contains(key))) continue;
                a.add(o("user_id", id(u), "nickname", s(u, "nickname"), "other_nickname", remark(me, u), "mobile", s(u, "phone"),
                        "avatar", s(u, "avatar"), "auth", s(u, "auth"), "transaction", wan(sum(tx(team(id(u)), null, null, null, month()))),
                        "merchant_num", "" + merchants(u).size(), "create_time", s(u, "date")));
            }
            return o("ally_num", "" + a.size(), "month_ally", "" + joined, "detail", a);
        });
        on("tribe/ally_remark", (p, me) -> {
            JsonObject u = member(me, p.get("user_id"));
            if (!me.has("remarks")) me.add("remarks", new JsonObject());
            // An empty remark makes name() fall back to the nickname again.
            me.getAsJsonObject("remarks").addProperty(String.valueOf(id(u)), p.get("remark").trim());
            return new JsonObject();
        });
        on("tribe/ally_detail", (p, me) -> {
            JsonObject u = member(me, p.get("user_id"));
            // auth is a number here but text in ally_lists.
            return o("avatar", s(u, "avatar"), "nickname", s(u, "nickname"), "phone", mask(s(u, "phone")), "mobile", s(u, "phone"),
                    "month_money", wan(sum(tx(team(id(u)), null, null, null, month()))), "ally_num", allies(u).size(),
                    "merchant_num", merchants(u).size(), "auth", i(u, "auth"), "create_time", s(u, "date"), "other_nickname", remark(me, u));
        });
        // The twelve months cover the ally's whole team, the ally included.
        on("tribe/twelve_ally_detail", (p, me) -> twelve(team(id(member(me, p.get("user_id")))), null));
        on("tribe/turnover_show", (p, me) -> turnover(team(id(member(me, p.get("user_id")))), null, ym(p), "pos_turnover", "mpos_turnover"));
        on("tribe/twelve_ally_all", (p, me) -> {
            Set<Integer> below = team(id(me));
            // team() returns a new set, so removing me leaves no shared state changed.
            below.remove(id(me));
            return twelve(below, null);
        });
        on("tribe/ally_month_detail", (p, me) -> {
            String ym = ym(p);
            double pos = 0, mpos = 0;
            JsonArray a = new JsonArray();
            // One row per direct ally, each summing that ally's whole team; the totals add up the
            // same rows.
            for (JsonObject u : allies(me)) {
                double up = sum(tx(team(id(u)), null, null, "POS", ym)), um = sum(tx(team(id(u)), null, null, "MPOS", ym));
                pos += up;
                mpos += um;
                a.add(o("avatar", s(u, "avatar"), "user_id", id(u), "other_nickname", name(me, u), "pos", wan(up), "mpos", wan(um)));
            }
            return o("total_money", wan(pos + mpos), "total_pos_money", wan(pos), "total_mpos_money", wan(mpos), "detail", a);
        });

        // ---- tribe: merchants ----
        on("tribe/merchant_lists", (p, me) -> {
            String key = p.get("key").trim();
            JsonArray a = new JsonArray();
            int joined = 0;
            for (JsonObject m : merchants(me)) {
                // month_merchant counts before the filters, and month_money covers all my
                // merchants whatever the filter.
                if (s(m, "date").startsWith(month())) joined++;
                JsonObject row = merchantRow(m, month(), true);
                if (kindOk(row, p.get("type")) && (s(m, "name").contains(key) || s(m, "phone").contains(key))) a.add(row);
            }
            return o("month_money", wan(sum(tx(Collections.singleton(id(me)), null, null, null, month()))),
                    "month_merchant", "" + joined, "detail", a);
        });
        on("tribe/merchant_infos", (p, me) -> {
            JsonObject m = merchant(me, p.get("merchant_id"));
            // Opening the details marks the merchant as looked at in the store.
            m.addProperty("is_looked", 1);
            return o("name", s(m, "name"), "phone", s(m, "phone"), "month_money", merchantRow(m, month(), true).get("transaction"),
                    "terminal_num", rows("terminals", t -> i(t, "merchant") == id(m)).size());
        });
        on("merchant/npupdate", (p, me) -> {
            JsonObject m = merchant(me, p.get("merchant_id"));
            check(!p.get("name").trim().isEmpty(), "请输入商户名称");
            check(p.get("phone").matches(PHONE), "请输入正确的手机号");
            m.addProperty("name", p.get("name").trim());
            m.addProperty("phone", p.get("phone"));
            return new JsonObject();
        });
        on("tribe/twelve_merchant_all", (p, me) -> twelve(Collections.singleton(id(me)), null));
        on("tribe/merchant_month_detail", (p, me) -> {
            String ym = ym(p);
            JsonArray a = new JsonArray();
            for (JsonObject m : merchants(me)) {
                // Rows are in 元 (wan false), while the totals below are in 万元.
                JsonObject row = merchantRow(m, ym, false);
                if (kindOk(row, p.get("type"))) a.add(row);
            }
            List<JsonObject> ps = tx(Collections.singleton(id(me)), null, null, "POS", ym), ms = tx(Collections.singleton(id(me)), null, null, "MPOS", ym);
            return o("pos_transaction_total", wan(sum(ps)), "pos_transaction_count_total", "" + ps.size(), "mpos_transaction_total",
                    wan(sum(ms)), "mpos_transaction_count_total", "" + ms.size(), "transaction_total", wan(sum(ps) + sum(ms)), "detail", a);
        });
        on("tribe/twelve_merchant_detail", (p, me) -> twelve(Collections.singleton(id(me)), id(merchant(me, p.get("merchant_id")))));
        on("tribe/merchant_turnover_show", (p, me) -> turnover(Collections.singleton(id(me)),
                id(merchant(me, p.get("merchant_id"))), ym(p), "pos_transaction", "mpos_transaction"));
        on("tribe/merchant_sn", (p, me) -> {
            JsonObject m = merchant(me, p.get("merchant_id"));
            JsonArray a = new JsonArray();
            for (JsonObject t : rows("terminals", t -> i(t, "merchant") == id(m))) a.add(terminal(t));
            // Every bound terminal comes in one response, so page is always 1.
            return o("page", 1, "ter_num", a.size(), "group", a);
        });
        // Both paths share one handler.
        on("merchant/netexpand_choice", StubServer::bind);
        on("merchant/expand", StubServer::bind);

        // ---- pond (income) ----
        on("pond/basic_show", (p, me) -> {
            JsonObject r = rule(p);
            String rule = s(r, "id");
            double[] lv = level(me, rule);
            // molecule is the team turnover on the rule and denominator the next level's
            // threshold, both in 万元. regular passes through as stored.
            return o("rule_name", s(r, "rule_name"), "prefix", s(r, "prefix"), "lv", "" + (int) lv[0], "unit", s(r, "unit"),
                    "molecule", money(lv[1]), "denominator", money(lv[2]), "regular", r.get("regular"),
                    "total_profit", money(sum(incomes(me, rule, ""))), "month_money", money(sum(incomes(me, rule, month()))),
                    "yestoday_money", money(sum(incomes(me, rule, LocalDate.now().minusDays(1).toString()))));
        });
        on("pond/twelve_profit", (p, me) -> {
            String rule = s(rule(p), "id");
            Collection<String> months = periods(12, false);
            // type "0" lists only months that have income on the rule, from all dates; any other
            // type gives the last twelve months. Both end newest first.
            if ("0".equals(p.get("type"))) {
                months = new TreeSet<>();
                for (JsonObject r : incomes(me, rule, "")) months.add(s(r, "date").substring(0, 7));
            }
            List<String> newestFirst = new ArrayList<>(months);
            Collections.reverse(newestFirst);
            JsonArray a = new JsonArray();
            for (String m : newestFirst) a.add(o("date", m, "profit", money(sum(incomes(me, rule, m)))));
            return a;
        });
        on("pond/profit_detail", (p, me) -> {
            TreeMap<Integer, List<JsonObject>> byType = new TreeMap<>();
            // Groups the month's records by type, in ascending type order.
            for (JsonObject r : incomes(me, s(rule(p), "id"), ym(p))) byType.computeIfAbsent(i(r, "type"), k -> new ArrayList<>()).add(r);
            JsonArray a = new JsonArray();
            for (List<JsonObject> list : byType.values()) {
                // Within a group the list is newest first, so the title and time come from the
                // newest record.
                JsonObject row = line(me, list.get(0));
                int status = 0;
                boolean read = true;
                for (JsonObject r : list) {
                    status = Math.max(status, i(r, "status"));
                    // A group counts as read only if every record in it is.
                    read &= !"0".equals(s(r, "read"));
                }
                a.add(o("type", row.get("type"), "title", row.get("title"), "money", money(sum(list)), "status", status,
                        "is_read", read ? "1" : "0", "create_time", row.get("create_time")));
            }
            return a;
        });
        on("pond/click_read_profit", (p, me) -> {
            // A missing type gives a 400 before any record changes.
            for (JsonObject r : incomes(me, s(rule(p), "id"), ym(p), num(p.get("type")))) r.addProperty("read", "1");
            return new JsonObject();
        });
        on("pond/all_date", (p, me) -> {
            // Every date of the month, 1 to its last day, or to today in the current month.
            LocalDate first = LocalDate.parse(ym(p) + "-01"), today = LocalDate.now();
            // With today the 10th of the requested month, the list runs 1 to 10.
            int last = first.plusMonths(1).isAfter(today) ? today.getDayOfMonth() : first.lengthOfMonth();
            JsonArray a = new JsonArray();
            for (int d = 1; d <= last; d++) a.add(o("date", "" + d));
            return a;
        });
        on("pond/month_profit", (p, me) -> {
            String rule = s(rule(p), "id"), ym = ym(p);
            // Only type 0 counts: day "5" becomes the prefix "yyyy-MM-05".
            List<JsonObject> day = incomes(me, rule, ym + String.format(Locale.US, "-%02d", num(p.get("day"))), 0);
            JsonArray a = new JsonArray();
            for (JsonObject r : day) a.add(line(me, r));
            return o("day_profit", money(sum(day)), "month_profit", money(sum(incomes(me, rule, ym, 0))), "detail", a);
        });
        on("pond/culture_reward", (p, me) -> page(me, incomes(me, s(rule(p), "id"), ym(p), 15), p.get("page")));
        on("pond/act_recommend", (p, me) -> page(me, incomes(me, s(rule(p), "id"), ym(p), 26, 27), p.get("page")));
        on("pond/act_nums_award", (p, me) -> {
            JsonObject r = rule(p);
            String ym = ym(p);
            List<JsonObject> list = incomes(me, s(r, "id"), ym, 28, 32, 33);
            int activated = 0;
            // Counts my terminals activated in that month whose goods class belongs to this rule;
            // num is the rule's target, as stored.
            for (JsonObject t : added(2, Collections.singleton(id(me)), ym)) if (s(find("goodsclass", i(t, "gc")), "rule").equals(s(r, "id"))) activated++;
            return o("act_num", "" + activated, "num", s(r, "target"), "count_money", money(sum(list)), "group", page(me, list, p.get("page")));
        });
    }
}
