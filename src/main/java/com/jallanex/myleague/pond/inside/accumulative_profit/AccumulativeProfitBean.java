package com.jallanex.myleague.pond.inside.accumulative_profit;

/**
 * One month of profit from pond_twelve_profit: date "YYYY-MM" and a numeric profit. checked is
 * the bar selection in IncomDetailActivity, not server data.
 */
public class AccumulativeProfitBean {

    private String date;
    private String profit;
    private transient boolean checked;

    public String getDate() {
        return date;
    }

    public String getProfit() {
        return profit;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
