package com.ixdetor.consignor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetor.events.BaseEvent;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.network.manager.ServiceManager;
import com.ixdetor.lib_common.ui.network.api.CommonApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.StubServer;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Each test gets the backend stand-in with fresh data; its answers and subscribers end with it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        StubServer.stop();
        StubServer.start(StubServer.PORT);
    }

    @After
    public void clearEventBus() throws Exception {
        settle();
        for (String name : new String[]{"subscriptionsByEventType", "typesBySubscriber"}) {
            Field field = EventBus.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(EventBus.getDefault())).clear();
        }
    }

    /** Keeps every event posted on EventBus. */
    public static class Recorder {
        public final List<Object> events = new ArrayList<>();

        public Recorder() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(BaseEvent event) {
            events.add(event.getClass().getSimpleName());
        }
    }

    /** Runs the main thread until no call to the server is under way and nothing is left to do. */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        try {
            Field field = ServiceManager.class.getDeclaredField("sRetrofit");
            field.setAccessible(true);
            for (int quiet = 0; quiet < 4; ) {
                looper.idleFor(Duration.ofMillis(20));
                Retrofit retrofit = (Retrofit) field.get(null);
                boolean calling = retrofit != null && ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount() > 0;
                quiet = looper.isIdle() && !calling ? quiet + 1 : 0;
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Signs in on the server as a user would and keeps the token. */
    public static void login() throws Exception {
        LoginCookies.save(CommonApi.service().login(Map.of("phone", "13800000000", "code", "1234")).execute().body().data);
    }

    /** Answers the permission prompt that the activity asked for last, as Android passes it on. */
    public static void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
        settle();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts that a person sees in the view tree. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
