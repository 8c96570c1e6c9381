package com.jallanex.myleague.pond.inside.incom_detail.administration_allowance;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * Income detail screen opened from IncomDetailActivity, titled from the "title" extra.
 */
public class AdministrationAllowanceActivity extends PlainActivity {
}
