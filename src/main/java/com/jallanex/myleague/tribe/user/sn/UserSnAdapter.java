/*
 * Binds UserSnBean.GroupEntity rows into item_user_sn views. The hosting screen supplies the list
 * through setList and, when it wants taps, a listener through setOnUserSnListener. Each bind
 * labels the row and attaches a click handler that forwards that row's index.
 */
package com.jallanex.myleague.tribe.user.sn;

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
 * Terminal rows (sn, class, activation state) for UserSnActivity and SelectTerminalActivity. A tap
 * reports the list index to the listener, if any.
 */
public class UserSnAdapter extends RecyclerView.Adapter<UserSnAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held by reference and null until setList; getItemCount reports null as zero rows.
     */
    private List<UserSnBean.GroupEntity> list;
    private OnUserSnListener onUserSnListener;

    public UserSnAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<UserSnBean.GroupEntity> list) {
        this.list = list;
        // Rebinds every row, so the click handlers capture the positions of the new list.
        notifyDataSetChanged();
    }

    public void setOnUserSnListener(OnUserSnListener onUserSnListener) {
        this.onUserSnListener = onUserSnListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_sn, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        UserSnBean.GroupEntity bean = list.get(position);
        holder.snTv.setText("SN:" + bean.getSn());
        holder.nameTv.setText(bean.getClass_name());
        // Only status "2" reads 已激活. Any other value, null included, reads 未激活, because the
        // comparison is called on the literal.
        holder.statusTv.setText("2".equals(bean.getStatus()) ? "已激活" : "未激活");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after binding still
                // receives taps; with none set, taps do nothing.
                if (onUserSnListener != null) {
                    onUserSnListener.OnUserSnItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView snTv;
        private TextView nameTv;
        private TextView statusTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            snTv = itemView.findViewById(R.id.item_user_sn_sn_tv);
            nameTv = itemView.findViewById(R.id.item_user_sn_name_tv);
            statusTv = itemView.findViewById(R.id.item_user_sn_status_tv);
        }
    }

    public interface OnUserSnListener {
        void OnUserSnItemClick(View v, int position);
    }
}
