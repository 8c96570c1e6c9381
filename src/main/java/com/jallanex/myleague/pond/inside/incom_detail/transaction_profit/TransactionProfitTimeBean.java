package com.jallanex.myleague.pond.inside.incom_detail.transaction_profit;

/**
 * One day with transaction profit from pond_all_date; date is the day of month ("5").
 */
public class TransactionProfitTimeBean {

    private String date;

    public String getDate() {
        return date;
    }
}
