/*
 * My orders screen: a PlainActivity that overrides only its title text.
 */
package com.jallanex.myleague.my.order;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * 我的订单
 */
public class MyOrderActivity extends PlainActivity {
    @Override
    protected String getTitleText() {
        return "我的订单";
    }
}
