/*
 * Lists rule names in a RecyclerView: setList swaps in a new list and redraws every row, and each
 * bound row forwards taps to the optional listener. A null list, before setList runs, shows no
 * rows, and a missing listener makes taps do nothing. The reported number is the adapter position,
 * which equals the index in the list given to setList because there are no extra rows.
 */
package com.jallanex.myleague.tribe.all;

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
 * Rows of the rule popup, one rule name each. A tapped row reports its index in the rule list.
 */
public class TribeAllPopAdapter extends RecyclerView.Adapter<TribeAllPopAdapter.MyViewHolder> {
    private Context context;
    private List<RuleBean> list;
    private OnTribeAllPopListener onTribeAllPopListener;

    public TribeAllPopAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<RuleBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnTribeAllPopListener(OnTribeAllPopListener onTribeAllPopListener) {
        this.onTribeAllPopListener = onTribeAllPopListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tribe_all_pop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.nameTv.setText(list.get(position).getRule_name());
        // The listener is set again at each bind, so a recycled row reports its new position, not
        // the one it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTribeAllPopListener != null) {
                    onTribeAllPopListener.onTribeAllPopItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is null until setList is called, so the count falls back to zero.
        return list != null ? list.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_tribe_all_pop_tv);
        }
    }

    public interface OnTribeAllPopListener {
        void onTribeAllPopItemClick(int position);
    }
}
