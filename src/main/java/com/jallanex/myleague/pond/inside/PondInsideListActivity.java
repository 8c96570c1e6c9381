package com.jallanex.myleague.pond.inside;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * Opened from a rule banner (extra "id", int).
 */
public class PondInsideListActivity extends PlainActivity {
    @Override
    protected String getTitleText() {
        return "活动详情";
    }
}
