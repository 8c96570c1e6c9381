/*
 * Screen with the fixed title 商户拓展, built on the back-button-and-title layout of PlainActivity.
 */
package com.jallanex.myleague.home.merchant_expand;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * 商户拓展
 */
public class MerchantExpandActivity extends PlainActivity {
    @Override
    protected String getTitleText() {
        return "商户拓展";
    }
}
