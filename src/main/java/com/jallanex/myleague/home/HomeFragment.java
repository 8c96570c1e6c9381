/*
 * Home screen: initView puts the header below the status bar and wires a vertical list with
 * HomeAdapter and pull-to-refresh. initData shows the saved app name and today's month and day,
 * then calls init. init sets a fixed eight-cell grid and requests the home modules; on success it
 * drops module types the adapter cannot show, appends a type-5 footer and hands matching bean and
 * type lists to the adapter. Grid taps are routed by cell position to activities, the last one
 * through a class named in JSON.
 */
package com.jallanex.myleague.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseFragment;
import com.jallanex.myleague.home.business_school.BusinessSchoolActivity;
import com.jallanex.myleague.home.help_center.HelpCenterActivity;
import com.jallanex.myleague.home.invitation_ally.InvitationAllyActivity;
import com.jallanex.myleague.home.material_purchas.MaterialPurchasActivity;
import com.jallanex.myleague.home.merchant_expand.MerchantExpandActivity;
import com.jallanex.myleague.home.nine_palace.HomeGridBean;
import com.jallanex.myleague.home.terminal_manage.TerminalManageActivity;
import com.jallanex.myleague.my.order.MyOrderActivity;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.utils.BarHeightUtils;
import com.jallanex.myleague.utils.SPUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements HomeAdapter.OnHomeOneListener {
    private RelativeLayout layout;

    private TextView dateTv;
    private TextView appNameTv;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private HomeAdapter homeAdapter;
    private RefreshLayout refreshLayout;

    public static HomeFragment newInstance(){
        // The arguments bundle starts empty; nothing is read from it here.
        Bundle bundle = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int setLayout(){
        return R.layout.fragment_home;
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        layout = bindView(R.id.fragment_home_layout);
        int statusHeight = BarHeightUtils.GetStatusBarHeightUtils(context);
        RelativeLayout.LayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // The top margin equals the status bar height so the header is not drawn under the bar;
        // the params object is changed in place before the first layout.
        marginLayoutParams.setMargins(0,statusHeight, 0, 0);

        dateTv = bindView(R.id.fragment_home_date_tv);
        appNameTv = bindView(R.id.fragment_home_app_name_tv);
        recyclerView = bindView(R.id.fragment_home_recyclerView);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        homeAdapter = new HomeAdapter(context);
        homeAdapter.setOnHomeOneListener(this);
        recyclerView.setAdapter(homeAdapter);

        refreshLayout = bindView(R.id.fragment_home_smartRefreshLayout);
        // With header translation off, the list stays still while the refresh header is pulled
        // down.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh rebuilds the grid and repeats the request from scratch.
                init();

                // Ends the refresh animation after a fixed 1000 ms delay, whether or not the
                // request has answered.
                refreshlayout.finishRefresh(1000);
            }
        });

    }

    @Override
    protected void initData() {
        // String.valueOf turns the stored object into text for display.
        String app_name = String.valueOf(SPUtils.get(context, "app_name", ""));
        appNameTv.setText(app_name);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added: in March it returns 2, and the label reads
        // 3月 followed by today's day.
        String strMonth = "" + (calendar.get(Calendar.MONTH)+1);
        String strDay = "" + (calendar.get(Calendar.DATE));
        dateTv.setText(strMonth+"月"+strDay+"日");

        init();

    }

    private void init() {
        // The order of the cells fixes the positions OnHomeOneItemClick switches on: 0 is the
        // first entry and 7 the last.
        List<HomeGridBean> gridBeanList = new ArrayList<>();
        gridBeanList.add(new HomeGridBean(R.drawable.home_grid_iv1,"商户拓展"));
        gridBeanList.add(new HomeGridBean(R.drawable.home_grid_iv2,"物料采购"));
        gridBeanList.add(new HomeGridBean(R.drawable.home_grid_iv3,"终端管理"));
        gridBeanList.add(new HomeGridBean(R.drawable.home_grid_iv4,"商学院"));
        gridBeanList.add(new HomeGridBean(R.drawable.home_grid_iv5,"邀请好友"));
        gridBeanList.add(new HomeGridBean(R.drawable.home_grid_iv6,"我的订单"));
        gridBeanList.add(new HomeGridBean(R.drawable.home_grid_iv7,"帮助中心"));
        gridBeanList.add(new HomeGridBean(R.drawable.home_grid_iv8,"更多"));
        homeAdapter.setGridBeanList(gridBeanList);


        // This list is filled only inside onSuccess, so a failed request leaves the adapter
        // showing its previous rows.
        List<DataType> list = new ArrayList<>();

        Request.index(new MStringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
                List<HomeBean> homeBeanList = JsonUtils.getGI().fromJson(response,new TypeToken<ArrayList<HomeBean>>(){}.getType());
                // Modules of a type the adapter has no holder for (only 1 to 5) are left out.
                for (int i = homeBeanList.size() - 1; i >= 0; i--) {
                    // The loop runs from the end so that remove(i) shifts only elements already
                    // checked; for example, ids [1,7,3] become [1,3].
                    if (homeBeanList.get(i).getIndex_module_id() < 1 || homeBeanList.get(i).getIndex_module_id() > 5) {
                        homeBeanList.remove(i);
                    }
                }

                List<HomeBean.DataEntity> mList = new  ArrayList<HomeBean.DataEntity>();
                mList.add(new HomeBean.DataEntity("","",0));
                // Appends a type-5 module holding one placeholder DataEntity, so the footer row is
                // always last; [1,3] becomes [1,3,5].
                homeBeanList.add(homeBeanList.size(),new HomeBean(5,mList));

                for (int i = 0; i < homeBeanList.size(); i++) {
                    // Each row type is the module id, so list and homeBeanList keep the same
                    // length and order.
                    list.add(new DataType(homeBeanList.get(i).getIndex_module_id()));
                }

                // The beans are set before the type list, so by the time list grows, the binder
                // has a HomeBean for each row.
                homeAdapter.setHomeBeanList(homeBeanList);
                homeAdapter.setList(list);
            }
        });
    }

    @Override
    public void OnHomeOneItemClick(View view, int position) {
        switch (position){
            case 0:
                goToAty(context, MerchantExpandActivity.class);
                break;
            case 1:
                goToAty(context, MaterialPurchasActivity.class);
                break;
            case 2:
                goToAty(context, TerminalManageActivity.class);
                break;
            case 3:
                goToAty(context, BusinessSchoolActivity.class);
                break;
            case 4:
                goToAty(context, InvitationAllyActivity.class);
                break;
            case 5:
                goToAty(context, MyOrderActivity.class);
                break;
            case 6:
                goToAty(context, HelpCenterActivity.class);
                break;
            case 7:
                    // Position 7 builds its target from JSON. parameter names the activity class
                    // (home.merchant_netIn.ApplicantInfoActivity, the package imported elsewhere),
                    // and each key1/value1 pair becomes a string extra.
                    String jsonString = "{\n" +
                            " \"parameter\":\"com.jallanex.myleague.home.merchant_netIn.ApplicantInfoActivity\",\n" +
                            "    \"list\":[\n" +
                            "        {\n" +
                            "            \"key1\":\"id\",\n" +
                            "            \"value1\":\"0\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"key1\":\"name\",\n" +
                            "            \"value1\":\"demo_user\"\n" +
                            "        }\n" +
                            "    ]\n" +
                            "}";
                    Gson gson = new Gson();
                User user = gson.fromJson(jsonString, User.class);
                List<User.ListEntity> list = user.getList();
                Bundle bundle = new Bundle();
                // A later pair with the same key1 overwrites the earlier extra in the Bundle.
                for (int i = 0; i < list.size(); i++) {
                    bundle.putString(list.get(i).getKey1(),list.get(i).getValue1());
                    }
                try {
                    // Class.forName resolves the name at run time; if no such class exists, the
                    // trace is printed and no screen opens. The cast is unchecked, so the named
                    // class must be an Activity.
                    Class<?> clazz = Class.forName(user.getParameter());
                    // The Bundle built above arrives as the string extras of the started activity.
                    goToAty(context, (Class<? extends Activity>) clazz,bundle);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
