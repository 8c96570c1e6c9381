/*
 * Lets the user pick a terminal for an already chosen merchant, then either submit the expansion
 * directly or continue into applicant information. initData reads the merchant id and name from
 * the launching intent. Tapping the terminal row starts SelectTerminalActivity for a result, and
 * onActivityResult stores the terminal id and is_mcnet, which decide both the button label and
 * which request the button sends. A successful submit shows a message and closes the screen after
 * two seconds, while a successful netIn opens ApplicantInfoActivity with the terminal id. Errors
 * from either request appear in a dialog that does not close on an outside touch.
 */
package com.jallanex.myleague.tribe.user.sn;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.home.merchant_expand.select_terminal.SelectTerminalActivity;
import com.jallanex.myleague.home.merchant_netIn.ApplicantInfoActivity;
import com.jallanex.myleague.main.MyApplication;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.utils.BarHeightUtils;
import com.jallanex.myleague.utils.toast_utils.DialogToast;
import com.jallanex.myleague.utils.toast_utils.EasyToast;

public class UserExpandActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout layout;
    private LinearLayout return_layout;
    /**
     * Stays 0 until a terminal selection returns, so pressing the button before picking sends
     * netIn with terminal id 0.
     */
    private int terminal_id;
    private RelativeLayout layout1;
    private TextView submitTv,snTv,selectTv;
    private ImageView netIv;
    private int is_mcnet;
    private EasyToast easyToast;
    private final static int SELECT_SN_CODE=1;
    private String merchant_main_id="";
    private DialogToast dialogToast;
    @Override
    protected int getLayout() {
        return R.layout.activity_user_expand;
    }

    @Override
    protected void initView() {
        MyApplication.addDestoryActivity(this,"userExpandActivity");
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
        layout = bindView(R.id.activity_user_expand_layout);
        int height = BarHeightUtils.GetStatusBarHeightUtils(this);
        // The root layout gets a top margin equal to the status bar height so its content sits
        // below the status bar.
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.setMargins(0,height, 0, 0);
        return_layout = bindView(R.id.activity_user_expand_return_layout);
        layout1 =bindView (R.id.activity_user_expand_layout1);
        submitTv =bindView(R.id.activity_user_expand_submit_tv);
        snTv =bindView(R.id.activity_user_expand_terminal_tv);
        netIv =bindView(R.id.activity_user_expand_net_iv);
        selectTv=bindView(R.id.activity_user_expand_select_tv);
        submitTv.setOnClickListener(this);
        layout1.setOnClickListener(this);
        return_layout.setOnClickListener(this);
        easyToast=new EasyToast(this,R.style.my_dialog);
        easyToast.setCanceledOnTouchOutside(true);
        dialogToast = new DialogToast(UserExpandActivity.this,R.style.dialog);
        dialogToast.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras returns null otherwise and
        // this line throws.
        merchant_main_id=extras.getString("merchant_main_id");
        String name=extras.getString("name");
        selectTv.setText(name);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_user_expand_layout1://选择终端
                Intent intent = new Intent();
                intent.setClass(this,SelectTerminalActivity.class);
                startActivityForResult(intent,SELECT_SN_CODE);
                break;
            case R.id.activity_user_expand_return_layout:
                finish();
                break;
            case R.id.activity_user_expand_submit_tv:
                // An is_mcnet of 2 sends the expansion straight away. Any other value, including
                // the initial 0, takes the next-step netIn path.
                if (is_mcnet==2){
                    //提交
                    submit();
                }else {
                    //下一步
                    netIn();
                }
                break;
        }
    }

    private void netIn() {
        // Sends the terminal id as text together with merchant_main_id. Only a successful response
        // moves on, passing the int terminal id to ApplicantInfoActivity.
        Request.merchant_netexpand_choice(terminal_id+"","1","","",merchant_main_id, new MStringCallback() {
            @Override
            public void onError(int code, String msg) {
                // The dialog is shown only while the activity is not finishing, since showing a
                // dialog on a closing window can fail.
                if (!UserExpandActivity.this.isFinishing()) {
                    dialogToast.show();
                    dialogToast.setMessage(msg);
                }
            }

            @Override
            public void onSuccess(String result, int code, int nextPage, String msg) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("terminal_id", terminal_id);
                    goToAty(UserExpandActivity.this, ApplicantInfoActivity.class, bundle);
            }
        });
    }

    private void submit() {
        Request.merchant_expand(terminal_id+"",merchant_main_id,"0","","",new MStringCallback() {
            @Override
            public void onError(int code, String msg) {
                if (!UserExpandActivity.this.isFinishing()) {
                    dialogToast.show();
                    dialogToast.setMessage(msg);
                }
            }

            @Override
            public void onSuccess(String result, int code, int nextPage, String msg) {
                    if (!UserExpandActivity.this.isFinishing()) {
                        easyToast.show();
                        easyToast.setMessage(msg);
                    }
                    // A two-second countdown with an empty tick closes the toast and then the
                    // activity, giving the user time to read the message.
                    new CountDownTimer(2000,1000){

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            easyToast.cancel();
                            finish();
                        }
                    }.start();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, e.g. when the picker closes without returning data, changes nothing.
        // Whenever data is present it is used, whatever the resultCode.
        if (data!=null){
            if (requestCode==SELECT_SN_CODE){
                String sn=data.getStringExtra("sn");
                // Missing extras fall back to 0, which then leads to the netIn branch.
                terminal_id=data.getIntExtra("terminal_id",0);
                is_mcnet=data.getIntExtra("is_mcnet",0);
                // The label and network icon follow is_mcnet. A value of 2 hides the icon and
                // labels the button as submit; any other value shows the icon and labels it as
                // next step.
                if (is_mcnet==2){
                    netIv.setVisibility(View.GONE);
                    submitTv.setText("提交");
                }else {
                    netIv.setVisibility(View.VISIBLE);
                    submitTv.setText("下一步");
                }
                snTv.setText(sn);
            }
        }
    }



}
