package com.ixdetor.ptlrecyclerview.PullToLoad;

public interface OnLoadListener {
    /** The list reached its end; skip is how many items it holds. */
    void onStartLoading(int skip);
}
