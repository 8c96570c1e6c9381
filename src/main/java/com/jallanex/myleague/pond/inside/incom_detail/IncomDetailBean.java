package com.jallanex.myleague.pond.inside.incom_detail;

/**
 * One income kind of a month from pond_profit_detail. type picks the detail screen, status 1
 * makes the row open it, is_read "0" shows the unread dot.
 */
public class IncomDetailBean {

    private int type;
    private int status;
    private String title;
    private String money;
    private String is_read;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
