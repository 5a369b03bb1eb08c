/*
 * Reads the front_page_url string resource through ContextUtil, so the context must already be
 * set.
 */
package com.ixdetor.lib_common.init;

import com.ixdetor.consignor.R;
import com.ymm.lib.commonbusiness.ymmbase.util.ContextUtil;

public class InitUtil {
    public static String getFrontPageUrl() {
        return ContextUtil.get().getString(R.string.front_page_url);
    }
}
