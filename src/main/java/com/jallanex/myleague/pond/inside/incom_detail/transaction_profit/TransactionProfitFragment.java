/*
 * Shows one day of transaction-profit rows. setData asks Request.pond_month_profit for the day's
 * detail rows and totals, hands the rows to the adapter and passes both totals to the host through
 * getProfit. The host is cast to TransactionProfitActivity, so this fragment only works inside it.
 * The RecyclerView gets its adapter only when a response arrives, so the page stays blank until
 * setData succeeds.
 */
package com.jallanex.myleague.pond.inside.incom_detail.transaction_profit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallanex.myleague.R;
import com.jallanex.myleague.beas.BaseFragment;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.request.util.JsonUtils;

import java.util.List;

public class TransactionProfitFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ImageView emptyView;
    private TransactionProfitFragmentAdapter transactionProfitFragmentAdapter;

    public static TransactionProfitFragment newInstance() {

        // Takes no arguments; the day is given later through setData.
        Bundle args = new Bundle();
        TransactionProfitFragment fragment = new TransactionProfitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_transaction_profit;
    }

    @Override
    protected void initView() {
        recyclerView = bindView(R.id.fragment_transaction_profit_rv);
        emptyView = bindView(R.id.fragment_transaction_profit_emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Created here but attached to recyclerView only when setData succeeds.
        transactionProfitFragmentAdapter = new TransactionProfitFragmentAdapter(context);
    }

    @Override
    protected void initData() {

    }

    /**
     * dete is the day string, sent with rule_id, year and month.
     */
    public void setData(String rule_id, String year, String month, String dete) {
        Request.pond_month_profit(rule_id, year, month, dete, new MStringCallback() {
            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onSuccess(String ret, int code, int nextPage, String msg) {
                TransactionProfitBean transactionProfitBean = JsonUtils.parse2Obj(ret, TransactionProfitBean.class);
                List<TransactionProfitBean.DetailEntity> list = transactionProfitBean.getDetail();
                String day_profit = transactionProfitBean.getDay_profit();
                String month_profit = transactionProfitBean.getMonth_profit();
                // Null while initView has not run, and the rows from this response are then not
                // kept.
                if (transactionProfitFragmentAdapter != null) {
                    transactionProfitFragmentAdapter.setList(list);
                }
                if (getActivity() != null) {
                    ((TransactionProfitActivity)getActivity()).getProfit(day_profit, month_profit);
                }
                // Before this fragment's view is built only the totals above are shown.
                if (recyclerView == null) {
                    return;
                }
                recyclerView.setAdapter(transactionProfitFragmentAdapter);
                // list comes straight from the parsed bean; a day with no rows shows the empty
                // image.
                if (list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
