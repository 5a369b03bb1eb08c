/*
 * Picks the first screen from the uri system property. No uri gives the launcher intent, a URI
 * with a url parameter is sent as a view link, and any other URI goes through RouterManager. Each
 * pass builds the screen, grants any permission it asked for and prints it. It then lets four
 * seconds of timers run, creates the services that were started, and follows the next started
 * activity. The walk stops when nothing starts, when an intent resolves outside the app, or after
 * ten screens.
 */
package com.ixdetor.consignor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.ixdetor.lib_common.scheme.RouterManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The README's start command: launches the app as Android would and prints each screen. */
public class StartApp extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String uri = System.getProperty("uri", "");
        Intent intent = uri.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName())
                : Uri.parse(uri).getQueryParameter("url") != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                : RouterManager.route(app, Uri.parse(uri));
        for (int step = 0; intent != null && step < 10; step++) {
            // An intent without a class is resolved as Android would, taking the first matching
            // activity. With no match the walk stops.
            if (intent.getComponent() == null) {
                if (app.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                    System.out.println("== outside the app: " + intent);
                    break;
                }
                intent.setClassName(app, app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
            }
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
            settle();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null) {
                // Android's prompt, taken off the started screens and answered as a person who allows it.
                nextStarted();
                // Grants what was asked, then passes the granted result to the activity through
                // answer.
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                answer(activity, PackageManager.PERMISSION_GRANTED);
            }
            System.out.println("== " + type.getSimpleName() + " " + intent.getExtras() + "\n" + texts(activity.getWindow().getDecorView()));
            // Four seconds is enough for timed steps such as the splash's one-second delay to run
            // before the next started screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            settle();
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                System.out.println("== service " + service.getComponent().getShortClassName());
                // Each started service is created and given one start command, with flags 0 and
                // start id 1, so its work also runs during the walk.
                Robolectric.buildService((Class<Service>) Class.forName(service.getComponent().getClassName()), service).create().startCommand(0, 1);
            }
            intent = nextStarted();
        }
    }
}
