package com.ixdetor.lib_common.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.google.gson.JsonObject;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.ui.model.ExpressAdInfo;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.utils.GPSUtils;
import com.ixdetor.lib_common.utils.SpUtil;

import java.util.List;

/**
 * The home screen's start: on the first launch (until is_departure_city_loaded) the server names
 * the city nearest to the last known location, and the server's ads go to the line search.
 */
public abstract class BaseHomeActivity extends BaseActivity {

    protected abstract void getRecommendedCityOnSuccess(int cityCode, String cityName);

    protected abstract void getRecommendedCityOnFail();

    protected abstract void setAd(List<ExpressAdInfo> adInfos);

    /** The line-search page's views, and the location prompt if one is asked. */
    private int mCityWaits = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onCityWaitOver();
    }

    /** One wait is over; after the last, a first launch asks for the city. */
    public void onCityWaitOver() {
        if (--mCityWaits == 0 && !SpUtil.getBoolean("is_departure_city_loaded", false)) {
            CommonApi.service().recommendCity(GPSUtils.getInstance(this).getLocationInfo()).enqueue(new YddCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject city) {
                    getRecommendedCityOnSuccess(city.get("cityCode").getAsInt(), city.get("cityName").getAsString());
                    SpUtil.putBoolean("is_departure_city_loaded", true);
                }

                @Override
                public void onFail(String errorMsg, int errorCode) {
                    getRecommendedCityOnFail();
                    SpUtil.putBoolean("is_departure_city_loaded", true);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mCityWaits++;
        }
        CommonApi.service().ads().enqueue(new YddCallback<List<ExpressAdInfo>>() {
            @Override
            public void onSuccess(List<ExpressAdInfo> ads) {
                SpUtil.putBoolean("home_ad", !ads.isEmpty());
                setAd(ads);
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
            }
        });
    }
}
