/*
 * Opens the url extra from buildIntent in a JavaScript-enabled WebView that fills the screen.
 * Every navigation is first offered to RouterManager, and any intent it returns is started.
 */
package com.ixdetor.web.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.scheme.RouterManager;

/** Shows the page of the "url" extra; the page's links to the app scheme open app screens. */
public class WebviewActivity extends BaseActivity {

    public static Intent buildIntent(Context context, String url) {
        return new Intent(context, WebviewActivity.class).putExtra("url", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = RouterManager.route(WebviewActivity.this, Uri.parse(url));
                if (intent != null) {
                    startActivity(intent);
                }
                // Returning true keeps the WebView from loading: app-scheme URLs are held back
                // even when they route nowhere, while other URLs still load even if a screen was
                // started.
                return url.startsWith(RouterManager.SCHEME + ":");
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
