/*
 * Common base for the home list's holders; HomeAdapter casts every holder to it and calls
 * bindHolder with that row's module.
 */
package com.jallanex.myleague.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class TypeAbstractViewHolder extends RecyclerView.ViewHolder {
    public TypeAbstractViewHolder(View itemView) {
        super(itemView);
    }
    public abstract void bindHolder(HomeBean homeBean);
}
