/*
 * Base for the app's activities. It adds EventBus registration at creation when a subclass opts
 * in, and a permission helper. The helper sends both immediate grants and system answers into two
 * overridable hooks. It also holds at most one progress dialog at a time. onDestroy unregisters
 * from EventBus and dismisses any open dialog before the window goes away.
 */
package com.ixdetor.lib_common.base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BaseActivity extends FragmentActivity {
    /**
     * The only progress dialog reference; showProgress replaces it and dismissProgress clears it.
     */
    private ProgressDialog mProgress;

    /** True to receive EventBus events while created. */
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        dismissProgress();
        super.onDestroy();
    }

    /** Asks Android for the permission unless it is granted; the answer comes to onPermissions*. */
    public void checkAndRequestPermissionIfNeeded(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            // Already granted: the hook runs at once and synchronously, no system dialog appears
            // and onRequestPermissionsResult is not called.
            onPermissionsGranted(requestCode, Collections.singletonList(permission));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides, which fits the one-permission requests made above; an
        // empty array, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            onPermissionsGranted(requestCode, Arrays.asList(permissions));
        } else {
            onPermissionsDenied(requestCode, Arrays.asList(permissions));
        }
    }

    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    public void showProgress(int messageRes) {
        // Dismissing first keeps two calls in a row from leaving an earlier dialog on screen with
        // no reference to close it.
        dismissProgress();
        mProgress = ProgressDialog.show(this, null, getString(messageRes));
    }

    public void dismissProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
            // Nulling the field makes a second dismiss, such as the one in onDestroy, do nothing.
            mProgress = null;
        }
    }
}
