/*
 * Reads and writes booleans, ints and strings in one private SharedPreferences file named
 * ydd_consignor, fetched through the application context on every call. Writes use apply, so a
 * following get sees the value at once while the disk write finishes in the background.
 */
package com.ixdetor.lib_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ymm.lib.commonbusiness.ymmbase.util.ContextUtil;

public class SpUtil {
    /**
     * These static page names are shared across the app; both start empty and nothing here changes
     * them.
     */
    public static String mNowPageName = "";
    public static String mLastPageName = "";

    private static SharedPreferences sp() {
        return ContextUtil.get().getSharedPreferences("ydd_consignor", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
