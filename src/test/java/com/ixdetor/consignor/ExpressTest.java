/*
 * Robolectric tests of the line search on HomeActivity against the stub server. Each test opens
 * the screen through open() and waits with settle() after every action that reaches the server.
 * They cover paging behind a login wall, picking destination and sort order from popup lists, and
 * empty and network-error states with a pull to retry. They also cover row and phone clicks, with
 * the call record showing in history, and voice input of both cities.
 */
package com.ixdetor.consignor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetor.consignor.ui.activity.HomeActivity;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.ui.activity.HisActivity;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.widget.YddStateView;
import com.ixdetor.lib_common.ui.view.PunctualityListDialog;
import com.ixdetor.web.service.JsIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import backend.StubServer;

public class ExpressTest extends AppTestBase {
    private HomeActivity home;
    private RecyclerView list;

    /**
     * Marks the departure city as already loaded so the screen skips the location step. It also
     * clears activities started during setup, so nextStarted sees only those the test causes.
     */
    private void open() {
        SpUtil.putBoolean("is_departure_city_loaded", true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        list = home.findViewById(R.id.rcv);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Taps the item of the popup list that the view opens. */
    private void pick(int id, int position) {
        home.findViewById(id).performClick();
        // Takes the popup's content to be a ListView, so the tap goes through the list's own
        // item-click listener.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(items).performItemClick(position);
        settle();
    }

    private void pullDown() {
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to y 400 with the list at its top moves 390 pixels down, the gesture a
        // pull-to-refresh list reads as a pull.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 99, MotionEvent.ACTION_UP, 10, 400, 0));
        settle();
    }

    @Test
    public void searchPagesSortsAndMovesOnToRecommendations() throws Exception {
        open();
        // The first page holds 20 of the lines the count reports. The punctuality dialog is shown
        // once, with its flag saved as false.
        assertEquals("为您找到24条专线", text(R.id.query_count_msg_tv));
        assertTrue(ShadowAlertDialog.getLatestDialog() instanceof PunctualityListDialog);
        assertFalse(SpUtil.getBoolean("isOpenPunctualityList", true));
        assertEquals(20, list.getAdapter().getItemCount());
        // Reaching the last of the 20 rows while signed out asks for a login instead of loading
        // more; accepting opens the login screen without signing in.
        list.scrollToPosition(19);
        settle();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录后可查看更多专线", shadowOf(login).getTitle().toString());
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity", nextStarted().getComponent().getClassName());
        assertFalse(LoginCookies.isLogin());

        login();
        pick(R.id.tv_end, 2);
        assertEquals("上海", text(R.id.tv_end));
        pick(R.id.tv_truck_length_and_type, 2);
        assertEquals("3", SpUtil.getString("oder_filter_type", ""));
        assertEquals("重货价由低到高", text(R.id.tv_truck_length_and_type));
        assertTrue(texts(list.getChildAt(0)).contains("0.55元/公斤"));
        list.scrollToPosition(6);
        settle();
        assertEquals(2, list.getAdapter().getItemViewType(6));
        assertEquals(25, list.getAdapter().getItemCount());
        StubServer.data.remove("recommendPicture");
        pick(R.id.tv_end, 8);
        list.scrollToPosition(20);
        settle();
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyErrorAndNetworkStates() throws Exception {
        open();
        // The list's parent is the state view that swaps the list out for the empty and error
        // pages.
        YddStateView state = (YddStateView) list.getParent();
        // The start city at position 10 has no lines, so the list hides and the empty text shows;
        // position 0 brings the list back.
        pick(R.id.tv_start, 10);
        assertEquals("拉萨", text(R.id.tv_start));
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(texts(state).contains("暂无相关专线"));
        pick(R.id.tv_start, 0);
        assertEquals(View.VISIBLE, list.getVisibility());

        // With the server down, the reload triggered by the pull fails, and the state view shows
        // the network-error text and image.
        StubServer.stop();
        pullDown();
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(texts(state).contains("网络不给力"));
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) state.getChildAt(1)).getChildAt(1)).getChildAt(0);
        assertEquals(R.drawable.widget_net_error_img, shadowOf(image.getDrawable()).getCreatedFromResId());

        StubServer.start(StubServer.PORT);
        // The unknown departure city id 123, stored with the loaded flag set, makes the reopened
        // screen show a toast asking for a correct departure city.
        SpUtil.putInt("express_departure_city_id", 123);
        SpUtil.putBoolean("is_departure_city_loaded", true);
        open();
        assertEquals("请选择正确的出发城市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOpensDetailAndCallIsDialledRecordedAndListed() throws Exception {
        login();
        open();
        // Tapping a row opens the web detail page for its line, with the destination as a query.
        // The phone icon dials the number and starts JsIntentService.
        list.getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertTrue(detail.getStringExtra("url").matches("http://127.0.0.1:8321/front/consignor/#/line/detail/10\\d\\d\\?queryDestination=\\d+"));
        list.getChildAt(0).findViewById(R.id.iv_phone).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertTrue(call.getData().toString().startsWith("tel:0571"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(JsIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the test runs this one itself. The sleep
        // gives the service's background request time to reach the stub server before history is
        // read.
        Robolectric.buildIntentService(JsIntentService.class, service).create().startCommand(0, 1);
        Thread.sleep(300);
        View bar = home.findViewById(R.id.title_bar);
        ((ViewGroup) bar).getChildAt(((ViewGroup) bar).getChildCount() - 1).performClick();
        Intent his = nextStarted();
        assertEquals(HisActivity.class.getName(), his.getComponent().getClassName());
        HisActivity history = Robolectric.buildActivity(HisActivity.class, his).setup().get();
        settle();
        assertTrue(texts(history.getWindow().getDecorView()).matches("(?s).*专线 10\\d\\d 到 .*"));
        ((ViewGroup) bar).getChildAt(0).performClick();
        assertEquals("http://127.0.0.1:8321/front/consignor/#/message", nextStarted().getStringExtra("url"));
    }

    @Test
    public void voiceWordsSetBothCitiesOrAreRefused() {
        // A recognised sentence naming both cities fills start and end. One naming no city shows a
        // retry toast and keeps the earlier start.
        open();
        home.findViewById(R.id.iv_mic).performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("从上海到北京")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        settle();
        assertEquals("上海", text(R.id.tv_start));
        assertEquals("北京", text(R.id.tv_end));
        home.findViewById(R.id.iv_mic).performClick();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("你好")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        settle();
        assertEquals("没有听出出发地和目的地，请再说一次", ShadowToast.getTextOfLatestToast());
        assertEquals("上海", text(R.id.tv_start));
    }
}
