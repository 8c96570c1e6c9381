/*
 * Shows the profit entries of one rule under a header that carries a total passed in by the
 * launching screen. initView styles the status bar, sets up the list with a vertical layout
 * manager and wires the back button. initData reads "total_profit" and "rule_id" from the intent
 * extras and requests the profit list with "0" as the second argument. The JSON response is parsed
 * into AccumulativeProfitBean objects and handed to the adapter with the total. The adapter is
 * attached only inside the success callback, so the screen stays empty until a request succeeds;
 * errors are dropped.
 */
package com.jallanex.myleague.pond.inside.accumulative_profit;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class AccumulativeProfitActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private AccumulativeProfitAdapter accumulativeProfitAdapter;
    private LinearLayout return_layout;

    @Override
    protected int getLayout() {
        return R.layout.activity_accumulative_profit;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true,0.2f).init();
        recyclerView = bindView(R.id.activity_accumulative_profit_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created here but attached to the RecyclerView only in onSuccess, after its list and
        // total are set.
        accumulativeProfitAdapter = new AccumulativeProfitAdapter(this);
        return_layout = bindView(R.id.activity_accumulative_profit_return_layout);
        return_layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The caller must start this screen with extras holding both keys, since getString is
        // called on the bundle directly.
        Bundle bundle = getIntent().getExtras();
        String total_profit = bundle.getString("total_profit");
        String rule_id = bundle.getString("rule_id");
        Request.pond_twelve_profit(rule_id, "0", new MStringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {

            }
            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
                // The TypeToken keeps the generic element type so Gson builds
                // AccumulativeProfitBean objects from the JSON array instead of plain maps.
                List<AccumulativeProfitBean> list = JsonUtils.getGI().fromJson(response,new TypeToken<ArrayList<AccumulativeProfitBean>>() {}.getType());
                accumulativeProfitAdapter.setList(list);
                accumulativeProfitAdapter.setTotal_profit(total_profit);
                recyclerView.setAdapter(accumulativeProfitAdapter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the return layout registers this listener, so this case is the only one that fires.
        switch (v.getId()){
            case R.id.activity_accumulative_profit_return_layout:
                finish();
                break;
        }
    }
}
