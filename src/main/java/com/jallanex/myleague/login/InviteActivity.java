/*
 * First registration step. initView stores this screen in MyApplication under the key
 * "inviteActivity", so another screen can close it through destoryActivity. It also sets a
 * dark-font status bar and moves the layout below the status bar. The next button packs the typed
 * phone and code into a Bundle under "phone" and "alliance_code"; the return button finishes.
 */
package com.jallanex.myleague.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.main.MyApplication;
import com.jallanex.myleague.utils.BarHeightUtils;

/**
 * Registration, first step: phone and invitation code, handed on to RegisterSureActivity.
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEt, codeEt;

    @Override
    protected int getLayout() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initView() {
        //添加销毁
        MyApplication.addDestoryActivity(this, "inviteActivity");
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        RelativeLayout layout = bindView(R.id.activity_invite_layout);
        // The status bar height becomes the layout's top margin, so the form starts below the bar.
        int statusBarHeight = BarHeightUtils.GetStatusBarHeightUtils(this);
        ((RelativeLayout.LayoutParams) layout.getLayoutParams()).setMargins(0, statusBarHeight, 0, 0);
        phoneEt = bindView(R.id.activity_invite_phone_et);
        codeEt = bindView(R.id.activity_invite_code_et);
        bindView(R.id.activity_invite_next_tv).setOnClickListener(this);
        bindView(R.id.activity_invite_return_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_invite_next_tv://下一步
                Bundle bundle = new Bundle();
                // Fields are sent as typed, so an empty field arrives as an empty string under its
                // key.
                bundle.putString("phone", phoneEt.getText().toString());
                bundle.putString("alliance_code", codeEt.getText().toString());
                // This screen stays open behind RegisterSureActivity; the entry under
                // "inviteActivity" lets another screen finish it by key.
                goToAty(this, RegisterSureActivity.class, bundle);
                break;
            case R.id.activity_invite_return_tv:
                finish();
                break;
        }
    }
}
