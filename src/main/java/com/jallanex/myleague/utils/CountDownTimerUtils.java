package com.jallanex.myleague.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown for a "get code" button: the button is disabled and shows the seconds left, then
 * gets its text back and is enabled again at the end.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;
    private final CharSequence text;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabled rather than only unclickable, since callers set it clickable again after 2 s.
        mTextView.setEnabled(false);
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText(text);
        mTextView.setEnabled(true);
        mTextView.setClickable(true);
    }
}
