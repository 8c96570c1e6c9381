/*
 * Inflates dialog_toast and shows the message kept in a field; its single button dismisses the
 * dialog.
 */
package com.jallanex.myleague.utils.toast_utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallanex.myleague.R;

/**
 * Modal message with one "确定" button that closes it. setMessage works before or after show.
 */
public class DialogToast extends Dialog {
    private TextView messageTv;
    /**
     * Starts as "" so onCreate never sets null text when setMessage was not called.
     */
    private String message = "";

    public DialogToast(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_toast);
        messageTv = findViewById(R.id.dialog_toast_message_tv);
        // Applies whatever setMessage stored before the views existed.
        messageTv.setText(message);
        findViewById(R.id.dialog_toast_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        this.message = message;
        // messageTv stays null until onCreate runs, so before show only the field is updated.
        if (messageTv != null) {
            messageTv.setText(message);
        }
    }
}
