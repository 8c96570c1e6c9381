/*
 * Wraps a PopupWindow holding three text options, shown as a drop-down below the anchor view. The
 * window and its click listeners are built on the first showView and reused on later calls to the
 * same instance. The isShowing flag stops a second show until dismissView clears it. Each option
 * tap is passed to the listener as that option's layout id, so setOnMyPopup2Listener must be
 * called for taps to have any effect.
 */
package com.jallanex.myleague.tribe.ally.month_total;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallanex.myleague.R;

public class MyPopupView2 {
    private OnMyPopup2Listener onMyPopup2Listener;

    private View mRootView;
    private PopupWindow mPopupWindow;
    private Context mContext;
    /**
     * This flag is separate from PopupWindow state and is only cleared by dismissView.
     */
    private boolean isShowing;

    public void setOnMyPopup2Listener(OnMyPopup2Listener onMyPopup2Listener) {
        this.onMyPopup2Listener = onMyPopup2Listener;
    }

    /**
     * 创建弹窗
     */
    public MyPopupView2(View rootView, Context mContext) {
        this.mContext = mContext;
        this.mRootView = rootView;
        isShowing = false;
    }

    /**
     * 显示弹窗
     */
    public void showView() {
        // Calling showView again on the same instance does nothing while it is shown.
        if (isShowing) {
            return;
        }
        //设置contentView
        if (null == mPopupWindow) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_month_total_ally_pop, null);
            TextView textView1 = contentView.findViewById(R.id.activity_month_total_ally_pop_tv1);
            TextView textView2 = contentView.findViewById(R.id.activity_month_total_ally_pop_tv2);
            TextView textView3 = contentView.findViewById(R.id.activity_month_total_ally_pop_tv3);

            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMyPopup2Listener != null) {
                        // The listener receives the option's layout id instead of reading it from
                        // the view, so the activity can switch on it directly.
                        onMyPopup2Listener.OnMyPop2TvClick(view, R.id.activity_month_total_ally_pop_tv1);
                    }
                }
            });
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMyPopup2Listener != null) {
                        onMyPopup2Listener.OnMyPop2TvClick(view, R.id.activity_month_total_ally_pop_tv2);
                    }
                }
            });

            textView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMyPopup2Listener != null) {
                        onMyPopup2Listener.OnMyPop2TvClick(view, R.id.activity_month_total_ally_pop_tv3);
                    }
                }
            });


            // 设置宽高
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Measuring with UNSPECIFIED gives the content its natural width, and the popup is
            // fixed to that width; the height wraps the content.
            mPopupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

            // 设置弹窗背景
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A non-focusable popup does not take key focus, so the back key still goes to the
            // activity.
            mPopupWindow.setFocusable(false);
        }
        isShowing = true;
        // Anchors the popup's top-left corner to the anchor view's bottom-left corner.
        mPopupWindow.showAsDropDown(mRootView);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume touches outside the popup while it is not focusable
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !mPopupWindow.isFocusable()) {
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 关闭弹窗
     */
    public void dismissView() {
        // The null check lets dismissView run before any popup has been shown, and the flag is
        // reset either way.
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
        }
        isShowing = false;
    }

    public interface OnMyPopup2Listener {
        void OnMyPop2TvClick(View view, int id);
    }
}
