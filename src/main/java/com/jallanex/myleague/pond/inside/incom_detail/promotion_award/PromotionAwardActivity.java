package com.jallanex.myleague.pond.inside.incom_detail.promotion_award;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * Income detail screen opened from IncomDetailActivity, titled from the "title" extra.
 */
public class PromotionAwardActivity extends PlainActivity {
}
