/*
 * Maps a link with lineId and cargoId query parameters to the ExpressAssignActivity intent.
 */
package com.ixdetor.consignor.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixdetor.lib_common.scheme.parser.ISchemeParser;
import com.ixdetor.lib_common.ui.activity.ExpressAssignActivity;
import com.ixdetor.lib_common.utils.NumberUtil;

public class LineAssignCargoParser implements ISchemeParser {

    private static final String LINE_ID = "lineId";
    private static final String CARGO_ID = "cargoId";

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {

        String lineId =  uri.getQueryParameter(LINE_ID);
        String cargoId =  uri.getQueryParameter(CARGO_ID);
        // Both ids use the one-argument NumberUtil.getInteger, so this parser picks no fallback.
        // What an absent or non-numeric id turns into is decided inside that helper.
        return ExpressAssignActivity.buildIntent(context, NumberUtil.getInteger(lineId),
                NumberUtil.getInteger(cargoId));
    }
}
