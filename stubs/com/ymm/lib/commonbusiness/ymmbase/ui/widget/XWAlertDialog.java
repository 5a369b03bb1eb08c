// Stand-in for the outside ymmbase library: its dialog builder is Android's.
package com.ymm.lib.commonbusiness.ymmbase.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

public class XWAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
