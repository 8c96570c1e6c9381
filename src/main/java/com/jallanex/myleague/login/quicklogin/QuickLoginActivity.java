/*
 * Signs a user in with a phone number and an SMS code in the MVP style: this activity collects the
 * input and shows results, and QuickLoginPresenter makes the requests. initView registers the page
 * under "quickLoginActivity" so later pages can close it, binds views and shows each clear-layout
 * only while its field holds text. initData sets the greeting and fills in the last saved login
 * account. Asking for a code disables that button until the presenter reports back. A successful
 * code starts a 60-second countdown on the button and shows a toast for 2 seconds. A successful
 * login stores the token, account and profile fields, opens MainActivity and finishes; failures
 * show the server message.
 */
package com.jallanex.myleague.login.quicklogin;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.login.InviteActivity;
import com.jallanex.myleague.login.LoginActivity;
import com.jallanex.myleague.main.MainActivity;
import com.jallanex.myleague.main.MyApplication;
import com.jallanex.myleague.mvp.MVPBaseActivity;
import com.jallanex.myleague.request.GlobalCache;
import com.jallanex.myleague.utils.BarHeightUtils;
import com.jallanex.myleague.utils.CountDownTimerUtils;
import com.jallanex.myleague.utils.DialogLoding;
import com.jallanex.myleague.utils.SPUtils;
import com.jallanex.myleague.utils.toast_utils.DialogToast;
import com.jallanex.myleague.utils.toast_utils.EasyToast;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickLoginActivity extends MVPBaseActivity<QuickLoginContract.View, QuickLoginPresenter> implements QuickLoginContract.View, View.OnClickListener {
    private TextView registerTv,pswTv,loginTv,getCodeTv;
    private EditText phoneEt,codeEt;
    private RelativeLayout phoneLayout,codeLayout,layout;
    private DialogToast dialogToast;
    private EasyToast easyToast;
    private Dialog dialogLoding;
    private TextView appNameTv;

    @Override
    protected int getLayout() {
        return R.layout.activity_quick_login;
    }

    @Override
    protected void initView() {
        //添加快登录至销毁集合
        MyApplication.addDestoryActivity(this,"quickLoginActivity");
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
        layout=bindView(R.id.activity_quick_login_layout);
        int statusBarHeight= BarHeightUtils.GetStatusBarHeightUtils(this);
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)layout.getLayoutParams();
        layoutParams.setMargins(0,statusBarHeight,0,0);
        phoneEt=bindView(R.id.activity_quick_login_phone);
        phoneLayout=bindView(R.id.activity_quick_login_phone_layout);
        codeLayout=bindView(R.id.activity_quick_login_code_layout);
        loginTv=bindView(R.id.activity_quick_login_tv);
        getCodeTv=bindView(R.id.activity_quick_login_getCode_tv);
        codeEt=bindView(R.id.activity_quick_login_code_et);
        registerTv=bindView(R.id.activity_quick_login_register_tv);
        appNameTv=bindView(R.id.activity_quick_login_app_name_tv);

        pswTv=bindView(R.id.activity_quick_login_psw_tv);
        pswTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        codeLayout.setOnClickListener(this);
        dialogToast=new DialogToast(this,R.style.dialog);
        dialogToast.setCanceledOnTouchOutside(false);//触摸弹窗外围时弹窗不消失
        easyToast=new EasyToast(this,R.style.my_dialog);
        easyToast.setCanceledOnTouchOutside(true);//点击弹窗外围时弹窗消失
        // The loading dialog is created once here and cancelled at once, so it stays hidden until
        // the login button calls show.
        dialogLoding=DialogLoding.createLoadingDialog(this, "登录中");
        dialogLoding.setCanceledOnTouchOutside(true);
        if (dialogLoding!=null){
            dialogLoding.cancel();
        }
        SpannableString ss = new SpannableString("请输入手机号码");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15,true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//SPAN_EXCLUSIVE_EXCLUSIVE  前后都不包括
        phoneEt.setHint(new SpannedString(ss));

        SpannableString ss1 = new SpannableString("请输入验证码");
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(15,true);
        ss1.setSpan(ass1, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//SPAN_EXCLUSIVE_EXCLUSIVE  前后都不包括
        codeEt.setHint(new SpannedString(ss1));

        //手机号
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //输入框文字改变后
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides its clear-layout and any text shows it; tapping the layout
                // empties the field in onClick.
                String phoneNumber=s.toString();
                if ("".equals(phoneNumber)){
                    phoneLayout.setVisibility(View.GONE);
                }else {
                    phoneLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        //验证码
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //输入框文字改变后
            @Override
            public void afterTextChanged(Editable s) {
                String code=s.toString();
                if ("".equals(code)){
                    codeLayout.setVisibility(View.GONE);
                }else {
                    codeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // String.valueOf with a "" default means an unset app_name yields ", 欢迎来到" with nothing
        // after it.
        String app_name= String.valueOf(SPUtils.get(this,"app_name",""));
        appNameTv.setText(", 欢迎来到"+app_name);
        //获取保存在本地的登录账号
        String user= (String) SPUtils.get(this,"login_user","");
        phoneEt.setText(user);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_quick_login_code_layout:
                codeEt.setText("");
                // After clearing, the length is 0, so the cursor goes to position 0.
                codeEt.setSelection(codeEt.getText().length());
                break;
            case R.id.activity_quick_login_getCode_tv:
                // Made clickable again by OnCodeFail, or by the 2-second timer in OnCodeSuccess.
                getCodeTv.setClickable(false);
                mPresenter.getCode(phoneEt.getText().toString());
                break;
            case R.id.activity_quick_login_phone_layout:
                phoneEt.setText("");
                phoneEt.setSelection(phoneEt.getText().length());
                break;
            case R.id.activity_quick_login_psw_tv:
                goToAty(this,LoginActivity.class);
                break;
            case R.id.activity_quick_login_register_tv:
                goToAty(this,InviteActivity.class);
                break;
            case R.id.activity_quick_login_tv:
                // The loading dialog stays up until OnLoginSuccess or OnLoginFail cancels it.
                dialogLoding.show();
                mPresenter.quickLogin(phoneEt.getText().toString(),codeEt.getText().toString());
                break;
        }
    }

    @Override
    public void OnCodeSuccess(String str_msg) {
        //开始倒计时
        new CountDownTimerUtils(getCodeTv,60000,1000).start();
        easyToast.show();
        easyToast.setMessage(str_msg);
        // After 2000 ms onFinish closes the toast and makes the get-code button clickable again;
        // onTick does nothing.
        new CountDownTimer(2000,1000) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                easyToast.cancel();
                getCodeTv.setClickable(true);
            }
        }.start();
    }

    @Override
    public void OnCodeFail(int errCode, String message) {
        if (!isFinishing()){
            dialogToast.show();
            dialogToast.setMessage(message);
            getCodeTv.setClickable(true);
        }
    }

    @Override
    public void OnLoginSuccess(String response) {
        // Cancels the loading dialog only while the page is still active.
        if (!isFinishing()){
            dialogLoding.cancel();
        }
        loginTv.setEnabled(true);
        try {
            String token=new JSONObject(response).getString("token");
            GlobalCache.writeToken(token);
            //保存登录账号至本地
            SPUtils.put(this,"login_user",phoneEt.getText().toString());
            //跳转，并销毁当前页面
            goToAty(this,MainActivity.class);

            // getString throws for any missing key, which jumps to the catch and skips the
            // remaining writes and finish; by then the token is stored and MainActivity is already
            // opened.
            String avatar=new JSONObject(response).getString("avatar");
            String phone=new JSONObject(response).getString("phone");
            String nickname=new JSONObject(response).getString("nickname");
            String auth=new JSONObject(response).getString("auth");
            String alliance_code=new JSONObject(response).getString("alliance_code");
            String realname=new JSONObject(response).getString("realname");
            String paypwd_status=new JSONObject(response).getString("paypwd_status");
            String user_id=new JSONObject(response).getString("user_id");
            String has_bank=new JSONObject(response).getString("has_bank");
            String mobile=new JSONObject(response).getString("mobile");
            String pid_nickname=new JSONObject(response).getString("pid_nickname");
            String pid_phone=new JSONObject(response).getString("pid_phone");

            SPUtils.put(this,"avatar",avatar);
            SPUtils.put(this,"phone",phone);
            SPUtils.put(this,"nickname",nickname);
            SPUtils.put(this,"auth",auth);
            SPUtils.put(this,"alliance_code",alliance_code);
            SPUtils.put(this,"realname",realname);
            SPUtils.put(this,"paypwd_status",paypwd_status);
            SPUtils.put(this,"user_id",user_id);
            SPUtils.put(this,"has_bank",has_bank);
            SPUtils.put(this,"mobile",mobile);
            SPUtils.put(this,"pid_nickname",pid_nickname);
            SPUtils.put(this,"pid_phone",pid_phone);

            // Finishes only after all preference writes, so pressing back from MainActivity does
            // not return here.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnLoginFail(int errCode, String message) {
        // All of the failure UI is skipped when the page is closing, including making loginTv
        // enabled again.
        if (!isFinishing()){
            dialogLoding.cancel();
            dialogToast.show();
            dialogToast.setMessage(message);
            loginTv.setEnabled(true);
        }
    }
}
