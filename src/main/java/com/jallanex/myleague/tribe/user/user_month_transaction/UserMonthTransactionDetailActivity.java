/*
 * Shows a merchant's monthly transaction totals as a horizontal chart, with the detail of one
 * selected month below it. initData loads the monthly list for the merchant_id from the launching
 * intent, selects the last month and calls init, which fetches that month's POS and MPOS summary
 * and detail rows. Tapping a chart bar calls OnUmcItemClick, which moves the selection and calls
 * init again for the chosen month. Both network calls report through MStringCallback, and their
 * error callbacks leave the screen unchanged.
 */
package com.jallanex.myleague.tribe.user.user_month_transaction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.utils.BarHeightUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserMonthTransactionDetailActivity extends BaseActivity implements View.OnClickListener, UserMonthTransactionDetailChartAdapter.OnUMTCListener {

    private RelativeLayout layout;
    private RecyclerView chartRv;
    private RecyclerView recyclerView;
    private LinearLayout return_layout;
    private int merchant_id;
    private UserMonthTransactionAdapter userMonthTransactionAdapter;
    private UserMonthTransactionDetailChartAdapter userMonthTransactionChartAdapter;
    private List<UserMonthTransactionBean> list;
    private TextView priceTv;
    private TextView numTv;
    private String year = "";
    private String month = "";


    @Override
    protected int getLayout() {
        return R.layout.activity_user_month_transaction_detail;
    }

    @Override
    protected void initView() {
        // The status bar is drawn with light icons over the content, so the top layout gets a top
        // margin equal to the status bar height to keep it from sitting under the bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .init();
        layout = bindView(R.id.activity_user_month_transaction_detail_layout);
        int statusBarHeight = BarHeightUtils.GetStatusBarHeightUtils(this);
        RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        relLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        chartRv = bindView(R.id.activity_user_month_transaction_detail_chart_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        chartRv.setLayoutManager(linearLayoutManager);
        userMonthTransactionChartAdapter = new UserMonthTransactionDetailChartAdapter(this);
        userMonthTransactionChartAdapter.setOnUMTCListener(this);
        chartRv.setAdapter(userMonthTransactionChartAdapter);

        recyclerView = bindView(R.id.activity_user_month_transaction_detail_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        userMonthTransactionAdapter = new UserMonthTransactionAdapter(this);
        recyclerView.setAdapter(userMonthTransactionAdapter);
        return_layout = bindView(R.id.activity_user_month_transaction_detail_return_layout);
        priceTv = bindView(R.id.activity_user_month_transaction_detail_price_tv);
        numTv = bindView(R.id.activity_user_month_transaction_detail_num_tv);

        return_layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The intent must carry an int extra named merchant_id; if getExtras() returns null, this
        // line throws.
        merchant_id = getIntent().getExtras().getInt("merchant_id");
        Request.tribe_twelve_merchant_detail(String.valueOf(merchant_id), new MStringCallback() {
            @Override
            public void onError(int errorCode, String message) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
                list = JsonUtils.getGI().fromJson(response
                        , new TypeToken<ArrayList<UserMonthTransactionBean>>() {
                        }.getType());
                List<Integer> myList = new ArrayList<>();
                // Transaction strings are parsed as doubles and cut to ints only to find the
                // chart's maximum, so "12.7" becomes 12. A string that is not a number throws
                // NumberFormatException.
                for (int i = 0; i < list.size(); i++) {
                    double trans = Double.parseDouble(list.get(i).getTransaction());
                    myList.add((int) trans);
                }
                // An empty list gives a maximum of 0 instead of letting Collections.max throw.
                int maxProfit = myList.isEmpty() ? 0 : Collections.max(myList);
                // The last entry is the default selection: it is marked checked and its total is
                // shown. Its date is split on '-', and the first piece (year) and second piece
                // (month) are passed to init.
                if (list.size() > 0) {
                    list.get(list.size() - 1).setChecked(true);
                    priceTv.setText(list.get(list.size() - 1).getTransaction());
                    String[] strings = list.get(list.size() - 1).getDate().split("-");
                    year = strings[0];
                    month = strings[1];
                    init(strings[0], strings[1]);
                }
                // Scrolls the chart to the last bar so the selected month is visible.
                chartRv.scrollToPosition(list.size() - 1);
                userMonthTransactionChartAdapter.setList(list, maxProfit);
            }
        });
    }

    private void init(String year, String month) {
        Request.tribe_merchant_turnover_show(year, month, String.valueOf(merchant_id), new MStringCallback() {
            @Override
            public void onError(int errorCode, String message) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
                UserMonthTransactionIncomBean userMonthTransactionIncomBean = JsonUtils.parse2Obj(response, UserMonthTransactionIncomBean.class);
                // The summary line lists the POS and MPOS amounts in 万元 and their counts in 笔, as
                // the response gives them.
                numTv.setText("-POS:" + userMonthTransactionIncomBean.getPos_transaction() + "万元 " + "(" + userMonthTransactionIncomBean.getPos_transaction_count() + "笔)     -MPOS:"
                        + userMonthTransactionIncomBean.getMpos_transaction() + "万元 " + "(" + userMonthTransactionIncomBean.getMpos_transaction_count() + "笔)");
                List<UserMonthTransactionIncomBean.DetailEntity> detailBeanList = userMonthTransactionIncomBean.getDetail();
                // setDetailBeanList already refreshes the adapter, and the new detail list
                // replaces whichever month was shown before.
                userMonthTransactionAdapter.setDetailBeanList(detailBeanList);
                recyclerView.setAdapter(userMonthTransactionAdapter);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_user_month_transaction_detail_return_layout:
                finish();
                break;
        }
    }

    @Override
    public void OnUmcItemClick(View view, int position) {
        // Clears every check so only the tapped bar stays selected; list must already hold the
        // response from initData, since position indexes into it.
        for (UserMonthTransactionBean userMonthTransactionBean : list) {
            userMonthTransactionBean.setChecked(false);
        }
        list.get(position).setChecked(true);
        priceTv.setText(list.get(position).getTransaction());
        String[] strings = list.get(position).getDate().split("-");
        year = strings[0];
        month = strings[1];
        init(strings[0], strings[1]);
        // The chart adapter is refreshed after the checked flags change, so it rebinds every bar
        // with the new flags.
        userMonthTransactionChartAdapter.notifyDataSetChanged();

    }
}
