/*
 * Serves one PondInsideFragment per ViewPager page from the list given to setList, and a page
 * title from a separate array at the same index. Each setter swaps its data and calls
 * notifyDataSetChanged so the pager refreshes.
 */
package com.jallanex.myleague.pond;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jallanex.myleague.pond.inside.PondInsideFragment;

import java.util.List;

public class PondAdapter extends FragmentPagerAdapter {
    private List<PondInsideFragment> list;
    private String[] mTitles;

    public void setmTitles(String[] mTitles) {
        this.mTitles = mTitles;
        notifyDataSetChanged();
    }

    public void setList(List<PondInsideFragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public PondAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing until setList supplies one.
        return list != null ? list.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
