/*
 * Retrofit interface in which each method POSTs a JSON body to a fixed path and wraps the reply in
 * BaseResponse. The three cargo methods take request types from lib_common, while the two line
 * searches share SearchLineListRequest and SearchLineListModel, which ConsignorApi exposes.
 */
package com.ixdetor.consignor.network.services;

import com.ixdetor.consignor.network.model.SearchLineListModel;
import com.ixdetor.consignor.network.request.SearchLineListRequest;
import com.ixdetor.lib_common.model.CargoListModel;
import com.ixdetor.lib_common.network.request.CargoIdRequest;
import com.ixdetor.lib_common.network.request.CargoListRequest;
import com.ixdetor.lib_common.network.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CargoService {
    /**
     * 发布货源删除接口
     */
    @POST("/bluewhale-shipper/cargo/private/delete")
    Call<BaseResponse<Boolean>> delete(@Body CargoIdRequest request);

    /**
     * 发布货源列表
     */
    @POST("/bluewhale-shipper/cargo/private/list")
    Call<BaseResponse<CargoListModel>> list(@Body CargoListRequest request);

    /**
     * 发布货源刷新接口
     */
    @POST("/bluewhale-shipper/cargo/private/refresh")
    Call<BaseResponse<Boolean>> refresh(@Body CargoIdRequest request);


    /**
     * 搜索出找车线路
     */
    @POST("/bluewhale-shipper/line/searchLineList")
    Call<BaseResponse<SearchLineListModel>> searchLineList(@Body SearchLineListRequest request);

    /**
     * 搜索推荐的线路
     */
    @POST("/bluewhale-shipper/line/searchRecommendLineList")
    Call<BaseResponse<SearchLineListModel>> searchRecommend(@Body SearchLineListRequest request);
}
