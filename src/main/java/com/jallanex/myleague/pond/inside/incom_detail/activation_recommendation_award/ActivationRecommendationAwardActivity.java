/*
 * Shows a paged list of recommendation award rows for the year, month and rule_id passed in the
 * launching intent. initData reads those extras and loads page 1. Pull-to-refresh reloads page 1
 * and replaces the rows, and load-more asks for the page held in page. Each successful response
 * goes through setContent, which appends the parsed rows to the shared list, hands that same list
 * to the adapter and advances page when rows came back. The empty image is shown whenever the
 * accumulated list has no rows.
 */
package com.jallanex.myleague.pond.inside.incom_detail.activation_recommendation_award;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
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

public class ActivationRecommendationAwardActivity extends BaseActivity
        implements View.OnClickListener, ActivationRecommendationAwardAdapter.OnActivationRecommendationAwardListener {

    private LinearLayout return_layout;
    private TextView titleTv;
    private ImageView emptyView;
    private RelativeLayout layout;
    private RecyclerView recyclerView;
    private ActivationRecommendationAwardAdapter adapter;
    private RefreshLayout refreshLayout;
    private String rule_id = "";
    private String year = "";
    private String month = "";
    /**
     * Next page number to request. It starts at 1 and only setContent advances it, and only when a
     * response brings at least one row.
     */
    private int page = 1;
    /**
     * Holds the rows from every page loaded so far. The adapter is given this same list object, so
     * clearing it here also empties what the adapter reads.
     */
    private List<ActivationRecommendationAwardBean> list = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_activation_recommendation_award;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).
                fitsSystemWindows(true).
                statusBarColor(R.color.white).
                statusBarDarkFont(true, 0.2f)
                .init();
        return_layout = bindView(R.id.activity_activation_recommendation_award_return_layout);
        emptyView = bindView(R.id.activity_activation_recommendation_award_emptyView);
        recyclerView = bindView(R.id.activity_activation_recommendation_award_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ActivationRecommendationAwardAdapter(this);
        adapter.setOnActivationRecommendationAwardListener(this);
        return_layout.setOnClickListener(this);
        refreshLayout = bindView(R.id.activity_activation_recommendation_award_refreshLayout);
        titleTv = bindView(R.id.activity_activation_recommendation_award_title_tv);
        // Keeps the list in place while the refresh header is pulled down, instead of moving it
        // along with the header.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh asks for page 1, and restarts from it with an emptied list once the
                // response is in, so the response replaces the rows instead of appending to them.
                // A failed refresh keeps the rows and the page.
                Request.pond_act_recommend(year, month, rule_id, "1", new MStringCallback() {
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
                // Load-more asks for the current page. A failed or empty response leaves page
                // unchanged, so the next pull asks for the same page again.
                Request.pond_act_recommend(year, month, rule_id, String.valueOf(page), new MStringCallback() {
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
            case R.id.activity_activation_recommendation_award_return_layout:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the first load. The parameters shadow the fields of the same names, and a failed
     * request changes nothing on screen.
     */
    private void init(int page, String rule_id, String year, String month, boolean isInit) {
        Request.pond_act_recommend(year, month, rule_id, String.valueOf(page), new MStringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
                setContent(response, isInit);
            }
        });
    }

    @Override
    public void OnActivationRecommendationAwardItemClick(View view, int position) {

    }

    /**
     * Parses the response as a JSON array of award beans. For example, a first load of 10 rows
     * takes list from 0 to 10 rows and page from 1 to 2, and a later load-more that returns 5 rows
     * makes it 15 rows and page 3.
     */
    private void setContent(String response, boolean isInit) {
        List<ActivationRecommendationAwardBean> mylist = JsonUtils.getGI().fromJson(response, new TypeToken<ArrayList<ActivationRecommendationAwardBean>>() {
        }.getType());
        if (mylist.size() > 0) {
            if (list == null) {
                list = mylist;
            } else {
                list.addAll(mylist);
            }
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            page++;
        }

        // isInit is true for the first load and for a refresh. Only in those cases is the adapter
        // attached to the RecyclerView.
        if (isInit) {
            recyclerView.setAdapter(adapter);
        }

        // Visibility follows the whole accumulated list rather than this response alone, so an
        // empty last page keeps the earlier rows on screen.
        if (list.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
