/*
 * Finishes sign-up: it collects a nickname and a password typed twice, then sends them to the
 * server. The phone number and alliance code handed over in the starting Intent go with them.
 * initView binds and styles the views, initData reads the extras, and onClick sends the confirm
 * button to register and the return button to closing the page. On success the token goes to
 * GlobalCache, and three earlier login-flow pages registered by name are closed. MainActivity
 * opens, and the profile fields plus the login account and password are written through SPUtils
 * before this page finishes. On failure the server message appears in a dialog that outside
 * touches do not close, and the confirm button works again.
 */
package com.jallanex.myleague.login;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.main.MainActivity;
import com.jallanex.myleague.main.MyApplication;
import com.jallanex.myleague.request.GlobalCache;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.utils.BarHeightUtils;
import com.jallanex.myleague.utils.SPUtils;
import com.jallanex.myleague.utils.toast_utils.DialogToast;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSureActivity extends BaseActivity implements View.OnClickListener {
    private EditText nickNameEt,pswEt,pswEt1;
    private TextView goTv,returnTv;
    private RelativeLayout layout;
    private DialogToast dialogToast;
    /**
     * Filled once in initData from the Intent extras and sent unchanged with the registration
     * request.
     */
    private String phone,alliance_code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止虚拟软键盘遮住输入框
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_register_sure;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
        layout=bindView(R.id.activity_register_sure_layout);
        // ImmersionBar lets content draw under the status bar, so the root layout gets a top
        // margin of the bar height to start below it.
        int statusBarHeight= BarHeightUtils.GetStatusBarHeightUtils(this);
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)layout.getLayoutParams();
        layoutParams.setMargins(0,statusBarHeight,0,0);
        nickNameEt=bindView(R.id.activity_register_sure_nickName_et);
        pswEt=bindView(R.id.activity_register_sure_psw_et);
        pswEt1=bindView(R.id.activity_register_sure_psw_et1);

        goTv=bindView(R.id.activity_register_sure_go_tv);
        goTv.setOnClickListener(this);
        returnTv=bindView(R.id.activity_register_sure_return_tv);
        returnTv.setOnClickListener(this);

        SpannableString ss = new SpannableString("昵称");
        // The true flag makes 15 a dip size, so each hint has a fixed 15dp size that does not
        // depend on the text size of the field.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15,true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nickNameEt.setHint(new SpannedString(ss));

        SpannableString ss1 = new SpannableString("设置登录密码");
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(15,true);
        ss1.setSpan(ass1, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pswEt.setHint(new SpannedString(ss1));

        SpannableString ss2 = new SpannableString("确认登录密码");
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(15,true);
        ss2.setSpan(ass2, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pswEt1.setHint(new SpannedString(ss2));

        dialogToast=new DialogToast(this,R.style.dialog);
        dialogToast.setCanceledOnTouchOutside(false);//触摸弹窗外围时弹窗不消失
    }

    @Override
    protected void initData() {
        //获取电话号码和邀请码
        Bundle bundle=getIntent().getExtras();
        // Bundle.getString returns null for a missing key, and that null is then passed as is to
        // Request.register.
        phone=bundle.getString("phone");
        alliance_code=bundle.getString("alliance_code");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_register_sure_go_tv:
                register();
                break;
            case R.id.activity_register_sure_return_tv:
                // Hides the keyboard before closing so it is not left open over the page
                // underneath.
                hideSystemSofeKeyboard(this,nickNameEt);
                finish();
                break;
        }
    }

    private void register() {
        // Blocks repeat taps while a request is pending; onError and the end of the success path
        // make the button clickable again.
        goTv.setClickable(false);
        // No local check is made that the two passwords match or that any field is filled; all
        // five values are sent exactly as typed.
        Request.register(phone, alliance_code, pswEt.getText().toString(), pswEt1.getText().toString(), nickNameEt.getText().toString(), new MStringCallback() {

            @Override
            public void onError(int code, String msg) {
                // Skips the dialog when the page is already closing, since showing a dialog on a
                // finishing activity can fail.
                if (!isFinishing()){
                    dialogToast.show();
                    dialogToast.setMessage(msg);
                    goTv.setClickable(true);
                }
            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {

                try {
                    // The token is stored and MainActivity opened before the profile keys are
                    // read, so a getString that throws for a missing key skips every later write,
                    // finish and re-enable.
                    String token=new JSONObject(response).getString("token");
                    GlobalCache.writeToken(token);
                    //跳转后，销毁快登录，邀请码，登录这三个页面
                    MyApplication.destoryActivity("quickLoginActivity");
                    MyApplication.destoryActivity("loginActivity");
                    MyApplication.destoryActivity("inviteActivity");
                    goToAty(RegisterSureActivity.this,MainActivity.class);

                    // These locals shadow the fields phone and alliance_code, so the values stored
                    // below come from the response, not from the Intent.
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

                    SPUtils.put(RegisterSureActivity.this,"avatar",avatar);
                    SPUtils.put(RegisterSureActivity.this,"phone",phone);
                    SPUtils.put(RegisterSureActivity.this,"nickname",nickname);
                    SPUtils.put(RegisterSureActivity.this,"auth",auth);
                    SPUtils.put(RegisterSureActivity.this,"alliance_code",alliance_code);
                    SPUtils.put(RegisterSureActivity.this,"realname",realname);
                    SPUtils.put(RegisterSureActivity.this,"paypwd_status",paypwd_status);
                    SPUtils.put(RegisterSureActivity.this,"user_id",user_id);
                    SPUtils.put(RegisterSureActivity.this,"has_bank",has_bank);
                    SPUtils.put(RegisterSureActivity.this,"mobile",mobile);
                    SPUtils.put(RegisterSureActivity.this,"pid_nickname",pid_nickname);
                    SPUtils.put(RegisterSureActivity.this,"pid_phone",pid_phone);

                    // login_user gets the response's mobile value; QuickLoginActivity.initData
                    // reads this key to prefill its phone field.
                    SPUtils.put(RegisterSureActivity.this,"login_user",mobile);
                    // Reads the password field at callback time, so it stores whatever the field
                    // holds when the response arrives.
                    SPUtils.put(RegisterSureActivity.this,"login_password",pswEt.getText().toString());
                    finish();
                    goTv.setClickable(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }
    /**
     * 隐藏系统键盘
     *
     * @param context
     * @param editText
     */
    public static void hideSystemSofeKeyboard(Context context, EditText editText) {
        // From API 11 up, reflection turns off the keyboard popping up on focus; any failure is
        // only printed, and the hide call below still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below API 11, TYPE_NULL stops the field from taking keyboard input at all.
            editText.setInputType(InputType.TYPE_NULL);
        }

        // Uses the field's window token, so it only hides a keyboard shown for the window that
        // holds editText; the 0 passes no flags.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
