package com.jallanex.myleague.eventBus;

/**
 * A list count as text: type 2 is the merchant count.
 */
public class UserNumData {
    private int type;
    private String num;

    public UserNumData(int type, String num) {
        this.type = type;
        this.num = num;
    }
}
