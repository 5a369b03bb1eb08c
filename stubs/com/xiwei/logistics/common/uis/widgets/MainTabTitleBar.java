// Stand-in for the outside widget library: a title bar with an unread-message badge.
package com.xiwei.logistics.common.uis.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ymm.lib.commonbusiness.ymmbase.ui.widget.TitleBar;

public class MainTabTitleBar extends TitleBar {
    private final TextView mMessgNum;

    public MainTabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMessgNum = new TextView(context);
        mMessgNum.setBackgroundColor(Color.RED);
        mMessgNum.setTextColor(Color.WHITE);
        mMessgNum.setVisibility(GONE);
        addView(mMessgNum, 1);
    }

    /** "0" or nothing hides the badge. */
    public void setTvMessgNum(String num) {
        boolean show = !TextUtils.isEmpty(num) && !"0".equals(num);
        mMessgNum.setVisibility(show ? View.VISIBLE : View.GONE);
        mMessgNum.setText(num);
    }
}
