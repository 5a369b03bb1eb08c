/*
 * Called by AutoLoadRecyclerView when a long enough downward pull ends.
 */
package com.ixdetor.ptlrecyclerview.PullToRefresh;

public interface OnRefreshListener {
    void onStartRefreshing();
}
