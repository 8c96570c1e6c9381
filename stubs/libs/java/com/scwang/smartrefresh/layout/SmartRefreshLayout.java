// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (not served): pull-to-refresh container.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hosts one content child from XML. A vertical drag that the content cannot scroll (pull down at its top,
 * pull up at its end) is taken over; released past a short distance it calls onRefresh / onLoadMore and
 * shows a tip over the content until finishRefresh / finishLoadMore. The content never moves.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int NONE = 0, REFRESH = 1, LOAD = 2;
    private final int touchSlop;
    private final float trigger;
    private final TextView tipTv;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int drag = NONE, running = NONE;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 48 * getResources().getDisplayMetrics().density;
        tipTv = new TextView(context);
        tipTv.setTextColor(Color.parseColor("#666666"));
        tipTv.setBackgroundColor(Color.parseColor("#eeeeee"));
        tipTv.setGravity(Gravity.CENTER);
        tipTv.setPadding(0, touchSlop, 0, touchSlop);
        tipTv.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        track(e);
        return drag != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        if (e.getActionMasked() == MotionEvent.ACTION_UP && drag != NONE) {
            float dy = e.getY() - downY;
            if (drag == REFRESH && dy > trigger) {
                start(REFRESH, Gravity.TOP, "正在刷新...");
                refreshListener.onRefresh(this);
            } else if (drag == LOAD && -dy > trigger) {
                start(LOAD, Gravity.BOTTOM, "正在加载...");
                loadMoreListener.onLoadMore(this);
            }
        }
        if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            drag = NONE;
        }
        // Keeps the gesture even when the content does not take the touch.
        return true;
    }

    private void track(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            drag = NONE;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && drag == NONE && running == NONE) {
            float dy = e.getY() - downY;
            View content = getChildAt(0);
            if (Math.abs(dy) <= touchSlop || content == null) {
                return;
            }
            if (dy > 0 && refreshListener != null && !content.canScrollVertically(-1)) {
                drag = REFRESH;
            } else if (dy < 0 && loadMoreListener != null && !content.canScrollVertically(1)) {
                drag = LOAD;
            }
        }
    }

    private void start(int what, int gravity, String tip) {
        running = what;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity);
        if (tipTv.getParent() == null) {
            // Added after the XML child, so getChildAt(0) stays the content.
            addView(tipTv, lp);
        } else {
            tipTv.setLayoutParams(lp);
        }
        tipTv.setText(tip);
        tipTv.setVisibility(VISIBLE);
    }

    private void stop(int what) {
        if (running == what) {
            running = NONE;
            tipTv.setVisibility(GONE);
        }
    }

    /** The header is only a tip over the content, so the content never moves either way. */
    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stop(REFRESH);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        stop(LOAD);
        return this;
    }
}
