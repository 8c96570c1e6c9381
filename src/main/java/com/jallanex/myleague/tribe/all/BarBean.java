/*
 * Mutable holder for one month's ranking figures, with every number stored as a String. BarAdapter
 * parses team_all_transaction as a double to size the bar, shows datetimes as the label and reads
 * isChecked to pick the style. The checked flag is selection state that code sets, kept next to
 * the data.
 */
package com.jallanex.myleague.tribe.all;

//申榜排榜数据
public class BarBean {
    private String date;//当前日期

    private String team_all_num;//旗下所有用户数
    private String transaction_money;//交易总额
    private String team_transaction;//直推用户交易总额
    private String team_all_transaction;//旗下所有用户交易总额
    private String profit;//交易利润
    private String transaction_grow;//交易金额增长率
    private String profit_grow;//交易利润增长率
    private String user_lv;//申榜用户等级
    private String kill_same_lv;//旗下同等级用户数

    /**
     * Read by BarAdapter on each bind to choose the drawable and text color, so change it before
     * notifying the adapter.
     */
    private boolean isChecked;

    /**
     * Text shown under the bar in BarAdapter.
     */
    private String datetimes;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTeam_all_num() {
        return team_all_num;
    }

    public void setTeam_all_num(String team_all_num) {
        this.team_all_num = team_all_num;
    }

    public String getTransaction_money() {
        return transaction_money;
    }

    public void setTransaction_money(String transaction_money) {
        this.transaction_money = transaction_money;
    }

    public String getTeam_transaction() {
        return team_transaction;
    }

    public void setTeam_transaction(String team_transaction) {
        this.team_transaction = team_transaction;
    }

    /**
     * Must hold a parsable number, because BarAdapter divides it by the maximum. A null or
     * non-numeric value makes binding throw.
     */
    public String getTeam_all_transaction() {
        return team_all_transaction;
    }

    /**
     * Stored as given, with no check that it is numeric.
     */
    public void setTeam_all_transaction(String team_all_transaction) {
        this.team_all_transaction = team_all_transaction;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getTransaction_grow() {
        return transaction_grow;
    }

    public void setTransaction_grow(String transaction_grow) {
        this.transaction_grow = transaction_grow;
    }

    public String getProfit_grow() {
        return profit_grow;
    }

    public void setProfit_grow(String profit_grow) {
        this.profit_grow = profit_grow;
    }

    public String getUser_lv() {
        return user_lv;
    }

    public void setUser_lv(String user_lv) {
        this.user_lv = user_lv;
    }

    public String getKill_same_lv() {
        return kill_same_lv;
    }

    public void setKill_same_lv(String kill_same_lv) {
        this.kill_same_lv = kill_same_lv;
    }

    /**
     * Can return null if it was never set, in which case the row label is empty.
     */
    public String getDatetimes() {
        return datetimes;
    }

    public void setDatetimes(String datetimes) {
        this.datetimes = datetimes;
    }
}
