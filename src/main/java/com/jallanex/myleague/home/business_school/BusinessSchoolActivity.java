/*
 * Screen with the fixed title 商学院, built on the back-button-and-title layout of PlainActivity.
 */
package com.jallanex.myleague.home.business_school;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * 商学院
 */
public class BusinessSchoolActivity extends PlainActivity {
    @Override
    protected String getTitleText() {
        return "商学院";
    }
}
