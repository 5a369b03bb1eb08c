/*
 * Static helpers that look up the CargoService proxy through ServiceManager and return an
 * unexecuted Retrofit Call for a line search, which the caller must enqueue or execute.
 */
package com.ixdetor.consignor.network.api;

import com.ixdetor.consignor.network.model.SearchLineListModel;
import com.ixdetor.consignor.network.request.SearchLineListRequest;
import com.ixdetor.consignor.network.services.CargoService;
import com.ixdetor.lib_common.network.manager.ServiceManager;
import com.ixdetor.lib_common.network.response.BaseResponse;

import retrofit2.Call;

public class ConsignorApi {
    public static Call<BaseResponse<SearchLineListModel>> searchLineList(SearchLineListRequest request){
        return ServiceManager.getService(CargoService.class).searchLineList(request);
    }

    /**
     * Takes the same request body as searchLineList but posts it to the recommendation endpoint.
     */
    public static Call<BaseResponse<SearchLineListModel>> searchRecommend(SearchLineListRequest request){
        return ServiceManager.getService(CargoService.class).searchRecommend(request);
    }
}
