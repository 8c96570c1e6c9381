package com.jallanex.myleague.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.jallanex.myleague.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The application. It stores the app label under SPUtils "app_name" and keeps activities by key,
 * so one screen can close another (destoryActivity).
 */
public class MyApplication extends Application {
    private static Context context;
    private static final Map<String, Activity> destoryMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SPUtils.put(this, "app_name", getApplicationInfo().loadLabel(getPackageManager()).toString());
        // MainActivity.installApk hands the installer a file:// Uri, which API 24+ refuses otherwise.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public static Context getContext() {
        return context;
    }

    public static void addDestoryActivity(Activity activity, String key) {
        destoryMap.put(key, activity);
    }

    public static void destoryActivity(String key) {
        Activity activity = destoryMap.remove(key);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
