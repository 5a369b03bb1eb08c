package com.ixdetor.lib_common.ui.view;

import android.app.AlertDialog;
import android.content.Context;

/** Tells, the first time punctual lines are listed, what the punctual mark means. */
public class PunctualityListDialog extends AlertDialog {
    public PunctualityListDialog(Context context) {
        super(context);
        setTitle("守时专线");
        setMessage("标有“守时”的专线按承诺时间发车和到达，超时可获赔付。");
        setButton(BUTTON_POSITIVE, "知道了", (OnClickListener) null);
    }
}
