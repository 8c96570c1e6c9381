// Stand-in for cn.qqtheme.framework.picker.DatePicker (not served): a year-month picker dialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * Dialog with a year and a month wheel, limited to the range start..end (days are ignored). On 确定 the
 * listener gets the 4-digit year and the zero-padded month ("03").
 */
public class DatePicker {
    private final Activity activity;
    private int gravity = Gravity.BOTTOM;
    private int textPadding;
    private int startYear = 1970, startMonth = 1, endYear = 2100, endMonth = 12;
    private int selectedYear, selectedMonth;
    private OnYearMonthPickListener listener;

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }

    /** mode: only DateTimePicker.YEAR_MONTH is supported. */
    public DatePicker(Activity activity, int mode) {
        // The mode argument is ignored and year and month wheels are always shown, whereas the
        // library's DatePicker shows the wheels that its mode selects.
        this.activity = activity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
    }

    public void setSelectedItem(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final NumberPicker yearPicker = new NumberPicker(activity);
        final NumberPicker monthPicker = new NumberPicker(activity);
        monthPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
        yearPicker.setWrapSelectorWheel(false);
        int ym = Math.max(startYear * 12 + startMonth, Math.min(endYear * 12 + endMonth, selectedYear * 12 + selectedMonth));
        yearPicker.setValue((ym - 1) / 12);
        setMonthRange(monthPicker, yearPicker.getValue());
        monthPicker.setValue((ym - 1) % 12 + 1);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setMonthRange(monthPicker, newVal);
            }
        });

        TextView cancelTv = button("取消");
        TextView sureTv = button("确定");
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDatePicked(String.valueOf(yearPicker.getValue()),
                            String.format(Locale.US, "%02d", monthPicker.getValue()));
                }
            }
        });
        LinearLayout bar = new LinearLayout(activity);
        bar.addView(cancelTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sureTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sureTv.setGravity(Gravity.END);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER_HORIZONTAL);
        yearPicker.setPadding(textPadding, 0, textPadding, 0);
        monthPicker.setPadding(textPadding, 0, textPadding, 0);
        wheels.addView(yearPicker);
        wheels.addView(monthPicker);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** Limits the month wheel to the months of year that lie in the range. */
    private void setMonthRange(NumberPicker monthPicker, int year) {
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(year == startYear ? startMonth : 1);
        monthPicker.setMaxValue(year == endYear ? endMonth : 12);
        monthPicker.setWrapSelectorWheel(false);
    }

    private TextView button(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        int p = (int) (15 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(p, p, p, p);
        return tv;
    }
}
