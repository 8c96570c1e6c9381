package com.jallanex.myleague.eventBus;

/**
 * General event; type says what happened (11/13 tab selected, 30/31/32 popup overlay, 20 terminal page).
 */
public class Data {
    private int type;

    public Data(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
