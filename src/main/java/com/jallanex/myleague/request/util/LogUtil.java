/*
 * Forwards debug messages to Android's Log.d, gated by the constant ISDEBUG flag.
 */
package com.jallanex.myleague.request.util;

import android.util.Log;

public class LogUtil {

    private static final boolean ISDEBUG = true;

    public static void d(String tag, String content) {
        if (ISDEBUG) {
            Log.d(tag, content);
        }
    }

}
