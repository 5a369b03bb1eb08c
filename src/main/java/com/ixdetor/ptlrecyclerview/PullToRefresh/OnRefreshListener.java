package com.ixdetor.ptlrecyclerview.PullToRefresh;

public interface OnRefreshListener {
    /** The list was pulled down at its top. */
    void onStartRefreshing();
}
