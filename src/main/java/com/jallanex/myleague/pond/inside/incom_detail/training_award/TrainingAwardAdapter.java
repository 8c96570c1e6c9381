/*
 * Draws each PromotionAwardBean as a row with an avatar, nickname, time and amount, and reports
 * row taps to an optional listener. The list comes from outside through setList and is kept by
 * reference, so the owner can change it and then notify. Until setList is called there are zero
 * rows.
 */
package com.jallanex.myleague.pond.inside.incom_detail.training_award;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jallanex.myleague.R;
import com.jallanex.myleague.pond.inside.incom_detail.promotion_award.PromotionAwardBean;

import java.util.List;

public class TrainingAwardAdapter extends RecyclerView.Adapter<TrainingAwardAdapter.MyViewHolder> {

    private Context context;
    /**
     * Assigned as given, not copied. It stays null until setList, and getItemCount treats null as
     * zero rows.
     */
    private List<PromotionAwardBean> list;
    private OnTrainingAwardListener onTrainingAwardListener;

    public void setList(List<PromotionAwardBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnTrainingAwardListener(OnTrainingAwardListener onTrainingAwardListener) {
        this.onTrainingAwardListener = onTrainingAwardListener;
    }

    public TrainingAwardAdapter(Context context) {
        this.context = context;
    }

    public interface OnTrainingAwardListener{
        void OnTrainingAwardItemClick(View v, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView roundedImageView;
        private TextView nameTv, timeTv, moneyTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            roundedImageView = itemView.findViewById(R.id.item_training_award_roundedImageView);
            nameTv = itemView.findViewById(R.id.item_training_award_name_tv);
            timeTv = itemView.findViewById(R.id.item_training_award_time_tv);
            moneyTv = itemView.findViewById(R.id.item_training_award_money_tv);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_training_award, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // A new listener is set on each bind, so a row reports the position it was last bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped when no listener has been set.
                if (onTrainingAwardListener != null){
                    onTrainingAwardListener.OnTrainingAwardItemClick(v, position);
                }
            }
        });
        Picasso.with(context).load(list.get(position).getAvatar()).placeholder(  //占位的图（一般提前准备一张在drawable里就行）
                R.drawable.item_ally_head_iv).error(  //错误的图（后台返回的图片url为空，或者格式不支持，图片损坏等地址错误时显示）
                R.drawable.item_ally_head_iv).into(holder.roundedImageView);
        holder.nameTv.setText(list.get(position).getOther_nickname());
        holder.timeTv.setText(list.get(position).getCreate_time());
        // The amount is prefixed with a plus sign, e.g. a money value of 5.00 shows as +5.00.
        holder.moneyTv.setText("+"+list.get(position).getMoney());
    }

    @Override
    public int getItemCount() {
        return list != null ?list.size():0;
    }
}
