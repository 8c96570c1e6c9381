/*
 * Binds BarBean items to RecyclerView rows, each with a progress bar and a month label. A bar's
 * length is the item's team_all_transaction as a percentage of the maximum passed in with the
 * list. Checked items use a different progress drawable and darker text. Row taps are reported
 * with their position through the optional OnBarListener.
 */
package com.jallanex.myleague.tribe.all;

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

public class BarAdapter extends RecyclerView.Adapter<BarAdapter.MyViewHolder> {
    private Context context;
    private List<BarBean> list;
    /**
     * This is the divisor for every bar, so it must match the list given in the same setList call.
     */
    private int maxProfit;

    private OnBarListener onBarListener;

    public void setOnBarListener(OnBarListener onBarListener) {
        this.onBarListener = onBarListener;
    }

    public BarAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list and its maximum are replaced together, and notifyDataSetChanged then rebinds every
     * row.
     */
    public void setList(List<BarBean> list, int max) {
        this.list = list;
        maxProfit = max;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bar, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The checked flag on each bean picks the style, so the caller must set it before the
        // redraw.
        if (list.get(position).isChecked()) {
            //处于选中状态
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_item_bar1));
            holder.monthTv.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_item_bar2));
            holder.monthTv.setTextColor(Color.parseColor("#999999"));
        }

        // The listener captures the position at bind time. Taps are ignored while no listener is
        // set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBarListener != null) {
                    onBarListener.OnBarItemClick(v, position);
                }
            }
        });

        //进度条:旗下所有用户交易总额/最大值，最少显示3
        double value = Double.parseDouble(list.get(position).getTeam_all_transaction()) / maxProfit * 100;
        // For example, "2500" with max 10000 gives 25.0 and progress 25, while "100" gives 1.0 and
        // is raised to 3. A non-numeric string throws in parseDouble. A max of 0 gives Infinity,
        // not an exception, because the numerator is a double.
        if ((int) value < 3) {
            holder.progressBar.setProgress(3);
        } else if (100 == (int) value) {
            holder.progressBar.setProgress(100);
        } else {
            // Values above 100 are passed through unchanged.
            holder.progressBar.setProgress((int) value);
        }

        holder.monthTv.setText(list.get(position).getDatetimes());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no binding happens before setList.
        return list != null ? list.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView monthTv;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.item_bar_progress);
            monthTv = itemView.findViewById(R.id.item_bar_month_tv);
        }
    }

    public interface OnBarListener {
        void OnBarItemClick(View view, int position);
    }
}
