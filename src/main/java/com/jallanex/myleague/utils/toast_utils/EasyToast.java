/*
 * Inflates dialog_easy_toast and shows the stored message. Unlike DialogToast it has no button, so
 * nothing inside it dismisses the dialog.
 */
package com.jallanex.myleague.utils.toast_utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jallanex.myleague.R;

/**
 * Short message box; the caller cancels it after a moment. setMessage works before or after show.
 */
public class EasyToast extends Dialog {
    private TextView messageTv;
    private String message = "";

    public EasyToast(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_easy_toast);
        messageTv = findViewById(R.id.dialog_easy_toast_tv);
        messageTv.setText(message);
    }

    public void setMessage(String message) {
        this.message = message;
        // Before onCreate there is no view yet; the stored text is applied there instead.
        if (messageTv != null) {
            messageTv.setText(message);
        }
    }
}
