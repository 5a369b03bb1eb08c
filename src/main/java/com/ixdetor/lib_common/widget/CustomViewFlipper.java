/*
 * Turns a list of ads into image children of a ViewFlipper, and a tap on an image opens that ad's
 * link in WebviewActivity.
 */
package com.ixdetor.lib_common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.ixdetor.consignor.R;
import com.ixdetor.lib_common.ui.model.ExpressAdInfo;
import com.ixdetor.web.ui.WebviewActivity;

import java.util.List;

/** Flips through the ads' pictures; a tap opens the ad's page. */
public class CustomViewFlipper extends ViewFlipper {
    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAd(List<ExpressAdInfo> ads, final Activity activity, boolean autoStart) {
        // Old children are removed first, so each call replaces the ads; an empty list leaves
        // nothing to flip.
        removeAllViews();
        for (final ExpressAdInfo ad : ads) {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The same drawable shows while the picture loads and when loading fails.
            Glide.with(activity).load(ad.imageUrl).placeholder(R.drawable.ydd_lib_common_router_empty)
                    .error(R.drawable.ydd_lib_common_router_empty).into(image);
            image.setOnClickListener(v -> activity.startActivity(WebviewActivity.buildIntent(activity, ad.linkUrl)));
            addView(image);
        }
        // With autoStart true, the flipper starts flipping by itself once it is attached to a
        // window.
        setAutoStart(autoStart);
    }
}
