package com.jallanex.myleague.pond.inside.incom_detail.vip_reward;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * Income detail screen opened from IncomDetailActivity, titled from the "title" extra.
 */
public class Vip_rewardActivity extends PlainActivity {
}
