package com.jallanex.myleague.eventBus;

/**
 * The tribe page now shown (0 all, 1 ally, 2 user).
 */
public class TribeData {
    private int type;

    public TribeData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
