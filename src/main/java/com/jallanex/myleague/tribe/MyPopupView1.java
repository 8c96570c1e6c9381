/*
 * Works the same way as MyPopupView, but inflates fragment_tribe_layout1 and reports taps through
 * its own OnMyPopup1Listener. On the first showView it builds a PopupWindow and wires the three
 * text views to pass their resource ids to the listener. It then drops the window below the anchor
 * view. The window is not focusable, and outside events that reach its interceptor are consumed,
 * so only dismissView closes it.
 */
package com.jallanex.myleague.tribe;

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

public class MyPopupView1 {

    private PopupWindow mPopupWindow;
    /**
     * showView sets this to true and dismissView leaves it unchanged, so an instance can be shown
     * only once; TribeFragment creates a new instance for every tap.
     */
    private boolean isShowing;
    private View mRootView;
    private Context mContext;

    private OnMyPopup1Listener onMyPopup1Listener;

    public interface OnMyPopup1Listener {
        /**
         * res carries one of the three fragment_tribe_layout1_pop ids, which lets the host tell
         * the items apart.
         */
        void OnMyPopup1TvClick(View view, int res);
    }

    public void setOnMyPopup1Listener(OnMyPopup1Listener onMyPopupListener) {
        this.onMyPopup1Listener = onMyPopupListener;
    }


    public MyPopupView1(View view, Context context) {
        mContext = context;
        mRootView = view;
        isShowing = false;
    }

    public void showView() {
        if (isShowing) {
            return;
        }

        // Inflation, listener wiring and measuring happen only while the window is still null.
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_tribe_layout1, null);
            TextView tv1 = view.findViewById(R.id.fragment_tribe_layout1_pop_tv1);
            TextView tv2 = view.findViewById(R.id.fragment_tribe_layout1_pop_tv2);
            TextView tv3 = view.findViewById(R.id.fragment_tribe_layout1_pop_tv3);

            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after showView still receives
                    // the taps; while it is null, clicks are ignored.
                    if (null != onMyPopup1Listener) {
                        onMyPopup1Listener.OnMyPopup1TvClick(view, R.id.fragment_tribe_layout1_pop_tv1);
                    }
                }
            });
            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onMyPopup1Listener) {
                        onMyPopup1Listener.OnMyPopup1TvClick(view, R.id.fragment_tribe_layout1_pop_tv2);
                    }
                }
            });
            tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onMyPopup1Listener) {
                        onMyPopup1Listener.OnMyPopup1TvClick(view, R.id.fragment_tribe_layout1_pop_tv3);
                    }
                }
            });

            // Passing UNSPECIFIED lets the content take its natural width; that measured width
            // sizes the popup, and the height wraps the content.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupWindow = new PopupWindow(view, view.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//消除阴影
            // Keeping the window non-focusable means it takes neither focus nor key input from the
            // screen below it.
            mPopupWindow.setFocusable(false);
        }

        isShowing = true;
        mPopupWindow.showAsDropDown(mRootView);

        //实现popupWindow外部可以点击
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // An ACTION_OUTSIDE event is consumed (true) only while the window is
                // non-focusable; all other events return false and pass on.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (mPopupWindow != null && !mPopupWindow.isFocusable()) {
                        return true;
                    }
                }

                return false;
            }
        });


    }

    public void dismissView() {

        // The null check covers a dismiss before any show.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

}
