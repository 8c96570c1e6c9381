/*
 * Shows the user's allies. initView registers for EventBus events and wires up the adapter, search
 * box and pull-to-refresh, and every trigger ends in init(key), which requests tribe_ally_lists
 * with the current filter and that key. On success the header counts are set before the rows; on
 * failure nothing changes. The filter field is shared state: an event sets it, and later loads,
 * including searches, keep using it. Taps in the adapter come back here and open the detail or
 * monthly totals screen.
 */
package com.jallanex.myleague.tribe.ally;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseFragment;
import com.jallanex.myleague.eventBus.ScreenData;
import com.jallanex.myleague.eventBus.TribeData;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.tribe.ally.ally_detail.AllyDetailActivity;
import com.jallanex.myleague.tribe.ally.month_total.AllyMonthTotalActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ally list tab (page 1 of the tribe pager). ScreenData 1, 2 and 3 set the filter (all,
 * real-name, not real-name); TribeData(1) and pull to refresh reload it.
 */
public class AllyFragment extends BaseFragment implements AllyAdapter.OnAllyListener {
    private RecyclerView recyclerView;
    private EditText searchEt;
    private AllyAdapter allyAdapter;
    private RefreshLayout refreshLayout;

    /**
     * Filter sent with each list request: "1" all, "2" real-name, "3" not real-name.
     */
    private String type = "1";

    public static AllyFragment newInstance() {
        Bundle args = new Bundle();
        AllyFragment fragment = new AllyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_ally;
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so the check allows initView to
        // run again on a new view; the subscription lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        searchEt = bindView(R.id.fragment_ally_et);
        recyclerView = bindView(R.id.fragment_ally_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        allyAdapter = new AllyAdapter(context);
        allyAdapter.setOnAllyListener(this);
        recyclerView.setAdapter(allyAdapter);

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions may arrive with a null event, while a hardware Enter key arrives as
                // a key event, so both paths are checked before reading the key code.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    init(searchEt.getText().toString());
                    return true;
                }
                return false;
            }
        });

        refreshLayout = bindView(R.id.fragment_ally_smartRefreshLayout);
        // The header slides over the list instead of pushing it down.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh drops any search text and closes the indicator after one second,
                // whether or not the request has answered.
                init("");
                refreshlayout.finishRefresh(1000);
            }
        });
    }

    @Override
    protected void initData() {
        init("");
    }

    private void init(String key) {
        // The key is sent as given; plain loads use an empty string.
        Request.tribe_ally_lists(type, key, new MStringCallback() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(String body, int code, int nextPage, String msg) {
                AllyBean allyBean = JsonUtils.parse2Obj(body, AllyBean.class);
                allyAdapter.setNum(allyBean.getAlly_num(), allyBean.getMonth_ally());
                allyAdapter.setList(allyBean.getDetail());
            }
        });
    }

    @Override
    public void OnAllyItemClick(int user_id) {
        Bundle bundle = new Bundle();
        bundle.putInt("user_id", user_id);
        goToAty(context, AllyDetailActivity.class, bundle);
    }

    @Override
    public void OnAllyMonthLineClick() {
        goToAty(context, AllyMonthTotalActivity.class);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so init is always started from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(ScreenData event) {
        // Other ScreenData types are ignored. A valid one reloads with an empty key, so text left
        // in the search box is not applied.
        if (event.getType() >= 1 && event.getType() <= 3) {
            type = String.valueOf(event.getType());
            init("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMyBus(TribeData event) {
        // Only type 1 reloads this tab; other TribeData types are ignored here.
        if (event.getType() == 1) {
            init("");
        }
    }
}
