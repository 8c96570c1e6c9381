package com.jallanex.myleague.eventBus;

/**
 * Asks the main screen to switch tabs: type 1 tribe, type 2 pond.
 */
public class SetNoticeData {
    private int type;

    public SetNoticeData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
