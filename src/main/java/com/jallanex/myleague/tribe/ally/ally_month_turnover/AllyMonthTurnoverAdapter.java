/*
 * Binds a month's turnover detail rows, each a date and an amount, into a RecyclerView. Header and
 * footer slots exist around the body rows through headCount and footCount. Both counts are 0, so
 * every position is a body row and the item count equals the list size.
 */
package com.jallanex.myleague.tribe.ally.ally_month_turnover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallanex.myleague.R;

import java.util.List;

public class AllyMonthTurnoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEAD_TYPE = 1;  //头部视图类型
    private static final int BODY_TYPE = 2;   //主体视图类型
    private static final int FOOT_TYPE = 3;  //底部视图类型

    private Context context;

    private List<AllyMonthTurnoverIncomBean.DetailEntity> detailBeanList;

    private int headCount = 0;//头部添加数量
    private int footCount = 0;//底部视图添加数量

    public AllyMonthTurnoverAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws. A null list shows no rows, because getBodySize counts
     * it as 0.
     */
    public void setDetailBeanList(List<AllyMonthTurnoverIncomBean.DetailEntity> detailBeanList) {
        this.detailBeanList = detailBeanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the head and body types are inflated here. With footCount at 0, getItemViewType
        // never yields FOOT_TYPE.
        switch (viewType) {
            case HEAD_TYPE:
                return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_month_turnover_ally_head, parent, false));

            case BODY_TYPE:
                return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_month_turnover_ally, parent, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The adapter position is used directly as the list index, which lines up only while
        // headCount is 0.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).timeTv.setText(detailBeanList.get(position).getDate());
            ((MyViewHolder) holder).priceTv.setText(detailBeanList.get(position).getTurnover());
        }

    }

    private int getBodySize() {
        return detailBeanList != null ? detailBeanList.size() : 0;//有数据则返回数据的长度，否则返回0
    }

    private boolean isHead(int position) {
        return headCount != 0 && position < headCount;
    }

    private boolean isFoot(int position) {
        // Footer positions start right after the header rows plus the body rows.
        return footCount != 0 && position >= (headCount + getBodySize());
    }

    @Override
    public int getItemCount() {
        return getBodySize() + headCount + footCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Header is tested before footer, and any position that is neither falls to the body type.
        if (isHead(position)) {
            return HEAD_TYPE;
        } else if (isFoot(position)) {
            return FOOT_TYPE;
        } else {
            return BODY_TYPE;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView timeTv;
        private TextView priceTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.item_month_turnover_ally_time_tv);
            priceTv = itemView.findViewById(R.id.item_month_turnover_ally_price_tv);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);

        }
    }
}
