// Stand-in for cn.jpush.android.api.JPushInterface (not served): the push service's tag calls.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * No push service here: the tag requests are only logged.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void setTags(Context context, int sequence, Set<String> tags) {
        Log.d(TAG, "setTags " + sequence + " " + tags);
    }

    public static void cleanTags(Context context, int sequence) {
        Log.d(TAG, "cleanTags " + sequence);
    }
}
