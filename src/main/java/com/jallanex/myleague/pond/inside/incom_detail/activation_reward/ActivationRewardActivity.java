/*
 * Shows a paged list of activated devices for the year, month and rule_id passed in the launching
 * intent, topped by a summary line with the activated count, total count and reward money.
 * initData reads the extras and loads page 1. Pull-to-refresh reloads page 1 and replaces the
 * rows, and load-more requests the page held in page. Each successful response goes through
 * setContent, which rewrites the summary, appends the response's group rows to the list shared
 * with the adapter, and advances page when rows came back.
 */
package com.jallanex.myleague.pond.inside.incom_detail.activation_reward;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivationRewardActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout return_layout;
    private TextView titleTv;
    private TextView numTv;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ActivationRewardAdapter activationRewardAdapter;
    private ImageView emptyView;
    private RelativeLayout layout;

    private String rule_id = "";
    private String year = "";
    private String month = "";
    /**
     * Next page number to request. It starts at 1 and is advanced in setContent only when a
     * response carries rows.
     */
    private int page = 1;
    /**
     * Holds the rows from every page loaded so far. The adapter holds this same object, so
     * clearing it on refresh also empties what the adapter reads.
     */
    private List<ActivationRewardBean.GroupEntity> list = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_activation_reward;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).
                fitsSystemWindows(true).
                statusBarColor(R.color.white).
                statusBarDarkFont(true, 0.2f)
                .init();
        return_layout = bindView(R.id.activity_activation_reward_return_layout);
        titleTv = bindView(R.id.activity_activation_reward_title_tv);
        numTv = bindView(R.id.activity_activation_reward_num_tv);
        refreshLayout = bindView(R.id.activity_activation_reward_refreshLayout);
        recyclerView = bindView(R.id.activity_activation_reward_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = bindView(R.id.activity_activation_reward_emptyView);
        activationRewardAdapter = new ActivationRewardAdapter(this);
        return_layout.setOnClickListener(this);
        // Keeps the list in place while the refresh header is pulled down, instead of moving it
        // along with the header.
        refreshLayout.setEnableHeaderTranslationContent(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Ask for page 1, and restart from it with an empty list once the response is in,
                // so it replaces the rows instead of appending to them. A failed refresh keeps the
                // rows and the page.
                // This endpoint takes rule_id first, unlike the year, month, rule_id order of the
                // recommendation list.
                Request.pond_act_nums_award(rule_id, year, month, "1", new MStringCallback() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        refreshlayout.finishRefresh(0);
                    }

                    @Override
                    public void onSuccess(String response, int code, int nextPage, String msg) {
                        page = 1;
                        list.clear();
                        setContent(response, true);
                        refreshlayout.finishRefresh(1000);
                    }
                });
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests the current page. A failed or empty response leaves page
                // unchanged, so the next pull requests that same page again.
                Request.pond_act_nums_award(rule_id, year, month, String.valueOf(page), new MStringCallback() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(String response, int code, int nextPage, String msg) {
                        setContent(response, false);
                        refreshLayout.finishLoadMore();
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // The launching intent must carry extras holding year, month, rule_id and title, because
        // getExtras returns null when it has none and the first getString would then throw.
        Bundle bundle = getIntent().getExtras();
        year = bundle.getString("year");
        month = bundle.getString("month");
        rule_id = bundle.getString("rule_id");
        String title = bundle.getString("title");
        titleTv.setText(title);
        page = 1;
        list.clear();
        init(page, rule_id, year, month, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_activation_reward_return_layout:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the first load. The parameters shadow the fields of the same names, and a failed
     * request leaves the screen untouched.
     */
    private void init(int page, String rule_id, String year, String month, boolean isInit) {
        Request.pond_act_nums_award(rule_id, year, month, String.valueOf(page), new MStringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
                setContent(response, isInit);
            }
        });
    }


    /**
     * Parses the response as a single object whose group field holds the rows and whose act_num,
     * num and count_money fields fill the summary. For example, act_num 3, num 10 and count_money
     * 45 produce the line 激活3/10个设备，奖励45元.
     */
    private void setContent(String response, boolean isInit) {

        ActivationRewardBean activationRewardBean = JsonUtils.parse2Obj(response, ActivationRewardBean.class);
        List<ActivationRewardBean.GroupEntity> mylist = activationRewardBean.getGroup();
        // The summary is rebuilt from every response, load-more pages included, so it always shows
        // the figures from the latest response.
        String num = "激活"+activationRewardBean.getAct_num()+"/"+activationRewardBean.getNum()+"个设备，"+"奖励"+activationRewardBean.getCount_money()+"元";
        numTv.setText(num);
        // Only a response that has rows advances page. A first load of 20 rows moves page from 1
        // to 2, and an empty later page leaves it at its current value.
        if (mylist.size() > 0) {
            if (list == null) {
                list = mylist;
            } else {
                list.addAll(mylist);
            }
            activationRewardAdapter.setList(list);
            activationRewardAdapter.notifyDataSetChanged();
            page++;
        }


        // Only the first load and a refresh pass isInit as true, and only then is the adapter
        // attached to the RecyclerView.
        if (isInit) {
            recyclerView.setAdapter(activationRewardAdapter);
        }


        // Visibility follows the whole accumulated list, so an empty last page keeps the earlier
        // rows on screen.
        if (list.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }
}
