package com.jallanex.myleague.pond.inside.incom_detail.transaction_profit;

import java.util.List;

/**
 * One day of pond_month_profit: the day and month totals and the day's profit rows.
 */
public class TransactionProfitBean {

    private String day_profit;
    private String month_profit;
    private List<DetailEntity> detail;

    public String getDay_profit() {
        return day_profit;
    }

    public String getMonth_profit() {
        return month_profit;
    }

    public List<DetailEntity> getDetail() {
        return detail;
    }

    /**
     * One profit row: what it came from, when, and the amount in 元.
     */
    public static class DetailEntity {
        private String title;
        private String create_time;
        private String money;

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMoney() {
            return money;
        }
    }
}
