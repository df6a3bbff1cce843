/*
 * Small working replacement for com.scwang.smartrefresh.layout.api.RefreshLayout (pull-to-refresh
 * library): what the app's screens call on the refresh layout.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    /** The layout as a view (for post / postDelayed). */
    ViewGroup getLayout();

    /** Ends the refresh started by a pull-down; the content slides back. */
    RefreshLayout finishRefresh();

    /** Ends the load-more started by a pull-up; the content slides back. */
    RefreshLayout finishLoadmore();

    /** The app only passes false (pull-up loads again), which pull-up here always does. */
    RefreshLayout setLoadmoreFinished(boolean finished);
}
