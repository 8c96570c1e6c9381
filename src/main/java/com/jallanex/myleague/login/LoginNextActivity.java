/*
 * Second step of a password login that the server answered with code 110050. LoginActivity passes
 * the phone and password as intent extras. The phone is displayed, and the user requests a
 * verification code and submits it. getCode() calls Request.login_send_code, keeps the button
 * unclickable until the request answers, and starts a 60-second countdown on it after a success.
 * sure() sends the phone and typed code to Request.login_by_code. On success it stores the token,
 * the credentials from the first step and twelve profile fields, closes the screens registered as
 * "loginActivity" and "quickLoginActivity", and opens MainActivity. Errors from either request
 * appear in a DialogToast.
 */
package com.jallanex.myleague.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.main.MainActivity;
import com.jallanex.myleague.main.MyApplication;
import com.jallanex.myleague.my.set.check_pass.ForgetPassActivity;
import com.jallanex.myleague.request.GlobalCache;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.utils.BarHeightUtils;
import com.jallanex.myleague.utils.CountDownTimerUtils;
import com.jallanex.myleague.utils.SPUtils;
import com.jallanex.myleague.utils.toast_utils.DialogToast;
import com.jallanex.myleague.utils.toast_utils.EasyToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick dispatches on the ids of the four views registered in initView.
 */
public class LoginNextActivity extends BaseActivity implements View.OnClickListener {
    private TextView phoneTv;
    private EditText codeEt;
    private TextView loginTv;
    private RelativeLayout codeLayout;
    private TextView getCodeTv;
    private TextView forgetTv;
    private TextView appNameTv;
    /**
     * Replaced in initData by the "phone" extra. It is the number both requests use.
     */
    private String phone = "";
    /**
     * Never sent by this activity. It is only saved as login_password after a successful code
     * login, so LoginActivity can prefill it next time.
     */
    private String pass = "";
    /**
     * Brief notice shown after a code is sent. The two-second timer in getCode() closes it, or a
     * touch outside does.
     */
    private EasyToast easyToast;
    /**
     * Shows server error messages from both requests and cannot be dismissed by touching outside.
     */
    private DialogToast dialogToast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止顶起布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login_next;
    }

    @Override
    protected void initView() {
        //添加销毁
        MyApplication.addDestoryActivity(this, "loginNextActivity");
        //状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Sets the top margin to the status bar height, as LoginActivity does.
        RelativeLayout layout = bindView(R.id.activity_login_next_layout);
        int height = BarHeightUtils.GetStatusBarHeightUtils(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.setMargins(0, height, 0, 0);

        codeEt = bindView(R.id.activity_login_next_code_et);
        loginTv = bindView(R.id.activity_login_next_tv);
        codeLayout = bindView(R.id.activity_login_next_code_layout);
        forgetTv = bindView(R.id.activity_login_next_forget_tv);
        phoneTv = bindView(R.id.activity_login_next_phone_tv);
        getCodeTv = bindView(R.id.activity_login_next_getCode_tv);
        appNameTv = bindView(R.id.activity_login_next_getCode_app_name_tv);

        getCodeTv.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
        codeLayout.setOnClickListener(this);
        loginTv.setOnClickListener(this);

        // The hint is sized at 15dp through a span that covers the whole string.
        SpannableString ss = new SpannableString("请输入验证码");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        codeEt.setHint(new SpannedString(ss));

        // The clear layout is visible only while the code field holds text, including after
        // setText("") from onClick.
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if ("".equals(str)) {
                    codeLayout.setVisibility(View.GONE);
                } else {
                    codeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        easyToast = new EasyToast(this, R.style.my_dialog);
        easyToast.setCanceledOnTouchOutside(true);

        dialogToast = new DialogToast(this, R.style.dialog);
        dialogToast.setCanceledOnTouchOutside(false);


    }

    @Override
    protected void initData() {
        // String.valueOf turns the stored app_name into text for the greeting.
        String app_name = String.valueOf(SPUtils.get(LoginNextActivity.this, "app_name", ""));
        appNameTv.setText(", 欢迎来到" + app_name);


        //获取电话、密码等参数
        Bundle bundle = getIntent().getExtras();
        // Depends on the bundle LoginActivity builds on error 110050, which holds "phone" and
        // "pass".
        phone = bundle.getString("phone");
        pass = bundle.getString("pass");

        //电话
        phoneTv.setText(phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_next_getCode_tv://获取验证码
                getCode();
                break;
            case R.id.activity_login_next_forget_tv://重置密码
                Bundle bundle = new Bundle();
                // Same "type" value of 1 that LoginActivity sends to ForgetPassActivity.
                bundle.putInt("type", 1);
                goToAty(this, ForgetPassActivity.class, bundle);
                break;
            case R.id.activity_login_next_code_layout://清空验证码
                codeEt.setText("");
                // After clearing, the length is 0, so the cursor goes to position 0.
                codeEt.setSelection(codeEt.getText().length());
                break;
            case R.id.activity_login_next_tv://确认提交
                sure();
                break;
        }
    }

    //确认提交
    private void sure() {
        // Sends the phone received from the first step rather than anything the user can edit
        // here, together with the code exactly as typed.
        Request.login_by_code(phone, codeEt.getText().toString(), new MStringCallback() {
            @Override
            public void onError(int code, String msg) {
                // The error dialog is shown only while the activity is not finishing.
                if (!isFinishing()) {
                    dialogToast.show();
                    dialogToast.setMessage(msg);
                }
            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
                try {

                    // A missing "token" key throws JSONException before anything is written, so
                    // nothing is stored and no screen is closed.
                    String token = new JSONObject(response).getString("token");
                    GlobalCache.writeToken(token);

                    //销毁普通登陆
                    MyApplication.destoryActivity("loginActivity");
                    MyApplication.destoryActivity("quickLoginActivity");


                    // Here phone is still the field from the intent. The local phone declared a
                    // few lines down shadows it from that point on.
                    SPUtils.put(LoginNextActivity.this, "login_user", phone);
                    SPUtils.put(LoginNextActivity.this, "login_password", pass);

                    String avatar = new JSONObject(response).getString("avatar");// 图片
                    // From here on, phone means the server's value, so the "phone" key in SPUtils
                    // gets the response field rather than the number from the first step.
                    String phone = new JSONObject(response).getString("phone");// 手机号
                    String nickname = new JSONObject(response).getString("nickname");// 昵称
                    String auth = new JSONObject(response).getString("auth");// 实名状态
                    String alliance_code = new JSONObject(response).getString("alliance_code");// 邀请码
                    String realname = new JSONObject(response).getString("realname");// 实名名称
                    String paypwd_status = new JSONObject(response).getString("paypwd_status");// 是否设置过交易密码
                    String user_id = new JSONObject(response).getString("user_id");// user_id
                    String has_bank = new JSONObject(response).getString("has_bank");// 是否绑定过银行卡
                    String mobile = new JSONObject(response).getString("mobile");// 联系电话
                    String pid_nickname = new JSONObject(response).getString("pid_nickname");// 上级昵称
                    String pid_phone = new JSONObject(response).getString("pid_phone");// 上级手机号
                    SPUtils.put(LoginNextActivity.this, "avatar", avatar);
                    SPUtils.put(LoginNextActivity.this, "phone", phone);
                    SPUtils.put(LoginNextActivity.this, "nickname", nickname);
                    SPUtils.put(LoginNextActivity.this, "auth", auth);
                    SPUtils.put(LoginNextActivity.this, "alliance_code", alliance_code);
                    SPUtils.put(LoginNextActivity.this, "realname", realname);
                    SPUtils.put(LoginNextActivity.this, "paypwd_status", paypwd_status);
                    SPUtils.put(LoginNextActivity.this, "user_id", user_id);
                    SPUtils.put(LoginNextActivity.this, "has_bank", has_bank);
                    SPUtils.put(LoginNextActivity.this, "mobile", mobile);
                    SPUtils.put(LoginNextActivity.this, "pid_nickname", pid_nickname);
                    SPUtils.put(LoginNextActivity.this, "pid_phone", pid_phone);


                    //跳转至主页面
                    goToAty(LoginNextActivity.this, MainActivity.class);
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取验证码
    private void getCode() {
        // The button stays unclickable until the error callback or the two-second timer in
        // onSuccess makes it clickable again, which blocks repeated requests meanwhile.
        getCodeTv.setClickable(false);
        //请求服务器
        Request.login_send_code(phone,
                "2",
                new MStringCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        if (!isFinishing()) {
                            dialogToast.show();
                            dialogToast.setMessage(msg);
                            getCodeTv.setClickable(true);
                        }

                    }

                    @Override
                    public void onSuccess(String response, int code, int nextPage, String msg) {
                        // CountDownTimerUtils drives getCodeTv for 60000 ms in 1000 ms steps.
                        new CountDownTimerUtils(getCodeTv, 60000L, 1000L).start();
                        easyToast.show();
                        easyToast.setMessage(msg);

                        // onFinish runs about 2000 ms after success. It closes the notice and
                        // makes getCodeTv clickable again. onTick is empty, because the 1000 ms
                        // interval is only a required constructor argument.
                        new CountDownTimer(2000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                easyToast.cancel();
                                getCodeTv.setClickable(true);
                            }
                        }.start();
                    }
                });
    }
}
