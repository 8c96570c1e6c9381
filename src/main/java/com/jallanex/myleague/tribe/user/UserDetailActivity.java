/*
 * Shows one merchant's details and launches follow-up actions for it. initData reads the circle
 * color and merchant_id from the intent extras and paints the head circle. onResume requests the
 * merchant's info by that id and fills name, masked phone, month total and terminal count, keeping
 * name and phone in fields. Those fields are forwarded to the info and SN screens and used in the
 * SMS and dial intents, so until the first response arrives they are empty strings. All tap
 * handling goes through one switch on the view id.
 */
package com.jallanex.myleague.tribe.user;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.tribe.user.info.EssentialInformationActivity;
import com.jallanex.myleague.tribe.user.sn.UserSnActivity;
import com.jallanex.myleague.tribe.user.user_month_transaction.UserMonthTransactionDetailActivity;
import com.jallanex.myleague.utils.BarHeightUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout layout;
    private LinearLayout return_layout;
    private RelativeLayout priceLayout;
    private RelativeLayout infoLayout;
    private RelativeLayout snLayout;
    private LinearLayout smsLayout;
    private LinearLayout phoneLayout;
    private TextView headTv;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView monthMoneyTv;
    private TextView terminalNumTv;
    private TextView nameInfoTv;

    /**
     * Stays 0 when the intent has no extras; the info request is then sent with "0".
     */
    private int merchant_id;

    /**
     * Start empty and are overwritten only by a successful info response.
     */
    private String phone = "";
    private String name = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();//解决状态栏颜色
        layout = bindView(R.id.activity_user_detail_layout);
        // Pushes the root layout down by the status bar height; the cast requires the layout's
        // parent to give it RelativeLayout.LayoutParams.
        int height = BarHeightUtils.GetStatusBarHeightUtils(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.setMargins(0, height, 0, 0);

        return_layout = bindView(R.id.activity_user_detail_return_layout);
        priceLayout = bindView(R.id.activity_user_detail_price_layout);
        infoLayout = bindView(R.id.activity_user_detail_info_layout);
        snLayout = bindView(R.id.activity_user_detail_sn_layout);
        smsLayout = bindView(R.id.activity_user_detail_sms_layout);
        phoneLayout = bindView(R.id.activity_user_detail_phone_layout);
        headTv = bindView(R.id.activity_user_detail_head_tv);
        nameTv = bindView(R.id.activity_user_detail_name_tv);
        phoneTv = bindView(R.id.activity_user_detail_phone_tv);
        monthMoneyTv = bindView(R.id.activity_user_detail_month_money_tv);
        terminalNumTv = bindView(R.id.activity_user_detail_terminal_num_tv);
        nameInfoTv = bindView(R.id.activity_user_detail_name_info_tv);

        phoneLayout.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
        snLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        return_layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, and color 0 is fully transparent.
            int color = bundle.getInt("color");
            merchant_id = bundle.getInt("merchant_id");

            // The cast requires headTv's background in the layout to be a shape drawable.
            GradientDrawable myGrad = (GradientDrawable) headTv.getBackground();//获取drawable
            myGrad.setColor(color);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the details are reloaded each time the user comes back from a
        // screen started here.
        Request.tribe_merchant_infos(String.valueOf(merchant_id), new MStringCallback() {
            @Override
            public void onError(int errCode, String msg) {

            }

            @Override
            public void onSuccess(String data, int code, int nextPage, String msg) {
                try {
                    // getString and getInt throw JSONException for a missing key; fields assigned
                    // before the throw keep their new values, but none of the setText calls below
                    // run.
                    name = new JSONObject(data).getString("name");
                    phone = new JSONObject(data).getString("phone");
                    String month_money = new JSONObject(data).getString("month_money");
                    int terminal_num = new JSONObject(data).getInt("terminal_num");

                    nameTv.setText(name);
                    nameInfoTv.setText(name);

                    // An empty name leaves the circle's previous text unchanged.
                    if (name.length() > 0) {
                        headTv.setText(name.substring(name.length() - 1, name.length()));
                    }

                    // Masks the middle digits, so "13812345678" becomes "138****5678". A phone
                    // shorter than 4 characters is shown as it is.
                    String maskedPhone = phone.length() < 4 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
                    phoneTv.setText(maskedPhone);
                    monthMoneyTv.setText(month_money);
                    // The count is joined with a fixed suffix into one label.
                    terminalNumTv.setText(terminal_num + "个终端");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_user_detail_return_layout:
                finish();
                break;
            case R.id.activity_user_detail_price_layout:
                // The month transaction screen receives only the merchant id.
                Bundle bundle2 = new Bundle();
                bundle2.putInt("merchant_id", merchant_id);
                goToAty(this, UserMonthTransactionDetailActivity.class, bundle2);
                break;
            case R.id.activity_user_detail_info_layout:
                // The info screen also gets name and phone as last loaded, which are empty if the
                // info request has not yet succeeded.
                Bundle bundle1 = new Bundle();
                bundle1.putInt("merchant_id", merchant_id);
                bundle1.putString("phone", phone);
                bundle1.putString("name", name);
                goToAty(this, EssentialInformationActivity.class, bundle1);
                break;
            case R.id.activity_user_detail_sn_layout:
                Bundle bundle = new Bundle();
                bundle.putInt("merchant_id", merchant_id);
                bundle.putString("name", name);
                goToAty(this, UserSnActivity.class, bundle);
                break;
            case R.id.activity_user_detail_sms_layout:
                // Asks for confirmation first; ACTION_SENDTO with an smsto: URI opens a messaging
                // app addressed to phone with an empty body.
                MessageDialog.show(this, "温馨提示", "是否给此商户发送短信：" + phone,
                        "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                        intent.putExtra("sms_body", "");
                        startActivity(intent);
                        return false;
                    }
                });
                break;
            case R.id.activity_user_detail_phone_layout:
                MessageDialog.show(this, "温馨提示", "是否拨打此商户电话：" + phone,
                        "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed.
                        Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        startActivity(intentPhone);
                        return false;
                    }
                });
                break;

        }

    }
}
