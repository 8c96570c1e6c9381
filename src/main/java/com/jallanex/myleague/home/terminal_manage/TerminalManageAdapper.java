/*
 * A FragmentPagerAdapter whose pages and tab titles come from two setters, each of which refreshes
 * the pager. The page count follows the fragment list alone, and titles are looked up by the same
 * position. Because of this, mTitles must be at least as long as the list, and the index of each
 * fragment must match the index of its title.
 */
package com.jallanex.myleague.home.terminal_manage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

//终端管理页面适配器
public class TerminalManageAdapper extends FragmentPagerAdapter {
    private String[] mTitles;

    public void setmTitles(String[] mTitles) {
        this.mTitles = mTitles;
        notifyDataSetChanged();
    }

    public void setList(List<TerminalManageFragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private List<TerminalManageFragment> list;

    public TerminalManageAdapper(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager is empty until setList runs.
        return list != null ? list.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }


}
