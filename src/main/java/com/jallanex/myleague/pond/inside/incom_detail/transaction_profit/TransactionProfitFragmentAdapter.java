/*
 * Lists one day's profit entries in a RecyclerView. The owner hands over the day's DetailEntity
 * list through setList, which also redraws. Each bind reads the title, create_time and money of
 * the entry at that position. With no list set, the view shows nothing.
 */
package com.jallanex.myleague.pond.inside.incom_detail.transaction_profit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallanex.myleague.R;

import java.util.List;

/**
 * One row per profit entry of the day: title, time and "+money".
 */
public class TransactionProfitFragmentAdapter extends RecyclerView.Adapter<TransactionProfitFragmentAdapter.MyViewHolder> {
    private Context context;
    private List<TransactionProfitBean.DetailEntity> list;

    public TransactionProfitFragmentAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is kept by reference, not copied, and every row is redrawn. Passing null
     * empties the view.
     */
    public void setList(List<TransactionProfitBean.DetailEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_transaction_profit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.titleTv.setText(list.get(position).getTitle());
        holder.timeTv.setText(list.get(position).getCreate_time());
        // A plus sign is put in front of the raw text, e.g. money "12.50" shows as "+12.50".
        holder.moneyTv.setText("+" + list.get(position).getMoney());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return list != null ? list.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv, timeTv, moneyTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_transaction_profit_title_tv);
            timeTv = itemView.findViewById(R.id.item_transaction_profit_time_tv);
            moneyTv = itemView.findViewById(R.id.item_transaction_profit_money_tv);
        }
    }
}
