/*
 * Turns a scheme link into an Intent for HomeActivity, carrying the requested tab and the
 * departure and destination codes in a ParserModel.
 */
package com.ixdetor.consignor.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixdetor.consignor.ui.activity.HomeActivity;
import com.ixdetor.lib_common.parser.ParserModel;
import com.ixdetor.lib_common.scheme.parser.ISchemeParser;
import com.ixdetor.lib_common.utils.NumberUtil;

public class HomeTabParser implements ISchemeParser {

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {

        // 跳转首页指定tab，并带上发车地、到达地
        String tabPos = uri.getQueryParameter("tab");
        String departure = uri.getQueryParameter("departure");
        String destination = uri.getQueryParameter("destination");

        ParserModel parserModel = new ParserModel();
        // Each value goes through NumberUtil.getInteger with 0 as the given default. HomeActivity
        // treats a 0 departure or destination as unset and then skips the search refresh.
        parserModel.tab = NumberUtil.getInteger(tabPos, 0);
        parserModel.departure = NumberUtil.getInteger(departure, 0);
        parserModel.destination = NumberUtil.getInteger(destination, 0);

        return HomeActivity.buildIntent(context, parserModel);
    }
}
