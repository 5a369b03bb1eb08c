package com.ixdetor.lib_common.network.request;

public class CargoListRequest {
    public static final int CURRENT = 1;
    public static final int HISTORY = 2;
    public int pageNo;
    public int pageSize = 20;
    /** CURRENT or HISTORY */
    public int type;

    public CargoListRequest(int type, int pageNo) {
        this.type = type;
        this.pageNo = pageNo;
    }
}
