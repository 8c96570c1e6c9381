/*
 * Shows a statistics screen built from several server requests. A rotary carousel picks one of
 * three categories: its selection sets the category and chart colours, then loads a line chart
 * from three_count. Totals come from all_total. The rule list comes from get_rule, and its chosen
 * id drives the bar list from get_transaction. Tapping a chart point or a bar copies that entry's
 * figures into text views, and a popup lets the user switch rules, with EventBus events 30, 31 and
 * 32 around it. The request methods share the period, category, rule and colour fields, and
 * pull-to-refresh resets these and reloads everything.
 */
package com.jallanex.myleague.tribe.all;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalong.library.listener.OnItemClickListener;
import com.dalong.library.listener.OnItemSelectedListener;
import com.dalong.library.view.LoopRotarySwitchView;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseFragment;
import com.jallanex.myleague.eventBus.Data;
import com.jallanex.myleague.main.MyApplication;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.tribe.all.chart.LineChartView;
import com.jallanex.myleague.utils.toast_utils.DialogToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for chart point taps, the rule selector click, bar taps and
 * popup row taps.
 */
public class TribeAllFragment extends BaseFragment implements LineChartView.OnLineChartViewListener, View.OnClickListener, BarAdapter.OnBarListener, AllPopupView.OnAllPopupListener {

    private LoopRotarySwitchView loopRotarySwitchView;
    /**
     * Screen width in pixels, read once in initView and used only to size the carousel radius.
     */
    private int width;
    /**
     * Category 1, 2 or 3 sent to three_count. It is set by carousel position 0, 1 or 2 and stays 0
     * until the carousel reports a selection.
     */
    private int type;
    private SegmentTabLayout segmentTabLayout, segmentTabLayout1;
    private TextView bgTv1, bgTv2, bgTv3, tv1, tv2, tv3;
    private TextView chartTv1, chartTv2, chartTv3, tv11, tv12, tv13, chartTv7;
    private LineChartView chartView;
    /**
     * Replaced by each chart response; OnItemClick indexes into it, so a chart position refers to
     * the most recently loaded list.
     */
    private List<CharBean> charlist;
    /**
     * Chart period sent to three_count: 1 for tab index 1 (the default tab), 2 for tab index 0.
     */
    private int datetimes = 1;
    /**
     * Bar period sent to get_transaction, with the same tab mapping as datetimes: 1 for index 1, 2
     * for index 0.
     */
    private int date_type = 1;
    /**
     * Both tab layouts use these two titles, and index 1 is selected by default.
     */
    private String[] mTitles = {"日", "月"};
    /**
     * Chart colours chosen by the carousel selection and passed to the chart on every chart load.
     */
    private int fillColor, valueColor, bgColor;
    private RelativeLayout selectLayout;
    private RecyclerView barRv;
    private BarAdapter barAdapter;
    /**
     * Replaced by each get_transaction response; OnBarItemClick indexes into it and toggles its
     * checked flags.
     */
    private List<BarBean> barList;
    private ImageView iv;
    private TextView selectTv, teamAllNumTv, teamAllTransactionTv, transactionGrowTv, transactionMoneyTv, teamTransactionTv, profitTv, killSameLvTv, profitGrowTv;
    /**
     * Id of the active rule: the first rule after get_rule, or the row picked in the popup.
     */
    private int rule_id;
    /**
     * A new popup is built on every click of the rule selector.
     */
    private AllPopupView allPopupView;
    private List<RuleBean> ruleList;
    private RefreshLayout refreshLayout;
    private DialogToast dialogToast;

    public static TribeAllFragment newInstance() {

        Bundle args = new Bundle();
        TribeAllFragment fragment = new TribeAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_tribe_all;
    }

    @Override
    protected void initView() {
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loopRotarySwitchView = bindView(R.id.fragment_tribe_all_mLoopRotarySwitchView);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Example: on a 1080-pixel-wide display the carousel radius becomes 1080 / 2.8, about
        // 385.7 px.
        width = dm.widthPixels;
        initLoopRotarySwitchView();
        initLinstener();
        segmentTabLayout = bindView(R.id.fragment_tribe_all_segmentTabLayout);
        segmentTabLayout1 = bindView(R.id.fragment_tribe_all_segmentTabLayout1);
        bgTv1 = bindView(R.id.fragment_tribe_all_bg_tv1);
        bgTv2 = bindView(R.id.fragment_tribe_all_bg_tv2);
        bgTv3 = bindView(R.id.fragment_tribe_all_bg_tv3);
        tv1 = bindView(R.id.fragment_tribe_all_tv1);
        tv2 = bindView(R.id.fragment_tribe_all_tv2);
        tv3 = bindView(R.id.fragment_tribe_all_tv3);
        chartTv1 = bindView(R.id.fragment_tribe_all_chart_tv1);
        chartTv2 = bindView(R.id.fragment_tribe_all_chart_tv2);
        chartTv3 = bindView(R.id.fragment_tribe_all_chart_tv3);
        tv11 = bindView(R.id.fragment_tribe_all_chart_tv11);
        tv12 = bindView(R.id.fragment_tribe_all_chart_tv12);
        tv13 = bindView(R.id.fragment_tribe_all_chart_tv13);
        chartTv7 = bindView(R.id.fragment_tribe_all_chart_tv7);
        selectLayout = bindView(R.id.fragment_tribe_all_select_layout);
        barRv = bindView(R.id.fragment_tribe_all_bar_rv);
        iv = bindView(R.id.fragment_tribe_all_iv);
        selectTv = bindView(R.id.fragment_tribe_all_select_tv);
        teamAllNumTv = bindView(R.id.fragment_tribe_all_team_all_num_tv);
        teamAllTransactionTv = bindView(R.id.fragment_tribe_all_team_all_transaction_tv);
        transactionGrowTv = bindView(R.id.fragment_tribe_all_transaction_grow_tv);
        transactionMoneyTv = bindView(R.id.fragment_tribe_all_transaction_money_tv);
        teamTransactionTv = bindView(R.id.fragment_tribe_all_team_transaction_tv);
        profitTv = bindView(R.id.fragment_tribe_all_profit_tv);
        killSameLvTv = bindView(R.id.fragment_tribe_all_kill_same_lv_tv);
        profitGrowTv = bindView(R.id.fragment_tribe_all_profit_grow_tv);
        refreshLayout = bindView(R.id.fragment_tribe_all_smartRefreshLayout);
        // Starts with the closed arrow image, which onClick swaps while the popup is open.
        iv.setBackgroundResource(R.drawable.fragment_tribe_all_iv1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Bars are laid out side by side and scroll horizontally.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        barRv.setLayoutManager(linearLayoutManager);
        barAdapter = new BarAdapter(context);
        barAdapter.setOnBarListener(this);
        barRv.setAdapter(barAdapter);
        selectLayout.setOnClickListener(this);
        segmentTabLayout.setTabData(mTitles);
        // Index 1 matches the initial datetimes value of 1, so the selected tab and the requested
        // period agree from the start.
        segmentTabLayout.setCurrentTab(1);
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each tab sets the period before initChart reads it. Tab 0 requests period 2 and
                // tab 1 requests period 1.
                if (position == 0) {
                    datetimes = 2;
                    initChart();
                } else if (position == 1) {
                    datetimes = 1;
                    initChart();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        segmentTabLayout1.setTabData(mTitles);
        segmentTabLayout1.setCurrentTab(1);
        segmentTabLayout1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Same mapping as the chart tabs, but it feeds date_type and reloads only the bar
                // list with the current rule_id.
                if (position == 0) {
                    date_type = 2;
                    initBar();
                } else if (position == 1) {
                    date_type = 1;
                    initBar();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        chartView = bindView(R.id.fragment_tribe_all_chart_view);
        chartView.setOnLineChartViewListener(this);
        charlist = new ArrayList<>();
        ruleList = new ArrayList<>();
        barList = new ArrayList<>();
        dialogToast = new DialogToast(context, R.style.dialog);
        dialogToast.setCanceledOnTouchOutside(false);
        // The refresh header slides in without pushing the content down.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets the carousel to its first item and both tabs to index 1 with
                // their matching period values. It then reloads the chart, and init reloads totals
                // and rules, and through get_rule the bars. finishRefresh(1000) closes the header
                // after 1000 ms whether or not the requests have answered.
                loopRotarySwitchView.setSelectItem(0);
                segmentTabLayout.setCurrentTab(1);
                datetimes = 1;
                initChart();
                segmentTabLayout1.setCurrentTab(1);
                date_type = 1;
                init();
                refreshlayout.finishRefresh(1000);
            }
        });
    }

    @Override
    protected void initData() {
        // First load fetches totals and rules; the chart load is triggered by carousel selection
        // and the tab listeners.
        init();
    }

    /**
     * Sends two independent requests whose responses may arrive in either order. The bar list
     * loads only after get_rule has supplied a rule id.
     */
    private void init() {
        Request.all_total(new MStringCallback() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(String info, int code, int nextPage, String msg) {
                List<TribeAllTypeBean> typeBeanList = JsonUtils.getGI().fromJson(info, new TypeToken<ArrayList<TribeAllTypeBean>>() {
                }.getType());
                // Each entry's type picks the text view: 1 goes to tv1, 2 to tv2, 3 to tv3. Other
                // types are ignored, and a repeated type leaves the last entry's count shown.
                if (typeBeanList.size() > 0) {
                    for (int i = 0; i < typeBeanList.size(); i++) {
                        if (typeBeanList.get(i).getType() == 1) {
                            tv1.setText(typeBeanList.get(i).getNum_count());
                        }
                        if (typeBeanList.get(i).getType() == 2) {
                            tv2.setText(typeBeanList.get(i).getNum_count());
                        }
                        if (typeBeanList.get(i).getType() == 3) {
                            tv3.setText(typeBeanList.get(i).getNum_count());
                        }
                    }
                }
            }
        });
        Request.get_rule(new MStringCallback() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(String info, int code, int nextPage, String msg) {
                // The field is replaced rather than filled, so the popup built later receives this
                // parsed list.
                ruleList = JsonUtils.getGI().fromJson(info, new TypeToken<ArrayList<RuleBean>>() {
                }.getType());
                if (ruleList.size() > 0) {
                    // With a single rule there is nothing to choose. The selector stops taking
                    // clicks, the arrow is hidden, and fresh LayoutParams give the label a 20 dp
                    // right margin in the arrow's place.
                    if (ruleList.size() == 1) {
                        selectLayout.setClickable(false);
                        iv.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, MyApplication.dip2px(context, 20), 0);
                        selectTv.setLayoutParams(lp);
                    } else {
                        selectLayout.setClickable(true);
                        iv.setVisibility(View.VISIBLE);
                    }
                    // Index 0 is the default rule. rule_id must be set before initBar so the
                    // request carries it. An empty list changes nothing and loads no bars.
                    selectTv.setText(ruleList.get(0).getRule_name());
                    rule_id = ruleList.get(0).getId();
                    initBar();
                }
            }
        });
    }

    private void initLoopRotarySwitchView() {
        // Automatic rotation is off, so the carousel moves only when the user turns it.
        loopRotarySwitchView
                .setR(width / 2.8f)
                .setMultiple(5f)
                .setAutoRotation(false)
                .setAutoScrollDirection(LoopRotarySwitchView.AutoScrollDirection.left)
                .setAutoRotationTime(1500);
    }

    private void initLinstener() {
        // Clicks are ignored; all the work is done in the selection listener below.
        loopRotarySwitchView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int item, View view) {
            }
        });
        loopRotarySwitchView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void selected(int position, View view) {
                // Each position sets type, shows its own background view, and recolours the first
                // tab layout. It assigns the three chart colours before calling initChart, then
                // relabels the three captions. Only position 1 shows chartTv7.
                if (position == 0) {
                    type = 1;
                    bgTv1.setVisibility(View.VISIBLE);
                    bgTv2.setVisibility(View.GONE);
                    bgTv3.setVisibility(View.GONE);
                    segmentTabLayout.setDividerColor(Color.parseColor("#ff5f31"));
                    segmentTabLayout.setIndicatorColor(Color.parseColor("#ff5f31"));
                    segmentTabLayout.setTextUnselectColor(Color.parseColor("#ff5f31"));
                    // Only segmentTabLayout is recoloured; segmentTabLayout1 keeps its styling.
                    setmBarStrokeColor(Color.parseColor("#ff5f31"));
                    fillColor = Color.parseColor("#ffe5e5");
                    valueColor = Color.parseColor("#ff5f31");
                    bgColor = Color.parseColor("#80ff5f31");
                    initChart();
                    chartTv7.setVisibility(View.GONE);
                    tv11.setText("新增总数");
                    tv12.setText("团队新增");
                    tv13.setText("直营新增");
                } else if (position == 1) {
                    type = 2;
                    bgTv1.setVisibility(View.GONE);
                    bgTv2.setVisibility(View.VISIBLE);
                    bgTv3.setVisibility(View.GONE);
                    segmentTabLayout.setDividerColor(Color.parseColor("#3197ff"));
                    segmentTabLayout.setIndicatorColor(Color.parseColor("#3197ff"));
                    segmentTabLayout.setTextUnselectColor(Color.parseColor("#3197ff"));
                    setmBarStrokeColor(Color.parseColor("#3197ff"));
                    fillColor = Color.parseColor("#87CEFA");
                    valueColor = Color.parseColor("#3197ff");
                    bgColor = Color.parseColor("#803197ff");
                    initChart();
                    chartTv7.setVisibility(View.VISIBLE);
                    tv11.setText("新增激活");
                    tv12.setText("团队新增");
                    tv13.setText("直营激活");
                } else if (position == 2) {
                    type = 3;
                    bgTv1.setVisibility(View.GONE);
                    bgTv2.setVisibility(View.GONE);
                    bgTv3.setVisibility(View.VISIBLE);
                    segmentTabLayout.setDividerColor(Color.parseColor("#ffb931"));
                    segmentTabLayout.setIndicatorColor(Color.parseColor("#ffb931"));
                    segmentTabLayout.setTextUnselectColor(Color.parseColor("#ffb931"));
                    setmBarStrokeColor(Color.parseColor("#ffb931"));
                    fillColor = Color.parseColor("#FFE4B5");
                    valueColor = Color.parseColor("#ffb931");
                    bgColor = Color.parseColor("#80ffb931");
                    initChart();
                    chartTv7.setVisibility(View.GONE);
                    tv11.setText("新增总数");
                    tv12.setText("团队新增");
                    tv13.setText("直营新增");
                }
            }
        });
    }

    /**
     * FlycoTabLayout 3.0.0 has no setter for the bar stroke colour, so the private field that its
     * onDraw reads is written here.
     */
    private void setmBarStrokeColor(int color) {
        try {
            // The lookup depends on the library keeping a private field named mBarStrokeColor. If
            // it is missing or inaccessible, the exception is printed and the stroke colour stays
            // as it was.
            java.lang.reflect.Field field = SegmentTabLayout.class.getDeclaredField("mBarStrokeColor");
            field.setAccessible(true);
            field.setInt(segmentTabLayout, color);
            // Forces a redraw so the new stroke colour appears without waiting for another layout
            // pass.
            segmentTabLayout.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initChart() {
        // Fresh lists are created per call and captured by the callback, so overlapping requests
        // never mix points.
        List<String> keys = new ArrayList<>();
        List<Double> values = new ArrayList<>();
        Request.three_count(String.valueOf(type), String.valueOf(datetimes), new MStringCallback() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(String info, int code, int nextPage, String msg) {
                // Requests are not cancelled, so when loads overlap, whichever response arrives
                // last sets charlist and the chart.
                charlist = JsonUtils.getGI().fromJson(info, new TypeToken<ArrayList<CharBean>>() {
                }.getType());
                for (int i = 0; i < charlist.size(); i++) {
                    // Each entry becomes one point: its datetimes string is the label and
                    // add_count, parsed with Double.valueOf, is the value.
                    keys.add(charlist.get(i).getDatetimes());
                    values.add(Double.valueOf(charlist.get(i).getAdd_count()));
                }
                // The largest value is passed to the chart as its upper scale, 0 for an empty list.
                double maxValue = values.isEmpty() ? 0 : Collections.max(values);
                // The colours used are the ones in the fields when the response arrives.
                chartView.workWith(keys, values, fillColor, valueColor, bgColor, maxValue);
            }
        });
    }

    private void initBar() {
        Request.get_transaction(String.valueOf(rule_id), String.valueOf(date_type), new MStringCallback() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(String info, int code, int nextPage, String msg) {
                // The replaced list is the same instance later handed to the adapter and used by
                // OnBarItemClick.
                barList = JsonUtils.getGI().fromJson(info, new TypeToken<ArrayList<BarBean>>() {
                }.getType());
                List<Integer> myList = new ArrayList<Integer>();
                for (int i = 0; i < barList.size(); i++) {
                    // Each team_all_transaction must parse as a double and is truncated to int for
                    // the scale. Example: values 8.9, 15.2 and 3.0 become 8, 15 and 3, so
                    // maxProfit is 15; an empty list gives 0.
                    double transactionValue = Double.parseDouble(barList.get(i).getTeam_all_transaction());
                    myList.add((int) transactionValue);
                }
                int maxProfit = myList.isEmpty() ? 0 : Collections.max(myList);
                if (barList.size() > 0) {
                    // The last entry is marked checked and its figures fill the detail views, so a
                    // fresh load opens on the final bar.
                    barList.get(barList.size() - 1).setChecked(true);
                    String team_all_num = barList.get(barList.size() - 1).getTeam_all_num();
                    String team_all_transaction = barList.get(barList.size() - 1).getTeam_all_transaction();
                    String transaction_grow = barList.get(barList.size() - 1).getTransaction_grow();
                    String transaction_money = barList.get(barList.size() - 1).getTransaction_money();
                    String team_transaction = barList.get(barList.size() - 1).getTeam_transaction();
                    String profit = barList.get(barList.size() - 1).getProfit();
                    String kill_same_lv = barList.get(barList.size() - 1).getKill_same_lv();
                    String profit_grow = barList.get(barList.size() - 1).getProfit_grow();
                    // Figures are shown as the server's strings; only the count and growth lines
                    // get fixed text around them.
                    teamAllNumTv.setText("共交易" + team_all_num + "笔，合计(万元)");
                    teamAllTransactionTv.setText(team_all_transaction);
                    transactionGrowTv.setText("环比增长" + transaction_grow);
                    transactionMoneyTv.setText(transaction_money);
                    teamTransactionTv.setText(team_transaction);
                    profitTv.setText(profit);
                    killSameLvTv.setText(kill_same_lv);
                    profitGrowTv.setText(profit_grow);
                }
                // Scrolls so the checked last bar is visible.
                barRv.scrollToPosition(barList.size() - 1);
                // The adapter receives the list with the largest truncated value, which it gets as
                // the common scale for the bars.
                barAdapter.setList(barList, maxProfit);
            }
        });
    }

    @Override
    public void OnItemClick(int position) {
        // The position must fall inside the most recently loaded charlist; chartTv7 gets the
        // activation count even when hidden.
        chartTv1.setText(charlist.get(position).getAdd_count());
        chartTv2.setText(charlist.get(position).getAdd_team());
        chartTv3.setText(charlist.get(position).getAdd_my());
        chartTv7.setText("终端总激活数量" + charlist.get(position).getAct_count() + "个");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_tribe_all_select_layout) {
            // The arrow switches to its open image while the popup is shown. OnAllPopupTvClick and
            // getEventBus (event 31) switch it back.
            iv.setBackgroundResource(R.drawable.fragment_tribe_all_iv2);
            // Event 30 is posted before the popup opens; event 32 follows a pick, and event 31
            // closes it from elsewhere.
            EventBus.getDefault().post(new Data(30));
            // The popup is anchored to the selector and built from the current ruleList, so it
            // reflects the latest get_rule response.
            allPopupView = new AllPopupView(selectLayout, context, ruleList);
            allPopupView.setOnAllPopupListener(this);
            allPopupView.showView();
        }
    }

    @Override
    public void OnBarItemClick(View v, int position) {

        // Single selection: every bar is unchecked before the tapped one is checked, and
        // notifyDataSetChanged redraws all bars.
        for (BarBean barBean : barList) {
            barBean.setChecked(false);
        }
        barList.get(position).setChecked(true);
        barAdapter.notifyDataSetChanged();
        // Same detail formatting as the default selection in initBar, applied to the tapped entry
        // instead of the last.
        String team_all_num = barList.get(position).getTeam_all_num();
        String team_all_transaction = barList.get(position).getTeam_all_transaction();
        String transaction_grow = barList.get(position).getTransaction_grow();
        String transaction_money = barList.get(position).getTransaction_money();
        String team_transaction = barList.get(position).getTeam_transaction();
        String profit = barList.get(position).getProfit();
        String kill_same_lv = barList.get(position).getKill_same_lv();
        String profit_grow = barList.get(position).getProfit_grow();
        teamAllNumTv.setText("共交易" + team_all_num + "笔，合计(万元)");
        teamAllTransactionTv.setText(team_all_transaction);
        transactionGrowTv.setText("环比增长" + transaction_grow);
        transactionMoneyTv.setText(transaction_money);
        teamTransactionTv.setText(team_transaction);
        profitTv.setText(profit);
        killSameLvTv.setText(kill_same_lv);
        profitGrowTv.setText(profit_grow);
    }

    @Override
    public void OnAllPopupTvClick(int position) {
        // Event 32 is posted and the popup closed. rule_id is then updated before initBar so the
        // reload uses the picked rule, and the arrow returns to its closed image.
        EventBus.getDefault().post(new Data(32));
        allPopupView.dismissView();
        rule_id = ruleList.get(position).getId();
        initBar();
        selectTv.setText(ruleList.get(position).getRule_name());
        iv.setBackgroundResource(R.drawable.fragment_tribe_all_iv1);
    }

    /**
     * MAIN delivery keeps the popup and image updates on the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(Data data) {
        // Only event 31 is handled here: it closes the open popup and restores the closed arrow.
        // Every other event type is ignored.
        if (data.getType() == 31) {
            allPopupView.dismissView();
            iv.setBackgroundResource(R.drawable.fragment_tribe_all_iv1);
        }
    }


    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed fragment and
        // its views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
