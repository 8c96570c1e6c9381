/*
 * Lists one row per ally for the selected month: avatar, nickname, and POS and MPOS amounts in 万元.
 * The adapter has header and footer logic driven by headCount and footCount, but this class never
 * changes either from 0. As a result getItemViewType returns BODY_TYPE for every position, and
 * each position maps directly to an index in detailBeanList. setDetailBeanList replaces the whole
 * list and refreshes the view.
 */
package com.jallanex.myleague.tribe.ally.month_total;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jallanex.myleague.R;

import java.util.List;

public class AllyMonthTotalAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEAD_TYPE = 1;//header
    private static final int BODY_TYPE = 2;//body
    private static final int FOOT_TYPE = 3;//footer
    /**
     * headCount and footCount are never changed in this class, so isHead and isFoot always return
     * false here.
     */
    private int headCount = 0;//head item count
    private int footCount = 0;//foot item count
    private Context context;
    private List<AllyMonthTotalIncomBean.DetailEntity> detailBeanList;

    public AllyMonthTotalAdapter1(Context context) {
        this.context = context;
    }

    public void setDetailBeanList(List<AllyMonthTotalIncomBean.DetailEntity> detailBeanList) {
        this.detailBeanList = detailBeanList;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and body positions share the same row layout and view holder.
        switch (viewType) {
            case HEAD_TYPE:
            case BODY_TYPE:
                View view = LayoutInflater.from(context).inflate(R.layout.item_ally_month_total1, parent, false);
                return new MyViewHolder(view);

            default:

                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position is used directly as the list index, which lines up only while headCount is 0.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).nameTv.setText(detailBeanList.get(position).getOther_nickname());
            ((MyViewHolder) holder).numTv.setText("POS:" + detailBeanList.get(position).getPos() + "万元" + "   MPOS:" + detailBeanList.get(position).getMpos() + "万元");
            // Picasso loads the avatar URL asynchronously. The head drawable is shown while
            // loading and also if loading fails.
            Picasso.with(context).load(detailBeanList.get(position).getAvatar()).placeholder(R.drawable.item_ally_head_iv).error(R.drawable.item_ally_head_iv).into(((MyViewHolder) holder).roundedImageView);
        }
    }

    /**
     * count body items
     */
    private int getBodySize() {
        // A null list counts as zero rows, so the adapter can be shown before setDetailBeanList is
        // called.
        return detailBeanList != null ? detailBeanList.size() : 0;

    }

    /**
     * judge item is to header or not
     * true：header
     * false：body
     */
    private boolean isHead(int position) {
        if (headCount == 0) {//headCount is 0，no header
            return false;
        }
        // Example: with headCount 1, position 0 is the header and position 1 is the first body
        // row.
        return position < headCount;
    }

    /**
     * judge item is to footer or not
     * true：footer
     * false：body
     */
    private boolean isFoot(int position) {
        if (footCount == 0) {//footCount is 0，no footer
            return false;
        }
        // Example: with 3 body rows, headCount 0 and footCount 1, position 3 is the footer.
        return position >= getBodySize() + headCount;

    }

    @Override
    public int getItemCount() {
        // Total rows are header rows, then body rows, then footer rows in that order; this is the
        // ordering that isHead and isFoot assume.
        return headCount + getBodySize() + footCount;

    }

    /**
     * get item type
     */
    @Override
    public int getItemViewType(int position) {
        if (isHead(position)) {
            //header
            return HEAD_TYPE;
        } else if (isFoot(position)) {
            //footer
            return FOOT_TYPE;
        } else {
            //other
            return BODY_TYPE;
        }
    }



    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView roundedImageView;
        private TextView nameTv, numTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_ally_month_total1_name_tv);
            numTv = itemView.findViewById(R.id.item_ally_month_total1_num_tv);
            roundedImageView = itemView.findViewById(R.id.item_ally_month_total1_iv);

        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);

        }
    }
}
