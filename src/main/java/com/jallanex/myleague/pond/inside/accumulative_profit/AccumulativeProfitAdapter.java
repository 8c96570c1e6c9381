/*
 * Renders a one-header list: position 0 shows the total profit with "元" appended, and every later
 * position shows the date and profit of one AccumulativeProfitBean. getItemViewType classifies a
 * position as header, body or footer by offsetting it by headCount. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder picks the holder by its class. Both setters call
 * notifyDataSetChanged, so the list and total can be set in either order.
 */
package com.jallanex.myleague.pond.inside.accumulative_profit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallanex.myleague.R;

import java.util.List;

public class AccumulativeProfitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AccumulativeProfitBean> list;
    //显示头布局
    private static final int HEAD_TYPE  = 1;
    //显示的列表数据
    private static final int BODY_TYPE = 2;
    //底部脚布局
    private static final int FOOT_TYPE = 3;
    // 头布局个数
    private int headCount = 1;
    // 脚布局个数
    private int footCount = 0;
    /**
     * Starts as an empty string, so the header reads only "元" until setTotal_profit is called.
     */
    private String total_profit = "";
    /**
     * Triggers a full rebind so the header picks up the new total even when the list is unchanged.
     */
    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
        notifyDataSetChanged();
    }

    public AccumulativeProfitAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list counts as zero rows in getBodySize, leaving only the header row.
     */
    public void setList(List<AccumulativeProfitBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEAD_TYPE: //头布局
                return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_accumulative_profit_head, parent, false));
            case BODY_TYPE: //列表布局
               return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_accumulative_profit, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Body rows map position to list index minus one; with three items, positions 1, 2 and 3
        // bind indexes 0, 1 and 2.
        if(holder instanceof HeadViewHolder){
            ((HeadViewHolder) holder).priceTv.setText(total_profit+"元");
        }else if(holder instanceof MyViewHolder){
            ((MyViewHolder) holder).timeTv.setText(list.get(position-1).getDate());
            ((MyViewHolder) holder).priceTv.setText(list.get(position-1).getProfit());
        }
    }

    private int getBodySize(){
        return list != null ? list.size() : 0;
    }

    private boolean isHead(int position) {
        return headCount != 0 && position < headCount;
    }

    /**
     * Footer rows would start right after the body; with five items and one header that is
     * position 6. footCount is zero, so this returns false.
     */
    private boolean isFoot(int position) {
        return footCount != 0 && position >= (getBodySize() + headCount);
    }

    @Override
    public int getItemCount() {
        // With the counts as set, this is the list size plus one; an empty or null list still
        // gives one header row.
        return headCount + getBodySize() + footCount;
    }

    /**
     * Header first, then footer, then body. With three items: position 0 is HEAD_TYPE, positions 1
     * to 3 are BODY_TYPE, and 0 is returned only for a position past the body.
     */
    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getBodySize();
        if (isHead(position)) {
            return HEAD_TYPE;
        }
        if (isFoot(position)) {
            return FOOT_TYPE;
        }
        int bodyPosition = position - headCount;
        if (dataItemCount != 0 && bodyPosition < dataItemCount) {
            return BODY_TYPE;
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView lineTv;
        private TextView timeTv;
        private TextView priceTv;
        public MyViewHolder(View itemView) {
            super(itemView);
            lineTv = itemView.findViewById(R.id.item_accumulative_profit_line_tv);
            timeTv = itemView.findViewById(R.id.item_accumulative_profit_time_tv);
            priceTv = itemView.findViewById(R.id.item_accumulative_profit_price_tv);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        private TextView priceTv;
        public HeadViewHolder(View itemView) {
            super(itemView);
            // The header holder looks up its price text by an id that starts with activity_ inside
            // the header item layout.
            priceTv = itemView.findViewById(R.id.activity_accumulative_profit_price_tv);
        }
    }
}
