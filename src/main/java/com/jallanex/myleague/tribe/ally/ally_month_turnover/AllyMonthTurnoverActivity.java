/*
 * Shows an ally's monthly turnover as a horizontal strip of bars plus a detail list for one
 * selected month. initData fetches the month list, marks its last entry as selected, and hands the
 * list with its largest whole-number transaction to the bar adapter. That list object is shared
 * with the adapter, so selection flags changed here are what the adapter draws. Selecting a month,
 * first automatically and then by tapping a bar, splits the month's date into year and month and
 * calls init. The init response fills the POS/MPOS summary and the detail adapter.
 */
package com.jallanex.myleague.tribe.ally.ally_month_turnover;

import android.util.Log;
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

public class AllyMonthTurnoverActivity extends BaseActivity implements View.OnClickListener, AllyMonthTurnoverAdapter1.OnMonthTurnoverListener1 {

    private RelativeLayout layout;
    private LinearLayout return_layout;
    private RecyclerView recyclerView1;
    private TextView priceTv;
    private TextView numTv;
    private RecyclerView recyclerView;

    /**
     * Read from the "user_id" int extra; it keys both requests.
     */
    private int user_id;
    /**
     * Year and month of the selected entry, taken from its date split on "-"; init receives the
     * same values directly.
     */
    private String year = "";
    private String month = "";

    private AllyMonthTurnoverAdapter1 allyMonthTurnoverAdapter1;
    /**
     * Parsed month list, also held by allyMonthTurnoverAdapter1. It is null until the first
     * response, and bar click positions index into it.
     */
    private List<AllyMonthTurnoverBean> list;
    private AllyMonthTurnoverAdapter allyMonthTurnoverAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_month_turnover_ally;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).init();
        layout = bindView(R.id.activity_month_turnover_ally_layout);
        int height = BarHeightUtils.GetStatusBarHeightUtils(this);
        RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        relLayoutParams.setMargins(0, height, 0, 0);

        recyclerView1 = bindView(R.id.activity_month_turnover_ally_rv1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the month bars sit side by side and scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.setLayoutManager(linearLayoutManager);
        allyMonthTurnoverAdapter1 = new AllyMonthTurnoverAdapter1(this);
        allyMonthTurnoverAdapter1.setOnMonthTurnoverListener1(this);
        recyclerView1.setAdapter(allyMonthTurnoverAdapter1);

        return_layout = bindView(R.id.activity_month_turnover_ally_return_layout);
        priceTv = bindView(R.id.activity_month_turnover_ally_price_tv);
        numTv = bindView(R.id.activity_month_turnover_ally_num_tv);
        recyclerView = bindView(R.id.activity_month_turnover_ally_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        allyMonthTurnoverAdapter = new AllyMonthTurnoverAdapter(this);
        recyclerView.setAdapter(allyMonthTurnoverAdapter);

        return_layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        user_id = getIntent().getExtras().getInt("user_id");
        Request.tribe_twelve_ally_detail(String.valueOf(user_id), new MStringCallback() {
            @Override
            public void onError(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String message) {
                // Gson needs a TypeToken to keep the element type of the generic list when parsing
                // the JSON array.
                list = JsonUtils.getGI().fromJson(response, new TypeToken<ArrayList<AllyMonthTurnoverBean>>() {
                }.getType());

                List<Integer> myList = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {
                    // Transactions arrive as strings and the cast drops the fraction. With values
                    // 500.5, 2000 and 90, myList holds 500, 2000 and 90, and the maximum is 2000.
                    double transaction = Double.parseDouble(list.get(i).getTransaction());
                    myList.add((int) transaction);

                }

                // An empty list gives 0 instead of letting Collections.max throw
                // NoSuchElementException.
                int maxProfit = myList.isEmpty() ? 0 : Collections.max(myList);

                // The last entry is the default selection. Its amount goes to priceTv, and its
                // date picks which month's detail to fetch.
                if (list.size() > 0) {
                    list.get(list.size() - 1).setChecked(true);
                    priceTv.setText(list.get(list.size() - 1).getTransaction());
                    String[] strings = list.get(list.size() - 1).getDate().split("-");
                    year = strings[0];
                    month = strings[1];

                    init(strings[0], strings[1]);
                }
                // Scrolls the strip to the end so the selected last bar is visible.
                recyclerView1.scrollToPosition(list.size() - 1);
                allyMonthTurnoverAdapter1.setList(list, maxProfit);

            }
        });
    }

    private void init(String year, String month) {
        Request.tribe_turnover_show(String.valueOf(user_id), year, month, new MStringCallback() {
            @Override
            public void onError(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String message) {
                Log.d("9909999", response);
                AllyMonthTurnoverIncomBean allyMonthTurnoverIncomBean = JsonUtils.parse2Obj(response, AllyMonthTurnoverIncomBean.class);

                // Shows both turnover figures with the 万元 (ten thousand yuan) unit appended.
                numTv.setText("-POS:" + allyMonthTurnoverIncomBean.getPos_turnover() + "万元" + "  -MPOS:" + allyMonthTurnoverIncomBean.getMpos_turnover() + "万元");
                List<AllyMonthTurnoverIncomBean.DetailEntity> detailBeanList = allyMonthTurnoverIncomBean.getDetail();
                // setDetailBeanList already notifies the adapter of the new list.
                allyMonthTurnoverAdapter.setDetailBeanList(detailBeanList);
                recyclerView.setAdapter(allyMonthTurnoverAdapter);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_month_turnover_ally_return_layout:
                finish();

                break;
            default:
                break;

        }

    }

    @Override
    public void OnMonthTurnoverItemClick1(View view, int position) {
        // Clearing every flag first leaves exactly one entry checked, since the bar adapter
        // colours each bar from its own flag.
        for (AllyMonthTurnoverBean allyMonthTurnoverBean : list) {
            allyMonthTurnoverBean.setChecked(false);
        }
        list.get(position).setChecked(true);
        priceTv.setText(list.get(position).getTransaction());

        String[] strings = list.get(position).getDate().split("-");
        year = strings[0];
        month = strings[1];

        // Each tap sends a new detail request for the chosen month.
        init(strings[0], strings[1]);

        // Redraws all bars so both the old and the new selection change colour.
        allyMonthTurnoverAdapter1.notifyDataSetChanged();
    }
}
