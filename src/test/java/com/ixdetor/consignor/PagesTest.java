/*
 * Robolectric tests that click through the home screen and the screens it opens, then check the
 * intents started, the toasts, the texts shown and, once, the stub server's in-memory data. Target
 * pages are read from the "url" extra of started intents. Views on the login, verification,
 * payment and assign screens are reached by child index under the content root, so these tests
 * depend on the order in which those screens add their views. Login state, EventBus posts and
 * stopping the stub server change shared state, so the steps in each test must keep their order.
 */
package com.ixdetor.consignor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixdetor.authentication.verify.VerifyCompanyActivity;
import com.ixdetor.consignor.ui.activity.HomeActivity;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.RefreshCargoingListEvent;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.ui.activity.ExpressAssignActivity;
import com.ixdetor.lib_common.ui.fragment.CargoFragment;
import com.ixdetor.lib_wallet.ui.activity.ChoosePayChannelActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

public class PagesTest extends AppTestBase {

    /**
     * Builds home through create, start and resume, and waits with settle. It then empties the
     * queue of started activities, so a later nextStarted sees only what the test's own clicks
     * start and not what launching home started.
     */
    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /** The activity's own views, as set with setContentView(view). */
    private static ViewGroup content(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Clicks the view with that id and returns the url extra of the activity it started. If the
     * click started nothing, nextStarted gives null and this throws a NullPointerException.
     */
    private static String url(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        return nextStarted().getStringExtra("url");
    }

    @Test
    public void signingInResumesTheActionOnlyOnThePageThatAsked() {
        HomeActivity home = home();
        ((ViewGroup) home.findViewById(R.id.title_bar)).getChildAt(0).performClick();
        // Clicking the title bar's first child while logged out asks for a login. The request
        // carries what to do afterwards: open the messages, on behalf of ExpressFragment.
        Intent ask = nextStarted();
        assertEquals("jump_to_message", ask.getStringExtra("action"));
        assertEquals("ExpressFragment", ask.getStringExtra("page"));
        // The login screen is built with that same intent, so it receives the action and the page.
        // Its form children are the phone field at 0, the code field at 1 and submit at 2.
        Activity login = Robolectric.buildActivity(LoginRegisterActivity.class, ask).setup().get();
        ViewGroup form = content(login);
        form.getChildAt(2).performClick();
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(0)).setText("13900001111");
        ((EditText) form.getChildAt(1)).setText("8888");
        // 13900001111 is 11 digits starting with 1 and the code is not empty, so the stub's
        // /user/login accepts it and returns a token.
        form.getChildAt(2).performClick();
        settle();
        assertTrue(login.isFinishing());
        assertTrue(LoginCookies.isLogin());
        // After login the pending action runs once and opens the message page. The null that
        // follows shows that no other page reacted to the same login.
        assertEquals("http://127.0.0.1:8321/front/consignor/#/message", nextStarted().getStringExtra("url"));
        assertNull(nextStarted());
        EventBus.getDefault().post(new LoginEvent("jump_to_invite", "MineFragment"));
        assertEquals("http://127.0.0.1:8321/front/consignor/#/invite", nextStarted().getStringExtra("url"));
        assertNull(nextStarted());
    }

    @Test
    public void minePageShowsTheUserAndOpensEachTarget() throws Exception {
        HomeActivity home = home();
        TextView loginOrAudit = home.findViewById(R.id.tv_login_or_audit);
        assertEquals("登录/注册", loginOrAudit.getText().toString());
        loginOrAudit.performClick();
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        login();
        home.findViewById(R.id.layout_tab_mine).performClick();
        settle();
        assertEquals("张先生", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.GONE, loginOrAudit.getVisibility());
        // Only the count is coloured: the text is 货源 followed by 2, and the span starts at index
        // 2. The count comes from the stub's /user/myInfo, which counts the cargo with status 1.
        Spanned cargo = (Spanned) ((TextView) home.findViewById(R.id.tv_cargo_num)).getText();
        assertEquals("货源2", cargo.toString());
        assertEquals(2, cargo.getSpanStart(cargo.getSpans(0, 4, ForegroundColorSpan.class)[0]));
        String front = "http://127.0.0.1:8321/front/consignor/#";
        assertEquals(front + "/order", url(home, R.id.rl_order));
        assertEquals(front + "/user/feedback", url(home, R.id.rl_feedback));
        assertEquals(front + "/user/info", url(home, R.id.rl_mine_header));
        assertEquals(front + "/wallet", url(home, R.id.rl_wallet));
        home.findViewById(R.id.btn_title_right_img).performClick();
        assertEquals(Uri.parse("tel:4008001234"), nextStarted().getData());

        TextView audit = home.findViewById(R.id.tv_audit);
        assertEquals("去企业认证", audit.getText().toString());
        audit.performClick();
        Activity verify = Robolectric.buildActivity(VerifyCompanyActivity.class, nextStarted()).setup().get();
        content(verify).getChildAt(1).performClick();
        assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
        ((EditText) content(verify).getChildAt(0)).setText("杭州货运有限公司");
        content(verify).getChildAt(1).performClick();
        settle();
        assertTrue(verify.isFinishing());
        // Home was not rebuilt, yet its audit text changed, so home reloads the user after
        // verification finishes. The stub's /user/verifyCompany has just set companyAuth to 1.
        assertEquals("企业已认证", audit.getText().toString());
    }

    @Test
    public void cargoListsChangeOnRefreshAndDelete() throws Exception {
        // Logging in before home is built lets the cargo tab load its lists. The stub answers
        // /cargo/private calls only when the request carries a known token.
        login();
        HomeActivity home = home();
        home.findViewById(R.id.layout_tab_publish_cargo).performClick();
        ViewGroup page = null;
        // Keeps the last CargoFragment among the fragments. If there is none, page stays null and
        // the next line throws.
        for (Object fragment : home.getSupportFragmentManager().getFragments()) {
            page = fragment instanceof CargoFragment ? (ViewGroup) ((CargoFragment) fragment).getView() : page;
        }
        RecyclerView current = (RecyclerView) page.getChildAt(3);
        RecyclerView history = (RecyclerView) page.getChildAt(5);
        assertTrue(texts(current).startsWith("杭州 → 上海\n服装 3吨"));
        assertEquals(1, history.getAdapter().getItemCount());
        // Delete makes the stub set this cargo's status to 2, which moves it from the current list
        // to history: current goes from 2 items to 1, and history from 1 to 2.
        current.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        settle();
        assertEquals(1, current.getAdapter().getItemCount());
        assertEquals(2, history.getAdapter().getItemCount());
        assertTrue(texts(current).startsWith("杭州 → 北京\n机械配件 8吨\n12-14 16:00:00"));
        // Refresh makes the stub set refreshTime to the present moment in MM-dd HH:mm:ss form and
        // move the cargo to the front, so the old 12-14 16:00:00 text disappears.
        current.getChildAt(0).findViewById(R.id.tv_refresh).performClick();
        settle();
        assertTrue(texts(current).startsWith("杭州 → 北京\n机械配件 8吨\n"));
        assertTrue(!texts(current).contains("12-14 16:00:00"));
        StubServer.stop();
        EventBus.getDefault().post(new RefreshCargoingListEvent());
        settle();
        assertTrue(texts(page.getChildAt(1)).length() > 1);
        // After logout the login hint is already shown before settle runs. After settle, neither
        // list holds any item view.
        LoginCookies.clearLoginInfo();
        EventBus.getDefault().post(new RefreshCargoingListEvent());
        assertEquals("登录后查看发布的货源\n", texts(page.getChildAt(1)));
        settle();
        assertEquals(0, current.getChildCount() + history.getChildCount());
    }

    @Test
    public void payRouteShowsTheTradeAndPaysNothing() {
        // money=1234 appears as ¥12.34 and remainTime=600 as 10分00秒, so the route passes money in
        // hundredths and the remaining time in seconds.
        Intent pay = RouterManager.route(RuntimeEnvironment.getApplication(),
                Uri.parse("consignor://pay?title=运费&orderId=T9&money=1234&remainTime=600"));
        ViewGroup screen = content(Robolectric.buildActivity(ChoosePayChannelActivity.class, pay).setup().get());
        assertEquals("运费\n¥12.34\n剩余支付时间 10分00秒\n微信支付\n支付宝\n余额支付\n确认支付\n", texts(screen));
        screen.getChildAt(2).performClick();
        assertTrue(texts(screen).contains("支付未完成"));
    }

    @Test
    public void assignRouteAssignsThatCargoToThatLine() {
        // Both line ids are assigned in turn to cargo 502. The stub's /cargo/assign needs the
        // cargo and a line with that id to exist, or else it answers code 220005.
        for (String lineId : new String[]{"1", "1003"}) {
            Intent assign = RouterManager.route(RuntimeEnvironment.getApplication(),
                    Uri.parse("consignor://lineAssignCargo?cargoId=502&lineId=" + lineId));
            ViewGroup screen = content(Robolectric.buildActivity(ExpressAssignActivity.class, assign).setup().get());
            screen.getChildAt(1).performClick();
            settle();
            assertTrue(texts(screen).startsWith("专线 " + lineId + "\n货源 502\n"));
        }
        JsonElement cargo = StubServer.data.getAsJsonArray("cargo").get(1);
        assertEquals(1003, cargo.getAsJsonObject().get("assignedLineId").getAsInt());
    }
}
