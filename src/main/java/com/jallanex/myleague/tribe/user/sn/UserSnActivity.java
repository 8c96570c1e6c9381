/*
 * Shows a merchant's terminal count and terminal list, both from one tribe_merchant_sn response
 * for the merchant id in the launching extras. initData stores merchant_id and name and sets the
 * title. onResume sends the request, and its success callback parses the result into UserSnBean,
 * fills the count line and hands the group list to UserSnAdapter. The return row closes the
 * screen, and the expand text passes the same merchant on.
 */
package com.jallanex.myleague.tribe.user.sn;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;

/**
 * 商户终端: one merchant's terminals (tribe_merchant_sn), reloaded on every resume. Reads
 * merchant_id (int) and name from UserDetailActivity; "拓展终端" opens UserExpandActivity with
 * merchant_main_id (String) and name.
 */
public class UserSnActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout return_layout;
    private TextView titleTv, numTv, expandTv;
    private RecyclerView recyclerView;
    private UserSnAdapter userSnAdapter;
    /**
     * Stays 0 when the extras are missing, and 0 is then sent as the merchant id.
     */
    private int merchant_id;
    /**
     * Starts as "" so the title is never set to null; getString with a default also gives "" when
     * the extra is absent or null.
     */
    private String name = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_user_sn;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
        return_layout = bindView(R.id.activity_user_sn_return_layout);
        titleTv = bindView(R.id.activity_user_sn_title_tv);
        numTv = bindView(R.id.activity_user_sn_num_tv);
        expandTv = bindView(R.id.activity_user_sn_expand_tv);
        recyclerView = bindView(R.id.activity_user_sn_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        userSnAdapter = new UserSnAdapter(this);
        recyclerView.setAdapter(userSnAdapter);
        return_layout.setOnClickListener(this);
        expandTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            merchant_id = bundle.getInt("merchant_id");
            name = bundle.getString("name", "");
        }
        titleTv.setText(name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The id goes out as text, so 42 becomes "42". Because the call repeats on every resume,
        // coming back from the expand screen fetches the list again.
        Request.tribe_merchant_sn(String.valueOf(merchant_id), new MStringCallback() {
            @Override
            public void onSuccess(String result, int code, int nextPage, String msg) {
                UserSnBean userSnBean = JsonUtils.parse2Obj(result, UserSnBean.class);
                // With ter_num 3 the line reads "共3台终端".
                numTv.setText("共" + userSnBean.getTer_num() + "台终端");
                // Replaces the adapter's whole list. A null group leaves the list empty, because
                // the adapter counts null as zero rows.
                userSnAdapter.setList(userSnBean.getGroup());
            }

            @Override
            public void onError(int code, String msg) {}
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_user_sn_return_layout:
                finish();
                break;
            case R.id.activity_user_sn_expand_tv:
                Bundle bundle = new Bundle();
                // The same id is passed on as a String under merchant_main_id, not as the int it
                // arrived as.
                bundle.putString("merchant_main_id", String.valueOf(merchant_id));
                bundle.putString("name", name);
                goToAty(this, UserExpandActivity.class, bundle);
                break;
        }
    }
}
