package com.jallanex.myleague.pond.inside.incom_detail.activation_bonus;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * Income detail screen opened from IncomDetailActivity, titled from the "title" extra.
 */
public class ActivationBonusActivity extends PlainActivity {
}
