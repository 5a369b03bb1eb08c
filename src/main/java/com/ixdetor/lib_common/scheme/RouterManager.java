package com.ixdetor.lib_common.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdetor.lib_common.scheme.parser.ISchemeParser;

import java.util.HashMap;
import java.util.Map;

/** Routes app-scheme URIs (consignor://host?query) to the parser registered for the host. */
public class RouterManager {
    public static final String SCHEME = "consignor";
    private static final Map<String, ISchemeParser> sParsers = new HashMap<>();

    public static void register(String host, ISchemeParser parser) {
        sParsers.put(host, parser);
    }

    /** The screen's intent, or null when the URI is not a registered route. */
    public static Intent route(Context context, Uri uri) {
        ISchemeParser parser = SCHEME.equals(uri.getScheme()) ? sParsers.get(uri.getHost()) : null;
        return parser == null ? null : parser.parse(context, uri);
    }
}
