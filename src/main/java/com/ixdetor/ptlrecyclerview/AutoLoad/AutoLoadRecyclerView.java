/*
 * Adds pull-to-refresh, load-more and item clicks to RecyclerView through listeners the host sets.
 * A press that starts with the list at its top and lifts far enough lower calls the refresh
 * listener. Reaching the end calls the load listener with the item count. mLoading blocks repeat
 * requests until completeLoad, and mNoMore blocks them until it is cleared.
 */
package com.ixdetor.ptlrecyclerview.AutoLoad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixdetor.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.ixdetor.ptlrecyclerview.PullToRefresh.OnRefreshListener;

/**
 * A RecyclerView that refreshes when pulled down at its top and loads more when it reaches its
 * end, until setNoMore(true). Item clicks report the adapter position.
 */
public class AutoLoadRecyclerView extends RecyclerView {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Pull threshold in density-independent pixels; at density 2 the finger must travel more than
     * 120 pixels.
     */
    private static final float PULL_DISTANCE_DP = 60;
    private OnRefreshListener mRefreshListener;
    private OnLoadListener mLoadListener;
    private OnItemClickListener mItemClickListener;
    private boolean mLoading, mNoMore;
    /**
     * Y of a press that began with the list at its top, or -1 when the current gesture cannot be a
     * pull.
     */
    private float mDownY = -1;

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull final View view) {
                view.setOnClickListener(v -> {
                    int position = getChildAdapterPosition(v);
                    if (mItemClickListener != null && position != NO_POSITION) {
                        mItemClickListener.onItemClick(position);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mLoadListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = canScrollVertically(-1) ? -1 : e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && mDownY >= 0) {
            // Compares downward travel in pixels: a press at y 10 lifted at y 400 travels 390,
            // past 60 dp at density 1.
            boolean pulled = e.getY() - mDownY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            mDownY = -1;
            if (pulled && mRefreshListener != null) {
                mRefreshListener.onStartRefreshing();
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /** Called after each scroll and layout: at the end of a non-empty list, asks for more. */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        // !canScrollVertically(1) means the end is in view; the count is handed over as how many
        // items to skip.
        if (!mLoading && !mNoMore && count > 0 && mLoadListener != null && !canScrollVertically(1)) {
            mLoading = true;
            mLoadListener.onStartLoading(count);
        }
    }

    public void completeRefresh() {
        getAdapter().notifyDataSetChanged();
    }

    public void completeLoad(int count) {
        // Cleared before the notify so that the layout it causes, which calls onScrolled, can ask
        // for the next page if the end is still in view.
        mLoading = false;
        getAdapter().notifyDataSetChanged();
    }

    public void completeLoadRange(int count) {
        completeLoad(count);
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
    }
}
