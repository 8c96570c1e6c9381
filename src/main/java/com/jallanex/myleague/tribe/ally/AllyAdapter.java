/*
 * Feeds a RecyclerView with three row kinds chosen by getItemViewType: position 0 is the header,
 * positions 1 to n are allies and position n + 1 is the footer, so getItemCount is always the list
 * size plus two. The header text comes from setNum and the rows from setList, and each of these
 * redraws everything; before either call the header is blank and the footer counts zero. Taps go
 * to the optional OnAllyListener: the header asks for the monthly totals, and an ally row passes
 * that ally's user_id.
 */
package com.jallanex.myleague.tribe.ally;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jallanex.myleague.R;

import java.util.List;

/**
 * One header row (ally counts, opens the monthly totals), one row per ally and one footer row
 * with the count. Body positions are list index + 1.
 */
public class AllyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEAD_TYPE = 1;
    private static final int BODY_TYPE = 2;
    private static final int FOOT_TYPE = 3;

    private Context context;
    private List<AllyBean.DetailEntity> list;
    /**
     * Empty rather than null so the header can be bound before setNum runs.
     */
    private String ally_num = "";
    private String month_ally = "";
    private OnAllyListener onAllyListener;

    public AllyAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<AllyBean.DetailEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does not touch the list; AllyFragment calls it before setList, so each load redraws twice.
     */
    public void setNum(String ally_num, String month_ally) {
        this.ally_num = ally_num;
        this.month_ally = month_ally;
        notifyDataSetChanged();
    }

    public void setOnAllyListener(OnAllyListener onAllyListener) {
        this.onAllyListener = onAllyListener;
    }

    private int getBodySize() {
        return list != null ? list.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEAD_TYPE:
                return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ally_head, parent, false));
            case FOOT_TYPE:
                return new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_foot, parent, false));
            // Any type other than head or foot, in practice BODY_TYPE, gets an ally row.
            default:
                return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ally, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header and footer read the adapter's fields and the list size rather than list
        // items, so they still bind when the list is null.
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).allyNumTv.setText(ally_num);
            ((HeadViewHolder) holder).monthAllyTv.setText(month_ally);
            ((HeadViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAllyListener != null) {
                        onAllyListener.OnAllyMonthLineClick();
                    }
                }
            });
        } else if (holder instanceof MyViewHolder) {
            // Position 0 is the header, so adapter position 1 holds list index 0.
            final AllyBean.DetailEntity bean = list.get(position - 1);
            // The remark, when set, replaces the nickname.
            String name = TextUtils.isEmpty(bean.getOther_nickname()) ? bean.getNickname() : bean.getOther_nickname();
            ((MyViewHolder) holder).nameTv.setText(name);
            ((MyViewHolder) holder).numTv.setText("商户" + bean.getMerchant_num() + "个，当月总额" + bean.getTransaction() + "万元");
            // Picasso rejects an empty path; null shows the placeholder.
            Picasso.with(context).load(TextUtils.isEmpty(bean.getAvatar()) ? null : bean.getAvatar())
                    .placeholder(R.drawable.item_ally_head_iv).error(R.drawable.item_ally_head_iv)
                    .into(((MyViewHolder) holder).headIv);
            // The bean is captured when the row is bound, so a tap reports the ally shown at that
            // time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAllyListener != null) {
                        onAllyListener.OnAllyItemClick(bean.getUser_id());
                    }
                }
            });
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).footTv.setText(getBodySize() + " 位盟友");
        }
    }

    @Override
    public int getItemCount() {
        // With a null or empty list this is 2, so the header and a footer with a count of 0 still
        // appear.
        return getBodySize() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With three allies, position 0 is the header, 1 to 3 are allies, and 4, the first
        // position past the list, is the footer.
        if (position == 0) {
            return HEAD_TYPE;
        } else if (position > getBodySize()) {
            return FOOT_TYPE;
        }
        return BODY_TYPE;
    }

    /**
     * Header holder: the whole layout is the tap target for the monthly totals.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView allyNumTv, monthAllyTv;

        public HeadViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_ally_head_layout);
            allyNumTv = itemView.findViewById(R.id.item_ally_head_ally_num_tv);
            monthAllyTv = itemView.findViewById(R.id.item_ally_head_month_ally_tv);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView headIv;
        private TextView nameTv, numTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            headIv = itemView.findViewById(R.id.item_ally_iv);
            nameTv = itemView.findViewById(R.id.item_ally_name_tv);
            numTv = itemView.findViewById(R.id.item_ally_num_tv);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView footTv;

        public FootViewHolder(View itemView) {
            super(itemView);
            footTv = itemView.findViewById(R.id.item_ally_user_tv);
        }
    }

    /**
     * Implemented by AllyFragment, which opens the ally detail screen with user_id or the monthly
     * totals screen.
     */
    public interface OnAllyListener {
        void OnAllyItemClick(int user_id);

        void OnAllyMonthLineClick();
    }
}
