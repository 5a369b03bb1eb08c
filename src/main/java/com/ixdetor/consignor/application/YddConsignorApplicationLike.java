package com.ixdetor.consignor.application;

import android.app.Application;

import com.ixdetor.consignor.parser.HomeTabParser;
import com.ixdetor.consignor.parser.LineAssignCargoParser;
import com.ixdetor.consignor.parser.PayParser;
import com.ixdetor.consignor.ui.activity.SplashActivity;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.web.ui.WebviewActivity;
import com.ymm.lib.commonbusiness.ymmbase.util.ContextUtil;

/** The Application: the context for ContextUtil and SpUtil, and the app-scheme routes. */
public class YddConsignorApplicationLike extends Application {
    /** True once HomeActivity was shown. */
    public static boolean mHomeFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.set(this);
        // RouterManager keeps parsers in a HashMap, so registering a host a second time replaces
        // the earlier parser.
        RouterManager.register("home", new HomeTabParser());
        RouterManager.register("lineAssignCargo", new LineAssignCargoParser());
        RouterManager.register("pay", new PayParser());
        // Reads the url query parameter that UriFactory.web appends.
        RouterManager.register("web", (context, uri) -> WebviewActivity.buildIntent(context, uri.getQueryParameter("url")));
        RouterManager.register("splash", (context, uri) -> SplashActivity.buildIntent(context));
    }
}
