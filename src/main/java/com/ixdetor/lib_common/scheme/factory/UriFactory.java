/*
 * Builds consignor-scheme URIs for RouterManager.route, which picks a parser by host: web carries
 * the page URL in its url query, splash carries nothing.
 */
package com.ixdetor.lib_common.scheme.factory;

import android.net.Uri;

import com.ixdetor.lib_common.scheme.RouterManager;

public class UriFactory {
    public static Uri web(String url) {
        return new Uri.Builder().scheme(RouterManager.SCHEME).authority("web").appendQueryParameter("url", url).build();
    }

    public static Uri splash() {
        return new Uri.Builder().scheme(RouterManager.SCHEME).authority("splash").build();
    }
}
