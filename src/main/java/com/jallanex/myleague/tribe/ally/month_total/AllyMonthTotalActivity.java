/*
 * Shows a horizontal chart of per-month totals and, under it, a per-ally breakdown for whichever
 * month is selected. initData fetches the month list, turns each transaction into an int to find
 * the tallest bar, marks the last entry as selected and calls init with that entry's year and
 * month to fetch the breakdown. Tapping a bar runs OnAllyMonthTotalItemClick, which moves the
 * single checked flag, updates the price text and calls init again for the new month. The screen
 * layout opens a MyPopupView2 under the image view; the overlay text view or any popup option
 * closes it.
 */
package com.jallanex.myleague.tribe.ally.month_total;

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
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.utils.BarHeightUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllyMonthTotalActivity extends BaseActivity implements View.OnClickListener, AllyMonthTotalAdapter.OnAllyMonthTotalListener, MyPopupView2.OnMyPopup2Listener {
    private RelativeLayout layout;

    private TextView priceTv, numTv;

    private RecyclerView recyclerView, chartRv;
    private LinearLayout return_layout;

    private LinearLayout screenLayout;
    private ImageView imageView;
    private TextView textView;

    private MyPopupView2 myPopupView;

    private String type = "1";

    private AllyMonthTotalAdapter1 allyMonthTotalAdapter1;
    private AllyMonthTotalAdapter allyMonthTotalAdapter;

    /**
     * The same list instance is handed to the chart adapter through setList, so checked flags
     * changed here are what the adapter draws after notifyDataSetChanged.
     */
    private List<AllyMonthTotalBean> list;
    /**
     * Year and month of the selected bar, taken from the first two "-"-separated parts of its date
     * string; written both on first load and on every bar tap.
     */
    private String year = "", month = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_month_total_ally;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .init();
        layout = bindView(R.id.activity_month_total_ally_layout);
        // ImmersionBar lets the layout sit under the status bar, so the root layout gets a top
        // margin equal to the status bar height to move its content below it.
        int statusBarHeight = BarHeightUtils.GetStatusBarHeightUtils(this);
        RelativeLayout.LayoutParams relLayoutParams =
                (RelativeLayout.LayoutParams) layout.getLayoutParams();
        relLayoutParams.setMargins(0, statusBarHeight, 0, 0);

        //chart
        chartRv = bindView(R.id.activity_month_total_ally_chart_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the months out side by side as chart bars; the activity also
        // receives each bar tap.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        chartRv.setLayoutManager(linearLayoutManager);
        allyMonthTotalAdapter = new AllyMonthTotalAdapter(this);
        allyMonthTotalAdapter.setOnAllyMonthTotalListener(this);
        chartRv.setAdapter(allyMonthTotalAdapter);

        recyclerView = bindView(R.id.activity_month_total_ally_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        allyMonthTotalAdapter1 = new AllyMonthTotalAdapter1(this);
        recyclerView.setAdapter(allyMonthTotalAdapter1);

        return_layout = bindView(R.id.activity_month_total_ally_return_layout);
        screenLayout = bindView(R.id.activity_month_total_ally_screen_layout);
        imageView = bindView(R.id.activity_month_total_ally_iv);
        textView = bindView(R.id.activity_month_total_ally_tv);

        priceTv = bindView(R.id.activity_month_total_ally_price_tv);
        numTv = bindView(R.id.activity_month_total_ally_num_tv);

        // The text view acts as an overlay that is shown while the popup is open and closes it
        // when tapped.
        textView.setOnClickListener(this);
        screenLayout.setOnClickListener(this);
        return_layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Request.tribe_twelve_ally_all(new MStringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
                // The TypeToken carries the full generic type ArrayList<AllyMonthTotalBean>, which
                // type erasure would otherwise lose during parsing.
                list = JsonUtils.getGI().fromJson(response, new TypeToken<ArrayList<AllyMonthTotalBean>>() {
                }.getType());
                List<Integer> myList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // The cast truncates, so "12.8" becomes 12; a transaction that is not numeric
                    // makes parseDouble throw NumberFormatException.
                    double transaction = Double.parseDouble(list.get(i).getTransaction());
                    myList.add((int) transaction);
                }
                // The largest truncated value becomes the 100% reference for every bar; an empty
                // list gives 0.
                int maxProfit = myList.isEmpty() ? 0 : Collections.max(myList);
                // The last entry is selected by default: it gets the checked flag, its transaction
                // goes into the price text, and its detail is requested.
                if (list.size()>0){
                    list.get(list.size() - 1).setChecked(true);
                    priceTv.setText(list.get(list.size() - 1).getTransaction());
                    String[] strings = list.get(list.size() - 1).getDate().split("-");
                    year = strings[0];
                    month = strings[1];
                    init(year, month);
                }

                // Scrolls so the last, default-selected bar is in view.
                chartRv.scrollToPosition(list.size() - 1);
                allyMonthTotalAdapter.setList(list, maxProfit);
            }
        });
    }

    /**
     * Requests the per-ally detail for one month; on success it fills the POS/MPOS summary line
     * and replaces the rows of the detail list.
     */
    private void init(String year, String month) {
        Request.tribe_ally_month_detail(year, month, new MStringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
                AllyMonthTotalIncomBean allyMonthTotalIncomBean = JsonUtils.parse2Obj(response, AllyMonthTotalIncomBean.class);
                // Both totals are inserted as returned, with the unit 万元 appended.
                numTv.setText("-POS:" + allyMonthTotalIncomBean.getTotal_pos_money() + "万元  -MPOS:" + allyMonthTotalIncomBean.getTotal_mpos_money() + "万元");
                List<AllyMonthTotalIncomBean.DetailEntity> detailBeanList = allyMonthTotalIncomBean.getDetail();
                allyMonthTotalAdapter1.setDetailBeanList(detailBeanList);
                recyclerView.setAdapter(allyMonthTotalAdapter1);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_month_total_ally_return_layout:
                finish();
                break;
            // A new popup is built on every open and anchored below the image view; the overlay is
            // shown at the same time so one tap outside can close it.
            case R.id.activity_month_total_ally_screen_layout:
                textView.setVisibility(View.VISIBLE);
                myPopupView = new MyPopupView2(imageView, this);
                myPopupView.setOnMyPopup2Listener(this);
                myPopupView.showView();
                break;
            case R.id.activity_month_total_ally_tv:
                textView.setVisibility(View.GONE);
                // The null check covers a tap on the overlay before any popup has been created.
                if (myPopupView != null) {
                    myPopupView.dismissView();
                }
                break;
        }
    }

    @Override
    public void OnAllyMonthTotalItemClick(View view, int position) {
        // Clearing every flag before setting the tapped one keeps exactly one bar checked;
        // notifyDataSetChanged then redraws the colours of all bars.
        for (AllyMonthTotalBean allyMonthTotalBean : list) {
            allyMonthTotalBean.setChecked(false);
        }
        list.get(position).setChecked(true);
        priceTv.setText(list.get(position).getTransaction());

        String[] strings = list.get(position).getDate().split("-");
        year = strings[0];
        month = strings[1];
        init(strings[0], strings[1]);
        allyMonthTotalAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnMyPop2TvClick(View view, int id) {
        // All three options do the same thing: hide the overlay and dismiss the popup.
        switch (id) {
            case R.id.activity_month_total_ally_pop_tv1:
                textView.setVisibility(View.GONE);
                if (myPopupView != null) {
                    myPopupView.dismissView();
                }
                break;
            case R.id.activity_month_total_ally_pop_tv2:
                textView.setVisibility(View.GONE);
                if (myPopupView != null) {
                    myPopupView.dismissView();
                }
                break;
            case R.id.activity_month_total_ally_pop_tv3:
                textView.setVisibility(View.GONE);
                if (myPopupView != null) {
                    myPopupView.dismissView();
                }
                break;
        }
    }
}
