/*
 * Declares the unread-count GET as a Retrofit interface. A static method asks ServiceManager for
 * an implementation on each call. The result comes wrapped in BaseResponse for YddCallback to
 * unpack.
 */
package com.ixdetor.lib_common.message.network.api;

import com.ixdetor.lib_common.message.network.response.MsgUnreadCntResponse;
import com.ixdetor.lib_common.network.manager.ServiceManager;
import com.ixdetor.lib_common.network.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public class MessageApi {
    interface Service {
        /**
         * A path that starts with "/" resolves against the host root of the base URL, not against
         * any path in it.
         */
        @GET("/bluewhale-shipper/message/unreadCnt")
        Call<BaseResponse<MsgUnreadCntResponse>> getMessageUnReadCnt();
    }

    public static Call<BaseResponse<MsgUnreadCntResponse>> getMessageUnReadCnt() {
        return ServiceManager.getService(Service.class).getMessageUnReadCnt();
    }
}
