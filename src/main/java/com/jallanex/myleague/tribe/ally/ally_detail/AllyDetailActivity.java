/*
 * Shows one ally's profile. It requests the ally's detail on each resume and writes the parsed
 * fields into the header, count and status views. The response also fills mobile and
 * other_nickname, which onClick later reads to build the remark screen's extras and the dial and
 * SMS intents. Until a response arrives, those strings keep their empty initial values. Row clicks
 * open another screen with a bundle, show a confirm dialog leading to the dialer or messaging app,
 * or close the screen.
 */
package com.jallanex.myleague.tribe.ally.ally_detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.squareup.picasso.Picasso;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.tribe.ally.AllyRemarkActivity;
import com.jallanex.myleague.tribe.ally.ally_month_turnover.AllyMonthTurnoverActivity;
import com.jallanex.myleague.tribe.ally.recommend_ally.RecommendAllyActivity;
import com.jallanex.myleague.utils.BarHeightUtils;

public class AllyDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout layout;
    private LinearLayout return_layout;
    private RelativeLayout priceLayout;
    private LinearLayout smsLayout;
    private LinearLayout phoneLayout;
    private RelativeLayout remarksLayout;
    private RelativeLayout personLayout;

    private ImageView headIv;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView monthMoneyTv;
    private TextView allyNumTv;
    private TextView merchantNumTv;
    private TextView authTv;
    private TextView createTimeTv;
    private TextView otherNicknameTv;

    /**
     * Read from the "user_id" int extra. It is sent as a String to the detail request and to the
     * remark screen, and as an int to the other two screens.
     */
    private int user_id;
    /**
     * Number used by the dial and SMS dialogs. It is filled from the response's mobile field, not
     * from the phone field shown in phoneTv.
     */
    private String mobile = "";
    private String month_money = "";
    private int ally_num;
    private int merchant_num;
    private int auth;
    private String create_time = "";
    /**
     * Remark text from the response. An empty value shows a placeholder label here and is passed
     * unchanged to the remark screen.
     */
    private String other_nickname = "";



    @Override
    protected int getLayout() {
        return R.layout.activity_ally_detail;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        layout = bindView(R.id.activity_ally_detail_layout);
        int height = BarHeightUtils.GetStatusBarHeightUtils(this);
        RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Pushes the root layout down by the status bar height so its content is not drawn under
        // the status bar set up by ImmersionBar above.
        relLayoutParams.setMargins(0, height, 0, 0);

        return_layout = bindView(R.id.activity_ally_detail_return_layout);
        priceLayout = bindView(R.id.activity_ally_detail_price_layout);
        smsLayout = bindView(R.id.activity_ally_detail_sms_layout);
        phoneLayout = bindView(R.id.activity_ally_detail_phone_layout);
        remarksLayout = bindView(R.id.activity_ally_detail_remarks_layout);
        personLayout = bindView(R.id.activity_ally_detail_person_layout);

        headIv = bindView(R.id.activity_ally_detail_head_iv);
        nameTv = bindView(R.id.activity_ally_detail_name_tv);
        phoneTv = bindView(R.id.activity_ally_detail_phone_tv);
        monthMoneyTv = bindView(R.id.activity_ally_detail_month_money_tv);
        allyNumTv = bindView(R.id.activity_ally_detail_ally_num_tv);
        merchantNumTv = bindView(R.id.activity_ally_detail_merchant_num_tv);
        authTv = bindView(R.id.activity_ally_detail_auth_tv);
        createTimeTv = bindView(R.id.activity_ally_detail_create_time_tv);
        otherNicknameTv = bindView(R.id.activity_ally_detail_other_nickname_tv);

        // All six rows share this activity as their listener, and onClick tells them apart by view
        // id.
        personLayout.setOnClickListener(this);
        remarksLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        return_layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only the id is taken here; the detail itself is fetched in onResume.
        user_id = getIntent().getExtras().getInt("user_id");

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than in initData repeats the request each time the screen returns
        // to the foreground, such as after a screen opened from onClick finishes, so the views
        // show the latest response.
        Request.tribe_ally_detail(String.valueOf(user_id), new MStringCallback() {
            @Override
            public void onError(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String message) {
                AllyDetailBean allyDetailBean = JsonUtils.parse2Obj(response, AllyDetailBean.class);
                // An empty avatar URL skips Picasso and leaves the image view as the layout
                // defines it. A failed load falls back to the same default head drawable used as
                // the placeholder.
                if (!"".equals(allyDetailBean.getAvatar())) {
                    Picasso.with(AllyDetailActivity.this)
                            .load(allyDetailBean.getAvatar())
                            .placeholder(R.drawable.fragment_my_head_iv)
                            .error(R.drawable.fragment_my_head_iv)
                            .into(headIv);
                }
                nameTv.setText(allyDetailBean.getNickname());
                phoneTv.setText(allyDetailBean.getPhone());
                // Kept in fields because onClick reads them later. The phone value is only
                // displayed, while mobile drives dialing and SMS.
                mobile = allyDetailBean.getMobile();
                month_money = allyDetailBean.getMonth_money();
                monthMoneyTv.setText(month_money);
                ally_num = allyDetailBean.getAlly_num();
                // Appending an empty string turns the int into text; setText with a bare int would
                // be taken as a string resource id.
                allyNumTv.setText(ally_num + "");
                merchant_num = allyDetailBean.getMerchant_num();
                merchantNumTv.setText(merchant_num + "");
                auth = allyDetailBean.getAuth();
                // Only 0 counts as not real-name verified ("未实名"); every other value shows
                // verified ("已实名").
                if (auth == 0) {
                    authTv.setText("未实名");
                } else {
                    authTv.setText("已实名");
                }
                create_time = allyDetailBean.getCreate_time();
                createTimeTv.setText(create_time);
                other_nickname = allyDetailBean.getOther_nickname();
                // An empty remark shows "未设置备注" (no remark set) instead of a blank label.
                if ("".equals(other_nickname)) {
                    otherNicknameTv.setText("未设置备注");
                } else {
                    otherNicknameTv.setText(other_nickname);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_ally_detail_person_layout:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("user_id", user_id);
                goToAty(this, RecommendAllyActivity.class, bundle1);

                break;
            case R.id.activity_ally_detail_remarks_layout:
                Bundle bundle2 = new Bundle();
                bundle2.putString("other_nickname", other_nickname);
                bundle2.putString("mobile", mobile);
                // Here user_id is stored as a String, so a getInt read of this key would give 0
                // rather than the id.
                bundle2.putString("user_id", String.valueOf(user_id));
                goToAty(AllyDetailActivity.this, AllyRemarkActivity.class, bundle2);

                break;
            case R.id.activity_ally_detail_phone_layout:
                // The dialog only shows the number. The dialer opens only after the confirm button
                // ("确定") is pressed.
                MessageDialog.show(this, "温馨提示", mobile, "确定", "取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call, so no call permission is needed.
                                Intent dialIntent = new Intent(
                                        Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + mobile));
                                startActivity(dialIntent);
                                return false;
                            }
                        });

                break;
            case R.id.activity_ally_detail_sms_layout:
                MessageDialog.show(
                        this, "温馨提示", "发送短信至：" + mobile, "确定", "取消")
                        .setOnOkButtonClickListener(
                                new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(
                                            BaseDialog baseDialog,
                                            View v) {
                                        // ACTION_SENDTO with an smsto URI goes to messaging apps
                                        // with the recipient preset. The empty sms_body leaves the
                                        // message text blank.
                                        Intent smsIntent = new Intent(
                                                Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
                                        smsIntent.putExtra("sms_body", "");
                                        startActivity(smsIntent);
                                        return false;
                                    }
                                });
                break;
            case R.id.activity_ally_detail_price_layout:
                Bundle bundle = new Bundle();
                bundle.putInt("user_id", user_id);

                goToAty(this, AllyMonthTurnoverActivity.class, bundle);
                break;
            case R.id.activity_ally_detail_return_layout:
                finish();

                break;
            default:
                break;
        }

    }

}
