/*
 * Binds the home banner row. Each bind empties the row's LinearLayout and adds one 300x140dp
 * centre-cropped ImageView per entry, with a 10dp left margin and a light grey background. Picasso
 * loads the image url only when it is non-empty, so an entry without an image keeps the grey box.
 * The title becomes the content description.
 */
package com.jallanex.myleague.home.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.jallanex.myleague.R;
import com.jallanex.myleague.home.HomeBean;
import com.jallanex.myleague.home.TypeAbstractViewHolder;
import com.jallanex.myleague.main.MyApplication;

/**
 * Banner row: one picture per entry, side by side in a horizontal scroll.
 */
public class TypeTwoViewHolder extends TypeAbstractViewHolder {
    private Context context;
    private LinearLayout layout;

    public TypeTwoViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        layout = itemView.findViewById(R.id.home_item2_layout);
    }

    @Override
    public void bindHolder(HomeBean homeBean) {
        // Removing the old children first keeps a second bind from appending a second set of
        // pictures.
        layout.removeAllViews();
        if (homeBean.getData() == null) {
            return;
        }
        for (HomeBean.DataEntity entity : homeBean.getData()) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.parseColor("#eeeeee"));
            imageView.setContentDescription(entity.getTitle());
            // Sizes come from dip2px; for example, at density 2.0 each picture is 600x280px with a
            // 20px gap on its left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MyApplication.dip2px(context, 300), MyApplication.dip2px(context, 140));
            params.setMargins(MyApplication.dip2px(context, 10), 0, 0, 0);
            layout.addView(imageView, params);
            // TextUtils.isEmpty covers both null and "", and such entries keep only the grey
            // placeholder.
            if (!TextUtils.isEmpty(entity.getImage())) {
                Picasso.with(context).load(entity.getImage()).into(imageView);
            }
        }
    }
}
