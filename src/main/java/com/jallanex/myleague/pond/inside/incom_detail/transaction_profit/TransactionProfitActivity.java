/*
 * Shows one month of per-day transaction profit as swipeable day tabs, with the selected day's and
 * the month's totals in the header. initIndex asks Request.pond_all_date for the days of year and
 * month. It builds one tab per returned day from a pool of 31 fragments, then selects and loads
 * the last day. Selecting another page loads that day the same way. Each fragment fetches its own
 * rows and reports its totals back through getProfit, and picking a month in the date picker
 * replaces year and month and reruns initIndex.
 */
package com.jallanex.myleague.pond.inside.incom_detail.transaction_profit;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TransactionProfitActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout return_layout;
    private ViewPager viewPager;
    private SlidingTabLayout slidingTabLayout;
    private TransactionProfitAdapter transactionProfitAdapter;
    /**
     * Pool of 31 fragments, one for each day a month can have. It is created once in initData and
     * reused for every month shown.
     */
    private List<TransactionProfitFragment> mFragments;
    /**
     * The first list.size() fragments of the pool, in list's order, so page i, tab i and list
     * entry i describe the same day.
     */
    private List<TransactionProfitFragment> myList;
    private TextView timeTv, monthProfitTv, dayProfitTv, titleTv;
    private RelativeLayout timeLayout, layout;
    private String rule_id = "", year = "", month = "";
    private List<TransactionProfitTimeBean> list = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_transaction_profit;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();

        return_layout = bindView(R.id.activity_transaction_profit_return_layout);
        viewPager = bindView(R.id.activity_transaction_profit_vp);
        slidingTabLayout = bindView(R.id.activity_transaction_profit_slidingTabLayout);
        timeTv = bindView(R.id.activity_transaction_profit_time_tv);
        timeLayout = bindView(R.id.activity_transaction_profit_time_layout);
        monthProfitTv = bindView(R.id.activity_transaction_profit_month_profit_tv);
        dayProfitTv = bindView(R.id.activity_transaction_profit_day_profit_tv);
        // Despite its id, titleTv shows the screen title taken from the extras.
        titleTv = bindView(R.id.activity_transaction_profit_day_profit_title_tv);
        timeLayout.setOnClickListener(this);

        transactionProfitAdapter = new TransactionProfitAdapter(getSupportFragmentManager());

        return_layout.setOnClickListener(this);

        mFragments = new ArrayList<>();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                slidingTabLayout.setCurrentTab(position);
                // Each page loads its day when selected, using the current year and month.
                getList(myList, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // The pool is filled before initIndex runs, because initIndex takes fragments from it by
        // index.
        for (int i = 0; i < 31; i++) {
            mFragments.add(TransactionProfitFragment.newInstance());
        }
        Bundle bundle = getIntent().getExtras();
        rule_id = bundle.getString("rule_id");
        String title = bundle.getString("title");
        titleTv.setText(title);
        Calendar calendar = Calendar.getInstance();
        // Extras take precedence; otherwise the current year and month are used. Calendar.MONTH
        // counts from 0, so March gives 2 + 1 = "3".
        year = bundle.getString("year", String.valueOf(calendar.get(Calendar.YEAR)));
        month = bundle.getString("month", (calendar.get(Calendar.MONTH) + 1) + "");
        timeTv.setText(month + "月");
        initIndex();
    }

    private void initIndex() {
        // A failed request is ignored and the previous tabs stay.
        Request.pond_all_date(year, month, new MStringCallback() {
            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onSuccess(String ret, int code, int nextPage, String msg) {
                list = JsonUtils.getGI().fromJson(ret, new TypeToken<ArrayList<TransactionProfitTimeBean>>() {

                }.getType());
                List<String> mTitles;
                // A month with no days leaves the pager and tabs as they were.
                if (list.size() > 0) {
                    myList = new ArrayList<>();
                    mTitles = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Tab titles get the day suffix, e.g. date "5" becomes "5日", and page i
                        // takes pool fragment i.
                        mTitles.add(list.get(i).getDate() + "日");
                        myList.add(mFragments.get(i));
                    }
                    String[] array = mTitles.toArray(new String[mTitles.size()]);
                    transactionProfitAdapter.setmTitles(array);
                    transactionProfitAdapter.setList(myList);
                    viewPager.setAdapter(transactionProfitAdapter);
                    slidingTabLayout.setViewPager(viewPager);
                    slidingTabLayout.setCurrentTab(mTitles.size() - 1);
                    // Loaded directly because after setAdapter the pager is on page 0, and
                    // onPageSelected fires only on a real page change. In a one-day month,
                    // selecting the tab alone would load nothing.
                    getList(myList,myList.size() - 1);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_transaction_profit_return_layout) {
            finish();

        } else if (id == R.id.activity_transaction_profit_time_layout) {
            DatePicker picker = new DatePicker(TransactionProfitActivity.this, DateTimePicker.YEAR_MONTH);
            picker.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            picker.setTextPadding(ConvertUtils.toPx(this, 15));
            picker.setRangeStart(2017, 10, 1);//开始时间
            Calendar calendar = Calendar.getInstance();
            picker.setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));//结束时间
            // parseInt needs year and month to be plain digits, whether they came from the extras
            // or an earlier pick.
            picker.setSelectedItem(Integer.parseInt(year), Integer.parseInt(month));
            picker.setGravity(Gravity.BOTTOM);//picker的显示位置
            picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String myear, String myMonth) {
                    year = myear;
                    month = myMonth;
                    // timeTv changes at once, while the tabs change only when the new request
                    // succeeds.
                    initIndex();
                    timeTv.setText(month + "月");
                }
            });
            picker.show();
        }
    }

    private void getList(List<TransactionProfitFragment> myList, int position) {
        if (myList.size() > 0) {
            // The fragment gets list's date at the same index, so list and myList must have the
            // same length, as initIndex builds them.
            myList.get(position).setData(rule_id, year, month, list.get(position).getDate());
        }
    }



    /**
     * Called by the day fragments after each load, so the header shows the totals from whichever
     * response arrived last.
     */
    public void getProfit(String day_profit,String month_profit){
        monthProfitTv.setText(month_profit);
        dayProfitTv.setText(day_profit);
    }
}
