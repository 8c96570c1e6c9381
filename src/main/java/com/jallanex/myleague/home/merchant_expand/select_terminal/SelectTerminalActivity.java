/*
 * Lets the user pick one of their terminals and hands it back to the screen that started it.
 * initView sets up the list and the back button. initData calls terminal_lists with an empty class
 * and an empty SN range, then stores the parsed entries both in the field and in the adapter. A
 * row tap reads the tapped entry from that field, puts it into the result intent and finishes. The
 * caller should start this screen for a result and read the extras when it gets RESULT_OK.
 */
package com.jallanex.myleague.home.merchant_expand.select_terminal;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseActivity;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.tribe.user.sn.UserSnAdapter;
import com.jallanex.myleague.tribe.user.sn.UserSnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择终端: the user's own terminals (terminal_lists with no filter). A tap returns sn (String),
 * terminal_id and is_mcnet (ints, is_mcnet 2 or 1) to the caller and closes.
 */
public class SelectTerminalActivity extends BaseActivity implements View.OnClickListener, UserSnAdapter.OnUserSnListener {
    private LinearLayout return_layout;
    private RecyclerView recyclerView;
    private UserSnAdapter userSnAdapter;
    /**
     * The same list the adapter shows, so an adapter position indexes it directly in
     * OnUserSnItemClick.
     */
    private List<UserSnBean.GroupEntity> list;

    @Override
    protected int getLayout() {
        return R.layout.activity_select_terminal;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
        return_layout = bindView(R.id.activity_select_terminal_return_layout);
        recyclerView = bindView(R.id.activity_select_terminal_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        userSnAdapter = new UserSnAdapter(this);
        userSnAdapter.setOnUserSnListener(this);
        recyclerView.setAdapter(userSnAdapter);
        return_layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Request.terminal_lists("", "", "", new MStringCallback() {
            @Override
            public void onSuccess(String result, int code, int nextPage, String msg) {
                // The response is parsed as a JSON array of GroupEntity through the shared Gson
                // from JsonUtils.
                list = JsonUtils.getGI().fromJson(result, new TypeToken<ArrayList<UserSnBean.GroupEntity>>() {}.getType());
                userSnAdapter.setList(list);
            }

            @Override
            public void onError(int code, String msg) {}
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_select_terminal_return_layout) {
            finish();
        }
    }

    @Override
    public void OnUserSnItemClick(View v, int position) {
        UserSnBean.GroupEntity bean = list.get(position);
        Intent intent = new Intent();
        intent.putExtra("sn", bean.getSn());
        intent.putExtra("terminal_id", bean.getId());
        // Only a value equal to the string "2" maps to 2; anything else, null included, maps to 1.
        intent.putExtra("is_mcnet", "2".equals(bean.getIs_mcnet()) ? 2 : 1);
        // Only this path sets a result; leaving through the back button finishes without calling
        // setResult.
        setResult(RESULT_OK, intent);
        finish();
    }
}
