/*
 * Feeds a ViewPager a caller-supplied list of fragments and optional tab titles. Each setter
 * replaces its data and calls notifyDataSetChanged so the pager refreshes.
 */
package com.jallanex.myleague.tribe;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TribeAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private List<Fragment> list;

    public void setmTitles(String[] mTitles) {
        this.mTitles = mTitles;
        notifyDataSetChanged();
    }

    public void setList(List<Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public TribeAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        // Expects setList to have supplied at least position + 1 fragments; getCount reports 0
        // while the list is null.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return null != list ? list.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A non-empty title array needs one entry per page; a null or empty array gives blank
        // titles.
        if (null != mTitles && mTitles.length > 0) {
            return mTitles[position];
        } else {
            return "";
        }
    }
}
