/*
 * Lists one pond rule. Row 0 is a header built from PondInsideBean, with the name, a grade, a
 * ratio shown as text and as a progress bar, money figures and the total profit; each following
 * row shows the image of one regular entity. setPondInsideBean supplies all data at once and
 * redraws. Clicks go to OnPondInsideListener: header clicks as the id of the clicked view, row
 * clicks as the entity's id; with no listener set they are ignored.
 */
package com.jallanex.myleague.pond.inside;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jallanex.myleague.R;

import java.text.DecimalFormat;
import java.util.List;

public class PondInsideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEAD_TYPE = 1;
    private static final int BODY_TYPE = 2;
    private static final int FOOT_TYPE = 3;
    /**
     * One header row at position 0; with footCount 0, isFoot is false for every position and no
     * footer row is counted.
     */
    private int headCount = 1;
    private int footCount = 0;
    private OnPondInsideListener onPondInsideListener;
    private PondInsideBean pondInsideBean;
    /**
     * Shown as given in the header; empty until setPondInsideBean runs.
     */
    private String total_profit = "";
    private List<PondInsideBean.RegularEntity> list;
    private Context context;

    public PondInsideAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces bean, total and rows together; notifyDataSetChanged rebinds the header as well as
     * the rows.
     */
    public void setPondInsideBean(PondInsideBean pondInsideBean, String total_profit, List<PondInsideBean.RegularEntity> list) {
        this.pondInsideBean = pondInsideBean;
        this.total_profit = total_profit;
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnPondInsideListener(OnPondInsideListener onPondInsideListener) {
        this.onPondInsideListener = onPondInsideListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // applies its layout params.
        switch (viewType) {
            case HEAD_TYPE:
                View headView = LayoutInflater.from(context).inflate(R.layout.item_pond_nside_head, parent, false);
                return new HeadViewHolder(headView);
            case BODY_TYPE:
                View bodyView = LayoutInflater.from(context).inflate(R.layout.item_pond_nside, parent, false);
                return new MyViewHolder(bodyView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every header listener forwards the R.id of its own view, and PondInsideFragment switches
        // on that id.
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPondInsideListener != null) {
                        onPondInsideListener.OnIncomeTvClick(R.id.item_pond_nside_head_layout1);
                    }

                }
            });
            ((HeadViewHolder) holder).layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPondInsideListener != null) {
                        onPondInsideListener.OnIncomeTvClick(R.id.item_pond_nside_head_layout2);
                    }
                }
            });
            ((HeadViewHolder) holder).layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPondInsideListener != null) {
                        onPondInsideListener.OnIncomeTvClick(R.id.item_pond_nside_head_layout3);
                    }
                }
            });

            ((HeadViewHolder) holder).yestodayMoneyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPondInsideListener != null) {
                        onPondInsideListener.OnIncomeTvClick(R.id.item_pond_nside_head_yestoday_money_tv);
                    }
                }
            });
            ((HeadViewHolder) holder).strategyIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPondInsideListener != null) {
                        onPondInsideListener.OnIncomeTvClick(R.id.item_pond_nside_head_strategy_iv);
                    }
                }
            });

            // Both are numeric strings: shown as molecule/denominator plus unit, and parsed below
            // for the bar; a non-numeric value makes parseDouble throw NumberFormatException.
            String molecule = pondInsideBean.getMolecule();
            String denominator = pondInsideBean.getDenominator();


            ((HeadViewHolder) holder).ruleNameTv.setText(pondInsideBean.getRule_name());
            ((HeadViewHolder) holder).greadTv.setText(pondInsideBean.getPrefix() + "." + pondInsideBean.getLv());
            ((HeadViewHolder) holder).priceTv.setText(molecule + "/" + denominator + pondInsideBean.getUnit());
            ((HeadViewHolder) holder).monthMoneyTv.setText("Ұ" + pondInsideBean.getMonth_money());
            ((HeadViewHolder) holder).yestodayMoneyTv.setText("今日收益" + pondInsideBean.getYestoday_money() + "元");
            double num1 = Double.parseDouble(molecule);
            double num2 = Double.parseDouble(denominator);
            // Worked example: molecule "30" and denominator "200" give 0.15 * 100 = 15. The cast
            // drops the fraction, so 14.9 becomes 14. A denominator of 0 gives Infinity, which
            // casts to Integer.MAX_VALUE; with molecule 0 as well it gives NaN, which casts to 0.
            int percent = (int) (num1 / num2 * 100);
            // Anything up to 5, including 0 and negatives, is shown as 5, so the bar always has
            // some fill.
            if (percent <= 5) {
                ((HeadViewHolder) holder).progressBar.setProgress(5);
            } else {
                ((HeadViewHolder) holder).progressBar.setProgress(percent);
            }
            ((HeadViewHolder) holder).totalProfitTv.setText(total_profit);
        } else if (holder instanceof MyViewHolder) {
            // Body positions are offset by the single header row: position 1 maps to list index 0.
            // An empty image string skips loading and clears the picture a recycled row had.
            if (!"".equals(list.get(position - 1).getImage())) {
                // Picasso loads asynchronously and replaces any pending load for this ImageView,
                // so a recycled row does not end up with the previous row's picture.
                Picasso.with(context).load(list.get(position - 1).getImage()).into(((MyViewHolder) holder).imageView);
            } else {
                Picasso.with(context).cancelRequest(((MyViewHolder) holder).imageView);
                ((MyViewHolder) holder).imageView.setImageDrawable(null);
            }
            ((MyViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPondInsideListener != null) {
                        // position is captured at bind time, and position - 1 is the same list
                        // index used for the image above.
                        onPondInsideListener.OnIncomeItemClick(view, list.get(position - 1).getId());
                    }
                }
            });
        }

    }

    /**
     * A null list counts as 0 rows, so before data arrives only the header is counted.
     */
    private int getBodySize() {
        int num = 0;
        if (list != null) {
            num = list.size();
        }
        return num;
    }

    private boolean isFoot(int position) {
        return (footCount != 0) && (position >= (headCount + getBodySize()));
    }

    private boolean isHead(int position) {
        return headCount != 0 && position < headCount;
    }

    @Override
    public int getItemCount() {
        // For example, 3 entities give 1 + 3 + 0 = 4 rows: the header at 0 and entities 0 to 2 at
        // positions 1 to 3.
        return headCount + getBodySize() + footCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first; every position that is neither header nor footer is a body
        // row.
        if (isHead(position)) {
            return HEAD_TYPE;
        }
        if (isFoot(position)) {
            return FOOT_TYPE;
        }
        return BODY_TYPE;
    }

    /**
     * Body row: only the rounded image, loaded from the entity's image string.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_pond_nside_iv);
        }
    }

    /**
     * Holds the header's views, looked up once for each inflated header.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout1, layout2, layout3;
        private ProgressBar progressBar;
        private TextView ruleNameTv, greadTv, priceTv, monthMoneyTv, yestodayMoneyTv, totalProfitTv;
        private ImageView strategyIv;

        public HeadViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.item_pond_nside_head_progressBar);
            layout1 = itemView.findViewById(R.id.item_pond_nside_head_layout1);
            layout2 = itemView.findViewById(R.id.item_pond_nside_head_layout2);
            layout3 = itemView.findViewById(R.id.item_pond_nside_head_layout3);
            ruleNameTv = itemView.findViewById(R.id.item_pond_nside_head_rule_name_tv);
            greadTv = itemView.findViewById(R.id.item_pond_nside_head_gread_tv);
            priceTv = itemView.findViewById(R.id.item_pond_nside_head_price_tv);
            monthMoneyTv = itemView.findViewById(R.id.item_pond_nside_head_month_money_tv);
            yestodayMoneyTv = itemView.findViewById(R.id.item_pond_nside_head_yestoday_money_tv);
            totalProfitTv = itemView.findViewById(R.id.item_pond_nside_head_total_profit_tv);
            strategyIv = itemView.findViewById(R.id.item_pond_nside_head_strategy_iv);
        }
    }

    /**
     * Always gives two decimals, using DecimalFormat's default HALF_EVEN rounding and the default
     * locale's separator: 3.1 gives "3.10" and 0.125 gives "0.12".
     */
    public static String doubleToString(double num) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        return decimalFormat.format(num);//format 返回的是字符串
    }

    /**
     * OnIncomeTvClick gets the R.id of the tapped header view; OnIncomeItemClick gets the tapped
     * image and its entity's id.
     */
    public interface OnPondInsideListener {
        void OnIncomeTvClick(int id);

        void OnIncomeItemClick(View view, int id);
    }
}
