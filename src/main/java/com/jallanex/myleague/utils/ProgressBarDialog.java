package com.jallanex.myleague.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallanex.myleague.R;

/**
 * Download progress dialog. setDMax and setDProgress may be called from a worker thread; the
 * views are updated on the main thread.
 */
public class ProgressBarDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView percentTv;
    private volatile int max;
    private int shown = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressBarDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_bar);
        progressBar = findViewById(R.id.dialog_progress_bar_pb);
        percentTv = findViewById(R.id.dialog_progress_bar_tv);
    }

    public void setProgressBarListener(ProgressBarListener progressBarListener) {
        // There is no cancel button, so the listener is never called.
    }

    /**
     * Total bytes; -1 when the server sends no length, then only the bytes so far are shown.
     */
    public void setDMax(int max) {
        this.max = max;
    }

    public void setDProgress(final int progress) {
        // Percent, or KB when the total is unknown; only a changed value is posted.
        final int value = max > 0 ? (int) (progress * 100L / max) : progress / 1024;
        if (value == shown) {
            return;
        }
        shown = value;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressBar == null) {
                    return;
                }
                if (max > 0) {
                    progressBar.setProgress(value);
                    percentTv.setText(value + "%");
                } else {
                    percentTv.setText(value + "KB");
                }
            }
        });
    }

    public interface ProgressBarListener {
        void OnProgressCancelClick(View v, int id);
    }
}
