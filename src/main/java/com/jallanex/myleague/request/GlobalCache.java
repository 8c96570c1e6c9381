package com.jallanex.myleague.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallanex.myleague.main.MyApplication;

/**
 * The login token. It is kept in SharedPreferences, so it survives a restart; "" means logged out.
 */
public class GlobalCache {

    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences("global_cache", Context.MODE_PRIVATE);
    }

    public static void writeToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static String getToken() {
        return sp().getString("token", "");
    }
}
