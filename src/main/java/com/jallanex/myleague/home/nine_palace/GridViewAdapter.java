/*
 * Adapter for the home grid. setGridBeanList replaces the tile list and notifies the grid, and
 * getCount reports zero until a list is set. getView inflates item_home only when no recycled view
 * is given, then fills it with the tile's drawable and name.
 */
package com.jallanex.myleague.home.nine_palace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.myleague.R;

import java.util.List;

/**
 * Feeds the home GridView: each tile (item_home) shows its picture and name.
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<HomeGridBean> gridBeanList;

    public GridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept as given, not copied, so later changes to it appear only after another
     * notifyDataSetChanged.
     */
    public void setGridBeanList(List<HomeGridBean> gridBeanList) {
        this.gridBeanList = gridBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gridBeanList != null ? gridBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return gridBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already has the item_home layout, so only its image and text need
        // resetting instead of inflating again for each tile.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.item_home_iv)).setImageResource(gridBeanList.get(position).getImage());
        ((TextView) convertView.findViewById(R.id.item_home_name_tv)).setText(gridBeanList.get(position).getName());
        return convertView;
    }
}
