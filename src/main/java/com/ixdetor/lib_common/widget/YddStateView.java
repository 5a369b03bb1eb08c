/*
 * Stacks a caller's content view and an empty-state view in one FrameLayout and shows one of them
 * at a time through showContentView and showEmptyView. The empty state is a SwipeRefreshLayout
 * around a centred column of image, message and sub-message. updateImageView switches that column
 * between a network-error look and the configured no-result text. A pull-down on the empty state
 * calls the given listener's onRefresh with this view. The view starts with the no-result look and
 * with the content showing.
 */
package com.ixdetor.lib_common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetor.consignor.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/** A page's content, or in its place an empty view that refreshes when pulled down. */
public class YddStateView extends FrameLayout implements RefreshLayout {
    private final View mContent;
    private final SwipeRefreshLayout mEmptyView;
    private final ImageView mImage;
    private final TextView mMsg, mSubMsg;
    private final int mEmptyImg;
    private final String mEmptyMsg, mRouterEmptyMsg;

    public YddStateView(Context context, View content, int emptyImg, String emptyMsg, String routerEmptyMsg,
                        SimpleMultiPurposeListener refreshListener) {
        super(context);
        mContent = content;
        mEmptyImg = emptyImg;
        mEmptyMsg = emptyMsg;
        mRouterEmptyMsg = routerEmptyMsg;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        mMsg = new TextView(context);
        mSubMsg = new TextView(context);
        box.addView(mImage);
        box.addView(mMsg);
        box.addView(mSubMsg);
        mEmptyView = new SwipeRefreshLayout(context);
        mEmptyView.addView(box);
        mEmptyView.setOnRefreshListener(() -> {
            // The spinner is stopped before the listener runs, so it never stays visible on this
            // view.
            mEmptyView.setRefreshing(false);
            refreshListener.onRefresh(this);
        });
        // The content is added before the empty view, so the empty view lies on top within the
        // frame.
        addView(content);
        addView(mEmptyView);
        updateImageView(false);
        showContentView();
    }

    public void showContentView() {
        mContent.setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
    }

    public void showEmptyView() {
        mContent.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
    }

    /** The network-error look when netError, else the no-result look. */
    public void updateImageView(boolean netError) {
        mImage.setImageResource(netError ? R.drawable.widget_net_error_img : mEmptyImg);
        mMsg.setText(netError ? "网络不给力" : mEmptyMsg);
        mSubMsg.setText(netError ? "请检查网络后下拉刷新" : mRouterEmptyMsg);
    }
}
