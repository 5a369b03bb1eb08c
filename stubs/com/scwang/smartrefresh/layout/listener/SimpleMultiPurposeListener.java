// Stand-in for the outside smartrefresh library (not served): told when a pull refreshes.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener {
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }
}
