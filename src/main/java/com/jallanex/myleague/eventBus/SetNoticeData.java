package com.jallanex.myleague.eventBus;

/**
 * Would ask the main screen to switch tabs (type 1 tribe, type 2 pond); nothing posts it.
 */
public class SetNoticeData {
    private int type;

    public int getType() {
        return type;
    }
}
