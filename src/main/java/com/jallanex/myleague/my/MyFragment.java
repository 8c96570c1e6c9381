/*
 * Shows the signed-in user's profile as saved in SPUtils: avatar, nickname, phone, alliance code
 * and referrer. initView registers the fragment on the default EventBus, pushes the layout below
 * the status bar and binds the five views. initData reads every value through get and fills the
 * views. getEventBus runs initData again on the main thread when a matching event arrives.
 * onDestroy unregisters the fragment.
 */
package com.jallanex.myleague.my;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseFragment;
import com.jallanex.myleague.eventBus.Data;
import com.jallanex.myleague.utils.BarHeightUtils;
import com.jallanex.myleague.utils.SPUtils;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的: the profile saved in SPUtils by the logins and MainActivity. It is shown again when the
 * tab is selected (Data 13).
 */
public class MyFragment extends BaseFragment {
    private ImageView headIv;
    private TextView nicknameTv;
    private TextView phoneTv;
    private TextView codeTv;
    private TextView pidTv;

    public static MyFragment newInstance() {
        Bundle bundle = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so this check lets initView run
        // more than once without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RelativeLayout layout = bindView(R.id.fragment_my_layout);
        // The top margin equals the status bar height, so the content starts just below the status
        // bar.
        int statusBarHeight = BarHeightUtils.GetStatusBarHeightUtils(context);
        ((RelativeLayout.LayoutParams) layout.getLayoutParams()).setMargins(0, statusBarHeight, 0, 0);
        headIv = bindView(R.id.fragment_my_avatar_iv);
        nicknameTv = bindView(R.id.fragment_my_nickname_tv);
        phoneTv = bindView(R.id.fragment_my_phone_tv);
        codeTv = bindView(R.id.fragment_my_alliance_code_tv);
        pidTv = bindView(R.id.fragment_my_pid_tv);
    }

    @Override
    protected void initData() {
        String avatar = get("avatar");
        // An empty avatar shows the bundled default image with no network load; any other value
        // goes to Picasso, which shows the same image while loading and on error.
        if ("".equals(avatar)) {
            headIv.setImageResource(R.drawable.fragment_my_head_iv);
        } else {
            Picasso.with(context).load(avatar).placeholder(R.drawable.fragment_my_head_iv)
                    .error(R.drawable.fragment_my_head_iv).into(headIv);
        }
        nicknameTv.setText(get("nickname"));
        phoneTv.setText(get("phone"));
        codeTv.setText("联盟码：" + get("alliance_code"));
        // Both parts are joined with a space and trimmed, so a missing half leaves no stray space:
        // nickname "A" with phone "" gives "A", and both empty gives "", which shows as 无.
        String pid = (get("pid_nickname") + " " + get("pid_phone")).trim();
        pidTv.setText("推荐人：" + ("".equals(pid) ? "无" : pid));
    }

    private String get(String key) {
        // String.valueOf turns whatever SPUtils returns into text, so callers always get a String.
        return String.valueOf(SPUtils.get(context, key, ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(Data data) {
        // headIv is still null before initView has bound the views; without this check an early
        // event would fail inside initData.
        if (data.getType() == 13 && headIv != null) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops events from reaching a destroyed fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
