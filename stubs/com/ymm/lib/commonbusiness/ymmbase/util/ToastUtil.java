// Stand-in for the outside ymmbase library: short toasts.
package com.ymm.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void newToast(Context context, String msg) {
        showToast(context, msg);
    }
}
