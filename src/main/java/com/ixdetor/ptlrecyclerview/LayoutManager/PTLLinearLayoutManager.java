/*
 * LinearLayoutManager with a chosen orientation and items in normal, unreversed order.
 */
package com.ixdetor.ptlrecyclerview.LayoutManager;

import android.support.v7.widget.LinearLayoutManager;

public class PTLLinearLayoutManager extends LinearLayoutManager {
    public PTLLinearLayoutManager(int orientation) {
        super(null, orientation, false);
    }
}
