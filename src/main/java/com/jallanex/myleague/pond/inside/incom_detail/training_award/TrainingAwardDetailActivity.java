/*
 * Static detail screen that loads no data. It only offsets its top bar below the status bar and
 * closes when the back area is tapped.
 */
package com.jallanex.myleague.pond.inside.incom_detail.training_award;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.utils.BarHeightUtils;

public class TrainingAwardDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout return_layout;
    private RelativeLayout layout;
    @Override
    protected int getLayout() {
        return R.layout.activity_training_award_detail;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
        // fitsSystemWindows is not set here, so the top margin set below, equal to the status-bar
        // height, is what keeps layout clear of the status bar. The cast requires layout's parent
        // to be a RelativeLayout.
        layout = bindView(R.id.activity_training_award_detail_layout);
        //顶部距顶部间距
        int statusBarHeight = BarHeightUtils.GetStatusBarHeightUtils(this);
        ((RelativeLayout.LayoutParams)layout.getLayoutParams()).setMargins(0,statusBarHeight,0,0);
        return_layout = bindView(R.id.activity_training_award_detail_return_layout);
        return_layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_training_award_detail_return_layout){
            finish();
        }
    }
}
