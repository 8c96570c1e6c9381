// Stand-in for com.umeng.analytics.MobclickAgent (not served in a usable form: VerifyError under Robolectric): page analytics.
package com.umeng.analytics;

import android.content.Context;

/**
 * No analytics here: both hooks do nothing.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
