/*
 * Draws one progress bar and month label for each entry of the shared month list, scaling each bar
 * against the maxProfit passed in with the list. An entry's checked flag picks the highlighted
 * drawable with white text; other entries get the plain drawable and a different text colour. Taps
 * are not handled here. They are forwarded with their position to OnMonthTurnoverListener1, whose
 * implementer updates the flags and calls notifyDataSetChanged.
 */
package com.jallanex.myleague.tribe.ally.ally_month_turnover;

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

public class AllyMonthTurnoverAdapter1 extends RecyclerView.Adapter<AllyMonthTurnoverAdapter1.MyViewHolder> {
    private Context context;
    private List<AllyMonthTurnoverBean> list;
    private OnMonthTurnoverListener1 onMonthTurnoverListener1;
    /**
     * Largest transaction in the list, truncated to an int by the caller; each bar's percent is
     * computed against it.
     */
    private int maxProfit;

    public void setList(List<AllyMonthTurnoverBean> list, int maxProfit) {
        this.list = list;
        this.maxProfit = maxProfit;
        notifyDataSetChanged();
    }

    public void setOnMonthTurnoverListener1(OnMonthTurnoverListener1 onMonthTurnoverListener1) {
        this.onMonthTurnoverListener1 = onMonthTurnoverListener1;
    }

    public AllyMonthTurnoverAdapter1(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_month_turnover1_ally, viewGroup, false);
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

        // A new listener is attached on each bind and captures the position this holder was bound
        // for. Nothing happens if no listener is set.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMonthTurnoverListener1 != null) {
                    onMonthTurnoverListener1.OnMonthTurnoverItemClick1(view, position);
                }
            }
        });

        double transaction = Double.parseDouble(list.get(position).getTransaction());

        // With maxProfit 2000, a 500.5 transaction gives 25.025 and a bar of 25, while 90 gives
        // 4.5 and is raised to 10. If maxProfit and the transaction are both 0, the division
        // yields NaN, which casts to 0 and also gets the 10 floor.
        double percent = transaction / maxProfit * 100;
        // Bars never drop below 10% so small months stay visible
        if ((int) percent < 10) {
            myViewHolder.progressBar.setProgress(10);
        } else if (100 == (int) percent) {
            myViewHolder.progressBar.setProgress(100);
        } else {
            myViewHolder.progressBar.setProgress((int) percent);
        }

        String date = list.get(position).getDate();
        // The label is the last five characters of the date, so the date needs at least five
        // characters for substring to succeed.
        myViewHolder.monthTv.setText(date.substring(date.length() - 5, date.length()));
    }

    @Override
    public int getItemCount() {
        // Before setList runs, list is null and the strip shows no bars.
        return list != null ? list.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;
        private TextView monthTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.item_month_turnover1_ally_progress);
            monthTv = itemView.findViewById(R.id.item_month_turnover1_ally_tv);
        }
    }

    public interface OnMonthTurnoverListener1 {
        void OnMonthTurnoverItemClick1(View view, int position);

    }
}
