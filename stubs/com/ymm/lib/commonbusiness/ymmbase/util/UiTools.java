// Stand-in for the outside ymmbase library: dialling and double-tap guarding.
package com.ymm.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class UiTools {
    public static void sendToCall(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Disables the view for half a second so a double tap acts once. */
    public static void delayEnable(final View view) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 500);
    }
}
