package com.jallanex.myleague.eventBus;

/**
 * A renamed entry: type 2 is a merchant, name its new name.
 */
public class NoticeData {
    private int type;
    private String name;

    public NoticeData(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
