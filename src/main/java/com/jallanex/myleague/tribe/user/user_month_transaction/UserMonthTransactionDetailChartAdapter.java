/*
 * Draws one merchant's monthly turnover as a row of ProgressBar bars with month labels. setList
 * supplies the months together with the scale. onBindViewHolder turns each transaction into a
 * percentage of that scale, clamps it, styles the row by its checked flag and forwards taps by
 * index to the listener.
 */
package com.jallanex.myleague.tribe.user.user_month_transaction;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallanex.myleague.R;

import java.util.List;

/**
 * One merchant's months as bars scaled to maxProfit (at least 10%). The checked month uses my_d1
 * and a white label, the others my_d and a gold label.
 */
public class UserMonthTransactionDetailChartAdapter extends RecyclerView.Adapter<UserMonthTransactionDetailChartAdapter.MyViewHolder> {
    private Context context;
    private List<UserMonthTransactionBean> list;
    /**
     * The scale for the bars, in the same unit as transaction; each bar shows that month's share
     * of it.
     */
    private int maxProfit;
    private OnUMTCListener onUMTCListener;

    public UserMonthTransactionDetailChartAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<UserMonthTransactionBean> list, int maxProfit) {
        this.list = list;
        this.maxProfit = maxProfit;
        notifyDataSetChanged();
    }

    public void setOnUMTCListener(OnUMTCListener onUMTCListener) {
        this.onUMTCListener = onUMTCListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_month_transaction_chart, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Both branches set the drawable and the colour, because views are recycled and would
        // otherwise keep the previous row's style.
        if (list.get(position).isChecked()) {
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.my_d1));
            holder.monthTv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.my_d));
            holder.monthTv.setTextColor(Color.parseColor("#fecf8b"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUMTCListener != null) {
                    onUMTCListener.OnUmcItemClick(v, position);
                }
            }
        });
        // transaction must be numeric text. For example, 23.51 against maxProfit 30 gives about
        // 78.37.
        double percent = Double.parseDouble(list.get(position).getTransaction()) / maxProfit * 100;
        // The cast truncates, then the value is clamped to 10..100. So 78.37 draws 78, 3.2 draws
        // 10 so that small months stay visible, and a month above maxProfit draws 100.
        holder.progressBar.setProgress((int) percent < 10 ? 10 : Math.min((int) percent, 100));
        String date = list.get(position).getDate();
        // Keeps the last five characters, so a "yyyy-MM" date shows as "yy-MM". A date shorter
        // than five characters would throw here.
        holder.monthTv.setText(date.substring(date.length() - 5));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView monthTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.item_user_month_transaction_chart_progress);
            monthTv = itemView.findViewById(R.id.item_user_month_transaction_chart_tv);
        }
    }

    public interface OnUMTCListener {
        void OnUmcItemClick(View view, int position);
    }
}
