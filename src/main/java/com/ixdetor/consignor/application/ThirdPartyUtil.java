/*
 * Reports a release build when the running app's ApplicationInfo flags lack FLAG_DEBUGGABLE.
 */
package com.ixdetor.consignor.application;

import android.content.pm.ApplicationInfo;

import com.ymm.lib.commonbusiness.ymmbase.util.ContextUtil;

public class ThirdPartyUtil {
    public static boolean isRelease() {
        return (ContextUtil.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
