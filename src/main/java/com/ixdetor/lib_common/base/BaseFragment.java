package com.ixdetor.lib_common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetor.lib_common.widget.YddStateView;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {
    protected boolean mIsVisibleToUser;
    protected String mTrackPageName;
    protected YddStateView yddStateView;

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
    }

    /** Keeps the page's content below the status bar when the window draws under it. */
    protected void setImmerseLayout(View view) {
        view.setFitsSystemWindows(true);
    }

    /** The unread message count for the page's title; "0" means none. */
    public void onMessageCountUpdate(String count) {
    }

    /**
     * Puts yddStateView in the content's place: it shows the content, or the empty view with the
     * image and messages, pulled down to refresh.
     */
    protected void injectStateView(View content, int emptyImg, int emptyMsg, int routerEmptyMsg, boolean showBtn,
                                   View.OnClickListener btnListener, SimpleMultiPurposeListener refreshListener) {
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        parent.removeView(content);
        yddStateView = new YddStateView(getActivity(), content, emptyImg, getString(emptyMsg), getString(routerEmptyMsg),
                refreshListener);
        parent.addView(yddStateView, index, content.getLayoutParams());
    }
}
