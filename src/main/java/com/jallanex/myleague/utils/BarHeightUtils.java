package com.jallanex.myleague.utils;

import android.content.Context;

/**
 * Status bar height in px, used as the top margin of the screen headers.
 */
public class BarHeightUtils {

    public static int GetStatusBarHeightUtils(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
