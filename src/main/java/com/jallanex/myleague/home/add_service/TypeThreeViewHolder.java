/*
 * Binds an added-service home row. Each bind empties the row's LinearLayout and adds one 14sp
 * dark-grey TextView per entry, showing the entry's title with 10dp padding on every side. A
 * module with null data leaves the row empty.
 */
package com.jallanex.myleague.home.add_service;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallanex.myleague.R;
import com.jallanex.myleague.home.HomeBean;
import com.jallanex.myleague.home.TypeAbstractViewHolder;
import com.jallanex.myleague.main.MyApplication;

/**
 * Added-service row: one line with the title of each entry.
 */
public class TypeThreeViewHolder extends TypeAbstractViewHolder {
    private Context context;
    private LinearLayout layout;

    public TypeThreeViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        layout = itemView.findViewById(R.id.home_item3_layout);
    }

    @Override
    public void bindHolder(HomeBean homeBean) {
        // Clearing first matters because bindHolder can run again on the same holder; without it,
        // views from the earlier bind would stay and the titles would pile up.
        layout.removeAllViews();
        if (homeBean.getData() == null) {
            return;
        }
        // Converted once per bind; for example, 10dp at density 2.0 gives (int)(20 + 0.5) = 20px.
        int padding = MyApplication.dip2px(context, 10);
        for (HomeBean.DataEntity entity : homeBean.getData()) {
            TextView textView = new TextView(context);
            textView.setText(entity.getTitle());
            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setPadding(padding, padding, padding, padding);
            layout.addView(textView);
        }
    }
}
