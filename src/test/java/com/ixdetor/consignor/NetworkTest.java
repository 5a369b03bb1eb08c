package com.ixdetor.consignor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixdetor.consignor.network.api.ConsignorApi;
import com.ixdetor.consignor.network.model.SearchLineItemModel;
import com.ixdetor.consignor.network.model.SearchLineListModel;
import com.ixdetor.consignor.network.request.SearchLineListRequest;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.response.BaseResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class NetworkTest extends AppTestBase {

    /** What the callback was told, on the main thread: "ok", or "fail code msg", then "complete". */
    private static <T> List<Object> enqueue(Call<BaseResponse<T>> call) {
        List<Object> told = new ArrayList<>();
        call.enqueue(new YddCallback<T>() {
            @Override
            public void onSuccess(T data) {
                told.add(data);
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                told.add("fail " + errorCode + " " + errorMsg);
            }

            @Override
            public void onComplete() {
                told.add("complete");
            }
        });
        assertTrue(told.isEmpty());
        settle();
        return told;
    }

    private static SearchLineListRequest search(int departure, int destination, int orderBy, int pageNo) {
        SearchLineListRequest request = new SearchLineListRequest();
        request.departure = departure;
        request.destination = destination;
        request.orderBy = orderBy;
        request.pageNo = pageNo;
        request.pageSize = 20;
        return request;
    }

    @Test
    public void searchPagesFiltersAndSortsLines() throws Exception {
        List<Object> told = enqueue(ConsignorApi.searchLineList(search(330100, 0, 1, 1)));
        SearchLineListModel page = (SearchLineListModel) told.get(0);
        assertEquals("complete", told.get(1));
        assertEquals(24, page.totalCount);
        assertEquals(20, page.dataList.size());
        assertEquals(1, page.hasNext);
        assertEquals(2, page.nextPageNo);
        assertTrue(page.dataList.get(0).isPunctuality());

        assertEquals("[fail 220009 登录后查看更多专线, complete]", enqueue(ConsignorApi.searchLineList(search(330100, 0, 1, 2))).toString());
        login();
        page = ConsignorApi.searchLineList(search(330100, 0, 1, 2)).execute().body().data;
        assertEquals(4, page.dataList.size());
        assertEquals(0, page.hasNext);

        double last = 0;
        for (SearchLineItemModel line : ConsignorApi.searchLineList(search(330100, 310100, 3, 1)).execute().body().data.dataList) {
            assertEquals("上海", line.getDestinationCityInList());
            double price = Double.parseDouble(line.getHeavyPromotionPrice().replace("元/公斤", ""));
            assertTrue(price >= last);
            last = price;
        }
        int popular = Integer.MAX_VALUE;
        for (SearchLineItemModel line : ConsignorApi.searchLineList(search(330100, 0, 6, 1)).execute().body().data.dataList) {
            assertTrue(line.popularValue <= popular);
            popular = line.popularValue;
        }
        assertEquals("[fail 220001 请选择正确的出发城市, complete]", enqueue(ConsignorApi.searchLineList(search(-1, 0, 1, 1))).toString());
    }

    @Test
    public void recommendationsAreOtherLinesFromTheDeparture() throws Exception {
        SearchLineListModel page = ConsignorApi.searchRecommend(search(330100, 310100, 1, 1)).execute().body().data;
        assertEquals(18, page.totalCount);
        assertNotNull(page.extension.showPictureUrl);
        for (SearchLineItemModel line : page.dataList) {
            assertEquals(330100, line.departure);
            assertTrue(line.destination != 310100);
        }
        assertEquals(0, ConsignorApi.searchRecommend(search(540100, 310100, 1, 1)).execute().body().data.totalCount);
        assertEquals(220001, ConsignorApi.searchRecommend(search(0, 310100, 1, 1)).execute().body().code);
    }
}
