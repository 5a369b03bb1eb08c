/*
 * Provides a three-tab bottom bar inflated from layout_main_tabs; tab positions 0, 1 and 2 follow
 * the order in which the views are added to mTabViews. A tap selects the tapped view and reports
 * its index to the registered listener, while setCurrentTab selects by position without notifying
 * anyone. Both paths update currentTab. Below API 21 a divider line stands in for the shadow; from
 * API 21 an elevation is set.
 */
package com.ixdetor.consignor.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ymm.lib.commonbusiness.ymmbase.util.UiTools;
import com.ymm.lib.util.DensityUtil;
import com.ixdetor.consignor.R;

import java.util.ArrayList;

/**
 * 主页面下边通用 tabs
 */
public class MainBottomTabs extends LinearLayout implements View.OnClickListener {

    private ArrayList<View> mTabViews = new ArrayList<>();

    private int currentTab = 0;

    private TabCheckedStateChangedListener mTabListener;

    public interface TabCheckedStateChangedListener {
        void onChangedTo(int position);
    }

    public MainBottomTabs(Context context) {
        super(context);
        init();
    }

    public MainBottomTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setCurrentTab(int position) {
        updateSelectTabsFromOutSide(position);
    }

    public void registerTabChangedListener(TabCheckedStateChangedListener l) {
        this.mTabListener = l;
    }

    private void init() {
        inflate(getContext(), R.layout.layout_main_tabs, this);
        setOrientation(VERTICAL);

        mTabViews.add(findViewById(R.id.layout_tab_search_express));
        mTabViews.add(findViewById(R.id.layout_tab_publish_cargo));
        mTabViews.add(findViewById(R.id.layout_tab_mine));

        for (int i = 0; i < mTabViews.size(); i++) {
            View v = mTabViews.get(i);
            // The tag stores the index, but selection looks the view up in mTabViews and does not
            // read the tag.
            v.setTag(i);
            v.setOnClickListener(this);
        }

        // 5.0以下显示分割线代替阴影，5.0及以上使用 elevation
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View divider = findViewById(R.id.divider_below_lollipop);
            divider.setVisibility(View.VISIBLE);
        } else {
            // 6 dp is converted to pixels for the device density before it is used as the
            // elevation.
            ViewCompat.setElevation(this, DensityUtil.dip2px(getContext(), 6));

        }
    }

    @Override
    public void onClick(View v) {
        UiTools.delayEnable(v);
        updateSelectTabsFromInner(v);
    }

    private void updateSelectTabsFromInner(View v) {
        for (View view : mTabViews) {
            // Exactly the tapped view ends up selected and every other tab is cleared.
            view.setSelected(view == v);
        }

        // If the view is not one of the tabs, currentTab falls back to 0.
        currentTab = 0;
        if (mTabViews.contains(v)) {
            currentTab = mTabViews.indexOf(v);
        }
        // registerTabChangedListener must be called before the first tap, because the listener is
        // called without a null check.
        mTabListener.onChangedTo(currentTab);
    }

    public void updateSelectTabsFromOutSide(int position) {
        // An out-of-range position is clamped to 0; for example, -1 or 3 selects the first tab. No
        // listener is called on this path.
        currentTab = (position < 0 || position > mTabViews.size() - 1) ? 0 : position;
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setSelected(i == currentTab);
        }

    }

}
