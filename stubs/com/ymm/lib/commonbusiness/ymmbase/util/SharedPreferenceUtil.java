// Stand-in for the outside ymmbase library: writes one value to a named preferences file.
package com.ymm.lib.commonbusiness.ymmbase.util;

import android.content.Context;

public class SharedPreferenceUtil {
    public static void put(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
