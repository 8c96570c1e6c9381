/*
 * Feeds a RecyclerView with one header row, one row per merchant entry and one footer row. The
 * header shows the two month totals passed to setMoney, the body rows show entries from setList,
 * and the footer shows the entry count. getItemCount and getItemViewType place the body between
 * the fixed header and footer, and onBindViewHolder subtracts the header count from the position
 * to reach a list index. Taps are forwarded to the OnUserListener set from outside: the header
 * line reports a month-line click, and a body row reports its list index and the color painted in
 * its circle.
 */
package com.jallanex.myleague.tribe.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallanex.myleague.R;

import java.util.List;
import java.util.Random;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<UserBean.DetailEntity> list;
    //item类型
    private static final int HEAD_TYPE = 1;
    private static final int BODY_TYPE = 2;
    private static final int FOOT_TYPE = 3;
    /**
     * Both counts are 1 and never change, so even an empty list shows a header and a footer, and
     * body entries sit at adapter positions 1..size.
     */
    private int headCount = 1;
    private int footCount = 1;
    /**
     * Palette for the name circle; onBindViewHolder picks an entry by index, which always stays
     * within these six.
     */
    private String[] colors = new String[]{"#5DC2D2", "#F2A749", "#51A497", "#DB6159", "#8DC35F", "#57B5F0"};

    /**
     * Header texts start empty, so the header shows blanks until setMoney is first called.
     */
    private String month_money = "";
    private String month_merchant = "";


    public UserAdapter(Context mContext) {
        this.context = mContext;
    }

    /**
     * Keeps the caller's list by reference, so later in-place changes by the caller appear on the
     * next notify; every row is redrawn.
     */
    public void setList(List<UserBean.DetailEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Updates both header strings together and redraws all rows, not only the header.
     */
    public void setMoney(String month_money, String month_merchant) {
        this.month_money = month_money;
        this.month_merchant = month_merchant;
        notifyDataSetChanged();
    }


    /**
     * 当前Item是否是脚布局
     */
    private boolean isFoot(int position) {
        // With 3 entries, positions 1..3 are body and position 4 is the first at or past size +
        // headCount, so it is the footer.
        return footCount != 0 && position >= (getBodySize() + headCount);
    }

    /**
     * 当前Item是否是头布局
     */
    private boolean isHead(int position) {
        return headCount != 0 && position < headCount;
    }

    //取得中间布局的数量
    private int getBodySize() {
        // A null list counts as zero entries, so header and footer can render before setList is
        // called.
        return list != null ? list.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView headTv;
        private TextView nameTv;
        private TextView numTv;
        private RelativeLayout layout;
        private ImageView iv1;


        public MyViewHolder(View itemView) {
            super(itemView);
            iv1 = itemView.findViewById(R.id.item_user_iv1);
            headTv = itemView.findViewById(R.id.item_user_head_tv);
            nameTv = itemView.findViewById(R.id.item_user_name_tv);
            numTv = itemView.findViewById(R.id.item_user_num_tv);
        }
    }

    /**
     * line1 is the tappable area of the header that triggers OnUserMonthLineClick.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout line1;
        private TextView monthMoneyTv;
        private TextView monthMerchantTv;


        public HeadViewHolder(View itemView) {
            super(itemView);
            line1 = itemView.findViewById(R.id.item_user_head_layout1);
            monthMoneyTv = itemView.findViewById(R.id.item_user_head_month_money_tv);
            monthMerchantTv = itemView.findViewById(R.id.item_user_head_month_merchant_tv);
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
     * OnUserItemClick receives the list index with the header already subtracted, plus the circle
     * color used for that row, so the receiver can reuse the same color.
     */
    public interface OnUserListener {
        public void OnUserItemClick(View v, int position, int color);

        public void OnUserMonthLineClick();

    }

    private OnUserListener onUserListener;

    public void setOnUserListener(OnUserListener onUserListener) {
        this.onUserListener = onUserListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; layouts are inflated with attachToRoot false
        // because RecyclerView attaches rows itself.
        switch (viewType) {
            case HEAD_TYPE:
                return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_head, parent, false));
            case BODY_TYPE:
                return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user, parent, false));
            case FOOT_TYPE:
                return new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_foot, parent, false));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).line1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUserListener != null) {
                        onUserListener.OnUserMonthLineClick();
                    }
                }
            });

            ((HeadViewHolder) holder).monthMoneyTv.setText(month_money);
            ((HeadViewHolder) holder).monthMerchantTv.setText(month_merchant);
        } else if (holder instanceof MyViewHolder) {
            // Adapter position 1 reads list element 0, because position 0 is the header.
            String name = list.get(position - 1).getMerchant_username();
            // Only the last character of the name goes into the circle; the length check keeps
            // substring from running on an empty name, which clears the circle instead.
            if (name.length() > 0) {
                ((MyViewHolder) holder).headTv.setText(name.substring(name.length() - 1, name.length()));
            } else {
                ((MyViewHolder) holder).headTv.setText("");
            }

            ((MyViewHolder) holder).numTv.setText("终端总数" + list.get(position - 1).getTerminal_num() + "个，当月总额" + list.get(position - 1).getTransaction() + "万元");

            ((MyViewHolder) holder).nameTv.setText(list.get(position - 1).getMerchant_username());

            // mutate() gives this row its own drawable state, so changing the color does not
            // recolor other rows that share the same background resource.
            GradientDrawable myGrad = (GradientDrawable) ((MyViewHolder) holder).headTv.getBackground().mutate();//获取drawable
            Random random = new Random();
            // divisor is 1..6, so position % divisor stays in 0..5 and within colors. For example,
            // position 7 with divisor 4 picks colors[3]. A new random pick happens on every bind.
            int divisor = random.nextInt(6) + 1;
            int color = Color.parseColor(colors[position % divisor]);
            myGrad.setColor(color);

            ((MyViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUserListener != null) {
                        // The position and color captured at bind time are sent, with the header
                        // offset already removed.
                        onUserListener.OnUserItemClick(v, position - 1, color);
                    }
                }
            });

            // An is_looked value of 0 shows the iv1 marker; any other value hides it, and
            // UserFragment sets 1 after a tap.
            int is_looked = list.get(position - 1).getIs_looked();
            if (is_looked == 0) {
                ((MyViewHolder) holder).iv1.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).iv1.setVisibility(View.GONE);
            }
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).footTv.setText(getBodySize() + " 位联系人");
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 entries give 1 + 5 + 1 = 7 rows.
        return headCount + getBodySize() + footCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first; with an empty list, position 0 is the header and position 1
        // is the footer.
        if (isHead(position)) {
            return HEAD_TYPE;
        } else if (isFoot(position)) {
            return FOOT_TYPE;
        }
        return BODY_TYPE;
    }


}
