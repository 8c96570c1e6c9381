/*
 * Builds one shared Gson on first use, set to be lenient and to write null fields. It uses that
 * Gson to turn JSON text into a string map or a given class, and to turn maps or objects back into
 * JSON. parse2String instead uses org.json to read the "o" field, falling back to "0".
 */
package com.jallanex.myleague.request.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    // 单例模式
    private static volatile Gson gson = null;

    private JsonUtils() {

    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock make
     * concurrent first calls build only one Gson.
     */
    public static Gson getGI() {
        if (gson == null) {
            synchronized (JsonUtils.class) {
                if (gson == null) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.setLenient();// json宽松
                    // gson 转换json的数据null的时候会被过滤掉，打开这个开关null也会加入到json里。
                    builder.serializeNulls();
                    gson = builder.create();
                }
            }

        }

        return gson;
    }

    /**
     * 返回hashmap
     */
    public static HashMap<String, String> parse2HashMap(String json) {
        // Values must be JSON strings or primitives that Gson can read as String; a nested object
        // or array fails to parse.
        return JsonUtils.getGI().fromJson(json,
                new TypeToken<HashMap<String, String>>() {
                }.getType());
    }


    public static <T> T parse2Obj(String json, Class<T> clas) {

        return getGI().fromJson(json, clas);
    }

    public static String parse2String(String json){

        // The result stays "0" when the text is not a JSON object or has no "o" key; the exception
        // is only printed.
        String retStr = "0";

        try {
            JSONObject jsobj = new JSONObject(json);
            retStr = jsobj.getString("o");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retStr;
    }


    /**
     * 将参数封装成json字符串
     */
    public static HashMap<String, Object> toJsonParams(
            HashMap<String, Object> hashmap) {

        // The whole map becomes one JSON string under the single key "json"; for example {a=1}
        // gives {json="{\"a\":1}"}.
        HashMap<String, Object> jsonparams = new HashMap<>();
        jsonparams.put("json", JsonUtils.getGI().toJson(hashmap));

        return jsonparams;
    }

    /**
     * 将参数封装成json字符串
     */
    public static String toJsonParams(Object object){

        return JsonUtils.getGI().toJson(object);
    }

}
