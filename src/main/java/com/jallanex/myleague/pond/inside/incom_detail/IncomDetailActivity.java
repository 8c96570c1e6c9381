/*
 * Shows one rule's income month by month. A horizontal bar chart of months sits on top, with the
 * selected month's total under it and a vertical list of that month's income items below. initData
 * fetches the monthly profits with "1" and takes the integer maximum to scale the bars. It checks
 * the first returned entry and loads its details through init. Then it reverses the list so that
 * entry ends up last, and scrolls to it. Tapping a bar moves the checked flag and reloads the
 * details. Tapping an item marks it read and opens a screen chosen by its type. The year and month
 * fields always hold the selected month and feed every later request and bundle.
 */
package com.jallanex.myleague.pond.inside.incom_detail;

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
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.pond.inside.StrategyRuleActivity;
import com.jallanex.myleague.pond.inside.accumulative_profit.AccumulativeProfitBean;
import com.jallanex.myleague.pond.inside.incom_detail.activation_bonus.ActivationBonusActivity;
import com.jallanex.myleague.pond.inside.incom_detail.activation_recommendation_award.ActivationRecommendationAwardActivity;
import com.jallanex.myleague.pond.inside.incom_detail.activation_reward.ActivationRewardActivity;
import com.jallanex.myleague.pond.inside.incom_detail.administration_allowance.AdministrationAllowanceActivity;
import com.jallanex.myleague.pond.inside.incom_detail.encourage_money.EncourageMoneyActivity;
import com.jallanex.myleague.pond.inside.incom_detail.promotion_award.PromotionAwardActivity;
import com.jallanex.myleague.pond.inside.incom_detail.shop_award.ShopAwardActivity;
import com.jallanex.myleague.pond.inside.incom_detail.trading_volume_month.TradingVolumeMonthActivity;
import com.jallanex.myleague.pond.inside.incom_detail.trading_volume_reward.TradingVolumeRewardActivity;
import com.jallanex.myleague.pond.inside.incom_detail.training_award.TrainingAwardActivity;
import com.jallanex.myleague.pond.inside.incom_detail.transaction_profit.TransactionProfitActivity;
import com.jallanex.myleague.pond.inside.incom_detail.vip_reward.Vip_rewardActivity;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.utils.BarHeightUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IncomDetailActivity extends BaseActivity implements View.OnClickListener ,IncomDetailAdapter.OnIncomDetailListener,IncomDetailAdapter1.OnIncomDetailListener1{
    private RecyclerView recyclerView;
    private IncomDetailAdapter incomDetailAdapter;
    private RelativeLayout layout;
    private LinearLayout return_layout;
    private TextView priceTv;
    private LinearLayout ruleLayout;
    /**
     * Read from the intent in initData and passed to every request and every screen opened from
     * here.
     */
    private String rule_id = "";
    /**
     * Held in reversed order after loading, so the positions reported by IncomDetailAdapter index
     * this list directly.
     */
    private List<AccumulativeProfitBean> list;
    private RecyclerView incomRv;
    private ImageView emptyView;
    private IncomDetailAdapter1 incomDetailAdapter1;
    private List<IncomDetailBean> detailBeanList;
    /**
     * Set from the selected entry's date on load and on each bar tap; they feed initDot and the
     * navigation bundles.
     */
    private String year = "";
    private String month = "";
    @Override
    protected int getLayout() {
        return R.layout.activity_incom_detail;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(false,0.2f).init();
        layout = bindView(R.id.activity_incom_detail_layout);
        // The top layout is pushed down by the status bar height, so its content starts below the
        // status bar.
        int statusBarHeight = BarHeightUtils.GetStatusBarHeightUtils(this);
        RelativeLayout.LayoutParams rel_p = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        rel_p.setMargins(0, statusBarHeight, 0, 0);
        recyclerView = bindView(R.id.activity_incom_detail_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A horizontal manager lays the month bars side by side.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//HORIZONTAL
        recyclerView.setLayoutManager(layoutManager);
        incomDetailAdapter = new IncomDetailAdapter(this);
        incomDetailAdapter.setOnIncomDetailListener(this);
        recyclerView.setAdapter(incomDetailAdapter);
        return_layout = bindView(R.id.activity_incom_detail_return_layout);
        priceTv = bindView(R.id.activity_incom_detail_price_tv);
        ruleLayout = bindView(R.id.activity_incom_detail_rule_layout);
        emptyView = bindView(R.id.activity_incom_detail_intcom_emptyView);
        ruleLayout.setOnClickListener(this);
        return_layout.setOnClickListener(this);
        incomRv = bindView(R.id.activity_incom_detail_intcom_rv);
        incomRv.setLayoutManager(new LinearLayoutManager(this));
        incomDetailAdapter1 = new IncomDetailAdapter1(this);
        // This adapter is attached to incomRv only once a detail response arrives in init.
        incomDetailAdapter1.setOnIncomDetailListener1(this);
    }

    @Override
    protected void initData() {
        // Throws if the activity is started without extras, so callers must pass "rule_id".
        rule_id = getIntent().getExtras().getString("rule_id");
        Request.pond_twelve_profit(rule_id, "1", new MStringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {

            }
            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
                list = JsonUtils.getGI().fromJson(response,new TypeToken<ArrayList<AccumulativeProfitBean>>(){}.getType());
                // Profits are cut to ints before taking the maximum: "12.9" and "30.5" give 12 and
                // 30, so the max is 30. A profit string that is not numeric throws
                // NumberFormatException. An empty list gives a max of 0.
                List<Integer> profits = new ArrayList<>();
                for(int i = 0;i<list.size();i++){
                    double profit = Double.parseDouble(list.get(i).getProfit());
                    profits.add((int)profit);
                }
                int max = profits.isEmpty() ? 0 : Collections.max(profits);
                // The entry at index 0 of the server order is selected. Its date must contain at
                // least one "-" so split yields a year at index 0 and a month at index 1.
                if(list.size()>0){
                    list.get(0).setChecked(true);
                    priceTv.setText(list.get(0).getProfit());
                    String date = list.get(0).getDate();
                    String[] split = date.split("-");
                    year = split[0];
                    month = split[1];
                    init(split[0],split[1]);
                }
                // Reversing moves the checked entry to the end. With twelve entries, index 0
                // becomes index 11, which is where the scroll on the next line lands.
                Collections.reverse(list);
                recyclerView.scrollToPosition(list.size()-1);
                incomDetailAdapter.setList(list,max);
            }
        });
    }

    /**
     * Replaces detailBeanList with the items for the given year and month, and shows the empty
     * image when none come back. When several months are tapped quickly, whichever response
     * arrives last fills the list.
     */
    private void init(String year, String mobth) {
        Request.pond_profit_detail(rule_id,year,mobth, new MStringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
                detailBeanList = JsonUtils.getGI().fromJson(response,new TypeToken<ArrayList<IncomDetailBean>>(){}.getType());
                incomDetailAdapter1.setDetailBeanList(detailBeanList);
                incomDetailAdapter1.notifyDataSetChanged();
                // Reattached on every response; the first call is what first connects incomRv to
                // its adapter.
                incomRv.setAdapter(incomDetailAdapter1);
                if(detailBeanList.size()>0){
                    emptyView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_incom_detail_return_layout:
                finish();
                break;
            // Opens the rule screen for this rule, with the title "规则" and type "2".
            case R.id.activity_incom_detail_rule_layout:
                Bundle bundle = new Bundle();
                bundle.putString("title","规则");
                bundle.putString("rule_id",rule_id);
                bundle.putString("type","2");
                goToAty(this, StrategyRuleActivity.class,bundle);
                break;

        }
    }

    /**
     * Clears the flag on every entry before checking the tapped one, so exactly one bar is
     * highlighted. The position is in the reversed order that the bar adapter shows.
     */
    @Override
    public void OnIncomDetailItemClick(View view, int position) {
        for(AccumulativeProfitBean accumulativeProfitBean:list){
            accumulativeProfitBean.setChecked(false);
        }
        list.get(position).setChecked(true);
        priceTv.setText(list.get(position).getProfit());
        String date = list.get(position).getDate();
        String[] split = date.split("-");
        year = split[0];
        month = split[1];
        init(split[0],split[1]);
        // A full refresh is needed because the previously checked bar, anywhere in the list, must
        // be redrawn too.
        incomDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Only items with status 1 respond. An unread item ("0") is flipped to "1" locally and redrawn
     * first, so its marker clears at once before the server is told. The item's type then picks
     * the target screen; types not listed only get marked read.
     */
    @Override
    public void OnIncomDetailItemClick1(View view, int status, int type, String title, int position, String isRead) {
        if(1 == status){
            if("0".equals(isRead)){
                detailBeanList.get(position).setIs_read("1");
                incomDetailAdapter1.notifyItemChanged(position);
                // Uses the year and month fields, which hold the month whose items are currently
                // shown.
                initDot(rule_id,year,month,type);
            }
            if(type == 0){ //交易收益
                Bundle bundle = new Bundle();//TransactionProfit
                bundle.putString("rule_id",rule_id);
                bundle.putString("year",year);
                bundle.putString("month",month);
                bundle.putString("title",title);
                goToAty(this, TransactionProfitActivity.class, bundle);
            }else if(type == 1 || type == 25){//推荐奖、启动推荐
                Bundle bundle = new Bundle();
                bundle.putString("rule_id",rule_id);
                bundle.putString("year",year);
                bundle.putString("month",month);
                bundle.putString("title",title);
                goToAty(this, ActivationBonusActivity.class,bundle);
            }else if(type == 12){//管理津贴
                Bundle bundle = new Bundle();
                bundle.putString("rule_id",rule_id);
                bundle.putString("year",year);
                bundle.putString("month",month);
                bundle.putString("title",title);
                goToAty(this, AdministrationAllowanceActivity.class, bundle);
            }else if (type == 14){//晋升奖
                Bundle bundle = new Bundle();
                bundle.putString("rule_id",rule_id);
                bundle.putString("year",year);
                bundle.putString("month",month);
                bundle.putString("title",title);
                goToAty(this, PromotionAwardActivity.class, bundle);
            }else if(type == 15){//培训奖
                Bundle bundle = new Bundle();
                bundle.putString("rule_id",rule_id);
                bundle.putString("year",year);
                bundle.putString("month",month);
                bundle.putString("title",title);
                goToAty(this, TrainingAwardActivity.class, bundle);
            }else if(type == 17){//店铺奖
                Bundle bundle = new Bundle();
                bundle.putString("rule_id",rule_id);
                bundle.putString("year",year);
                bundle.putString("month",month);
                bundle.putString("title",title);
                goToAty(this, ShopAwardActivity.class, bundle);
            }else if(type == 26 || type == 27){//激活推荐奖
                Bundle bundle = new Bundle();
                bundle.putString("rule_id",rule_id);
                bundle.putString("year",year);
                bundle.putString("month",month);
                bundle.putString("title",title);
                goToAty(this, ActivationRecommendationAwardActivity.class,bundle);
            }else if(type == 29 || type == 30 || type == 31){//鼓励奖金
                Bundle bundle = new Bundle();
                bundle.putString("rule_id",rule_id);
                bundle.putString("year",year);
                bundle.putString("month",month);
                bundle.putString("title",title);
                goToAty(this, EncourageMoneyActivity.class,bundle);
            }else if(type == 28 || type == 32 || type == 33){//激活奖励
                Bundle bundle = new Bundle();
                bundle.putString("rule_id",rule_id);
                bundle.putString("year",year);
                bundle.putString("month",month);
                bundle.putString("title",title);
                goToAty(this, ActivationRewardActivity.class,bundle);
            }else if (type == 34 || type == 35){//VIP
                Bundle bundle = new Bundle();
                bundle.putString("rule_id",rule_id);
                bundle.putString("year",year);
                bundle.putString("month",month);
                bundle.putString("title",title);
                goToAty(this, Vip_rewardActivity.class,bundle);
            }else if(type == 36){ //交易激励
                Bundle bundle = new Bundle();
                bundle.putString("rule_id",rule_id);
                bundle.putString("year",year);
                bundle.putString("month",month);
                bundle.putString("title",title);
                goToAty(this, TradingVolumeRewardActivity.class,bundle);
             }else if(type == 37 || type == 38 || type == 39){//交易量月
                Bundle bundle = new Bundle();
                bundle.putString("rule_id",rule_id);
                bundle.putString("year",year);
                bundle.putString("month",month);
                bundle.putString("title",title);
                goToAty(this, TradingVolumeMonthActivity.class,bundle);
             }
        }

    }

    /**
     * Reports the item type, sent as a decimal string, as read for this rule and month. Both
     * callbacks are empty, so a failed request leaves the local read flag set anyway.
     */
    private void initDot(String rule_id, String year, String month, int type) {
        Request.pond_click_read_profit(rule_id, year, month, type + "", new MStringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
            }
        });
    }

}
