/*
 * Binds the month's income kinds into a RecyclerView. The owner supplies the list and an optional
 * click listener through setters. Each row shows the title, the amount with 元, an unread dot and
 * an arrow. A row click passes that row's bean values and its position back to the listener, so
 * the owner can decide whether to open a detail screen and mark the row read.
 */
package com.jallanex.myleague.pond.inside.incom_detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallanex.myleague.R;

import java.util.List;

/**
 * Income kinds of the selected month: title, amount, an unread dot and an arrow on open rows.
 */
public class IncomDetailAdapter1 extends RecyclerView.Adapter<IncomDetailAdapter1.MyViewHolder> {
    private Context context;
    private List<IncomDetailBean> detailBeanList;
    private OnIncomDetailListener1 onIncomDetailListener1;

    public IncomDetailAdapter1(Context context) {
        this.context = context;
    }

    /**
     * The list is replaced without notifying the RecyclerView, so the caller must call
     * notifyDataSetChanged afterwards for the rows to change. A null list shows no rows.
     */
    public void setDetailBeanList(List<IncomDetailBean> detailBeanList) {
        this.detailBeanList = detailBeanList;
    }

    public void setOnIncomDetailListener1(OnIncomDetailListener1 onIncomDetailListener1) {
        this.onIncomDetailListener1 = onIncomDetailListener1;
    }

    /**
     * Receives the bound bean's status, type, title and is_read together with the row position, so
     * the owner can act without looking the bean up again.
     */
    public interface OnIncomDetailListener1 {
        void OnIncomDetailItemClick1(View view, int status, int type, String title, int position, String isRead);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_incom_detail1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final IncomDetailBean bean = detailBeanList.get(position);
        holder.titleTv.setText(bean.getTitle());
        // The unit is appended to the raw text, e.g. "35.00" shows as "35.00元".
        holder.moneyTv.setText(bean.getMoney() + "元");
        // "0".equals also works when is_read is null. Only the exact string "0" shows the dot; any
        // other value hides it.
        holder.dotView.setVisibility("0".equals(bean.getIs_read()) ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the arrow's space, so the amounts stay aligned whether
        // or not a row opens.
        holder.arrowTv.setVisibility(bean.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, clicks are ignored.
                if (onIncomDetailListener1 != null) {
                    // The bean and position were captured when the row was bound, so the click
                    // reports what the row shows now.
                    onIncomDetailListener1.OnIncomDetailItemClick1(v, bean.getStatus(), bean.getType(), bean.getTitle(), position, bean.getIs_read());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return detailBeanList != null ? detailBeanList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv, moneyTv, arrowTv;
        private View dotView;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_incom_detail1_title_tv);
            moneyTv = itemView.findViewById(R.id.item_incom_detail1_money_tv);
            arrowTv = itemView.findViewById(R.id.item_incom_detail1_arrow_tv);
            dotView = itemView.findViewById(R.id.item_incom_detail1_dot);
        }
    }
}
