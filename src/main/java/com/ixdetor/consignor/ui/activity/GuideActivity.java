package com.ixdetor.consignor.ui.activity;

import android.os.Bundle;

import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.utils.SpUtil;

/** The first-open guide: marks the first open done, then goes home. */
public class GuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtil.putBoolean("first_open", false);
        startActivity(HomeActivity.buildIntent(this));
        finish();
    }
}
