/*
 * Inflates dialog_loding, sets its message and wraps it in a Dialog styled with R.style.dialog.
 */
package com.jallanex.myleague.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jallanex.myleague.R;

/**
 * Builds the "loading" dialog: a spinner above a message.
 */
public class DialogLoding {

    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loding, null);
        TextView msgTv = view.findViewById(R.id.dialog_loding_tv);
        msgTv.setText(msg);
        // The dialog is returned unshown; the caller decides when to show and dismiss it.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        return dialog;
    }
}
