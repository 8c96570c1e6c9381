/*
 * Feeds the home list: getItemViewType takes each row's type from list, and onBindViewHolder binds
 * the HomeBean at the same position in homeBeanList, so the two lists must match index for index.
 * The type-1 holder receives gridBeanList when it is created and reports grid taps back here, and
 * this adapter relays them to OnHomeOneListener. Each setter refreshes the whole list.
 */
package com.jallanex.myleague.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallanex.myleague.R;
import com.jallanex.myleague.home.add_service.TypeThreeViewHolder;
import com.jallanex.myleague.home.banner.TypeTwoViewHolder;
import com.jallanex.myleague.home.foot.TypeFiveViewHolder;
import com.jallanex.myleague.home.nine_palace.HomeGridBean;
import com.jallanex.myleague.home.nine_palace.TypeOneViewHolder;
import com.jallanex.myleague.home.video.TypeFourViewHolder;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TypeOneViewHolder.OnTypeOneListener {
    /**
     * Drives the item count and the view type of each row; null counts as empty.
     */
    private List<DataType> list;
    private Context context;
    private List<HomeBean> homeBeanList;
    private List<HomeGridBean> gridBeanList;

    public void setGridBeanList(List<HomeGridBean> gridBeanList) {
        this.gridBeanList = gridBeanList;
        notifyDataSetChanged();
    }

    public void setHomeBeanList(List<HomeBean> homeBeanList) {
        this.homeBeanList = homeBeanList;
        notifyDataSetChanged();
    }

    public void setOnHomeOneListener(OnHomeOneListener onHomeOneListener) {
        this.onHomeOneListener = onHomeOneListener;
    }

    public void setList(List<DataType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public HomeAdapter(Context context){
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only types 1 to 5 have a holder; HomeFragment leaves out modules of any other type.
        switch (viewType){
            case 1:
                // gridBeanList is handed over only when this holder is built, so it has to be set
                // before the first type-1 row appears, as HomeFragment does.
                TypeOneViewHolder typeOneViewHolder = new TypeOneViewHolder(LayoutInflater.from(context).inflate(R.layout.home_item1,parent,false),context,gridBeanList);
                typeOneViewHolder.setOnTypeOneListener(this);
                viewHolder = typeOneViewHolder;
                break;
            case 2:
                viewHolder = new TypeTwoViewHolder(LayoutInflater.from(context).inflate(R.layout.home_item2,parent,false),context);
                break;
            case 3:
                viewHolder = new TypeThreeViewHolder(LayoutInflater.from(context).inflate(R.layout.home_item3,parent,false),context);
                break;
            case 4:
                viewHolder = new TypeFourViewHolder(LayoutInflater.from(context).inflate(R.layout.home_item4,parent,false),context);
                break;
            case 5:
                viewHolder = new TypeFiveViewHolder(LayoutInflater.from(context).inflate(R.layout.home_item5,parent,false),context);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder built above must extend TypeAbstractViewHolder, or this cast fails.
        TypeAbstractViewHolder typeAbstractViewHolder = (TypeAbstractViewHolder) holder;
        // Indexes homeBeanList by a row position counted from list; for example, list types
        // [1,2,5] need three HomeBeans in that same order.
        typeAbstractViewHolder.bindHolder(homeBeanList.get(position));
    }

    @Override
    public int getItemCount() {

        // Returns zero until setList is called, so no view type or binding is requested while list
        // is null.
        return list != null?list.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }


    private OnHomeOneListener onHomeOneListener;
    public interface OnHomeOneListener{
         void OnHomeOneItemClick(View view,int position);
    }

    @Override
    public void OnTypeOneItemClick(View view, int position) {
        if(onHomeOneListener != null){
            onHomeOneListener.OnHomeOneItemClick(view,position);
        }
    }
}
