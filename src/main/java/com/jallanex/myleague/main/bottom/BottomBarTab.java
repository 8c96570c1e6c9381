package com.jallanex.myleague.main.bottom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallanex.myleague.R;
import com.squareup.picasso.Picasso;

/**
 * One tab of BottomBar: an icon loaded from the selected or unselected image URL, the title, and
 * a red dot shown by showRedCount. The int icon argument is unused (the icons are URLs).
 */
public class BottomBarTab extends LinearLayout {
    private final ImageView iconIv;
    private final TextView titleTv;
    private final View redView;
    private final String iconSelected;
    private final String iconUnselected;

    public BottomBarTab(Context context, int icon, String title, String iconSelected, String iconUnselected) {
        super(context);
        this.iconSelected = iconSelected;
        this.iconUnselected = iconUnselected;
        LayoutInflater.from(context).inflate(R.layout.main_bottom_bar_tab, this, true);
        iconIv = findViewById(R.id.main_bottom_bar_tab_iv);
        titleTv = findViewById(R.id.main_bottom_bar_tab_tv);
        redView = findViewById(R.id.main_bottom_bar_tab_red);
        titleTv.setText(title);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        titleTv.setTextColor(Color.parseColor(selected ? "#ff5f31" : "#999999"));
        String url = selected ? iconSelected : iconUnselected;
        // Picasso refuses an empty path.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).load(url).into(iconIv);
        }
    }

    public void showRedCount() {
        redView.setVisibility(View.VISIBLE);
    }

    public void hideRedCount() {
        redView.setVisibility(View.GONE);
    }
}
