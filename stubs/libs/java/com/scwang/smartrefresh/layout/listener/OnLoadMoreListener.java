// Stand-in for com.scwang.smartrefresh.layout.listener.OnLoadMoreListener (not served): pull-up callback.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when a pull up at the end of the content is released.
 */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
