package com.ixdetor.consignor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdetor.consignor.network.api.ConsignorApi;
import com.ixdetor.consignor.network.model.SearchLineItemModel;
import com.ixdetor.consignor.network.model.SearchLineListModel;
import com.ixdetor.consignor.network.request.SearchLineListRequest;

import org.junit.Test;

public class NetworkTest extends AppTestBase {

    private static SearchLineListModel search(boolean recommend, int destination, int orderBy, int pageNo) throws Exception {
        SearchLineListRequest request = new SearchLineListRequest();
        request.departure = 330100;
        request.destination = destination;
        request.orderBy = orderBy;
        request.pageNo = pageNo;
        request.pageSize = 20;
        return (recommend ? ConsignorApi.searchRecommend(request) : ConsignorApi.searchLineList(request)).execute().body().data;
    }

    @Test
    public void serverPagesSortsAndRecommendsOtherLinesOfTheDeparture() throws Exception {
        login();
        SearchLineListModel page = search(false, 0, 6, 2);
        assertEquals(4, page.dataList.size());
        assertEquals(0, page.hasNext);
        int popular = Integer.MAX_VALUE;
        for (SearchLineItemModel line : search(false, 0, 6, 1).dataList) {
            assertTrue(line.popularValue <= popular);
            popular = line.popularValue;
        }
        page = search(true, 310100, 1, 1);
        assertEquals(18, page.totalCount);
        assertTrue(page.extension.showPictureUrl.startsWith("http://127.0.0.1:8321/"));
        for (SearchLineItemModel line : page.dataList) {
            assertEquals(330100, line.departure);
            assertTrue(line.destination != 310100);
        }
        assertEquals(0, search(true, 0, 1, 1).totalCount);
    }
}
