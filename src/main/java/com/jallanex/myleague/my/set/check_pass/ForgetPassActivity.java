/*
 * Lets the user reset a forgotten password. initView styles the status bar, binds the fields and
 * buttons and builds one reusable DialogToast for errors. initData pre-fills the phone field from
 * the saved login_user. The code button calls login_sendcode and starts a countdown on success.
 * The confirm button sends all four fields to user_forget_password; this class does no local
 * checks, so errors come back from the server through showMessage.
 */
package com.jallanex.myleague.my.set.check_pass;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.login.LoginActivity;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.utils.BarHeightUtils;
import com.jallanex.myleague.utils.CountDownTimerUtils;
import com.jallanex.myleague.utils.SPUtils;
import com.jallanex.myleague.utils.toast_utils.DialogToast;

/**
 * Password reset: phone, SMS code and the new password twice. From login (type 1) it goes back
 * to LoginActivity with setNewPass.
 */
public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEt, codeEt, pswEt, pswEt1;
    private TextView getCodeTv;
    private DialogToast dialogToast;

    @Override
    protected int getLayout() {
        return R.layout.activity_forget_pass;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        RelativeLayout layout = bindView(R.id.activity_forget_pass_layout);
        int statusBarHeight = BarHeightUtils.GetStatusBarHeightUtils(this);
        ((RelativeLayout.LayoutParams) layout.getLayoutParams()).setMargins(0, statusBarHeight, 0, 0);
        phoneEt = bindView(R.id.activity_forget_pass_phone_et);
        codeEt = bindView(R.id.activity_forget_pass_code_et);
        pswEt = bindView(R.id.activity_forget_pass_psw_et);
        pswEt1 = bindView(R.id.activity_forget_pass_psw_et1);
        getCodeTv = bindView(R.id.activity_forget_pass_getCode_tv);
        getCodeTv.setOnClickListener(this);
        bindView(R.id.activity_forget_pass_sure_tv).setOnClickListener(this);
        bindView(R.id.activity_forget_pass_return_layout).setOnClickListener(this);
        // Taps outside the dialog do not close it, so the user has to dismiss the message itself.
        dialogToast = new DialogToast(this, R.style.dialog);
        dialogToast.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {
        // SPUtils.get returns an Object, so the value is cast. The default "" leaves the field
        // empty when no account was saved.
        phoneEt.setText((String) SPUtils.get(this, "login_user", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_forget_pass_return_layout:
                finish();
                break;
            case R.id.activity_forget_pass_getCode_tv://获取验证码
                // The button is disabled before the request goes out, so repeated taps cannot send
                // several codes while one is pending; here only onError turns it back on.
                getCodeTv.setClickable(false);
                Request.login_sendcode(phoneEt.getText().toString(), "2", new MStringCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        showMessage(msg);
                        getCodeTv.setClickable(true);
                    }

                    @Override
                    public void onSuccess(String response, int code, int nextPage, String msg) {
                        // 60000 ms in 1000 ms steps gives a 60-tick countdown on the button.
                        new CountDownTimerUtils(getCodeTv, 60000L, 1000L).start();
                    }
                });
                break;
            case R.id.activity_forget_pass_sure_tv://重置密码
                // The phone is read once and captured, so the number saved as login_user is the
                // one sent, even if the field is edited while the request runs.
                final String phone = phoneEt.getText().toString();
                Request.user_forget_password(phone, codeEt.getText().toString(), pswEt.getText().toString(), pswEt1.getText().toString(), new MStringCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        showMessage(msg);
                    }

                    @Override
                    public void onSuccess(String response, int code, int nextPage, String msg) {
                        // The default 0 applies when the extra is missing, so only callers that
                        // pass type 1 are sent back to the login screen; every other caller just
                        // gets this screen closed.
                        if (getIntent().getIntExtra("type", 0) == 1) {
                            //回到登录页，填入该账号
                            SPUtils.put(ForgetPassActivity.this, "login_user", phone);
                            Intent intent = new Intent(ForgetPassActivity.this, LoginActivity.class);
                            intent.putExtra("setNewPass", true);
                            // With CLEAR_TOP, a LoginActivity already in the task has the
                            // activities above it removed, instead of a second login screen being
                            // stacked on top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        // finish runs on every success, so the reset screen never stays open after
                        // a reset has been accepted.
                        finish();
                    }
                });
                break;
        }
    }

    private void showMessage(String msg) {
        // A dialog cannot be shown on a window that is being torn down, so messages that arrive
        // after the user has left are dropped.
        if (!isFinishing()) {
            dialogToast.show();
            dialogToast.setMessage(msg);
        }
    }
}
