/*
 * Robolectric tests for the ways into the app: the launcher's splash, the wake-up link, the scheme
 * router, link handling inside the web screen, and the splash ad's countdown with the first-open
 * guide. Intents are resolved through the package manager as Android would, and the main looper's
 * clock is moved forward to run delayed steps. The tests set and read static and stored state:
 * YddConsignorApplicationLike.mHomeFlag and the SpUtil keys awark_url and first_open. The steps
 * inside each test therefore depend on their order.
 */
package com.ixdetor.consignor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdetor.consignor.application.YddConsignorApplicationLike;
import com.ixdetor.consignor.ui.activity.AwakeActivity;
import com.ixdetor.consignor.ui.activity.GuideActivity;
import com.ixdetor.consignor.ui.activity.HomeActivity;
import com.ixdetor.consignor.ui.activity.SplashActivity;
import com.ixdetor.consignor.ui.fragment.SplashAdFragment;
import com.ixdetor.lib_common.parser.ParserModel;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.web.ui.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class ShellTest extends AppTestBase {

    /**
     * Gives the intent RouterManager builds for a scheme URI, or null when the URI has no route.
     */
    private static Intent route(String uri) {
        return RouterManager.route(RuntimeEnvironment.getApplication(), Uri.parse(uri));
    }

    @Test
    public void launcherOpensSplashThenHomePageAfterOneSecond() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(texts(splash.getWindow().getDecorView()).contains("货主"));
        // Nothing starts before the one-second delay. idleFor runs the tasks posted within that
        // second, after which the splash has opened the web home page and finished.
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = nextStarted();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://home.example/linke/#/dirver-home", next.getStringExtra("url"));
        assertTrue(splash.isFinishing());
        // A splash brought to the front of an existing task finishes during create alone.
        Activity again = Robolectric.buildActivity(SplashActivity.class,
                new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create().get();
        assertTrue(again.isFinishing());
    }

    @Test
    public void wakeUpLinkOpensUrlNowOrAfterSplashOnce() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("consignor://awake?url=http%3A%2F%2F127.0.0.1%2Fa"));
        assertEquals(AwakeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(link, 0).get(0).activityInfo.name);
        // With mHomeFlag false, the wake-up link finishes at once, starts the splash and stores
        // the decoded url under awark_url. Building home then opens that url and clears the key,
        // so it opens only once.
        YddConsignorApplicationLike.mHomeFlag = false;
        assertTrue(Robolectric.buildActivity(AwakeActivity.class, link).create().get().isFinishing());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("http://127.0.0.1/a", SpUtil.getString("awark_url", ""));
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent opened = nextStarted();
        // Home may start other activities first, and this loop skips them. If no web screen was
        // started, nextStarted runs out to null and the loop throws.
        while (!WebviewActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = nextStarted();
        }
        assertEquals("http://127.0.0.1/a", opened.getStringExtra("url"));
        assertEquals("", SpUtil.getString("awark_url", ""));

        // With mHomeFlag true, the url opens straight away. A link without a url finishes and
        // starts nothing.
        YddConsignorApplicationLike.mHomeFlag = true;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(AwakeActivity.class, link).create();
        assertEquals("http://127.0.0.1/a", nextStarted().getStringExtra("url"));
        assertTrue(Robolectric.buildActivity(AwakeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("consignor://awake")))
                .create().get().isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void schemeRoutesBuildTheirScreensIntents() {
        // tab and departure are parsed into the ParserModel extra. destination=x is not a number
        // and leaves 0.
        ParserModel home = (ParserModel) route("consignor://home?tab=2&departure=330100&destination=x").getSerializableExtra("parsermodelkey");
        assertEquals(2, home.tab);
        assertEquals(330100, home.departure);
        assertEquals(0, home.destination);
        assertEquals("http://x/y?z=1", route("consignor://web?url=http%3A%2F%2Fx%2Fy%3Fz%3D1").getStringExtra("url"));
        assertEquals(SplashActivity.class.getName(), route("consignor://splash").getComponent().getClassName());
        assertNull(route("consignor://nowhere"));
        assertNull(route("http://home?tab=1"));
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class,
                WebviewActivity.buildIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8321/front")).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:8321/front", shadowOf(view).getLastLoadedUrl());
        // The web client takes consignor links itself: it routes them and returns true. For http
        // links it returns false, so the WebView loads them.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "consignor://home?tab=1"));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8321/next"));
    }

    @Test
    public void splashCountdownTellsOnceThenGuideOnFirstOpenElseHome() {
        // A bare FragmentActivity hosts the ad fragment alone, and the one-element array lets the
        // listener lambda count its calls.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SplashAdFragment ad = new SplashAdFragment();
        int[] told = {0};
        ad.setListener(() -> told[0]++);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ad).commitNow();
        TextView count = ad.getView().findViewById(R.id.tv_count);
        // The countdown starts at 3 and drops by one each second, so 2.1 s later it reads 1. After
        // one more second it has run out, and clicking skip still leaves one call in total.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("跳过 3", count.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("跳过 1", count.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        count.performClick();
        assertEquals(1, told[0]);

        // onFinish is called directly on a created splash. While first_open is not false it starts
        // the guide, which finishes on create, opens home and stores first_open as false. The next
        // splash therefore goes to the web screen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        splash.get().onFinish();
        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(GuideActivity.class, guide).create().get().isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(SpUtil.getBoolean("first_open", true));
        Robolectric.buildActivity(SplashActivity.class).create().get().onFinish();
        assertEquals(WebviewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
