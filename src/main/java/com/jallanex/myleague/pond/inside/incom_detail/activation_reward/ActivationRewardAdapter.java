/*
 * Binds activated-device rows into list items that show the SN, activation time and average money
 * with a leading plus, and picks the price color and the icon from has_activities. The list comes
 * by reference through setList, which refreshes the whole view, and getItemCount reports 0 until a
 * list is set.
 */
package com.jallanex.myleague.pond.inside.incom_detail.activation_reward;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.jallanex.myleague.R;

import java.util.List;

public class ActivationRewardAdapter extends RecyclerView.Adapter<ActivationRewardAdapter.MyViewHolder> {

    private List<ActivationRewardBean.GroupEntity> list;
    private Context context;

    public void setList(List<ActivationRewardBean.GroupEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ActivationRewardAdapter(Context context) {
        this.context = context;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView snTv;
        private TextView timeTv;
        private TextView priceTv;
        private ImageView imageView;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_activation_reward_iv);
            snTv = itemView.findViewById(R.id.item_activation_reward_sn_tv);
            timeTv = itemView.findViewById(R.id.item_activation_reward_time_tv);
            priceTv = itemView.findViewById(R.id.item_activation_reward_price_tv);
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_activation_reward, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.snTv.setText("SN:"+list.get(position).getSn());
        holder.timeTv.setText(list.get(position).getAct_time());
        holder.priceTv.setText("+"+list.get(position).getAverage_money());

        // Only has_activities equal to 1 gets the red price and the first icon, and every other
        // value, 0 included, gets gray and the second. Both branches set the color and the image
        // because recycled holders keep whatever the previous row set.
        if (list.get(position).getHas_activities() == 1) {
            holder.priceTv.setTextColor(Color.parseColor("#ff3131"));
            Picasso.with(context).load(R.drawable.item_encourage_money_iv1).into(holder.imageView);
        } else {
            holder.priceTv.setTextColor(Color.parseColor("#666666"));
            Picasso.with(context).load(R.drawable.item_encourage_money_iv2).into(holder.imageView);
        }

    }

    @Override
    public int getItemCount() {
        // Returns zero before setList is called, so no bind ever reads a null list.
        return list != null ? list.size() : 0;
    }


}
