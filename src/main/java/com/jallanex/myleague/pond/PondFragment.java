/*
 * Builds the pond screen: a header moved below the status bar, a title line, and a tab strip kept
 * in step with a ViewPager of per-rule pages. initView links tabs and pager both ways and starts
 * initIndex, which fetches the rule list and creates one tab and one PondInsideFragment per rule.
 * titleList, mTabEntities and mFragments share indexes. Whenever a page is selected, getList hands
 * that rule's id and name to its page, which loads its own data. onResume sets the title from a
 * cached MainBean, or fetches and caches it when none comes back.
 */
package com.jallanex.myleague.pond;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseFragment;
import com.jallanex.myleague.main.MainBean;
import com.jallanex.myleague.pond.inside.PondInsideFragment;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.utils.ACache;
import com.jallanex.myleague.utils.BarHeightUtils;

import java.util.ArrayList;
import java.util.List;

public class PondFragment extends BaseFragment {
    private RelativeLayout layout;
    private CommonTabLayout commonTabLayout;
    private ViewPager viewPager;
    private PondAdapter pondAdapter;
    private ArrayList<CustomTabEntity> mTabEntities;
    /**
     * The same list instance is given to the adapter, so clearing and refilling it in initIndex
     * changes what the adapter serves.
     */
    private List<PondInsideFragment> mFragments = new ArrayList<>();
    /**
     * Null until the rule request succeeds; getList reads it by page index.
     */
    private List<PondBean> titleList;
    private ACache mCache;
    private TextView titleTv;

    public static PondFragment newInstance() {
        Bundle args = new Bundle();
        PondFragment
                fragment = new PondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_pond;
    }

    @Override
    protected void initView() {
        layout = bindView(R.id.fragment_pond_layout);
        // A top margin equal to the status bar height keeps the header out from under it; the cast
        // needs the layout's parent to be a RelativeLayout.
        int statusBarHeight = BarHeightUtils.GetStatusBarHeightUtils(context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        commonTabLayout = bindView(R.id.fragment_pond_commonTabLayout);
        viewPager = bindView(R.id.fragment_pond_vp);
        titleTv = bindView(R.id.fragment_pond_title);
        // The pages live inside this fragment, so they are managed by its child fragment manager.
        pondAdapter = new PondAdapter(getChildFragmentManager());
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager here also fires onPageSelected below, which loads the chosen
                // page.
                viewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                commonTabLayout.setCurrentTab(position);
                // Each selection reloads that page, even one shown before; for example, swiping to
                // page 2 calls getList(2, name of rule 2), which sends titleList.get(2).getId() to
                // mFragments.get(2).
                getList(position, mTabEntities.get(position).getTabTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initIndex();
        mCache = ACache.get(context);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A null result means nothing usable came from the cache, so the title is fetched instead;
        // otherwise no request is made.
        MainBean mainBean = (MainBean) mCache.getAsObject("mainBean");
        if (mainBean == null) {
            initMainBean();
        } else {
            String title = mainBean.getProfit_header();
            titleTv.setText(title);
        }
    }

    /**
     * Errors are ignored and the title keeps its current text.
     */
    private void initMainBean() {
        Request.getdynamicname(new MStringCallback() {
            @Override
            public void onError(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(String result, int code, int nextPage, String msg) {
                MainBean mainBean = JsonUtils.parse2Obj(result, MainBean.class);
                // cached for one day (seconds)
                mCache.put("mainBean", mainBean, 86400);
                String title = mainBean.getProfit_header();
                titleTv.setText(title);
            }
        });
    }

    private void initIndex() {
        Request.rule_rulename(new MStringCallback() {
            @Override
            public void onError(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(String result, int code, int nextPage, String msg) {
                // The TypeToken carries the generic type so Gson builds a list of PondBean objects
                // rather than of plain maps.
                titleList = JsonUtils.getGI().fromJson(result, new TypeToken<ArrayList<PondBean>>() {
                }.getType());
                // An empty rule list leaves the tabs and pager as they were.
                if (titleList.size() > 0) {
                    mTabEntities = new ArrayList<>();
                    // One tab and one page per rule, in the same order, so index i means the same
                    // rule in titleList, mTabEntities and mFragments. Pages of an earlier load are
                    // dropped first.
                    mFragments.clear();
                    for (int i = 0; i < titleList.size(); i++) {
                        mTabEntities.add(new TabEntity(titleList.get(i).getRule_name()));
                        mFragments.add(PondInsideFragment.newInstance());
                    }
                    commonTabLayout.setTabData(mTabEntities);
                    pondAdapter.setList(mFragments);
                    // Tabs and the adapter's list are filled before the adapter is attached, so
                    // the pager's first page count already matches the tabs.
                    viewPager.setAdapter(pondAdapter);
                    // Attaching an adapter does not fire onPageSelected for page 0, so the first
                    // rule is loaded here.
                    if (mTabEntities.size() > 0) {
                        getList(0, mTabEntities.get(0).getTabTitle());
                    }

                }
            }
        });
    }

    /**
     * Looks up the rule id at this position and gives it, with the tab title, to the page at the
     * same index; position must lie within both lists, since the size checks only rule out empty
     * ones.
     */
    private void getList(int position, String rule_name) {
        if (titleList.size() > 0) {
            int id = titleList.get(position).getId();
            if (mFragments.size() > 0) {
                PondInsideFragment pondInsideFragment = mFragments.get(position);
                pondInsideFragment.setId(id, rule_name);
            }

        }
    }


}
