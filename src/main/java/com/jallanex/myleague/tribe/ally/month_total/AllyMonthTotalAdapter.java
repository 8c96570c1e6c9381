/*
 * Draws each month as a ProgressBar bar whose fill is its transaction as a percentage of
 * maxProfit, labelled with the last five characters of its date. Checked entries use the my_d1
 * drawable and a white label; the others use my_d and the colour #fecf8b. Taps are passed to the
 * listener with the bound position. Nothing is shown until setList supplies the data.
 */
package com.jallanex.myleague.tribe.ally.month_total;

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

public class AllyMonthTotalAdapter extends RecyclerView.Adapter<AllyMonthTotalAdapter.MyViewHolder> {
    private Context context;
    private List<AllyMonthTotalBean> list;
    /**
     * Largest truncated transaction, supplied by the activity and used as the 100% reference for
     * every bar.
     */
    private int maxProfit;

    private OnAllyMonthTotalListener onAllyMonthTotalListener;

    public void setList(List<AllyMonthTotalBean> list, int maxProfit) {
        this.list = list;
        this.maxProfit = maxProfit;
        notifyDataSetChanged();
    }

    public void setOnAllyMonthTotalListener(OnAllyMonthTotalListener onAllyMonthTotalListener) {
        this.onAllyMonthTotalListener = onAllyMonthTotalListener;
    }

    public AllyMonthTotalAdapter(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ally_month_total, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        if (list.get(position).isChecked()) {
            myViewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.my_d1));
            myViewHolder.monthTv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            myViewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.my_d));
            myViewHolder.monthTv.setTextColor(Color.parseColor("#fecf8b"));
        }
        // The listener captures the position passed to this bind, so the activity indexes its own
        // list with that value.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAllyMonthTotalListener != null) {
                    onAllyMonthTotalListener.OnAllyMonthTotalItemClick(view, position);
                }
            }
        });

        double transaction=Double.parseDouble(list.get(position).getTransaction());
        // Worked case: a transaction of 30 with maxProfit 120 gives 25, so the bar is set to 25.
        double percent= transaction / maxProfit *100;
        // Values under 10 are raised to 10; for example 4.5 becomes 10, so small months still show
        // a visible bar.
        if ((int)percent < 10){
            myViewHolder.progressBar.setProgress(10);
        }else if (100 == (int)percent){
            myViewHolder.progressBar.setProgress(100);
        }else{
            myViewHolder.progressBar.setProgress((int) percent);
        }

        String date=list.get(position).getDate();
        // Requires a date at least five characters long, or substring throws
        // StringIndexOutOfBoundsException.
        myViewHolder.monthTv.setText(date.substring(date.length()-5,date.length()));
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setList has supplied a list.
        return list != null ? list.size() : 0;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView monthTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.item_ally_month_total_progress);
            monthTv = itemView.findViewById(R.id.item_ally_month_total_tv);
        }
    }

    public interface OnAllyMonthTotalListener {
        void OnAllyMonthTotalItemClick(View view, int position);
    }
}
