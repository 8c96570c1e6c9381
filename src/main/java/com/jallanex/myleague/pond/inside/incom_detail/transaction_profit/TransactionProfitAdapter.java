/*
 * Pager adapter over day fragments and tab titles that are supplied from outside. Each setter
 * notifies the pager, and getCount is zero until setList is called.
 */
package com.jallanex.myleague.pond.inside.incom_detail.transaction_profit;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TransactionProfitAdapter extends FragmentStatePagerAdapter {
    private List<TransactionProfitFragment> list;

    String[] mTitles;

    public void setmTitles(String[] mTitles) {
        this.mTitles = mTitles;
        notifyDataSetChanged();
    }

    public void setList(List<TransactionProfitFragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public TransactionProfitAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched to pages by index, so mTitles needs at least as many entries as list.
        return mTitles[position];
    }
}
