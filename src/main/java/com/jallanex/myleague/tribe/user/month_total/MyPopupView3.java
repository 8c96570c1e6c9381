/*
 * Wraps a PopupWindow holding three filter text views that drops below an anchor view and reports
 * which one was tapped. showView inflates and measures the content on first use and reuses it for
 * later shows of the same instance. isShowing blocks a second show until dismissView runs. Taps
 * are forwarded to the listener set through setOnMyPopup3Listener, together with the fixed id of
 * the tapped view, and closing is left to the caller through dismissView.
 */
package com.jallanex.myleague.tribe.user.month_total;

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

/**
 *
 *【我的】->【月度统计】->【筛选】
 */
public class MyPopupView3 {

    private Context mContext;

    private PopupWindow mPopupWindow;

    //弹窗依附显示的View
    private View mRootView;

    private boolean isShowing;
    /**
     * May be null; each click handler checks it, so taps made before a listener is set are
     * ignored.
     */
    private OnMyPopup3Listener onMyPopup3Listener;


    public void setOnMyPopup3Listener(OnMyPopup3Listener onMyPopup3Listener) {
        this.onMyPopup3Listener = onMyPopup3Listener;
    }

    //外部调用，传入相应的View
    public MyPopupView3(View rootView, Context mContext) {
        this.mContext =  mContext;
        this.mRootView = rootView;
        isShowing = false;
    }

    //显示出popupWindow
    public void showView() {

        // isShowing is set below and cleared by dismissView, so an instance does nothing while it
        // is shown. UserMonthTotalActivity builds a new instance for each open.
        if (isShowing) {
            return;
        }

        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_user_month_total_pop, null);

            TextView tv1= contentView.findViewById(R.id.activity_user_month_total_pop_tv1);
            TextView tv2= contentView.findViewById(R.id.activity_user_month_total_pop_tv2);
            TextView tv3= contentView.findViewById(R.id.activity_user_month_total_pop_tv3);

            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMyPopup3Listener != null) {
                        // The id passed is the layout constant for this view rather than
                        // view.getId(), so the listener can switch on it directly.
                        onMyPopup3Listener.OnMyPop3TvClick(view, R.id.activity_user_month_total_pop_tv1);
                    }
                }
            });

            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMyPopup3Listener != null) {
                        onMyPopup3Listener.OnMyPop3TvClick(view, R.id.activity_user_month_total_pop_tv2);
                    }
                }
            });

            tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMyPopup3Listener != null) {
                        onMyPopup3Listener.OnMyPop3TvClick(view, R.id.activity_user_month_total_pop_tv3);
                    }
                }
            });


            // Both specs UNSPECIFIED give the content its natural width, which is then used as
            // the popup's fixed width.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);


            //背景设为透明色
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With focus off, the popup leaves key input to the activity underneath.
            mPopupWindow.setFocusable(false);

        }

        // Set before the window shows, so a repeated call returns early on the existing window.
        isShowing = true;

        mPopupWindow.showAsDropDown(mRootView);
        //弹窗不可获取焦点时，拦截弹窗外部的触摸事件
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !mPopupWindow.isFocusable()) {
                    return true;
                }
                return false;
            }
        });

    }


    //让popup消失
    public void dismissView(){
        if (mPopupWindow != null){
            mPopupWindow.dismiss();
        }
        // Reset even when no window was ever built, so showView works again after any dismissView
        // call.
        isShowing = false;
    }


    public interface OnMyPopup3Listener{

        /**
         * id is one of the three activity_user_month_total_pop ids.
         */
        void OnMyPop3TvClick(View v, int id);

    }


}
