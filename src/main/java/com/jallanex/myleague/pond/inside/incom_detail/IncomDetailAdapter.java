/*
 * Draws one progress bar per month entry, scaled against the largest monthly profit and labelled
 * with the last five characters of the entry's date. A checked entry gets the my_d1 drawable and
 * white label text, and the others get my_d with a light orange label. Each item's click passes
 * the bound position to the listener, which is expected to move the checked flag and call back
 * into setList or notifyDataSetChanged.
 */
package com.jallanex.myleague.pond.inside.incom_detail;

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
import com.jallanex.myleague.pond.inside.accumulative_profit.AccumulativeProfitBean;

import java.util.List;

public class IncomDetailAdapter extends RecyclerView.Adapter<IncomDetailAdapter.MyViewHolder> {
    private Context context;
    private List<AccumulativeProfitBean> list;
    /**
     * Integer maximum supplied by the caller; profits are divided by it as doubles, so a
     * fractional profit can exceed it slightly.
     */
    private int maxProfit;
    private OnIncomDetailListener onIncomDetailListener;
    /**
     * Both values are replaced together so the bars are always scaled against the max computed for
     * this list.
     */
    public void setList(List<AccumulativeProfitBean> list,int maxProfit) {
        this.list = list;
        this.maxProfit = maxProfit;
        notifyDataSetChanged();
    }
    public interface OnIncomDetailListener {
        void OnIncomDetailItemClick(View view, int position);
    }
    public void setOnIncomDetailListener(OnIncomDetailListener onIncomDetailListener) {
        this.onIncomDetailListener = onIncomDetailListener;
    }

    public IncomDetailAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_incom_detail, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        if(list.get(position).isChecked()){
            myViewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.my_d1));
            myViewHolder.monthTv.setTextColor(Color.parseColor("#ffffff"));
        }else{
            myViewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.my_d));
            myViewHolder.monthTv.setTextColor(Color.parseColor("#fecf8b"));
        }
        // The listener captures the position at bind time; this stays correct because list changes
        // go through notifyDataSetChanged, which rebinds every row.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIncomDetailListener != null) {
                    onIncomDetailListener.OnIncomDetailItemClick(v, position);
                }
            }
        });
        // Bar fill is profit over max times 100, cut to an int. For example, 15 of 60 gives 25.
        // Anything under 10, such as 3 of 60 giving 5, is raised to 10 so small months still show
        // a stub.
        double profit = Double.parseDouble(list.get(position).getProfit());
        double percent = (profit/maxProfit) * 100;
        if((int)percent<10){
            myViewHolder.progressBar.setProgress(10);
        } else if( 100 == (int)percent){
            myViewHolder.progressBar.setProgress(100);
        }else{
            myViewHolder.progressBar.setProgress((int)percent);
        }
        String date = list.get(position).getDate();
        // The label is the last five characters of the date, so every date must be at least five
        // characters long.
        myViewHolder.monthTv.setText(date.substring(date.length() - 5, date.length()));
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
            progressBar = itemView.findViewById(R.id.item_incom_detail_progress);
            monthTv = itemView.findViewById(R.id.item_incom_detail_tv);
        }
    }
}
