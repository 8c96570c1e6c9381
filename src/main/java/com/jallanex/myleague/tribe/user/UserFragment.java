/*
 * Shows the merchant list screen and keeps it in step with search, refresh and EventBus events.
 * init(key) requests the list with the current type filter and search key, passes the month totals
 * and entries to UserAdapter, and posts a sticky UserNumData holding the entry count. ScreenData
 * events switch the type among "1", "2" and "3", and TribeData resets it to "1"; each reloads with
 * an empty key. A row tap opens UserDetailActivity and marks that entry as seen in memory, and
 * mPos remembers the index so a later NoticeData rename can patch the same entry. The fragment
 * registers with EventBus in initView and unregisters in onDestroy.
 */
package com.jallanex.myleague.tribe.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseFragment;
import com.jallanex.myleague.eventBus.NoticeData;
import com.jallanex.myleague.eventBus.ScreenData;
import com.jallanex.myleague.eventBus.TribeData;
import com.jallanex.myleague.eventBus.UserNumData;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.tribe.user.month_total.UserMonthTotalActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseFragment implements UserAdapter.OnUserListener {
    private RecyclerView recyclerView;

    private EditText earchEt;

    private UserAdapter userAdapter;

    /**
     * The same object handed to the adapter, so list.set here shows up after notifyDataSetChanged;
     * it stays null until the first successful response.
     */
    private List<UserBean.DetailEntity> list;

    /**
     * Index of the last tapped row; 0 until a row is tapped.
     */
    private int mPos;

    private RefreshLayout refreshLayout;//刷新

    /**
     * Filter sent with every list request; changed only by EventBus events.
     */
    private String type = "1";

    public static UserFragment newInstance() {
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int setLayout() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so the check lets initView run
        // again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        earchEt = bindView(R.id.fragment_user_et);
        recyclerView = bindView(R.id.fragment_user_rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        userAdapter = new UserAdapter(context);
        userAdapter.setOnUserListener(this);

        earchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search runs on the IME send action or an Enter key; event is null for plain IME
                // actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    init(earchEt.getText().toString());
                    return true;
                }
                return false;
            }
        });

        refreshLayout = bindView(R.id.fragment_user_smartRefreshLayout);
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh drops any search key; the spinner is closed after 1000 ms whether or not
                // the request has answered.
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
        // Each success replaces the whole list and both header totals.
        Request.tribe_merchant_lists("1", type, key, new MStringCallback() {
            @Override
            public void onError(int errCode, String msg) {

            }

            @Override
            public void onSuccess(String data, int code, int nextPage, String msg) {
                UserBean readBean = JsonUtils.parse2Obj(data, UserBean.class);
                String month_money = readBean.getMonth_money();
                String month_merchant = readBean.getMonth_merchant();
                userAdapter.setMoney(month_money, month_merchant);
                list = readBean.getDetail();
                if (list.size() > 0) {
                    // Posted sticky, so a subscriber that registers later still receives the
                    // latest count.
                    EventBus.getDefault().postSticky(new UserNumData(2, list.size() + ""));
                } else {
                    EventBus.getDefault().postSticky(new UserNumData(2, "0"));
                }
                userAdapter.setList(list);
                recyclerView.setAdapter(userAdapter);
            }
        });
    }


    @Override
    public void OnUserItemClick(View v, int position, int color) {
        // position already excludes the header row, so it indexes list directly.
        mPos = position;

        Bundle bundle = new Bundle();
        bundle.putInt("color", color);
        bundle.putInt("merchant_id", list.get(position).getId());
        goToAty(context, UserDetailActivity.class, bundle);

        // Only the local entry changes, hiding the marker on redraw; the next init replaces it
        // with server data.
        UserBean.DetailEntity bean = list.get(position);
        bean.setIs_looked(1);
        list.set(position, bean);
        userAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnUserMonthLineClick() {
        goToAty(context, UserMonthTotalActivity.class);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(ScreenData event) {
        // Types 4, 5 and 6 map to filters "1", "2" and "3"; other values change nothing. Each
        // reload clears the search key.
        if (event.getType() == 4) {
            type = "1";
            init("");
        } else if (event.getType() == 5) {
            type = "2";
            init("");
        } else if (event.getType() == 6) {
            type = "3";
            init("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMyBus(NoticeData event) {
        if (event.getType() == 2) {
            // A non-empty name replaces the username of the entry at mPos, which updates both the
            // row text and its circle letter.
            if (!"".equals(event.getName())) {
                UserBean.DetailEntity bean = list.get(mPos);
                bean.setMerchant_username(event.getName());
                list.set(mPos, bean);
                userAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMyBus(TribeData event) {
        // Type 2 resets the filter to "1" and reloads without a search key.
        if (event.getType() == 2) {
            type = "1";
            init("");
        }
    }
}
