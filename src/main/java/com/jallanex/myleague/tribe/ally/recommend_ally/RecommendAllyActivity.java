package com.jallanex.myleague.tribe.ally.recommend_ally;

import com.jallanex.myleague.beas.PlainActivity;

/**
 * Plain screen opened from an ally's profile (int extra user_id); it shows a title and a back button.
 */
public class RecommendAllyActivity extends PlainActivity {
    @Override
    protected String getTitleText() {
        return "推荐盟友";
    }
}
