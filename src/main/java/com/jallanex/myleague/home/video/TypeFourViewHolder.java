/*
 * Binds the home video row. Each bind empties the row's LinearLayout, then for every entry adds a
 * full-width 180dp centre-cropped cover loaded by Picasso, but only when the image url is
 * non-empty. It then always adds a 14sp dark-grey title with 10dp padding. An entry without a
 * cover still gets its title line, so covers appear only above the titles that have one.
 */
package com.jallanex.myleague.home.video;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jallanex.myleague.R;
import com.jallanex.myleague.home.HomeBean;
import com.jallanex.myleague.home.TypeAbstractViewHolder;
import com.jallanex.myleague.main.MyApplication;

/**
 * Video row: for each entry its cover picture (when it has one) and its title.
 */
public class TypeFourViewHolder extends TypeAbstractViewHolder {
    private Context context;
    private LinearLayout layout;

    public TypeFourViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        layout = itemView.findViewById(R.id.home_item4_layout);
    }

    @Override
    public void bindHolder(HomeBean homeBean) {
        // Clearing first stops a rebind from appending a second copy of the covers and titles.
        layout.removeAllViews();
        if (homeBean.getData() == null) {
            return;
        }
        int padding = MyApplication.dip2px(context, 10);
        for (HomeBean.DataEntity entity : homeBean.getData()) {
            if (!TextUtils.isEmpty(entity.getImage())) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The height is fixed at 180dp, for example 360px at density 2.0, so the space is
                // held while Picasso loads the picture.
                layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApplication.dip2px(context, 180)));
                Picasso.with(context).load(entity.getImage()).into(imageView);
            }
            TextView textView = new TextView(context);
            textView.setText(entity.getTitle());
            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setPadding(padding, padding, padding, padding);
            layout.addView(textView);
        }
    }
}
