/*
 * Horizontal tab bar that also switches fragments. addItem appends an equal-width tab with a click
 * handler bound to its index, and setDatas supplies the fragment manager, container and fragment
 * list. setCurrentItem shows the matching fragment and hides the others, marks only that tab
 * selected and informs the listener. Tabs and fragments are matched by index, so they must be
 * added in the same order, and setDatas must come before the first setCurrentItem or no fragment
 * is shown.
 */
package com.jallanex.myleague.main.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar. Tab i shows fragment i in the container given to setDatas (the others are
 * hidden) and reports the change to OnTabSelectedListener.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private FragmentManager fm;
    private int containerId;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * -1 means nothing is selected yet, so the first setCurrentItem is never treated as a reselect
     * and reports prePosition -1.
     */
    private int currentPosition = -1;
    private OnTabSelectedListener onTabSelectedListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(BottomBarTab tab) {
        // The index is fixed when the tab is added; for example, the third addItem call makes a
        // tab that selects position 2.
        final int position = tabs.size();
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        tabs.add(tab);
        // A width of 0 with weight 1 splits the bar evenly; for example, four tabs each get a
        // quarter.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setDatas(FragmentManager fm, int containerId, List<Fragment> fragments) {
        this.fm = fm;
        this.containerId = containerId;
        this.fragments = fragments;
    }

    public void setCurrentItem(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        // Tapping the current tab only fires onTabReselected and leaves the fragments as they are.
        if (position == currentPosition) {
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabReselected(position, false);
            }
            return;
        }
        int prePosition = currentPosition;
        currentPosition = position;
        showFragment(position);
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
        if (onTabSelectedListener != null) {
            // The first selection sends no unselect callback because there was no previous tab.
            if (prePosition >= 0) {
                onTabSelectedListener.onTabUnselected(prePosition);
            }
            onTabSelectedListener.onTabSelected(position, prePosition, false);
        }
    }

    private void showFragment(int position) {
        // Without setDatas, or with fewer fragments than tabs, the tab state still changes but no
        // fragment is shown.
        if (fm == null || position >= fragments.size()) {
            return;
        }
        Fragment target = fragments.get(position);
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            // Other fragments are hidden, not removed, so their views and state survive a tab
            // switch.
            if (fragment != target && fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        if (!target.isAdded()) {
            ft.add(containerId, target);
        }
        ft.show(target);
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // accepting that this change may be missing if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Null until the tab has been added.
     */
    public BottomBarTab getItem(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition, boolean isImageView);

        void onTabUnselected(int position);

        void onTabReselected(int position, boolean isImageView);
    }
}
