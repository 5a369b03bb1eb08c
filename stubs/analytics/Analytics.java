// Stand-in for the analytics SDK behind UmengUtil: keeps and logs each event; sends nothing.
package analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Analytics {
    public static final List<String> EVENTS = new ArrayList<>();

    public static void onEvent(String eventId, Map<String, String> params) {
        EVENTS.add(eventId + " " + params);
        Log.i("Analytics", eventId + " " + params);
    }
}
