/*
 * A RecyclerView adapter that shows a list of HomeGridBean items, each as a Picasso-loaded image
 * above its name from item_home, and reports taps to an optional OnHomeGridListener. The list is
 * supplied through setGridBeanList, which replaces it and rebinds every row. The click listener is
 * attached once per row view in onCreateViewHolder. It finds out which row was tapped by reading
 * the position that onBindViewHolder stores in the view's tag on each bind.
 */
package com.jallanex.myleague.home.nine_palace;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.jallanex.myleague.R;

import java.util.List;

public class HomeGridAdapter extends RecyclerView.Adapter<HomeGridAdapter.MyViewHolder> {



    /**
     * Callback for a tapped cell; the position passed is the one written into the tag at the last
     * bind.
     */
    public interface OnHomeGridListener { void OnHomeGridClick(View view, int position); }
    public void setOnHomeGridListener(OnHomeGridListener onHomeGridListener) {
        this.onHomeGridListener = onHomeGridListener;
    }
    private OnHomeGridListener onHomeGridListener;

    /**
     * Keeps the caller's list reference rather than a copy, so it must not be changed elsewhere
     * without calling this again; a null list shows no rows because getItemCount returns 0.
     */
    public void setGridBeanList(List<HomeGridBean> gridBeanList) {
        this.gridBeanList = gridBeanList;
        notifyDataSetChanged();
    }

    private List<HomeGridBean> gridBeanList;

    public HomeGridAdapter(Context context) {
        this.context = context;
    }

    private Context context;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_home,parent,false);
        MyViewHolder myViewHolder=new MyViewHolder(view);
        // Registered once per created view, so the position is read from the tag at tap time
        // rather than captured here; a recycled view reports whatever position it was last bound
        // to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHomeGridListener != null) {
                    onHomeGridListener.OnHomeGridClick(view, (Integer) view.getTag());
                }
            }
        });
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Stores the position for the click listener; the (Integer) cast there relies on this tag
        // always being an Integer set before any tap.
        holder.itemView.setTag(position);
        Log.d("22222333",gridBeanList.get(position).getName());
        Picasso.with(context).load(gridBeanList.get(position).getImage()).into(holder.imageView);
        holder.textView.setText(gridBeanList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return gridBeanList!=null?gridBeanList.size():0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.item_home_iv);
            textView=itemView.findViewById(R.id.item_home_name_tv);
        }
    }
}
