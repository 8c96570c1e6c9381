/*
 * One page of the pond pager, showing a rule's data through PondInsideAdapter. PondFragment calls
 * setId when the page is selected; setId stores the rule id and name and then loads, and
 * pull-to-refresh reloads the same pair. Each successful response replaces the adapter's data.
 * Header taps then open other screens with the stored rule_id, and the accumulative profit screen
 * also gets the latest total_profit; row taps pass the entity id.
 */
package com.jallanex.myleague.pond.inside;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseFragment;
import com.jallanex.myleague.pond.inside.accumulative_profit.AccumulativeProfitActivity;
import com.jallanex.myleague.pond.inside.incom_detail.IncomDetailActivity;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.utils.toast_utils.DialogToast;

import java.util.List;

public class PondInsideFragment extends BaseFragment implements PondInsideAdapter.OnPondInsideListener {
    private RecyclerView recyclerView;
    private PondInsideAdapter pondInsideAdapter;
    /**
     * Total profit from the latest successful load, passed to the accumulative profit screen;
     * empty before any load.
     */
    private String total_profit = "";
    private DialogToast dialogToast;
    private RefreshLayout refreshLayout;
    /**
     * 0 until setId runs, so a refresh before that requests rule id 0 with an empty name.
     */
    private int rule_id;
    private String name = "";

    public static PondInsideFragment newInstance() {
        Bundle args = new Bundle();
        PondInsideFragment fragment = new PondInsideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_pond_inside;
    }

    @Override
    protected void initView() {
        recyclerView = bindView(R.id.fragment_pond_inside_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        pondInsideAdapter = new PondInsideAdapter(context);
        pondInsideAdapter.setOnPondInsideListener(this);
        dialogToast = new DialogToast(context, R.style.dialog);
        // A tap outside the dialog does not close it.
        dialogToast.setCanceledOnTouchOutside(false);
        refreshLayout = bindView(R.id.fragment_pond_inside_smartRefreshLayout);
        // The refresh header draws over the list rather than pushing it down.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                init(rule_id, name);
                // The spinner stops after 1000 ms whatever the request does, since the request's
                // callback does not end it.
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Stores the pair before loading so refreshes and clicks use the same rule; each call makes a
     * new request, even for the rule already shown.
     */
    public void setId(int id, String rule_name) {
        this.rule_id = id;
        this.name = rule_name;
        init(id, rule_name);
    }

    private void init(int id, String name) {
        // Errors are ignored, leaving the page as it was.
        Request.pond_basic_show(String.valueOf(id), name, new MStringCallback() {
            @Override
            public void onError(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(String result, int code, int nextPage, String msg) {
                PondInsideBean pondInsideBean = JsonUtils.parse2Obj(result, PondInsideBean.class);
                total_profit = pondInsideBean.getTotal_profit();
                List<PondInsideBean.RegularEntity> list = pondInsideBean.getRegular();
                if (pondInsideAdapter != null) {
                    pondInsideAdapter.setPondInsideBean(pondInsideBean, total_profit, list);
                }
                // The list gets its adapter only once data is set, so the header is never bound
                // without a bean; setting it again on later loads rebinds every row.
                recyclerView.setAdapter(pondInsideAdapter);
            }
        });
    }

    @Override
    public void OnIncomeTvClick(int id) {
        // Dispatches on the view id sent by the adapter; ids not listed do nothing.
        switch (id) {
            case R.id.item_pond_nside_head_layout1:
                Bundle bundle = new Bundle();
                bundle.putString("total_profit", total_profit);
                bundle.putString("rule_id", String.valueOf(rule_id));
                goToAty(context, AccumulativeProfitActivity.class, bundle);
                break;
            case R.id.item_pond_nside_head_layout2:
                dialogToast.show();
                dialogToast.setMessage("功能暂未开放!");
                break;
            case R.id.item_pond_nside_head_layout3:
                Bundle bundle1 = new Bundle();
                bundle1.putString("rule_id", String.valueOf(rule_id));
                goToAty(context, IncomDetailActivity.class, bundle1);
                break;
            // The yesterday-money text opens the same detail screen with the same extra as
            // layout3.
            case R.id.item_pond_nside_head_yestoday_money_tv:
                Bundle bundle3 = new Bundle();
                bundle3.putString("rule_id", String.valueOf(rule_id));
                goToAty(context, IncomDetailActivity.class, bundle3);
                break;
            case R.id.item_pond_nside_head_strategy_iv://升级攻略
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "升级攻略");
                bundle2.putString("rule_id", String.valueOf(rule_id));
                // type is sent as the string "1", and rule_id is also sent as a string to every
                // screen opened here.
                bundle2.putString("type", "1");
                goToAty(context, StrategyRuleActivity.class, bundle2);
                break;
        }
    }

    @Override
    public void OnIncomeItemClick(View view, int id) {
        // Unlike rule_id, the entity id is sent as an int extra.
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        goToAty(context, PondInsideListActivity.class, bundle);
    }
}
