/*
 * A page of line search results returned by both search endpoints, with paging state and the item
 * list.
 */
package com.ixdetor.consignor.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchLineListModel {
    @SerializedName("pageNo")
    public int pageNo;
    @SerializedName("pageSize")
    public int pageSize;
    /**
     * Held as an int, not a boolean, so the JSON value must be numeric.
     */
    @SerializedName("hasNext")
    public int hasNext;
    @SerializedName("nextPageNo")
    public int nextPageNo;
    public int totalCount;
    @SerializedName("dataList")
    public List<SearchLineItemModel> dataList;
    public Extension extension;


    public class Extension {
        public String showPictureUrl;
    }
}
