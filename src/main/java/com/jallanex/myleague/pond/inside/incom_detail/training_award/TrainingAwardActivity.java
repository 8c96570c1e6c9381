/*
 * Shows a paged, pull-to-refresh list of reward rows for the rule_id, year and month passed in the
 * intent extras. Tapping a row opens TrainingAwardDetailActivity. The first load, a refresh and a
 * load-more all call Request.pond_culture_reward. Each success goes through setContent, which
 * parses the JSON array, appends it to list and advances page. list is the same object the adapter
 * draws from, so clearing it also empties the adapter's data.
 */
package com.jallanex.myleague.pond.inside.incom_detail.training_award;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.pond.inside.incom_detail.promotion_award.PromotionAwardBean;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainingAwardActivity extends BaseActivity implements View.OnClickListener,TrainingAwardAdapter.OnTrainingAwardListener{
    private LinearLayout return_layout;
    private RecyclerView recyclerView;
    private ImageView emptyView;
    private RefreshLayout refreshLayout;
    private TrainingAwardAdapter trainingAwardAdapter;
    /**
     * Next page to request. It starts at 1 and rises by one only when a response brings rows, so
     * an empty page is asked for again on the next load-more.
     */
    private int page = 1;
    /**
     * After the first setContent, the adapter holds this same list object, so appending or
     * clearing here changes what it draws.
     */
    private List<PromotionAwardBean> list = new ArrayList<>();
    private String rule_id = "";
    private String year = "";
    private String month = "";
    private TextView titleTv;
    private RelativeLayout layout;

    @Override
    protected int getLayout() {
        return R.layout.activity_training_award;
    }

    @Override
    protected void initView() {
        // White status bar with dark icons; fitsSystemWindows(true) keeps the layout below the
        // status bar.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true,0.2f).init();

        recyclerView = bindView(R.id.activity_training_award_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before it has a list, so it shows zero rows until setContent
        // hands it one.
        trainingAwardAdapter = new TrainingAwardAdapter(this);
        trainingAwardAdapter.setOnTrainingAwardListener(this);
        recyclerView.setAdapter(trainingAwardAdapter);
        return_layout = bindView(R.id.activity_training_award_return_layout);
        emptyView = bindView(R.id.activity_training_award_emptyView);
        refreshLayout = bindView(R.id.activity_training_award_refreshLayout);
        titleTv = bindView(R.id.activity_training_award_title_tv);
        return_layout.setOnClickListener(this);
        //下拉时内容不随 Header 移动
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Asking for page 1, and resetting the page and clearing the rows once the response
                // is in, makes the refreshed first page replace the shown rows instead of being
                // appended to them. A failed refresh keeps the rows and the page.
                Request.pond_culture_reward(rule_id, year, month, "1", new MStringCallback(){

                    @Override
                    public void onError(int code, String error) {
                        // On failure the header closes at once; on success it closes after a 1000
                        // ms delay.
                        refreshlayout.finishRefresh(0);
                    }

                    @Override
                    public void onSuccess(String ret, int code, int nextPage, String msg) {
                        page=1;
                        list.clear();
                        setContent(ret,true);
                        refreshlayout.finishRefresh(1000);
                    }
                });
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Sends the current page, which setContent has already moved past the last loaded
                // one: after page 1 arrives with rows, page is 2 and this sends "2".
                Request.pond_culture_reward(rule_id, year, month, String.valueOf(page), new MStringCallback(){

                    @Override
                    public void onError(int code, String error) {
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(String ret, int code, int nextPage, String msg) {
                        // false keeps setContent from attaching the adapter again, so the appended
                        // rows only trigger a data change.
                        setContent(ret,false);
                        refreshLayout.finishLoadMore();
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // titleTv is bound in initView, so this relies on initView having run first.
        Bundle bundle = getIntent().getExtras();
        rule_id = bundle.getString("rule_id");
        year = bundle.getString("year");
        month = bundle.getString("month");
        String title = bundle.getString("title");
        titleTv.setText(title);
        page = 1;
        list.clear();
        init(page,rule_id, year,month,true);
    }

    /**
     * The parameters shadow the fields of the same names. isInit is passed through to setContent,
     * and the request's failure is ignored, which leaves the empty view as the layout set it.
     */
    private void init(int page,String rule_id,String year,String month,final boolean isInit){
        Request.pond_culture_reward(rule_id, year, month, String.valueOf(page), new MStringCallback(){

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onSuccess(String ret, int code, int nextPage, String msg) {
                setContent(ret,isInit);
            }
        });
    }

    private void setContent(String ret,boolean isInit){
        // ret must be a JSON array of PromotionAwardBean objects; each call parses one page.
        List<PromotionAwardBean> mylist = JsonUtils.getGI().fromJson(ret, new TypeToken<ArrayList<PromotionAwardBean>>() {

        }.getType());
        // An empty page leaves list, adapter and page untouched, so reaching the end adds nothing.
        if (mylist.size() > 0){
            if (list == null){
                list = mylist;
            }else {
                list.addAll(mylist);
            }
            trainingAwardAdapter.setList(list);
            trainingAwardAdapter.notifyDataSetChanged();
            // Example: page is 1 and a response brings 10 rows, so list holds 10 rows and page
            // becomes 2.
            page++;
        }
        if (isInit){
            recyclerView.setAdapter(trainingAwardAdapter);
        }
        // Visibility follows all rows held, not just the last response: an empty load-more after
        // earlier rows keeps the empty view hidden.
        if (list.size() > 0){
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_training_award_return_layout){
            finish();
        }
    }

    @Override
    public void OnTrainingAwardItemClick(View v, int position) {
        // position is not used, so every row opens the same detail screen.
        goToAty(this, TrainingAwardDetailActivity.class);
    }
}
