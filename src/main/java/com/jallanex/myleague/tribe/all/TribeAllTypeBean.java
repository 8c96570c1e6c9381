package com.jallanex.myleague.tribe.all;

/**
 * One overview card from all_total: type 1, 2 or 3 picks the card, num_count is its figure.
 */
public class TribeAllTypeBean {
    private int type;
    private String num_count;

    public int getType() {
        return type;
    }

    public String getNum_count() {
        return num_count;
    }
}
