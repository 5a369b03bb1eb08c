/*
 * Robolectric tests of HomeActivity and its bottom tabs. Tab taps switch pages, record page names
 * and analytics, and post refresh events on a second tap. An incoming ParserModel picks the cities
 * and the tab, and the unread count and mine-tab dot follow posted events. The departure city
 * comes from location only on a first launch. Recorder captures events posted after it is made,
 * and settle() waits out server calls after each step.
 */
package com.ixdetor.consignor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixdetor.consignor.ui.activity.HomeActivity;
import com.ixdetor.consignor.ui.view.MainBottomTabs;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.MessageEvent;
import com.ixdetor.events.RefreshEvent;
import com.ixdetor.events.TabDotEvent;
import com.ixdetor.lib_common.parser.ParserModel;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.widget.CustomViewFlipper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;
import backend.StubServer;

public class HomeTest extends AppTestBase {

    /**
     * setup runs the activity through create, start, resume and visible; settle then lets its
     * first server calls finish.
     */
    private static ActivityController<HomeActivity> home() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bottomTabsSelectOnTapAndTellOnlyThen() {
        MainBottomTabs tabs = new MainBottomTabs(Robolectric.buildActivity(Activity.class).setup().get());
        List<Integer> told = new ArrayList<>();
        tabs.registerTabChangedListener(told::add);
        // Both taps on the same tab are reported, so a repeat tap still reaches the listener.
        tabs.findViewById(R.id.layout_tab_mine).performClick();
        tabs.findViewById(R.id.layout_tab_mine).performClick();
        assertEquals("[2, 2]", told.toString());
        assertTrue(tabs.findViewById(R.id.layout_tab_mine).isSelected());
        // setCurrentTab moves the selection without telling the listener, so two reports remain;
        // index 3 selects the search tab.
        tabs.setCurrentTab(1);
        assertTrue(tabs.findViewById(R.id.layout_tab_publish_cargo).isSelected());
        assertFalse(tabs.findViewById(R.id.layout_tab_mine).isSelected());
        tabs.setCurrentTab(3);
        assertTrue(tabs.findViewById(R.id.layout_tab_search_express).isSelected());
        assertEquals(2, told.size());
    }

    @Test
    public void tabsSwitchPagesTrackThemAndSecondTapRefreshes() {
        HomeActivity home = home().get();
        Recorder recorder = new Recorder();
        ViewPager pager = home.findViewById(R.id.viewpager);
        CustomViewFlipper flipper = home.findViewById(R.id.viewFlipper);
        // Switching to the cargo tab moves the pager to page 1, shifts the tracked current and
        // previous page names, logs a tab event and stops the ad flipper.
        home.findViewById(R.id.layout_tab_publish_cargo).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("CargoingList", SpUtil.mNowPageName);
        assertEquals("FindSpecialLine", SpUtil.mLastPageName);
        assertTrue(Analytics.EVENTS.get(Analytics.EVENTS.size() - 1).startsWith("tabPublishCargo"));
        assertFalse(flipper.isFlipping());
        // A second tap on the shown tab posts the two cargo list refresh events, in that order.
        home.findViewById(R.id.layout_tab_publish_cargo).performClick();
        assertEquals("[RefreshCargoingHistoryListEvent, RefreshCargoingListEvent]", recorder.events.toString());
        // Returning to the search tab restarts the flipper, and tapping it again logs a pull-down
        // event.
        home.findViewById(R.id.layout_tab_search_express).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(flipper.isFlipping());
        home.findViewById(R.id.layout_tab_search_express).performClick();
        assertTrue(Analytics.EVENTS.get(Analytics.EVENTS.size() - 1).startsWith("pullDownFindSpecialLine"));
    }

    @Test
    public void parserModelPicksTabAndSearchesItsCities() {
        ParserModel model = new ParserModel();
        // Codes of the two cities the launch intent asks to search. The screen shows their names,
        // and the list begins with the start city.
        model.departure = 310100;
        model.destination = 330100;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                HomeActivity.buildIntent(RuntimeEnvironment.getApplication(), model)).setup();
        settle();
        HomeActivity home = controller.get();
        assertEquals("上海", text(home, R.id.tv_start));
        assertEquals("杭州", text(home, R.id.tv_end));
        assertTrue(texts(home.findViewById(R.id.rcv)).startsWith("上海\n"));
        Recorder recorder = new Recorder();
        model.tab = 2;
        // A new intent with tab 2 switches to the mine page in the same activity and posts only
        // MineRefreshEvent.
        controller.newIntent(HomeActivity.buildIntent(home, model));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(home.findViewById(R.id.layout_tab_mine).isSelected());
        assertEquals("[MineRefreshEvent]", recorder.events.toString());
    }

    @Test
    public void unreadCountReachesEveryTitleAndMineDotFollowsEvents() throws Exception {
        login();
        HomeActivity home = home().get();
        // The login event makes the screen fetch the unread count, 5 in the stub data, and show it
        // in the title bar and the message badge.
        EventBus.getDefault().post(new LoginEvent(null, null));
        settle();
        assertTrue(texts(home.findViewById(R.id.title_bar)).contains("5"));
        assertEquals("5", text(home, R.id.tv_messg_num));
        StubServer.data.getAsJsonObject("user").addProperty("unreadCnt", 120);
        EventBus.getDefault().post(new MessageEvent());
        settle();
        // 120 is capped to 99+. Four parts after splitting means exactly three places show it,
        // since texts ends every entry with a newline and so a match never falls at the very end.
        assertTrue(texts(home.findViewById(android.R.id.content)).split("99\\+").length == 4);
        StubServer.data.getAsJsonObject("user").addProperty("unreadCnt", 0);
        EventBus.getDefault().post(new RefreshEvent());
        settle();
        assertFalse(texts(home.findViewById(android.R.id.content)).contains("99+"));
        assertEquals(View.GONE, home.findViewById(R.id.tv_messg_num).getVisibility());

        View dot = home.findViewById(R.id.confignor_mine_dot);
        // TabDotEvent(2) leaves the mine dot hidden while TabDotEvent(1) shows it; opening the
        // mine tab hides it again and posts MineRefreshEvent.
        EventBus.getDefault().post(new TabDotEvent(2));
        assertEquals(View.GONE, dot.getVisibility());
        EventBus.getDefault().post(new TabDotEvent(1));
        assertEquals(View.VISIBLE, dot.getVisibility());
        Recorder recorder = new Recorder();
        home.findViewById(R.id.layout_tab_mine).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals("[MineRefreshEvent]", recorder.events.toString());
    }

    private static void locate(double lat, double lon) {
        // Feeds one GPS fix to the shadowed LocationManager as if the device had reported it.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    @Test
    public void firstLaunchAsksTheNearestCityOnceThePromptIsAnsweredAndKeepsIt() {
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        // Denying location on first launch falls back to the default start and end cities, and the
        // ad flipper shows its two items.
        answer(home, PackageManager.PERMISSION_DENIED);
        assertEquals("杭州", text(home, R.id.tv_start));
        assertEquals("全国", text(home, R.id.tv_end));
        CustomViewFlipper flipper = home.findViewById(R.id.viewFlipper);
        assertEquals(View.VISIBLE, flipper.getVisibility());
        assertEquals(2, flipper.getChildCount());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        flipper.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1:8321/front/consignor/#/ad/2", nextStarted().getStringExtra("url"));
        controller.pause().stop().destroy();

        // Clearing the flag makes the next launch locate again; with permission granted and a fix,
        // the start becomes the nearest city.
        SpUtil.putBoolean("is_departure_city_loaded", false);
        controller = home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locate(23.1, 113.3);
        answer(controller.get(), PackageManager.PERMISSION_GRANTED);
        assertEquals("广州", text(controller.get(), R.id.tv_start));
        controller.pause().stop().destroy();
        // Once stored, the city survives a relaunch even when the fix changes.
        locate(39.95, 116.3);
        assertEquals("广州", text(home().get(), R.id.tv_start));

        // With permission already granted, a fresh lookup needs no answered prompt, takes the
        // latest fix and loads lines from that city.
        SpUtil.putBoolean("is_departure_city_loaded", false);
        home = home().get();
        assertEquals("北京", text(home, R.id.tv_start));
        assertTrue(texts(home.findViewById(R.id.rcv)).startsWith("北京"));
    }
}
