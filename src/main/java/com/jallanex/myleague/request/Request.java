/*
 * Each public method is a thin wrapper that names an endpoint and lists its arguments as
 * alternating name/value pairs. post builds the parameter map, adds the saved token, turns the map
 * into JSON text and queues call on EXECUTOR. call does the blocking HTTP exchange and unpacks the
 * answer envelope. deliver then moves to the main thread and picks the callback. The only shared
 * state is the single worker thread and the token in GlobalCache, which post reads when a call is
 * queued and deliver reads again when the answer arrives.
 */
package com.jallanex.myleague.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallanex.myleague.main.MyApplication;
import com.jallanex.myleague.request.config.Config;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.request.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's calls to its server. Each method POSTs its arguments and the saved token as the form
 * field "json" (JsonUtils.toJsonParams) to Config.SERVER_URL, whose path is the method name with its
 * first "_" turned into "/", on one background thread, so answers come in the order the calls were
 * made and a newer answer is never overwritten by an older one. The answer
 * {"code":200,"msg":"","data":..,"next_page":0} hands the text of data to onSuccess; another code,
 * or -1 for a network failure, goes to onError.
 * Code 401 means the token is no longer valid: while a token is still saved, the CANCEL broadcast
 * brings up the logout dialog; once it is cleared, a late 401 only goes to onError.
 */
public class Request {
    /**
     * Only this exact value counts as success; any other code, including other 2xx values, goes to
     * onError.
     */
    public static final int CODE_OK = 200;
    /**
     * In deliver this code triggers the broadcast only while a token is saved, and onError is
     * still called afterwards.
     */
    public static final int CODE_TOKEN_INVALID = 401;
    /**
     * With one worker, requests run strictly one after another, so a slow call can hold up every
     * call queued behind it; each call can wait up to 10 s to connect and 20 s to read.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(1);

    /**
     * The method name is passed as the endpoint and only its first underscore becomes a slash:
     * tribe_ally_lists posts to tribe/ally_lists, and init, having none, posts to init. Arguments
     * follow as name/value pairs, and a null argument goes into the map as null.
     */
    public static void init(MStringCallback cb) { post("init", cb); }
    public static void user_personal_details(MStringCallback cb) { post("user_personal_details", cb); }
    public static void circuit_list(MStringCallback cb) { post("circuit_list", cb); }
    public static void circuit_offon(String income, String record, MStringCallback cb) { post("circuit_offon", cb, "income", income, "record", record); }
    public static void message(MStringCallback cb) { post("message", cb); }
    public static void getdynamicname(MStringCallback cb) { post("getdynamicname", cb); }
    public static void index(MStringCallback cb) { post("index", cb); }
    public static void login_sendcode(String phone, String type, MStringCallback cb) { post("login_sendcode", cb, "phone", phone, "type", type); }
    /**
     * Same request as login_sendcode under another spelling; both post to login/sendcode.
     */
    public static void login_send_code(String phone, String type, MStringCallback cb) { login_sendcode(phone, type, cb); }
    public static void login_by_phone(String phone, String code, MStringCallback cb) { post("login_by_phone", cb, "phone", phone, "code", code); }
    public static void login(String phone, String password, MStringCallback cb) { post("login", cb, "phone", phone, "password", password); }
    public static void login_by_code(String phone, String code, MStringCallback cb) { post("login_by_code", cb, "phone", phone, "code", code); }
    public static void register(String phone, String alliance_code, String password, String password_confirm, String nickname, MStringCallback cb) { post("register", cb, "phone", phone, "alliance_code", alliance_code, "password", password, "password_confirm", password_confirm, "nickname", nickname); }
    public static void user_forget_password(String phone, String code, String password, String password_confirm, MStringCallback cb) { post("user_forget_password", cb, "phone", phone, "code", code, "password", password, "password_confirm", password_confirm); }
    public static void goodsclass_lists(String type, MStringCallback cb) { post("goodsclass_lists", cb, "type", type); }
    public static void recordhaslooked_checknew(MStringCallback cb) { post("recordhaslooked_checknew", cb); }
    public static void terminal_lists(String goodsclass_id, String start_sn, String end_sn, MStringCallback cb) { post("terminal_lists", cb, "goodsclass_id", goodsclass_id, "start_sn", start_sn, "end_sn", end_sn); }
    public static void all_total(MStringCallback cb) { post("all_total", cb); }
    public static void get_rule(MStringCallback cb) { post("get_rule", cb); }
    public static void three_count(String type, String datetimes, MStringCallback cb) { post("three_count", cb, "type", type, "datetimes", datetimes); }
    public static void get_transaction(String rule_id, String date_type, MStringCallback cb) { post("get_transaction", cb, "rule_id", rule_id, "date_type", date_type); }
    public static void tribe_ally_lists(String type, String key, MStringCallback cb) { post("tribe_ally_lists", cb, "type", type, "key", key); }
    public static void tribe_ally_remark(String user_id, String remark, MStringCallback cb) { post("tribe_ally_remark", cb, "user_id", user_id, "remark", remark); }
    public static void tribe_twelve_ally_all(MStringCallback cb) { post("tribe_twelve_ally_all", cb); }
    public static void tribe_ally_month_detail(String year, String month, MStringCallback cb) { post("tribe_ally_month_detail", cb, "year", year, "month", month); }
    public static void tribe_ally_detail(String user_id, MStringCallback cb) { post("tribe_ally_detail", cb, "user_id", user_id); }
    public static void tribe_twelve_ally_detail(String user_id, MStringCallback cb) { post("tribe_twelve_ally_detail", cb, "user_id", user_id); }
    public static void tribe_turnover_show(String user_id, String year, String month, MStringCallback cb) { post("tribe_turnover_show", cb, "user_id", user_id, "year", year, "month", month); }
    public static void tribe_merchant_lists(String page, String type, String key, MStringCallback cb) { post("tribe_merchant_lists", cb, "page", page, "type", type, "key", key); }
    public static void tribe_merchant_infos(String merchant_id, MStringCallback cb) { post("tribe_merchant_infos", cb, "merchant_id", merchant_id); }
    public static void tribe_merchant_sn(String merchant_id, MStringCallback cb) { post("tribe_merchant_sn", cb, "merchant_id", merchant_id); }
    public static void merchant_npupdate(String merchant_id, String name, String phone, MStringCallback cb) { post("merchant_npupdate", cb, "merchant_id", merchant_id, "name", name, "phone", phone); }
    public static void tribe_twelve_merchant_all(MStringCallback cb) { post("tribe_twelve_merchant_all", cb); }
    public static void tribe_merchant_month_detail(String year, String month, String type, MStringCallback cb) { post("tribe_merchant_month_detail", cb, "year", year, "month", month, "type", type); }
    public static void tribe_twelve_merchant_detail(String merchant_id, MStringCallback cb) { post("tribe_twelve_merchant_detail", cb, "merchant_id", merchant_id); }
    public static void tribe_merchant_turnover_show(String year, String month, String merchant_id, MStringCallback cb) { post("tribe_merchant_turnover_show", cb, "year", year, "month", month, "merchant_id", merchant_id); }
    public static void merchant_netexpand_choice(String terminal_id, String type, String name, String phone, String merchant_main_id, MStringCallback cb) { post("merchant_netexpand_choice", cb, "terminal_id", terminal_id, "type", type, "name", name, "phone", phone, "merchant_main_id", merchant_main_id); }
    /**
     * Sends the same fields as merchant_netexpand_choice, but merchant_main_id is the second
     * parameter here, so callers must follow this order rather than the other method's.
     */
    public static void merchant_expand(String terminal_id, String merchant_main_id, String type, String name, String phone, MStringCallback cb) { post("merchant_expand", cb, "terminal_id", terminal_id, "merchant_main_id", merchant_main_id, "type", type, "name", name, "phone", phone); }
    public static void rule_rulename(MStringCallback cb) { post("rule_rulename", cb); }
    public static void pond_basic_show(String rule_id, String rule_name, MStringCallback cb) { post("pond_basic_show", cb, "rule_id", rule_id, "rule_name", rule_name); }
    public static void pond_twelve_profit(String rule_id, String type, MStringCallback cb) { post("pond_twelve_profit", cb, "rule_id", rule_id, "type", type); }
    public static void pond_profit_detail(String rule_id, String year, String month, MStringCallback cb) { post("pond_profit_detail", cb, "rule_id", rule_id, "year", year, "month", month); }
    public static void pond_click_read_profit(String rule_id, String year, String month, String type, MStringCallback cb) { post("pond_click_read_profit", cb, "rule_id", rule_id, "year", year, "month", month, "type", type); }
    public static void pond_all_date(String year, String month, MStringCallback cb) { post("pond_all_date", cb, "year", year, "month", month); }
    public static void pond_month_profit(String rule_id, String year, String month, String day, MStringCallback cb) { post("pond_month_profit", cb, "rule_id", rule_id, "year", year, "month", month, "day", day); }
    public static void pond_culture_reward(String rule_id, String year, String month, String page, MStringCallback cb) { post("pond_culture_reward", cb, "rule_id", rule_id, "year", year, "month", month, "page", page); }
    public static void pond_act_nums_award(String rule_id, String year, String month, String page, MStringCallback cb) { post("pond_act_nums_award", cb, "rule_id", rule_id, "year", year, "month", month, "page", page); }
    /**
     * Unlike the other pond calls, year and month come before rule_id in this parameter list.
     */
    public static void pond_act_recommend(String year, String month, String rule_id, String page, MStringCallback cb) { post("pond_act_recommend", cb, "year", year, "month", month, "rule_id", rule_id, "page", page); }

    /** Sends name/value pairs plus the token in the background. */
    private static void post(final String name, final MStringCallback cb, String... pairs) {
        // In a HashMap a repeated name keeps the last value, and the order of the pairs is not
        // kept.
        HashMap<String, Object> params = new HashMap<>();
        // pairs must hold an even count, name then value. An odd count throws
        // ArrayIndexOutOfBoundsException on the caller's thread, before anything is queued.
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        // The token is put in after the pairs, so it replaces any pair named token. It is read
        // now, when the call is queued, so "" is sent while logged out.
        params.put("token", GlobalCache.getToken());
        // JsonUtils returns a map; only its json entry is used, as a String. The payload is fixed
        // here, before the call waits in the queue.
        final String json = (String) JsonUtils.toJsonParams(params).get("json");
        // Nothing blocks on the caller's thread; the callback always comes later through deliver.
        EXECUTOR.execute(() -> call(name, json, cb));
    }

    private static void call(String name, String json, MStringCallback cb) {
        // These defaults are reported when anything below throws: code -1, the fixed failure
        // message, next page 0 and "{}" as body.
        int code = -1;
        int nextPage = 0;
        String msg = "网络连接失败，请稍后重试";
        String body = "{}";
        try {
            // The endpoint path goes into the Config.SERVER_URL format; for example,
            // pond_basic_show is inserted as pond/basic_show.
            HttpURLConnection conn = (HttpURLConnection) new URL(String.format(Config.SERVER_URL, name.replaceFirst("_", "/"))).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Turning output on makes HttpURLConnection send a POST instead of a GET.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            // The whole payload is one URL-encoded form field; for example, {"a":"b c"} is sent as
            // json=%7B%22a%22%3A%22b+c%22%7D.
            out.write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws here for HTTP status 400 or above, so an error page is
            // never parsed; that path ends in the catch with code -1.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
            in.close();
            // The text is decoded only after all bytes are in, so a multibyte character split
            // across two reads stays intact. A top-level value that is not an object throws, and
            // the defaults are used.
            JsonObject answer = JsonParser.parseString(text.toString("UTF-8")).getAsJsonObject();
            JsonElement data = answer.get("data");
            // A missing code gives null here and throws. The fields are assigned in turn, so an
            // exception after this line keeps the server's code and leaves the later fields at
            // their defaults.
            code = answer.get("code").getAsInt();
            // A missing or JSON-null msg becomes "" rather than the failure text.
            msg = answer.has("msg") && !answer.get("msg").isJsonNull() ? answer.get("msg").getAsString() : "";
            nextPage = answer.has("next_page") ? answer.get("next_page").getAsInt() : 0;
            // A missing or null data becomes "{}"; anything else is passed on as compact JSON
            // text, so an array stays an array, e.g. "[1,2]".
            body = data == null || data.isJsonNull() ? "{}" : data.toString();
        } catch (Exception e) {
            // The exception is only logged, with the endpoint name; the caller learns of it
            // through onError with the default values.
            LogUtil.d("Request", name + ": " + e);
        }
        // deliver is reached on every path, so each request produces exactly one callback.
        deliver(cb, code, nextPage, msg, body);
    }

    private static void deliver(final MStringCallback cb, final int code, final int nextPage, final String msg, final String body) {
        // A Handler on the main looper runs the callback on the UI thread, so callbacks may touch
        // views directly.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == CODE_OK) {
                cb.onSuccess(body, code, nextPage, msg);
                // The return keeps a successful answer from also reaching onError.
                return;
            }
            // The token is read again here on the main thread, when the answer arrives, not taken
            // from the time the call was queued.
            if (code == CODE_TOKEN_INVALID && !GlobalCache.getToken().isEmpty()) {
                Context context = MyApplication.getContext();
                // setPackage limits the broadcast to this app's own receivers. The server's msg
                // travels in the message extra.
                context.sendBroadcast(new Intent("com.jallanex.myleague.CANCEL").putExtra("message", msg).setPackage(context.getPackageName()));
            }
            // Every non-200 answer ends here, 401 included, after any broadcast.
            cb.onError(code, msg);
        });
    }
}
