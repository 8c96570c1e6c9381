package com.jallanex.myleague.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog whose content, size and gravity the caller sets (the terminal search bottom sheet).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
