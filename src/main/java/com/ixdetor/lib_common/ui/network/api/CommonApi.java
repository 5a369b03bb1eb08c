/*
 * Declares the shipper backend's Retrofit endpoints in Service and gets an implementation from
 * ServiceManager through service(). Each method returns an unstarted Call that the caller
 * enqueues, with the result wrapped in BaseResponse; BaseMineFragment, for example, enqueues
 * myInfo with a YddCallback. voiceSplit is a static shortcut for the same Service call.
 */
package com.ixdetor.lib_common.ui.network.api;

import com.google.gson.JsonObject;
import com.ixdetor.lib_common.account.network.model.MyInfoResponse;
import com.ixdetor.lib_common.model.LocationInfo;
import com.ixdetor.lib_common.model.VoiceSplitResult;
import com.ixdetor.lib_common.network.manager.ServiceManager;
import com.ixdetor.lib_common.network.request.VoiceSplitRequest;
import com.ixdetor.lib_common.network.response.BaseResponse;
import com.ixdetor.lib_common.ui.model.ExpressAdInfo;
import com.ixdetor.lib_common.ui.model.PhoneCallModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class CommonApi {
    public interface Service {
        @POST("/bluewhale-shipper/common/voiceSplit")
        Call<BaseResponse<VoiceSplitResult>> voiceSplit(@Body VoiceSplitRequest request);

        /** The nearest city: cityCode and cityName. */
        @POST("/bluewhale-shipper/common/recommendCity")
        Call<BaseResponse<JsonObject>> recommendCity(@Body LocationInfo location);

        /**
         * Answers the ads, each a picture and the link it opens, in the form CustomViewFlipper
         * shows them.
         */
        @GET("/bluewhale-shipper/common/ads")
        Call<BaseResponse<List<ExpressAdInfo>>> ads();

        @POST("/bluewhale-shipper/line/callRecord")
        Call<BaseResponse<Boolean>> callRecord(@Body PhoneCallModel call);

        @GET("/bluewhale-shipper/line/callHistory")
        Call<BaseResponse<List<PhoneCallModel>>> callHistory();

        /** lineId and cargoId */
        @POST("/bluewhale-shipper/cargo/assign")
        Call<BaseResponse<Boolean>> assign(@Body Map<String, Integer> body);

        /** phone and code; answers the token */
        @POST("/bluewhale-shipper/user/login")
        Call<BaseResponse<String>> login(@Body Map<String, String> body);

        /**
         * Answers the profile BaseMineFragment shows, with its auth flags and order counts.
         */
        @GET("/bluewhale-shipper/user/myInfo")
        Call<BaseResponse<MyInfoResponse>> myInfo();

        /** companyName */
        @POST("/bluewhale-shipper/user/verifyCompany")
        Call<BaseResponse<Boolean>> verifyCompany(@Body Map<String, String> body);
    }

    /**
     * ServiceManager is asked on every call; no instance is held here.
     */
    public static Service service() {
        return ServiceManager.getService(Service.class);
    }

    public static Call<BaseResponse<VoiceSplitResult>> voiceSplit(VoiceSplitRequest request) {
        return service().voiceSplit(request);
    }
}
