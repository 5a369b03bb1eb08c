// Stand-in for the outside ymmbase library: a title bar with a left and a right icon button.
package com.ymm.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {
    public enum Position {LEFT, RIGHT}

    protected final ImageView mLeftBtn, mRightBtn;
    protected final TextView mTitle;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftBtn = new ImageView(context);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(18);
        mRightBtn = new ImageView(context);
        addView(mLeftBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setBtn(Position position, int iconRes, View.OnClickListener listener) {
        ImageView btn = position == Position.LEFT ? mLeftBtn : mRightBtn;
        btn.setImageResource(iconRes);
        btn.setOnClickListener(listener);
    }
}
