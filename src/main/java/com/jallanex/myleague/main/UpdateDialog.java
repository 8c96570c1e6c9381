/*
 * Dialog showing a version message with update and cancel controls. The text is kept in a field so
 * it can be set at any time: onCreate copies it into the TextView once the layout exists, and
 * later setMessage calls write to the view directly. Both buttons dismiss first, and only the
 * update image goes on to the listener.
 */
package com.jallanex.myleague.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallanex.myleague.R;

/**
 * New-version dialog showing the upgrade log. Its update button closes it and calls
 * OnUpdateListener.OnUpdateIvClick. setMessage may come before show.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private TextView messageTv;
    /**
     * Defaults to an empty string, so onCreate has text to set even if setMessage was never
     * called.
     */
    private String message = "";
    private OnUpdateListener onUpdateListener;

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        messageTv = findViewById(R.id.dialog_update_message_tv);
        messageTv.setText(message);
        findViewById(R.id.dialog_update_iv).setOnClickListener(this);
        findViewById(R.id.dialog_update_cancel_tv).setOnClickListener(this);
    }

    public void setMessage(String message) {
        this.message = message;
        // messageTv is null until onCreate, which Dialog runs on the first show; until then only
        // the field is updated.
        if (messageTv != null) {
            messageTv.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means the listener runs with the dialog already closed,
        // and cancel needs no other handling.
        dismiss();
        if (v.getId() == R.id.dialog_update_iv && onUpdateListener != null) {
            onUpdateListener.OnUpdateIvClick();
        }
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    public interface OnUpdateListener {
        void OnUpdateIvClick();
    }
}
