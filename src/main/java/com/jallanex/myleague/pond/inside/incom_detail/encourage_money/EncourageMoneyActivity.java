package com.jallanex.myleague.pond.inside.incom_detail.encourage_money;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * Income detail screen opened from IncomDetailActivity, titled from the "title" extra.
 */
public class EncourageMoneyActivity extends PlainActivity {
}
