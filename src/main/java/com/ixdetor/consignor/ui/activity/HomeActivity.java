/*
 * Main screen hosting ExpressFragment, CargoFragment and MineFragment as pages 0, 1 and 2 of a
 * ViewPager that only the bottom tab bar and incoming Intents move. A tab change records page
 * names for tracking, refreshes a page when its tab is tapped again, and starts or stops
 * ExpressFragment's flipper. A ParserModel extra picks the tab to show and can trigger a search
 * refresh. EventBus events toggle the MineFragment red dot and trigger an unread-message fetch
 * whose count is pushed to all three fragments.
 */
package com.ixdetor.consignor.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.xiwei.ymm.widget.ControllableViewPager;
import com.ymm.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.ixdetor.consignor.R;
import com.ixdetor.consignor.application.YddConsignorApplicationLike;
import com.ixdetor.consignor.ui.fragment.ExpressFragment;
import com.ixdetor.consignor.ui.fragment.MineFragment;
import com.ixdetor.consignor.ui.view.MainBottomTabs;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.MessageEvent;
import com.ixdetor.events.MineRefreshEvent;
import com.ixdetor.events.RefreshCargoingHistoryListEvent;
import com.ixdetor.events.RefreshCargoingListEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.events.TabDotEvent;
import com.ixdetor.lib_common.message.network.api.MessageApi;
import com.ixdetor.lib_common.message.network.response.MsgUnreadCntResponse;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.parser.ParserModel;
import com.ixdetor.lib_common.ui.activity.BaseHomeActivity;
import com.ixdetor.lib_common.ui.adapter.HomeViewPagerAdapter;
import com.ixdetor.lib_common.ui.fragment.CargoFragment;
import com.ixdetor.lib_common.ui.model.ExpressAdInfo;
import com.ixdetor.lib_common.utils.PushUtil;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.utils.UmengUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseHomeActivity {
    /**
     * Keeps up to two pages on each side attached; with three pages, all of them stay alive
     * whichever one is shown.
     */
    public static final int VIEW_PAGER_PRE_LOAD_PAGE_COUNT = 2;

    private ControllableViewPager mViewPager;

    /**
     * Index of the tab last activated through the tab bar. It starts at 0 to match the first page,
     * and it decides both re-tap refreshes and when the flipper runs.
     */
    private int mLastIndex = 0;

    private ExpressFragment mExpressFragment;
    private CargoFragment mCargoFragment;
    private MineFragment mMineFragment;


    private HomeViewPagerAdapter mAdapter;
    private MainBottomTabs mTab;
    /**
     * Tab to show when an Intent is handled. It changes only when an Intent carries a ParserModel,
     * and tab taps do not update it.
     */
    private int mCurrentTab = 0;
    /**
     * Last ParserModel received. It is kept across later Intents that lack the extra and is passed
     * to ExpressFragment when tab 0 is tapped again.
     */
    private ParserModel parserModel;
    private ImageView mMineRedDotView;

    public static Intent buildIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    /**
     * Stores the model under parsermodelkey, the key newIntentAction reads back with
     * getSerializableExtra.
     */
    public static Intent buildIntent(Context context, ParserModel parserModel) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("parsermodelkey", parserModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Requests fine location with request code 5001; the grant and deny callbacks at the end
        // take no action.
        checkAndRequestPermissionIfNeeded(Manifest.permission.ACCESS_FINE_LOCATION, 5001);

        setContentView(R.layout.activity_home);
        // Marks the home screen as created, so AwakeActivity opens later links directly instead of
        // going through splash.
        YddConsignorApplicationLike.mHomeFlag = true;
        mMineRedDotView = findViewById(R.id.confignor_mine_dot);
        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setOffscreenPageLimit(HomeActivity.VIEW_PAGER_PRE_LOAD_PAGE_COUNT);
        // With swiping off, page changes come only from setCurrentItem calls in the tab listener
        // and newIntentAction.
        mViewPager.setSwipeEnabled(false);
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float v) {
                view.setVisibility(View.VISIBLE);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {


                mTab.setCurrentTab(position);

                // Selecting page 2 hides the red dot if it is shown and posts MineRefreshEvent to
                // subscribers.
                if (mMineRedDotView.getVisibility() == View.VISIBLE && position == 2) {
                    dotVisibleUpdate(false);
                }
                if (position == 2) {
                    EventBus.getDefault().post(new MineRefreshEvent());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mAdapter = new HomeViewPagerAdapter(getSupportFragmentManager());

        if (mExpressFragment == null) {
            mExpressFragment = new ExpressFragment();
        }

        if (mCargoFragment == null) {
            mCargoFragment = new CargoFragment();
        }

        if (mMineFragment == null) {
            mMineFragment = new MineFragment();
        }

        // The order of adding fixes the page indices used throughout: 0 ExpressFragment, 1
        // CargoFragment, 2 MineFragment.
        mAdapter.addFragment(mExpressFragment);
        mAdapter.addFragment(mCargoFragment);
        mAdapter.addFragment(mMineFragment);
        mViewPager.setAdapter(mAdapter);

        mTab = findViewById(R.id.main_tab);
        mTab.registerTabChangedListener(new MainBottomTabs.TabCheckedStateChangedListener() {
            @Override
            public void onChangedTo(int position) {
                mViewPager.setCurrentItem(position, false);
                // The old page name becomes the last one before the new name is set, so tracking
                // events report where the user came from.
                SpUtil.mLastPageName = SpUtil.mNowPageName;
                switch (position) {
                    case 0:
                        SpUtil.mNowPageName = "FindSpecialLine";
                        UmengUtil.trackEvent("tabFindSpecialLines", "专线动态tab", SpUtil.mNowPageName);
                        UmengUtil.trackEvent("gotoFindSpecialLine", getResources().getString(R.string.common_goto_find_special_line),
                                new Object[]{"origin", SpUtil.mLastPageName}, SpUtil.mNowPageName);
                        break;
                    case 1:

                        SpUtil.mNowPageName = "CargoingList";
                        UmengUtil.trackEvent("tabPublishCargo", "发布货源tab", SpUtil.mNowPageName);
                        break;
                    case 2:
                        SpUtil.mNowPageName = "MineFragment";
                        UmengUtil.trackEvent("tabMine", "我的tab", SpUtil.mNowPageName);
                        break;
                }
                // Tapping the current tab again refreshes it: page 0 restarts the search with the
                // last ParserModel, page 1 posts both cargo list refresh events, and page 2 does
                // nothing. On a real change the flipper stops when leaving page 0 and starts when
                // entering it. For example, 0 to 2 stops it, 2 to 0 starts it, and 1 to 2 touches
                // neither.
                if (mLastIndex == position) {
                    switch (position) {
                        case 0:
                            mExpressFragment.startRefresh(parserModel);
                            break;
                        case 1:
                            EventBus.getDefault().post(new RefreshCargoingHistoryListEvent());
                            EventBus.getDefault().post(new RefreshCargoingListEvent());
                            break;
                    }
                } else {
                    if (mLastIndex == 0) {
                        mExpressFragment.stopFliper();
                    }
                    if (position == 0) {
                        mExpressFragment.startFliper();
                    }
                    mLastIndex = position;
                }
            }
        });
        // Runs only after the pager, adapter and tab bar exist, because it sets their current
        // item; super.onCreate follows this setup.
        newIntentAction();
        super.onCreate(savedInstanceState);
        initEvent();
    }


    /**
     * 数据收集 埋点
     */
    private void initEvent() {
        // Sets the opening page name to match tab 0 and logs the first visit, with the previous
        // page name as origin.
        SpUtil.mNowPageName = "FindSpecialLine";
        UmengUtil.trackEvent("gotoFindSpecialLine", getResources().getString(R.string.common_goto_find_special_line), new Object[]{"origin", SpUtil.mLastPageName}, SpUtil.mNowPageName);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flipper runs only while the activity is resumed and tab 0 is active; onPause applies
        // the same check to stop it.
        if (mLastIndex == 0) {
            mExpressFragment.startFliper();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLastIndex == 0) {
            mExpressFragment.stopFliper();
        }
    }

    @Override
    protected void getRecommendedCityOnSuccess(int cityCode, String cityName) {
        // The located city becomes ExpressFragment's start city, and its name is saved under
        // location_city_name in libcom_pref.
        mExpressFragment.setStartCityAndDefaultDestination(cityCode, cityName);
        SharedPreferenceUtil.put(this, "libcom_pref", "location_city_name", cityName);
    }

    @Override
    protected void getRecommendedCityOnFail() {
        // On failure, a fixed city code and name are used and stored under the same preference key
        // as on success.
        mExpressFragment.setStartCityAndDefaultDestination(330100, "杭州");
        SharedPreferenceUtil.put(this, "libcom_pref", "location_city_name", "杭州");
    }

    @Override
    protected void setAd(List<ExpressAdInfo> adInfos) {
        if (mExpressFragment != null) {
            mExpressFragment.setAd(adInfos);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, so that newIntentAction, which reads getIntent, sees the new
        // Intent rather than the launching one.
        setIntent(intent);
        newIntentAction();

    }

    /**
     * 根据 Intent 中的 ParserModel 切换到目标 tab
     */
    private void newIntentAction() {
        // Without the extra, parserModel and mCurrentTab keep their earlier values, so a plain
        // relaunch selects the tab last requested by an Intent.
        if (getIntent() != null && getIntent().hasExtra("parsermodelkey")) {
            parserModel = (ParserModel) getIntent().getSerializableExtra("parsermodelkey");
            mCurrentTab = PushUtil.targetTabPosition(parserModel.tab);
        }
        mViewPager.setCurrentItem(mCurrentTab, false);
        mTab.setCurrentTab(mCurrentTab);
        if (parserModel != null) {
            // A search refresh needs both codes non-zero and tab 0. For example, a link without
            // departure gives 0 through HomeTabParser and skips the refresh.
            if (parserModel.departure != 0 && parserModel.destination != 0
                    && mCurrentTab == 0 && mExpressFragment != null) {
                mExpressFragment.startRefresh(parserModel);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Only a TabDotEvent with tabSource 1 shows the red dot; other sources are ignored.
        if (event instanceof TabDotEvent) {
            TabDotEvent tabDotEvent = (TabDotEvent) event;
            if (1 == tabDotEvent.tabSource) {
                dotVisibleUpdate(true);
            }
        } else if (event instanceof LoginEvent) {
            // Login, message and refresh events all refetch the unread count.
            messageUpdate();
        } else if (event instanceof MessageEvent) {
            messageUpdate();
        } else if (event instanceof RefreshEvent) {
            messageUpdate();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Answers true to BaseHomeActivity's query about event-bus registration.
        return true;
    }

    /**
     * 我的的红点显示与隐藏
     */
    private void dotVisibleUpdate(boolean isShow) {
        mMineRedDotView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 未读消息数更新
     */
    protected void messageUpdate() {
        // The fetch runs asynchronously, and failure and completion are ignored, so the badges
        // keep their last text.
        MessageApi.getMessageUnReadCnt().enqueue(new YddCallback<MsgUnreadCntResponse>() {
            @Override
            public void onFail(String errorMsg, int errorCode) {

            }

            @Override
            public void onSuccess(MsgUnreadCntResponse data) {
                if (data == null) {
                    return;
                }
                String countStr;
                // Counts above 99 are capped for display: 150 becomes 99+, while 99 stays 99 and 0
                // stays 0. The same text goes to every fragment that is not null.
                if (data.unreadCnt > 99) {
                    countStr = "99+";
                } else {
                    countStr = String.valueOf(data.unreadCnt);
                }
                if (mExpressFragment != null) {
                    mExpressFragment.onMessageCountUpdate(countStr);
                }
                if (mCargoFragment != null) {
                    mCargoFragment.onMessageCountUpdate(countStr);
                }
                if (mMineFragment != null) {
                    mMineFragment.onMessageCountUpdate(countStr);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
