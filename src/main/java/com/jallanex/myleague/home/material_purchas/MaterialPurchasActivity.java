/*
 * Screen with the fixed title 物料采购, built on the back-button-and-title layout of PlainActivity.
 */
package com.jallanex.myleague.home.material_purchas;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * 物料采购
 */
public class MaterialPurchasActivity extends PlainActivity {
    @Override
    protected String getTitleText() {
        return "物料采购";
    }
}
