/*
 * Shows a drop-down PopupWindow under an anchor view that lists the given RuleBean items through a
 * TribeAllPopAdapter. It passes item clicks on to an outer listener. The window and its
 * RecyclerView are built on the first showView call and then reused, so the list reaches the
 * adapter only at that point. The isShowing flag stops a second show while the window is up.
 * dismissView hides the window, and the adapter reports each tap back to this object, which
 * forwards the position.
 */
package com.jallanex.myleague.tribe.all;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallanex.myleague.R;

import java.util.List;

//社群所有人PopupView
public class AllPopupView implements TribeAllPopAdapter.OnTribeAllPopListener {
    /**
     * Stays null until the first showView call and is reused after that.
     */
    private PopupWindow mPopupWindow;
    private Context mContext;
    private boolean isShowing;
    private OnAllPopupListener onAllPopupListener;
    private View mRootView;//PopupWindow的目标位置，相对控件

    private List<RuleBean> ruleList;

    public void setOnAllPopupListener(OnAllPopupListener onAllPopupListener) {
        this.onAllPopupListener = onAllPopupListener;
    }

    /**
     * The view passed here is the anchor that showAsDropDown positions the popup below.
     */
    public AllPopupView(View root, Context context, List<RuleBean> list) {
        mContext = context;
        mRootView = root;
        isShowing = false;
        ruleList = list;
    }

    /**展示*/
    public void showView() {
        // Returning here keeps showAsDropDown from being called on a window that is already
        // showing.
        if (isShowing) {
            return;
        }
        // The window is built once, so later shows keep the first adapter and measured width.
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.all_popup_view, null);
            RecyclerView rv = view.findViewById(R.id.all_popup_view_rv);
            rv.setLayoutManager(new LinearLayoutManager(mContext));
            TribeAllPopAdapter popAdapter = new TribeAllPopAdapter(mContext);
            popAdapter.setList(ruleList);
            popAdapter.setOnTribeAllPopListener(this);
            rv.setAdapter(popAdapter);
            //设置view的measure方法,才能通过getMeasuredWidth()获取到宽度
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            //弹窗的宽度可以通过上诉方法拿到,高度自己适配
            mPopupWindow = new PopupWindow(view, view.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            //透明背景
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //不获取焦点
            mPopupWindow.setFocusable(false);
        }
        isShowing = true;
        mPopupWindow.showAsDropDown(mRootView);//相对某个View
        // Because focusable was set to false, this interceptor consumes every outside touch and
        // the popup stays open. Only dismissView closes it, and the interceptor is set again on
        // each show.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //弹窗没有焦点时拦截MotionEvent.ACTION_OUTSIDE事件，点击外部区域不会dismiss
                return event.getAction() == MotionEvent.ACTION_OUTSIDE && !mPopupWindow.isFocusable();
            }
        });
    }

    public void dismissView() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        // The flag is cleared even if the window was never built, so the next showView will still
        // work.
        isShowing = false;
    }

    public interface OnAllPopupListener {
        void OnAllPopupTvClick(int position);
    }

    @Override
    public void onTribeAllPopItemClick(int position) {
        // The listener is called with no null check, so setOnAllPopupListener must be called
        // before any item can be tapped.
        onAllPopupListener.OnAllPopupTvClick(position);
    }
}
