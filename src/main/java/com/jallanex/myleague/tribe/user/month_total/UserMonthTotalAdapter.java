/*
 * Fills a RecyclerView with one row per monthly total. Each row shows a progress bar scaled
 * against the largest value and the last five characters of its date. Callers pass the rows and
 * the maximum together through setList, and register a listener to learn which row position was
 * tapped. Checked rows get a different bar drawable and white text.
 */
package com.jallanex.myleague.tribe.user.month_total;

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

public class UserMonthTotalAdapter extends RecyclerView.Adapter<UserMonthTotalAdapter.MyViewHolder> {
    private Context context;
    private OnUserMonthTotalListener onUserMonthTotalListener;
    private List<UserMonthTotalBean> list;
    private int maxProfit;
    /**
     * The list and the maximum are replaced together and every row is rebound, because each bar is
     * drawn as a share of maxProfit. The caller's list is kept by reference.
     */
    public void setList(List<UserMonthTotalBean> list,int maxProfit) {
        this.list = list;
        this.maxProfit=maxProfit;
        notifyDataSetChanged();
    }

    public void setOnUserMonthTotalListener(OnUserMonthTotalListener onUserMonthTotalListener) {
        this.onUserMonthTotalListener = onUserMonthTotalListener;
    }

    public UserMonthTotalAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_month_total, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        if (list.get(position).isChecked()) {
            myViewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.my_d1));
            myViewHolder.monthTv.setTextColor(Color.parseColor("#ffffff"));

        } else {
            myViewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.my_d));
            myViewHolder.monthTv.setTextColor(Color.parseColor("#fecf8b"));
        }
        // The listener is read at click time, so one registered after binding still fires, and it
        // receives the position captured when the row was bound.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserMonthTotalListener != null) {
                    onUserMonthTotalListener.OnUserMonthTotalItemClick(v, position);
                }
            }
        });
        // The transaction text is parsed as a number and divided as a double by maxProfit, e.g.
        // 250 of 1000 gives 25.0, so the bar shows 25.
        double percent = Double.parseDouble(list.get(position).getTransaction()) / maxProfit * 100;
        // Anything under 10 percent is raised to 10 so a small total still shows a visible bar,
        // e.g. 30 of 1000 gives 3 and draws 10. Values of 100 or more pass through as their
        // integer part.
        if ((int)percent<10){
            myViewHolder.progressBar.setProgress(10);
        }else if (100==(int)percent){
            myViewHolder.progressBar.setProgress(100);
        }else {
            myViewHolder.progressBar.setProgress((int)percent);
        }
        String date=list.get(position).getDate();
        // Only the last five characters are shown, so getDate must return at least five. A shorter
        // string makes substring throw.
        myViewHolder.monthTv.setText(date.substring(date.length()-5,date.length()));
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
            progressBar=itemView.findViewById(R.id.item_user_month_total_progress);
            monthTv=itemView.findViewById(R.id.item_user_month_total_tv);
        }
    }

    public interface OnUserMonthTotalListener {
        void OnUserMonthTotalItemClick(View v, int position);
    }
}
