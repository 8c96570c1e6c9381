package com.jallanex.myleague.eventBus;

/**
 * Filter chosen in the tribe popups: 1-3 for allies, 4-6 for merchants.
 */
public class ScreenData {
    private int type;

    public ScreenData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
