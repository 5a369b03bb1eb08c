// Stand-in for the outside business library: the customer service number, a setting.
package com.xiwei.commonbusiness.servicecall;

import com.ixdetor.consignor.R;
import com.ymm.lib.commonbusiness.ymmbase.util.ContextUtil;

public class ServiceCall {
    public static String getServiceCall() {
        return ContextUtil.get().getString(R.string.service_call);
    }
}
