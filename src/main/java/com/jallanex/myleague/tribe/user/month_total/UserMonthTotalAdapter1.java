/*
 * Lists per-merchant monthly income rows, each with the merchant name, a line of POS and MPOS
 * amounts with their counts, and a round head badge. The badge holds the last character of the
 * name on a colour taken from a six-entry palette. The adapter only displays data: rows arrive
 * through setDetailBeanList, and there is no click handling.
 */
package com.jallanex.myleague.tribe.user.month_total;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallanex.myleague.R;

import java.util.List;
import java.util.Random;

public class UserMonthTotalAdapter1 extends RecyclerView.Adapter<UserMonthTotalAdapter1.MyViewHolder> {
    private Context context;
    private String[] colors = {"#5DC2D2", "#F2A749", "#51A497", "#DB6159", "#8DC35F", "#57B5F0"};
    private List<UserMonthIncomBean.DetailEntity> detailBeanList;

    public UserMonthTotalAdapter1(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list by reference and rebinds all rows. A null list shows nothing,
     * because getItemCount then returns 0.
     */
    public void setDetailBeanList(List<UserMonthIncomBean.DetailEntity> detailBeanList) {
        this.detailBeanList = detailBeanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_month_total1, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String name = detailBeanList.get(position).getMerchant_username();
        holder.nameTv.setText(name);
        // The count text joins both channel amounts with their transaction counts, each followed
        // by the 笔 counter word.
        holder.numTv.setText("POS:" + detailBeanList.get(position).getPos_transaction() + " (" + detailBeanList.get(position).getPos_transaction_count()
                + "笔)" + " ,MPOS:" + detailBeanList.get(position).getMpos_transaction() + " (" + detailBeanList.get(position).getMpos_transaction_count() + "笔)");
        // mutate() gives this view its own drawable state, so setting the colour below does not
        // tint other rows whose backgrounds come from the same resource.
        GradientDrawable myGrad = (GradientDrawable) holder.headTv.getBackground().mutate();
        // divisor is 1..6, so position % divisor is always 0..5 and stays inside colors. The colour
        // is picked again on every bind, e.g. position 7 with divisor = 4 gives index 3.
        int divisor = new Random().nextInt(6) + 1;
        int color = Color.parseColor(colors[position % divisor]);
        myGrad.setColor(color);
        // An empty name clears the head text. A null name would already throw on length() here.
        if (name.length() > 0) {
            // The badge shows only the final character of the name, e.g. a four-character name
            // shows its fourth.
            holder.headTv.setText(name.substring(name.length() - 1, name.length()));
        } else {
            holder.headTv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return detailBeanList != null ? detailBeanList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView headTv;
        private TextView nameTv;
        private TextView numTv;
        public MyViewHolder(View itemView) {
            super(itemView);
            headTv=itemView.findViewById(R.id.item_user_month_total1_head_tv);
            nameTv=itemView.findViewById(R.id.item_user_month_total1_name_tv);
            numTv=itemView.findViewById(R.id.item_user_month_total1_num_tv);
        }
    }
}
