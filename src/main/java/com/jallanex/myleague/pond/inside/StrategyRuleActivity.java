package com.jallanex.myleague.pond.inside;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * Rule / upgrade guide screen, titled from the "title" extra.
 */
public class StrategyRuleActivity extends PlainActivity {
}
