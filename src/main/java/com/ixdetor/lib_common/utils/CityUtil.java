/*
 * Looks up a city code in the PlaceManager singleton, built from the application context, and
 * returns that place's short name.
 */
package com.ixdetor.lib_common.utils;

import com.ymm.lib.commonbusiness.ymmbase.place.Place;
import com.ymm.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.ymm.lib.commonbusiness.ymmbase.util.ContextUtil;

public class CityUtil {
    /** The city's short name, "" for an unknown code. */
    public static String getCityName(int code) {
        Place place = PlaceManager.getInstance(ContextUtil.get()).getPlace(code);
        return place == null ? "" : place.getShortName();
    }
}
