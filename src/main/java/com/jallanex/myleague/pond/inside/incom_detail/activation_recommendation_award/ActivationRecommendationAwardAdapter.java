/*
 * Binds award rows into list items that show the SN, creation time, money with a leading plus, the
 * comment and the other party's nickname, along with a round avatar holding the nickname's first
 * character. The list comes by reference through setList, which also refreshes the whole view, and
 * getItemCount reports 0 until a list is set. A click on an item is forwarded, with its bound
 * position, to the listener set through setOnActivationRecommendationAwardListener, if there is
 * one.
 */
package com.jallanex.myleague.pond.inside.incom_detail.activation_recommendation_award;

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

public class ActivationRecommendationAwardAdapter extends RecyclerView.Adapter<ActivationRecommendationAwardAdapter.MyViewHolder> {

    private OnActivationRecommendationAwardListener onActivationRecommendationAwardListener;
    private Context context;
    private List<ActivationRecommendationAwardBean> list;
    /**
     * Palette for avatar backgrounds. onBindViewHolder indexes it only with values 0 to 5, which
     * matches its six entries.
     */
    private String[] colors = {"#5DC2D2","#F2A749","#51A497","#DB6159","#8DC35F","#57B5F0"};

    public ActivationRecommendationAwardAdapter(Context context) {
        this.context = context;
    }

    public void setOnActivationRecommendationAwardListener(OnActivationRecommendationAwardListener onActivationRecommendationAwardListener) {
        this.onActivationRecommendationAwardListener = onActivationRecommendationAwardListener;
    }

    /**
     * Keeps the caller's list object rather than a copy, so rows the caller appends later show up
     * after the next notify.
     */
    public void setList(List<ActivationRecommendationAwardBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView snTv;
        private TextView timeTv;
        private TextView statusTv;
        private TextView priceTv;
        private TextView titleTv;
        private TextView headTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_activation_recommendation_award_title_tv);
            timeTv = itemView.findViewById(R.id.item_activation_recommendation_award_time_tv);
            priceTv = itemView.findViewById(R.id.item_activation_recommendation_award_price_tv);
            statusTv = itemView.findViewById(R.id.item_activation_recommendation_award_status_tv);
            snTv = itemView.findViewById(R.id.item_activation_recommendation_award_sn_tv);
            headTv = itemView.findViewById(R.id.item_activation_recommendation_award_head_tv);
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_activation_recommendation_award, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks. The position passed is the one captured in this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onActivationRecommendationAwardListener != null) {
                    onActivationRecommendationAwardListener.OnActivationRecommendationAwardItemClick(view, position);
                }
            }
        });

        holder.snTv.setText("SN: "+list.get(position).getSn());
        holder.timeTv.setText(list.get(position).getCreate_time());
        holder.priceTv.setText("+"+list.get(position).getMoney());
        holder.statusTv.setText(list.get(position).getComment());
        holder.titleTv.setText(list.get(position).getOther_nickname());
        holder.headTv.setVisibility(View.VISIBLE);
        String name = list.get(position).getOther_nickname();
        // An empty nickname skips substring(0, 1), which would throw on an empty string, and
        // clears the avatar text instead.
        if (name.length()>0){
            holder.headTv.setText(name.substring(0, 1));
        } else {
            holder.headTv.setText("");
        }


        // Tint the avatar background with a pseudo-random palette color
        GradientDrawable myGrad = (GradientDrawable)holder.headTv.getBackground().mutate();
        // index runs from 1 to 6, and position % index is always below index, so the palette slot
        // runs from 0 to 5. For position 7 and index 3 the slot is 1, which gives #F2A749. Because
        // a new Random is drawn on each bind, the same row can get a different color each time it
        // is rebound.
        Random random = new Random();
        int index = random.nextInt(6) + 1;
        int color = Color.parseColor(colors[position%index]);
        myGrad.setColor(color);

    }

    @Override
    public int getItemCount() {
        // Returns 0 before setList is called, so the RecyclerView never reads a null list.
        return list != null ? list.size() : 0;
    }


    public interface OnActivationRecommendationAwardListener {
        void OnActivationRecommendationAwardItemClick(View view, int position);
    }


}
