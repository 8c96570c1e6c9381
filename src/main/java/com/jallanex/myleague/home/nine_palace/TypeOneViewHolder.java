/*
 * A view holder for one home-list row type that hosts a four-column GridView of HomeGridBean cells
 * through a GridViewAdapter. The constructor wires the grid, its adapter and the item-click
 * handling. bindHolder then pushes the list that was given to the constructor into that adapter.
 * Grid taps reach this holder through onItemClick and are forwarded, with the view and position,
 * to an optional OnTypeOneListener.
 */
package com.jallanex.myleague.home.nine_palace;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jallanex.myleague.R;
import com.jallanex.myleague.home.HomeBean;
import com.jallanex.myleague.home.TypeAbstractViewHolder;

import java.util.List;

public class TypeOneViewHolder extends TypeAbstractViewHolder implements AdapterView.OnItemClickListener {

    private List<HomeGridBean> gridBeanList;
    private GridViewAdapter gridViewAdapter;
    private GridView gridView;
    private OnTypeOneListener onTypeOneListener;

    public void setOnTypeOneListener(OnTypeOneListener onTypeOneListener) {
        this.onTypeOneListener = onTypeOneListener;
    }

    public TypeOneViewHolder(View itemView, Context context, List<HomeGridBean> gridBeanList) {
        super(itemView);
        // bindHolder shows this constructor list; the HomeBean it receives is not read.
        this.gridBeanList = gridBeanList;
        gridView = itemView.findViewById(R.id.home_item1_gridView);

        gridView.setColumnWidth(2);
        gridView.setNumColumns(4);

        gridViewAdapter = new GridViewAdapter(context);
        gridView.setAdapter(gridViewAdapter);
        // The holder itself receives grid taps and relays them in onItemClick.
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void bindHolder(HomeBean data) {
        gridViewAdapter.setGridBeanList(gridBeanList);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With no listener set, taps are dropped.
        if (onTypeOneListener != null) {
            onTypeOneListener.OnTypeOneItemClick(view, position);
        }
    }

    public interface OnTypeOneListener {
        void OnTypeOneItemClick(View view, int position);
    }
}
