/*
 * Shows the splash layout, reads the "first_open" preference into isFirstOpen, then after one
 * second opens WebviewActivity on a fixed home URL and closes itself. An ad path lets
 * SplashAdFragment call back into onFinish, which uses isFirstOpen to choose between GuideActivity
 * and the home page. Every exit calls finish() after startActivity, so the splash never stays
 * behind the next screen.
 */
package com.ixdetor.consignor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ixdetor.consignor.R;
import com.ixdetor.consignor.ui.fragment.SplashAdFragment;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.web.ui.WebviewActivity;

/**
 * 闪屏 维护到代码 activity_splash.xml
 */
public class SplashActivity extends BaseActivity implements SplashAdFragment.FinishListener {

    private static final String TAG_FRAGMENT_AD = "frg.ad";
    private boolean isFirstOpen;
    private final Handler mHandler = new Handler();

    public static Intent buildIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought
        // forward rather than a fresh launch, so the splash finishes at once and neither sets its
        // layout nor schedules the jump.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            // The key defaults to true when it has never been stored, so a fresh install counts as
            // a first open; only onFinish reads this value.
            isFirstOpen = SpUtil.getBoolean("first_open", true);

            // The Handler is made on the main thread, so the jump runs there after a 1000 ms
            // pause, unless the splash is destroyed first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterHomeActivity();
                }
            }, 1000);

        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message on this handler, so the delayed
        // enterHomeActivity cannot start an activity after the splash is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showAdvertisement() {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the version check; on older
        // devices only isFinishing is tested before running a fragment transaction.
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            return;
        }

        // The tag lookup reuses a fragment the manager already holds and only shows it, instead of
        // replacing the container with a second instance.
        Fragment fragmentAd = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_AD);
        if (fragmentAd == null) {
            SplashAdFragment splashAdFragment = new SplashAdFragment();
            splashAdFragment.setListener(this);
            fragmentAd = splashAdFragment;
            // commitAllowingStateLoss lets the commit run even after the activity state was saved,
            // accepting that this transaction may be lost if the state is restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragmentAd, TAG_FRAGMENT_AD).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(fragmentAd).commitAllowingStateLoss();
        }
    }

    @Override
    public void onFinish() {
        // Reached from SplashAdFragment when its countdown ends or the skip label is tapped; a
        // first open goes to the guide screen, any later open goes straight to home.
        if (isFirstOpen) {
            enterWelcomeGuideActivity();
        } else {
            enterHomeActivity();
        }
    }

    private void enterWelcomeGuideActivity() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    private void enterHomeActivity() {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("url", "https://home.example/linke/#/dirver-home");
        startActivity(intent);
        finish();
    }

}
