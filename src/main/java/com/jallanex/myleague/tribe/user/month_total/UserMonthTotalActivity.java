/*
 * Shows merchant income by month. initData fetches the monthly totals, turns each one into an
 * integer for the horizontal bar chart, marks the last month as chosen and loads its detail.
 * Tapping a bar moves the single checked flag to that month and reloads. The filter popup sets
 * type to 1, 2 or 3 and reloads the stored year and month. year, month and type are shared state
 * that every init call reads, so they are set before it runs, and each response refills the
 * summary line and the detail list.
 */
package com.jallanex.myleague.tribe.user.month_total;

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

/**
 *
 * 【我的】-> 【月度统计】
 */
public class UserMonthTotalActivity extends BaseActivity implements View.OnClickListener,
                                                                    UserMonthTotalAdapter.OnUserMonthTotalListener,
                                                                    MyPopupView3.OnMyPopup3Listener {

    private LinearLayout return_layout, screenLayout;
    private RelativeLayout layout;
    private UserMonthTotalAdapter userMonthTotalAdapter;
    private UserMonthTotalAdapter1 userMonthTotalAdapter1;
    /**
     * Filled by the initData response; the bar click handler indexes into it by position, so the
     * bars must come from this same list.
     */
    private List<UserMonthTotalBean> list;
    //柱形图
    private RecyclerView chartRv;
    //明细
    private RecyclerView recyclerView;

    /**
     * Replaced by a new instance on every filter tap and dismissed by the mask tap or by any
     * filter choice.
     */
    private MyPopupView3 myPopupView3;
    private ImageView imageView;
    private TextView textView, numTv, priceTv;
    //------------查询到的年月-----------------
    private String type = "1";// 1：所有
    /**
     * Set from the chosen month's date before each init call; stays empty until a response with at
     * least one month arrives.
     */
    private String year = "";
    private String month = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_user_month_total;
    }

    @Override
    protected void initView() {

        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).init();//修改状态栏字体为白色

        layout = bindView(R.id.activity_user_month_total_layout);//布局
        // The top margin equals the status bar height, so the layout starts below the status bar.
        int statusBarHeight = BarHeightUtils.GetStatusBarHeightUtils(UserMonthTotalActivity.this);//获取系统状态栏高度
        RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        relLayoutParams.setMargins(0, statusBarHeight, 0, 0);

        chartRv = bindView(R.id.activity_user_month_total_chart_rv);//柱形图
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);//将RecyclerView设置为水平方向
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        chartRv.setLayoutManager(linearLayoutManager);
        userMonthTotalAdapter = new UserMonthTotalAdapter(this);
        userMonthTotalAdapter.setOnUserMonthTotalListener(UserMonthTotalActivity.this);
        chartRv.setAdapter(userMonthTotalAdapter);

        recyclerView = bindView(R.id.activity_user_month_total_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        userMonthTotalAdapter1 = new UserMonthTotalAdapter1(this);
        recyclerView.setAdapter(userMonthTotalAdapter1);

        return_layout = bindView(R.id.activity_user_month_total_return_layout);//返回键
        screenLayout = bindView(R.id.activity_user_month_total_screen_layout);//筛选

        imageView = bindView(R.id.activity_user_month_total_iv);//蒙版
        textView = bindView(R.id.activity_user_month_total_tv);//蒙版

        priceTv = bindView(R.id.activity_user_month_total_price_tv);//POS总收益: 51936万元
        numTv = bindView(R.id.activity_user_month_total_num_tv);//-POS: 220万元 (132笔)     -MPOS: 220.00万元 (132笔)

        textView.setOnClickListener(this);
        screenLayout.setOnClickListener(this);
        return_layout.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        Request.tribe_twelve_merchant_all(new MStringCallback() {
            @Override
            public void onSuccess(String result, int code, int nextPage, String msg) {

                //【月度统计】数据转换
                list = JsonUtils.getGI().fromJson(result, new TypeToken<ArrayList<UserMonthTotalBean>>() {}.getType());

                List<Integer> myList = new ArrayList<>();
                // Each total string is parsed and then cast to int, which drops the fraction:
                // "51936.78" becomes 51936 and "0.9" becomes 0.
                for (int i = 0; i < list.size(); i++){
                    //商户的总收益（万元）
                    double transaction = Double.parseDouble(list.get(i).getTransaction());//只需要展示万元，不需要小数点
                    myList.add((int) transaction);
                }

                // The largest of these goes to the chart adapter along with the list; it is 0 when
                // the list is empty.
                int maxProfit = myList.isEmpty() ? 0 : Collections.max(myList);//总收益最多的

                //------------------查询明细--------------------
                if(list.size() > 0){

                    //将最后一个月的总收益显示在下面
                    list.get(list.size() - 1).setChecked(true);
                    // Only the last entry is checked here, which makes it the chosen bar before
                    // setList draws the chart; its total string fills priceTv unchanged.
                    priceTv.setText(list.get(list.size() - 1).getTransaction());

                    //------------------基础数据---------------------------
                    String[] strings = list.get(list.size() - 1).getDate().split("-");//2022-10
                    // For "2022-10" the split gives year "2022" and month "10"; the stored values
                    // let a later filter choice reload this same month.
                    year = strings[0];//年
                    month = strings[1];//月

                    //--------------明细初始化-----------------------
                    init(strings[0], strings[1]);
                }

                // Scrolls so the newest month is in view, then setList gives the adapter the list
                // and maxProfit.
                chartRv.scrollToPosition(list.size() - 1);//滚动到最后一个月
                userMonthTotalAdapter.setList(list, maxProfit);

            }

            @Override
            public void onError(int code, String msg) {}
        });



    }

    /**
     * 查询选中月的明细
     */
    private void init(String year,String month) {

        //（年月）
        Request.tribe_merchant_month_detail(year, month, type,//(1：所有 2：POS 3：MPOS)
                new MStringCallback() {
                    @Override
                    public void onSuccess(String result, int code, int nextPage, String msg) {

                        // type is read when the request is built, so a filter change applies only
                        // from the next call. Given totals 220 and 220.00 with counts 132 and 132,
                        // the summary becomes the text shown in the layout note.
                        UserMonthIncomBean userMonthIncomBean = JsonUtils.parse2Obj(result, UserMonthIncomBean.class);

                        numTv.setText("-POS:" +  userMonthIncomBean.getPos_transaction_total() +"万元 ("+ userMonthIncomBean.getPos_transaction_count_total() +"笔)" + "     -MPOS:" + userMonthIncomBean.getMpos_transaction_total()  + "万元 (" + userMonthIncomBean.getMpos_transaction_count_total() +"笔)");

                        List<UserMonthIncomBean.DetailEntity> detailBeanList = userMonthIncomBean.getDetail();

                        //------------明细----------------------------
                        userMonthTotalAdapter1.setDetailBeanList(detailBeanList);
                        // Setting the adapter again after replacing its list makes the
                        // RecyclerView rebind every row from the new data.
                        recyclerView.setAdapter(userMonthTotalAdapter1);

                    }

                    @Override
                    public void onError(int code, String msg) {}
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_user_month_total_return_layout://返回键
                finish();
                break;
            case R.id.activity_user_month_total_screen_layout://筛选
                // The mask becomes visible, and tapping it is how the popup closes without
                // choosing a filter.
                textView.setVisibility(View.VISIBLE);

                //----------------【弹窗】------------------
                myPopupView3 = new MyPopupView3(imageView, this);
                myPopupView3.setOnMyPopup3Listener(this);

                // Anchored below imageView; because the instance is new, its isShowing guard
                // starts false and does not carry over from the previous popup.
                myPopupView3.showView();

                break;
            case R.id.activity_user_month_total_tv://蒙版
                textView.setVisibility(View.GONE);

                //----------------【弹窗Gone】------------------
                if (myPopupView3 != null){
                    myPopupView3.dismissView();
                }

                break;
        }
    }

    @Override
    public void OnUserMonthTotalItemClick(View view, int position) {

        // Clears every flag and then sets one, so exactly one month is checked afterwards;
        // notifyDataSetChanged at the end redraws the bars with the new choice.
        for (UserMonthTotalBean userMonthTotalBean : list) {
            userMonthTotalBean.setChecked(false);
        }
        list.get(position).setChecked(true);

        priceTv.setText(list.get(position).getTransaction());

        // The tapped month's date becomes the stored year and month, and its detail is fetched
        // with the current type.
        String[] strings = list.get(position).getDate().split("-");//2022-10
        year = strings[0];//年
        month = strings[1];//月
        init(strings[0], strings[1]);

        userMonthTotalAdapter.notifyDataSetChanged();
    }

    /**
     * 【筛选卡】
     */
    @Override
    public void OnMyPop3TvClick(View view, int id) {
        // Each branch runs the same steps with its own type: hide the mask, dismiss the popup,
        // then reload the stored year and month, so choosing the second view reloads with type
        // "2".
        switch (id) {
            case R.id.activity_user_month_total_pop_tv1://所有

                textView.setVisibility(View.GONE);

                //----------------【弹窗Gone】------------------
                if (myPopupView3 != null){
                    myPopupView3.dismissView();
                }

                type = "1";
                init(year, month);
                break;
            case R.id.activity_user_month_total_pop_tv2://POS

                textView.setVisibility(View.GONE);

                //----------------【弹窗Gone】------------------
                if (myPopupView3 != null){
                    myPopupView3.dismissView();
                }

                type = "2";
                init(year, month);
                break;
            case R.id.activity_user_month_total_pop_tv3://MPOS

                textView.setVisibility(View.GONE);

                //----------------【弹窗Gone】------------------
                if (myPopupView3 != null){
                    myPopupView3.dismissView();
                }

                type = "3";
                init(year, month);
                break;
        }
    }
}
