/*
 * Screen with the fixed title 激活记录, built on the back-button-and-title layout of PlainActivity.
 */
package com.jallanex.myleague.home.terminal_manage.record;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * 激活记录
 */
public class TerminalManageRecordActivity extends PlainActivity {
    @Override
    protected String getTitleText() {
        return "激活记录";
    }
}
