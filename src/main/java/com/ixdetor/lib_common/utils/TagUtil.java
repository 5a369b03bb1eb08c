/*
 * Replaces a layout's children with one blue TextView per tag, each with 16 px of right padding.
 */
package com.ixdetor.lib_common.utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetor.consignor.R;

import java.util.List;

public class TagUtil {
    public static void buildLabelIcons(Context context, LinearLayout layout, List<String> tags) {
        // Clearing first makes repeated calls replace the tags rather than append to them, and
        // null tags leave the layout empty.
        layout.removeAllViews();
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            TextView label = new TextView(context);
            label.setText(tag);
            label.setTextColor(context.getResources().getColor(R.color.blue_418DF9));
            label.setPadding(0, 0, 16, 0);
            layout.addView(label);
        }
    }
}
