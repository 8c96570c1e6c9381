package com.jallanex.myleague.home.foot;

import android.content.Context;
import android.view.View;

import com.jallanex.myleague.home.HomeBean;
import com.jallanex.myleague.home.TypeAbstractViewHolder;

/**
 * Footer row, always last. Its module holds only the empty entry HomeFragment adds, so the
 * layout's fixed text is all it shows.
 */
public class TypeFiveViewHolder extends TypeAbstractViewHolder {

    public TypeFiveViewHolder(View itemView, Context context) {
        super(itemView);
    }

    @Override
    public void bindHolder(HomeBean homeBean) {
    }
}
