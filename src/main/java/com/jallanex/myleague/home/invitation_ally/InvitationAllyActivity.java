/*
 * Screen with the fixed title 邀请好友, built on the back-button-and-title layout of PlainActivity.
 */
package com.jallanex.myleague.home.invitation_ally;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * 邀请好友
 */
public class InvitationAllyActivity extends PlainActivity {
    @Override
    protected String getTitleText() {
        return "邀请好友";
    }
}
