package com.jallanex.myleague.eventBus;

/**
 * A list count as text (type 2: merchants). Nothing subscribes to it, so nothing is kept.
 */
public class UserNumData {

    public UserNumData(int type, String num) {
    }
}
