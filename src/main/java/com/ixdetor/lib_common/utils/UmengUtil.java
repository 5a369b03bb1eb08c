package com.ixdetor.lib_common.utils;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

/** Tracking: each event goes to the analytics SDK with its label, page and key-value pairs. */
public class UmengUtil {
    public static void trackEvent(String eventId, String label, String pageName) {
        trackEvent(eventId, label, new Object[0], pageName);
    }

    public static void trackEvent(String eventId, String label, Object[] keyValues, String pageName) {
        Map<String, String> params = new HashMap<>();
        params.put("label", label);
        params.put("page", pageName);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        Analytics.onEvent(eventId, params);
    }
}
