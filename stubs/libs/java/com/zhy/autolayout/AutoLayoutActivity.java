// Stand-in for com.zhy.autolayout.AutoLayoutActivity (not served): the base class of BaseActivity.
package com.zhy.autolayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Plain FragmentActivity (gives getSupportFragmentManager()). Layouts use dp, so no px scaling is done.
 */
public class AutoLayoutActivity extends FragmentActivity {
}
