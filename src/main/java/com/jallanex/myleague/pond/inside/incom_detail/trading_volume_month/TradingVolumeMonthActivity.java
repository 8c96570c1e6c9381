package com.jallanex.myleague.pond.inside.incom_detail.trading_volume_month;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * Income detail screen opened from IncomDetailActivity, titled from the "title" extra.
 */
public class TradingVolumeMonthActivity extends PlainActivity {
}
