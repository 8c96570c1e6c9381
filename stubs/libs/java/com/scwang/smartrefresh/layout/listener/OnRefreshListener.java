// Stand-in for com.scwang.smartrefresh.layout.listener.OnRefreshListener (not served): pull-down callback.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when a pull down at the top of the content is released.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
