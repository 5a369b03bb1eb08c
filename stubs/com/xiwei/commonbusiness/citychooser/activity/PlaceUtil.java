// Stand-in for the outside city chooser: a code is valid when the place table holds it.
package com.xiwei.commonbusiness.citychooser.activity;

import android.content.Context;

import com.ymm.lib.commonbusiness.ymmbase.place.PlaceManager;

public class PlaceUtil {
    public static boolean isPlaceValid(Context context, int code) {
        return PlaceManager.getInstance(context).getPlace(code) != null;
    }
}
