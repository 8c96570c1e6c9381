/*
 * Shared screen for pages that show only a back button and a title. initView applies a dark-font
 * status bar, moves the top layout below the status bar, fills the title and makes the return area
 * finish the activity. Subclasses override getTitleText() to give a fixed title; without an
 * override, the "title" extra is used, and it is null when the extra is missing.
 */
package com.jallanex.myleague.beas;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.utils.BarHeightUtils;

/**
 * Plain screen with a back button and a title, laid out like TrainingAwardDetailActivity.
 * The title comes from getTitleText(), by default the "title" extra.
 */
public abstract class PlainActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // The layout's top margin is set to the status bar height, so the content starts below the
        // bar instead of under it.
        RelativeLayout layout = bindView(R.id.activity_plain_layout);
        //顶部距顶部间距
        int statusBarHeight = BarHeightUtils.GetStatusBarHeightUtils(this);
        ((RelativeLayout.LayoutParams) layout.getLayoutParams()).setMargins(0, statusBarHeight, 0, 0);
        TextView titleTv = bindView(R.id.activity_plain_title_tv);
        titleTv.setText(getTitleText());
        bindView(R.id.activity_plain_return_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }
}
