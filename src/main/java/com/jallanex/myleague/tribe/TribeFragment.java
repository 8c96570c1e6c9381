/*
 * Hosts a three-page tab screen whose titles come from a cached MainBean or, when the cache is
 * empty, from a network request that then caches the bean. A page change posts a sticky TribeData
 * with the page index, switches which of the two filter bars is visible, and hides the soft
 * keyboard. Tapping a filter bar posts Data(30) and opens a new drop-down popup; picking an item
 * posts a sticky ScreenData code from 1 to 6 plus Data(32), then closes the popup. Through
 * EventBus it also closes popups on Data(31) and jumps to the first page on SetNoticeData type 1.
 */
package com.jallanex.myleague.tribe;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseFragment;
import com.jallanex.myleague.eventBus.Data;
import com.jallanex.myleague.eventBus.ScreenData;
import com.jallanex.myleague.eventBus.SetNoticeData;
import com.jallanex.myleague.eventBus.TribeData;
import com.jallanex.myleague.main.MainBean;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.tribe.all.TribeAllFragment;
import com.jallanex.myleague.tribe.ally.AllyFragment;
import com.jallanex.myleague.tribe.user.UserFragment;
import com.jallanex.myleague.utils.ACache;
import com.jallanex.myleague.utils.BarHeightUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TribeFragment extends BaseFragment implements View.OnClickListener, MyPopupView.OnMyPopupListener, MyPopupView1.OnMyPopup1Listener {
    /**
     * view
     */
    private SlidingTabLayout slidingTabLayout;
    private MyViewPager viewPager;
    /**
     * selectLayout shows on page 1 and anchors MyPopupView, selectLayout1 shows on page 2 and
     * anchors MyPopupView1, and layout gets a top margin equal to the status bar height.
     */
    private RelativeLayout selectLayout, selectLayout1, layout;

    /**
     * data
     */
    private TribeAdapter tribeAdapter;
    /**
     * Holds the focused view captured on each page change; it is used only for its window token
     * when hiding the keyboard.
     */
    private View currentFocus;
    private InputMethodManager manager;
    private ACache mCache;
    /**
     * Each popup field keeps the latest instance created in onClick and stays null until its bar
     * is first tapped.
     */
    private MyPopupView myPopupView;
    private MyPopupView1 myPopupView1;

    public static TribeFragment newInstance() {
        Bundle args = new Bundle();
        TribeFragment fragment = new TribeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate because the page listener calls manager on every page change.
        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_tribe;
    }

    @Override
    protected void initView() {
        // The check avoids registering twice, which EventBus rejects with an exception, if
        // initView runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        layout = bindView(R.id.fragment_tribe_layout);
        int statusBar = BarHeightUtils.GetStatusBarHeightUtils(context);
        // The cast requires the parent of layout to be a RelativeLayout; the top margin then
        // pushes the header below the status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0, statusBar, 0, 0);
        slidingTabLayout = bindView(R.id.fragment_tribe_slidingTabLayout);
        viewPager = bindView(R.id.fragment_tirbe_vp);
        selectLayout = bindView(R.id.fragment_tribe_select_layout1);
        selectLayout1 = bindView(R.id.fragment_tribe_select_layout2);

        selectLayout1.setOnClickListener(this);
        selectLayout.setOnClickListener(this);

        // Using the child fragment manager ties the page fragments to this fragment's lifecycle.
        tribeAdapter = new TribeAdapter(getChildFragmentManager());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                slidingTabLayout.setCurrentTab(position);
                // Sticky posts let subscribers that register later still get the current page; for
                // example, swiping to page 2 posts TribeData(2), hides selectLayout and shows
                // selectLayout1, while page 0 hides both bars.
                if (position == 0) {
                    EventBus.getDefault().postSticky(new TribeData(0));
                    selectLayout.setVisibility(View.GONE);
                    selectLayout1.setVisibility(View.GONE);
                } else if (position == 1) {
                    EventBus.getDefault().postSticky(new TribeData(1));
                    selectLayout.setVisibility(View.VISIBLE);
                    selectLayout1.setVisibility(View.GONE);
                } else if (position == 2) {
                    EventBus.getDefault().postSticky(new TribeData(2));
                    selectLayout.setVisibility(View.GONE);
                    selectLayout1.setVisibility(View.VISIBLE);
                }

                // The keyboard is hidden on every page change; the cast assumes context is an
                // Activity, and any failure is only printed.
                currentFocus = ((Activity) context).getCurrentFocus();
                if (null != currentFocus && manager.isActive()) {
                    try {
                        manager.hideSoftInputFromWindow(
                                currentFocus.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mCache = ACache.get(context);

    }

    @Override
    protected void initData() {
        // Depends on initView having set mCache, tribeAdapter and viewPager; the "mainBean" key is
        // shared with initMainBean.
        MainBean mainBean = (MainBean) mCache.getAsObject("mainBean");
        if (null == mainBean) {
            initMainBean();
        } else {

            /**
             * 设置标题
             */
            String foot_sum = mainBean.getFoot_sum();
            String foot_friend = mainBean.getFoot_friend();
            String foot_merchant = mainBean.getFoot_merchant();
            // Title order must match the fragment order below: sum, friend and merchant go with
            // TribeAllFragment, AllyFragment and UserFragment.
            String[] titles = {foot_sum, foot_friend, foot_merchant};
            tribeAdapter.setmTitles(titles);

            List<Fragment> mFragments = new ArrayList<>();
            mFragments.add(TribeAllFragment.newInstance());
            mFragments.add(AllyFragment.newInstance());
            mFragments.add(UserFragment.newInstance());
            tribeAdapter.setList(mFragments);
            // The adapter is attached only after both titles and fragments are set, and the pager
            // then opens on page 1, AllyFragment.
            viewPager.setAdapter(tribeAdapter);
            slidingTabLayout.setViewPager(viewPager);
            viewPager.setCurrentItem(1);
        }

    }

    /**
     * Fetches the MainBean JSON, caches it and builds the same titles and pages as the cached
     * branch of initData; onError is empty, so after a failure the pager has no adapter.
     */
    private void initMainBean() {

        Request.getdynamicname(new MStringCallback() {
            @Override
            public void onSuccess(String json, int code, int nextPage, String message) {
                MainBean mainBean = JsonUtils.parse2Obj(json, MainBean.class);
                // The last argument is 60 * 60 * 24 = 86400, one day in seconds.
                mCache.put("mainBean", mainBean, 60 * 60 * 24);

                /**
                 * 设置标题
                 */
                String foot_sum = mainBean.getFoot_sum();
                String foot_friend = mainBean.getFoot_friend();
                String foot_merchant = mainBean.getFoot_merchant();
                String[] titles = {foot_sum, foot_friend, foot_merchant};
                tribeAdapter.setmTitles(titles);

                List<Fragment> mFragments = new ArrayList<>();
                mFragments.add(TribeAllFragment.newInstance());
                mFragments.add(AllyFragment.newInstance());
                mFragments.add(UserFragment.newInstance());
                tribeAdapter.setList(mFragments);
                viewPager.setAdapter(tribeAdapter);
                slidingTabLayout.setViewPager(viewPager);
                viewPager.setCurrentItem(1);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // The guard allows this to run even if initView never registered the fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(Data data) {
        // Only type 31 acts, closing whichever popups exist; type 11 does nothing, and other
        // types, including the Data(30) this fragment posts itself, fall through unhandled.
        switch (data.getType()) {
            case 11:
                break;
            case 31:
                if (null != myPopupView) {
                    myPopupView.dismissView();
                }
                if (null != myPopupView1) {
                    myPopupView1.dismissView();
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSetNoticeData(SetNoticeData setNoticeData) {
        switch (setNoticeData.getType()) {
            case 1:
                // If the pager was on another page, this triggers onPageSelected(0), which also
                // hides both filter bars.
                viewPager.setCurrentItem(0);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Every tap posts Data(30) and then builds a new popup anchored to the tapped bar,
        // replacing the earlier reference in the field.
        switch (view.getId()) {
            case R.id.fragment_tribe_select_layout1:
                EventBus.getDefault().post(new Data(30));
                myPopupView = new MyPopupView(selectLayout, context);
                myPopupView.setOnMyPopupListener(this);
                myPopupView.showView();
                break;
            case R.id.fragment_tribe_select_layout2:
                EventBus.getDefault().post(new Data(30));
                myPopupView1 = new MyPopupView1(selectLayout1, context);
                myPopupView1.setOnMyPopup1Listener(this);
                myPopupView1.showView();
                break;

        }
    }

    @Override
    public void OnMyPopupTvClick(View view, int res) {

        // The first popup's items map to ScreenData codes 1, 2 and 3; for example, tapping pop_tv2
        // posts a sticky ScreenData(2), then Data(32), then dismisses the popup.
        switch (res) {
            case R.id.fragment_tribe_layout_pop_tv1:
                EventBus.getDefault().postSticky(new ScreenData(1));
                EventBus.getDefault().post(new Data(32));
                if (null != myPopupView) {
                    myPopupView.dismissView();
                }
                break;
            case R.id.fragment_tribe_layout_pop_tv2:
                EventBus.getDefault().postSticky(new ScreenData(2));
                EventBus.getDefault().post(new Data(32));
                if (null != myPopupView) {
                    myPopupView.dismissView();
                }
                break;
            case R.id.fragment_tribe_layout_pop_tv3:
                EventBus.getDefault().postSticky(new ScreenData(3));
                EventBus.getDefault().post(new Data(32));
                if (null != myPopupView) {
                    myPopupView.dismissView();
                }
                break;

        }
    }

    @Override
    public void OnMyPopup1TvClick(View view, int res) {

        // The second popup uses codes 4, 5 and 6, so subscribers of the single ScreenData type can
        // tell the two filter bars apart.
        switch (res) {
            case R.id.fragment_tribe_layout1_pop_tv1:
                EventBus.getDefault().postSticky(new ScreenData(4));
                EventBus.getDefault().post(new Data(32));
                if (null != myPopupView1) {
                    myPopupView1.dismissView();
                }
                break;
            case R.id.fragment_tribe_layout1_pop_tv2:
                EventBus.getDefault().postSticky(new ScreenData(5));
                EventBus.getDefault().post(new Data(32));
                if (null != myPopupView1) {
                    myPopupView1.dismissView();
                }
                break;
            case R.id.fragment_tribe_layout1_pop_tv3:
                EventBus.getDefault().postSticky(new ScreenData(6));
                EventBus.getDefault().post(new Data(32));
                if (null != myPopupView1) {
                    myPopupView1.dismissView();
                }
                break;
        }
    }
}
