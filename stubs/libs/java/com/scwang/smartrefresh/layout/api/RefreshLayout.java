// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (not served): the pull-to-refresh controls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * What callers set on a refresh layout. Load-more is enabled only while an OnLoadMoreListener is set.
 */
public interface RefreshLayout {
    RefreshLayout setEnableHeaderTranslationContent(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore();
}
