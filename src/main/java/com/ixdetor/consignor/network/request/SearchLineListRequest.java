/*
 * The body posted by both line search calls. Gson writes each field under the key named in its
 * annotation.
 */
package com.ixdetor.consignor.network.request;

import com.google.gson.annotations.SerializedName;

public class SearchLineListRequest {
    @SerializedName("pageNo")
    public int pageNo;
    @SerializedName("pageSize")
    public int pageSize;
    /**
     * Departure and destination are int codes, not names, and an unset field is sent as 0.
     */
    @SerializedName("departure")
    public int departure;
    @SerializedName("destination")
    public int destination;
    /**
     * 纬度
     */
    @SerializedName("latitude")
    public String latitude;
    /**
     * 经度
     */
    @SerializedName("longitude")
    public String longitude;

    /**
     * 排序方式
     */
    @SerializedName("orderBy")
    public int orderBy;
}
