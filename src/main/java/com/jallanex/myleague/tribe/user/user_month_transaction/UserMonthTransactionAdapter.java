/*
 * Lists monthly detail rows for a RecyclerView, each showing a date and a turnover value from a
 * DetailEntity. Positions are split into head, body and foot by headCount and footCount. With both
 * counts left at 0, isHead and isFoot return false, so every position is a body row bound by index
 * into detailBeanList.
 */
package com.jallanex.myleague.tribe.user.user_month_transaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallanex.myleague.R;

import java.util.List;

public class UserMonthTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int HEAD_TYPE = 1,
            BODY_TYPE = 2, FOOT_TYPE = 3;
    private List<UserMonthTransactionIncomBean.DetailEntity> detailBeanList;
    private int headCount = 0;//头布局个数
    private int footCount = 0;//尾布局个数


    public UserMonthTransactionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row; passing null shows nothing, because
     * getBodySize treats null as 0.
     */
    public void setDetailBeanList(List<UserMonthTransactionIncomBean.DetailEntity> detailBeanList) {
        this.detailBeanList = detailBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHead(position)) {
            return HEAD_TYPE;
        } else if (isFoot(position)) {
            return FOOT_TYPE;
        } else {
            return BODY_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEAD_TYPE:
                return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_month_turnover_ally_head, parent, false));
            case BODY_TYPE:
                return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_month_transaction, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only body holders carry text views; position is used as the list index.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).timeTv.setText(detailBeanList.get(position).getDate());
            ((MyViewHolder) holder).priceTv.setText(detailBeanList.get(position).getTurnover());
        }
    }

    @Override
    public int getItemCount() {
        // Total rows are heads plus list items plus feet; for example 0 + 12 + 0 = 12.
        return headCount + getBodySize() + footCount;
    }

    private int getBodySize() {
        return detailBeanList != null ? detailBeanList.size() : 0;
    }

    private boolean isHead(int position) {
        return headCount != 0 && position < headCount;
    }

    /**
     * Foot positions start right after the last body row: with no heads and 12 items, position 12
     * and up would be foot.
     */
    private boolean isFoot(int position) {
        return footCount != 0 && position >= getBodySize() + headCount;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView timeTv;
        private TextView priceTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.item_user_month_transaction_time_tv);
            priceTv = itemView.findViewById(R.id.item_user_month_transaction_price_tv);
        }
    }
}
