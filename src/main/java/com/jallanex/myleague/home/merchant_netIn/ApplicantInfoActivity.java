/*
 * Screen with the fixed title 更多, built on the back-button-and-title layout of PlainActivity.
 */
package com.jallanex.myleague.home.merchant_netIn;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * 更多
 */
public class ApplicantInfoActivity extends PlainActivity {
    @Override
    protected String getTitleText() {
        return "更多";
    }
}
