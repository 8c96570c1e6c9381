package com.jallanex.myleague.pond.inside.incom_detail.shop_award;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * Income detail screen opened from IncomDetailActivity, titled from the "title" extra.
 */
public class ShopAwardActivity extends PlainActivity {
}
