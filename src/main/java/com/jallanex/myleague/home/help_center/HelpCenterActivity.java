/*
 * Screen with the fixed title 帮助中心, using PlainActivity's back button and title layout.
 */
package com.jallanex.myleague.home.help_center;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends PlainActivity {
    @Override
    protected String getTitleText() {
        return "帮助中心";
    }
}
