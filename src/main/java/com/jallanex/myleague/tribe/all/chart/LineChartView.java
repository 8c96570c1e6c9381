/*
 * Draws a line chart in a custom View. workWith stores the keys, values and colours and marks the
 * last point, onDraw maps each value to the screen through pointX and pointY, and onTouchEvent
 * picks the point nearest a tap. The selected index is shared by drawing and touch handling.
 * select both redraws and reports it, so the listener fires once on each workWith with data and
 * once on each tap.
 */
package com.jallanex.myleague.tribe.all.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of one value per key. The points are joined over a filled area scaled so that max
 * reaches the top, with the keys as labels below. The marked point starts at the last one; a tap
 * marks the nearest point and reports its index to the listener.
 */
public class LineChartView extends View {
    private List<String> keys = new ArrayList<>();
    private List<Double> values = new ArrayList<>();
    private int fillColor, valueColor, bgColor;
    private double max;
    /**
     * -1 means no point is marked; it stays so after workWith with an empty list, since select
     * then gets -1 and reports nothing.
     */
    private int selected = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private OnLineChartViewListener onLineChartViewListener;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLineChartViewListener(OnLineChartViewListener onLineChartViewListener) {
        this.onLineChartViewListener = onLineChartViewListener;
    }

    /**
     * Replaces the data and colours, marks the last point and reports it.
     */
    public void workWith(List<String> keys, List<Double> values, int fillColor, int valueColor, int bgColor, double max) {
        this.keys = keys;
        this.values = values;
        this.fillColor = fillColor;
        this.valueColor = valueColor;
        this.bgColor = bgColor;
        // A max of zero or less becomes 1, so pointY never divides by zero; with all values 0 the
        // line lies on the baseline.
        this.max = max > 0 ? max : 1;
        select(values.size() - 1);
    }

    private void select(int position) {
        selected = position;
        invalidate();
        if (position >= 0 && onLineChartViewListener != null) {
            onLineChartViewListener.OnItemClick(position);
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float pointX(int i) {
        int n = values.size();
        // Points are spread evenly between 20dp margins. At density 1 with a width of 340 and five
        // values the step is 300 / 4 = 75, giving x = 20, 95, 170, 245, 320; a single value sits
        // in the middle.
        return n > 1 ? dp(20) + i * (getWidth() - dp(40)) / (n - 1) : getWidth() / 2f;
    }

    private float pointY(int i) {
        float top = dp(12);
        float bottom = getHeight() - dp(24);
        // Maps 0 to the baseline 24dp above the bottom and max to 12dp from the top; with height
        // 200 at density 1 and a value of max / 2 this gives 176 - 0.5 * 164 = 94.
        return (float) (bottom - values.get(i) / max * (bottom - top));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = values.size();
        if (n == 0) {
            return;
        }
        float bottom = getHeight() - dp(24);
        path.reset();
        // The fill outline starts on the baseline under the first point, runs through every point
        // and drops back to the baseline under the last, so close() seals it along the bottom.
        path.moveTo(pointX(0), bottom);
        for (int i = 0; i < n; i++) {
            path.lineTo(pointX(i), pointY(i));
        }
        path.lineTo(pointX(n - 1), bottom);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2));
        paint.setColor(valueColor);
        for (int i = 1; i < n; i++) {
            canvas.drawLine(pointX(i - 1), pointY(i - 1), pointX(i), pointY(i), paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(10));
        paint.setTextAlign(Paint.Align.CENTER);
        // At most about seven labels, so the daily view stays readable.
        int every = (n + 6) / 7;
        for (int i = 0; i < n; i++) {
            if (i == selected) {
                paint.setColor(bgColor);
                canvas.drawRect(pointX(i) - dp(1), dp(12), pointX(i) + dp(1), bottom, paint);
                canvas.drawCircle(pointX(i), pointY(i), dp(8), paint);
            }
            paint.setColor(valueColor);
            canvas.drawCircle(pointX(i), pointY(i), dp(i == selected ? 4 : 3), paint);
            // Labels are counted back from the last point, so the newest key is always shown; with
            // 30 values every is 5, so keys 29, 24, 19, 14, 9 and 4 get labels. The size check
            // skips labels when there are fewer keys than values.
            if ((n - 1 - i) % every == 0 && i < keys.size()) {
                paint.setColor(Color.parseColor("#999999"));
                canvas.drawText(keys.get(i), pointX(i), getHeight() - dp(8), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (values.isEmpty()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Nearest is judged by x alone, and a tie keeps the earlier index.
            int nearest = 0;
            for (int i = 1; i < values.size(); i++) {
                if (Math.abs(pointX(i) - event.getX()) < Math.abs(pointX(nearest) - event.getX())) {
                    nearest = i;
                }
            }
            select(nearest);
        }
        // Returning true for every event, including ACTION_DOWN, is what lets the view receive the
        // later ACTION_UP.
        return true;
    }

    public interface OnLineChartViewListener {
        void OnItemClick(int position);
    }
}
