/*
 * Handles password login. On start, initData fills the phone and password fields from SPUtils. If
 * GlobalCache already holds a non-empty token, it submits them at once. When the intent extra
 * "setNewPass" is true, only the phone is filled and the password is left empty. login() sends
 * both fields through Request.login. On success it writes the returned token to GlobalCache, saves
 * the credentials and twelve profile fields in SPUtils, opens MainActivity, and closes this screen
 * along with the one registered as "quickLoginActivity". An error with code 110050 hands the phone
 * and password to LoginNextActivity instead.
 */
package com.jallanex.myleague.login;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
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
import com.jallanex.myleague.utils.DialogLoding;
import com.jallanex.myleague.utils.SPUtils;
import com.jallanex.myleague.utils.toast_utils.DialogToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All clicks come back to onClick, which dispatches on the view id of the six views registered in
 * initView.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout layout;
    private RelativeLayout phoneLayout;
    private RelativeLayout passwordLayout;
    private TextView quickLoginTv;
    private TextView registerTv;
    private TextView forgetTv;
    private TextView loginTv;
    private EditText passWordEt;
    private EditText phoneEt;
    private TextView appNameTv;
    /**
     * Shown when login() starts. Each callback path cancels it, but only while the activity is not
     * finishing.
     */
    private Dialog dialogLoding;

    /**
     * Shows the server message when login() fails. setCanceledOnTouchOutside(false) means only the
     * dialog itself can close it.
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
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        //添加销毁
        MyApplication.addDestoryActivity(this, "loginActivity");
        //状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        layout = bindView(R.id.activity_login_layout);
        // Sets the layout's top margin to the status bar height from BarHeightUtils, so a 24-pixel
        // bar gives a 24-pixel offset. The params object is changed in place.
        int height = BarHeightUtils.GetStatusBarHeightUtils(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.setMargins(0, height, 0, 0);
        //电话
        phoneEt = bindView(R.id.activity_login_phone);
        //密码
        passWordEt = bindView(R.id.activity_login_password);
        //清空电话
        phoneLayout = bindView(R.id.activity_login_phone_layout);
        //清空密码
        passwordLayout = bindView(R.id.activity_login_password_layout);
        //登录
        loginTv = bindView(R.id.activity_login_tv);
        //跳转验证码登录
        quickLoginTv = bindView(R.id.activity_quick_login_tv);
        //注册
        registerTv = bindView(R.id.activity_login_register_tv);
        //忘记密码
        forgetTv = bindView(R.id.activity_login_forget_tv);
        //app_name
        appNameTv = bindView(R.id.activity_login_app_name_tv);

        // The two clear layouts are shown or hidden by the text watchers further down, depending
        // on whether their field holds text.
        quickLoginTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);

        // AbsoluteSizeSpan(15, true) sizes the hint at 15dp regardless of the field's own text
        // size. The span runs from 0 to the string length, covering every character.
        SpannableString ss = new SpannableString("请输入手机号码");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneEt.setHint(new SpannedString(ss));

        SpannableString ss1 = new SpannableString("请输入登录密码");//定义hint的值
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(15, true);
        ss1.setSpan(ass1, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        passWordEt.setHint(new SpannedString(ss1));

        dialogToast = new DialogToast(this, R.style.dialog);
        dialogToast.setCanceledOnTouchOutside(false);

        // cancel() makes sure the new dialog starts hidden, so nothing appears until login() calls
        // show(). Touching outside may cancel it while a request is running.
        dialogLoding = DialogLoding.createLoadingDialog(this, "登录中");
        dialogLoding.setCanceledOnTouchOutside(true);
        if (dialogLoding != null) {
            dialogLoding.cancel();
        }


        // Only afterTextChanged matters. An empty phone field hides the clear layout and any other
        // text shows it. The setText calls in initData and onClick also pass through here, so the
        // layout follows programmatic changes too.
        phoneEt.addTextChangedListener(new TextWatcher() {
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
                    phoneLayout.setVisibility(View.GONE);
                } else {
                    phoneLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same rule for the password field and its clear layout.
        passWordEt.addTextChangedListener(new TextWatcher() {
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
                    passwordLayout.setVisibility(View.GONE);
                } else {
                    passwordLayout.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    protected void initData() {
        // Masks the password characters before the saved password is placed into the field below.
        passWordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // String.valueOf turns whatever SPUtils returns for app_name into text for the greeting.
        String app_name = String.valueOf(SPUtils.get(this, "app_name", ""));
        appNameTv.setText(", 欢迎来到" + app_name);

        //从修改密码过来的

        Bundle bundle = getIntent().getExtras();
        // Without extras, or with setNewPass false, the saved phone and password are restored and
        // login() may run automatically. With setNewPass true, only the phone is restored and the
        // password stays empty for the user to type.
        if (bundle != null) {

            boolean setNewPass = bundle.getBoolean("setNewPass");
            if (setNewPass) {

                // The cast depends on login_user having been stored as a String, which both login
                // paths in these activities do.
                String user = (String) SPUtils.get(this, "login_user", "");
                phoneEt.setText(user);

                passWordEt.setText("");
            } else {

                //获取账号和密码，并登陆
                String user = (String) SPUtils.get(this, "login_user", "");
                phoneEt.setText(user);

                String password = (String) SPUtils.get(this, "login_password", "");
                passWordEt.setText(password);
                // Auto-login happens only when GlobalCache returns a non-empty token. Otherwise
                // the fields are just prefilled and the user has to press the login button.
                if (!"".equals(GlobalCache.getToken()) && GlobalCache.getToken() != null) {
                    login();
                }


            }


        } else {
            //获取账号和密码，并登陆
            String user = (String) SPUtils.get(this, "login_user", "");
            phoneEt.setText(user);

            String password = (String) SPUtils.get(this, "login_password", "");
            passWordEt.setText(password);
            if (!"".equals(GlobalCache.getToken()) && GlobalCache.getToken() != null) {
                login();
            }

        }


    }

    @Override
    public void onClick(View v) {
        // The quick-login view only finishes this activity and starts nothing new.
        switch (v.getId()) {
            case R.id.activity_quick_login_tv://跳转至验证
                finish();
                break;
            case R.id.activity_login_tv://登录提交
                login();
                break;
            case R.id.activity_login_phone_layout://清空电话
                phoneEt.setText("");
                // After clearing, the text length is 0, so the cursor moves to position 0.
                phoneEt.setSelection(phoneEt.getText().length());
                break;
            case R.id.activity_login_password_layout://清空密码
                passWordEt.setText("");
                passWordEt.setSelection(passWordEt.getText().length());
                break;
            case R.id.activity_login_register_tv://注册跳转
                goToAty(this, InviteActivity.class);
                break;
            case R.id.activity_login_forget_tv://忘记密码
                // LoginNextActivity passes the same value 1 under "type" when it opens
                // ForgetPassActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                goToAty(this, ForgetPassActivity.class, bundle);
                break;
        }
    }

    //登录
    private void login() {
        // Both fields are read at call time, so an automatic login from initData sends exactly the
        // values just restored from SPUtils.
        dialogLoding.show();
        Request.login(phoneEt.getText().toString(),
                passWordEt.getText().toString(),
                new MStringCallback() {
                    @Override
                    public void onError(int code, String msg) {

                        // On 110050 this screen stays open and forwards the currently typed phone
                        // and password. LoginNextActivity later closes it by its registered name
                        // after a successful code login.
                        if (code == 110050) {//要验证码

                            // Skipped once the activity is finishing, since the callback can
                            // arrive after the user has left the screen.
                            if (!isFinishing()) {
                                dialogLoding.cancel();
                            }

                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phoneEt.getText().toString());
                            bundle.putString("pass", passWordEt.getText().toString());
                            goToAty(LoginActivity.this, LoginNextActivity.class, bundle);
                        } else {

                            if (!isFinishing()) {
                                dialogLoding.cancel();
                                // The dialog is shown first, then its message is set to the
                                // server's msg.
                                dialogToast.show();
                                dialogToast.setMessage(msg);
                            }
                        }


                    }

                    @Override
                    public void onSuccess(String response, int code, int nextPage, String msg) {
                        if (!isFinishing()) {
                            dialogLoding.cancel();
                        }
                        loginTv.setEnabled(true);
                        try {

                            // getString throws JSONException for a missing key, and every later
                            // step in this block is skipped. Without "token", nothing is saved and
                            // the screen stays open.
                            String token = new JSONObject(response).getString("token");
                            GlobalCache.writeToken(token);

                            // initData reads these two values back next time to prefill the fields
                            // and possibly log in automatically.
                            SPUtils.put(LoginActivity.this, "login_user", phoneEt.getText().toString());
                            SPUtils.put(LoginActivity.this, "login_password", passWordEt.getText().toString());


                            // MainActivity is started before the profile fields are parsed. If one
                            // of the keys below is missing, MainActivity is already open, but the
                            // remaining fields are not saved and this activity is not finished.
                            goToAty(LoginActivity.this, MainActivity.class);

                            // Each value is read from a fresh JSONObject of the same response. It
                            // is then stored in SPUtils under the same key name it has in the
                            // JSON.
                            String avatar = new JSONObject(response).getString("avatar");// 图片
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
                            SPUtils.put(LoginActivity.this, "avatar", avatar);
                            SPUtils.put(LoginActivity.this, "phone", phone);
                            SPUtils.put(LoginActivity.this, "nickname", nickname);
                            SPUtils.put(LoginActivity.this, "auth", auth);
                            SPUtils.put(LoginActivity.this, "alliance_code", alliance_code);
                            SPUtils.put(LoginActivity.this, "realname", realname);
                            SPUtils.put(LoginActivity.this, "paypwd_status", paypwd_status);
                            SPUtils.put(LoginActivity.this, "user_id", user_id);
                            SPUtils.put(LoginActivity.this, "has_bank", has_bank);
                            SPUtils.put(LoginActivity.this, "mobile", mobile);
                            SPUtils.put(LoginActivity.this, "pid_nickname", pid_nickname);
                            SPUtils.put(LoginActivity.this, "pid_phone", pid_phone);
                            //销毁快速登录
                            MyApplication.destoryActivity("quickLoginActivity");

                            finish();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves the cursor to the end of each field, so text restored in initData is not edited
        // from position 0.
        phoneEt.setSelection(phoneEt.getText().length());
        passWordEt.setSelection(passWordEt.getText().length());
    }
}
