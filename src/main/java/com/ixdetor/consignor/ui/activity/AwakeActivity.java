/*
 * Entry point for external VIEW links. It reads the url query parameter and opens it as a web page
 * right away once the home screen has been created. Otherwise it stores the url and starts the
 * splash screen, then closes itself.
 */
package com.ixdetor.consignor.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ixdetor.consignor.application.YddConsignorApplicationLike;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.utils.SpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AwakeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        awakeInstall();
    }

    private void awakeInstall() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            // url starts as empty, so a null Uri fails the same emptiness check as a missing
            // parameter.
            String url = "";
            if(uri != null){
                url =uri.getQueryParameter("url");
            }
            if (!TextUtils.isEmpty(url)) {
                // The whole Uri string is decoded only to check that it is non-empty. The routed
                // target is always the url parameter, not jumpUrl.
                String jumpUrl = uri.toString();
                try {
                    jumpUrl = URLDecoder.decode(jumpUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e("AwakeActivity", "URLDecoder error");
                }
                if (!TextUtils.isEmpty(jumpUrl)) {
                    // HomeActivity.onCreate sets mHomeFlag to true, so a true value means the home
                    // screen exists and the web page can open directly. Otherwise the url is saved
                    // under the key awark_url and the splash screen is started; both intents get
                    // NEW_TASK.
                    if (YddConsignorApplicationLike.mHomeFlag) {
                        Intent webIntent = RouterManager.route(this, UriFactory.web(url));
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(webIntent);
                    } else {
                        SpUtil.putString("awark_url", url);
                        Intent intentSplash = RouterManager.route(this, UriFactory.splash());
                        intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentSplash);
                    }
                }
            }
            finish();
        }
    }
}
