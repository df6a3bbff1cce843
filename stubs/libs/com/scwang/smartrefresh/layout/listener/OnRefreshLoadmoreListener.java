/*
 * Small working replacement for com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
 * (pull-to-refresh library): told when the user pulled down far enough (onRefresh) or pulled up
 * at the end of the list far enough (onLoadmore).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener {
    void onRefresh(RefreshLayout refreshlayout);

    void onLoadmore(RefreshLayout refreshlayout);
}
