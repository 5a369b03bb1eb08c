// Stand-in for the outside ymmbase library: holds the application context.
package com.ymm.lib.commonbusiness.ymmbase.util;

import android.content.Context;

public class ContextUtil {
    private static Context sContext;

    public static void set(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context get() {
        return sContext;
    }
}
