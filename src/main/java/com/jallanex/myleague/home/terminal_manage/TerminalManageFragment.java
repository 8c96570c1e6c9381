/*
 * Shows the terminals of one goods class and keeps that class's stock and activated counts. setId
 * stores the class id and loads without an SN range; setSn reloads the same class filtered by a
 * start and an end SN. Both go through load, which calls terminal_lists, replaces the list the
 * inner adapter reads and refreshes the empty text. Only an unfiltered load recomputes num, so
 * after setSn, getNum still reports the whole class. Calling setSn before setId queries with an
 * empty class id.
 */
package com.jallanex.myleague.home.terminal_manage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseFragment;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;
import com.jallanex.myleague.tribe.user.sn.UserSnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The terminals of one goods class. setId loads the whole class, setSn only the terminals whose SN
 * lies in the range. getNum gives "stock-activated" of the whole class.
 */
public class TerminalManageFragment extends BaseFragment {
    /**
     * Filled only by load. The adapter reads this field directly, so every change must be followed
     * by notifyDataSetChanged.
     */
    private List<UserSnBean.GroupEntity> list = new ArrayList<>();
    private TerminalAdapter adapter = new TerminalAdapter();
    private TextView emptyTv;
    /**
     * Empty until setId and sent as the class filter on every load.
     */
    private String classId = "";
    /**
     * Holds "stock-activated" from the last unfiltered load, and stays "0-0" until one succeeds.
     */
    private String num = "0-0";

    public static TerminalManageFragment newInstance() {
        return new TerminalManageFragment();
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_terminal_manage;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = bindView(R.id.fragment_terminal_manage_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        emptyTv = bindView(R.id.fragment_terminal_manage_empty_tv);
    }

    @Override
    protected void initData() {
        // Runs once the view exists. If a load finished earlier, the empty text reflects that
        // list; otherwise the text shows until a load fills the list.
        emptyTv.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public void setId(int classId, String className) {
        this.classId = String.valueOf(classId);
        // Empty start and end SN mean no range, which also makes load recompute num.
        load("", "");
    }

    public void setSn(String startSn, String endSn) {
        load(startSn, endSn);
    }

    public String getNum() {
        return num;
    }

    /**
     * Both arguments are final because the anonymous callback reads them after the response to
     * decide whether to recompute num.
     */
    private void load(final String startSn, final String endSn) {
        Request.terminal_lists(classId, startSn, endSn, new MStringCallback() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(String response, int code, int nextPage, String msg) {
                List<UserSnBean.GroupEntity> terminals = JsonUtils.getGI().fromJson(response, new TypeToken<ArrayList<UserSnBean.GroupEntity>>() {
                }.getType());
                // The previous rows are dropped, so each load shows only its own answer.
                list.clear();
                list.addAll(terminals);
                adapter.notifyDataSetChanged();
                // emptyTv is null until initView runs. A response that arrives before the view
                // exists only updates the list, and initData later sets the empty text from it.
                if (emptyTv != null) {
                    emptyTv.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                }
                // Only an unfiltered answer gives the class's counts.
                if ("".equals(startSn) && "".equals(endSn)) {
                    // Status "1" counts as stock and "2" as activated; any other status is counted
                    // in neither. For example, statuses 1, 1, 2, 3 give num "2-1".
                    int stock = 0, activated = 0;
                    for (UserSnBean.GroupEntity entity : list) {
                        if ("1".equals(entity.getStatus())) {
                            stock++;
                        } else if ("2".equals(entity.getStatus())) {
                            activated++;
                        }
                    }
                    num = stock + "-" + activated;
                }
            }
        });
    }

    private class TerminalAdapter extends RecyclerView.Adapter<TerminalAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terminal_manage, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            UserSnBean.GroupEntity entity = list.get(position);
            holder.snTv.setText("SN:" + entity.getSn());
            holder.nameTv.setText(entity.getGoods_name());
            // Only status "2" reads as activated; every other status, "1" included, shows 未激活.
            holder.statusTv.setText("2".equals(entity.getStatus()) ? "已激活" : "未激活");
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView snTv, nameTv, statusTv;

            MyViewHolder(View itemView) {
                super(itemView);
                snTv = itemView.findViewById(R.id.item_terminal_manage_sn_tv);
                nameTv = itemView.findViewById(R.id.item_terminal_manage_name_tv);
                statusTv = itemView.findViewById(R.id.item_terminal_manage_status_tv);
            }
        }
    }
}
