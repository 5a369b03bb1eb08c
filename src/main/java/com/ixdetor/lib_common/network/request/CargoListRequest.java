/*
 * Asks for one page of cargo, with the type set to CURRENT or HISTORY.
 */
package com.ixdetor.lib_common.network.request;

public class CargoListRequest {
    public static final int CURRENT = 1;
    public static final int HISTORY = 2;
    public int pageNo;
    public int type;

    public CargoListRequest(int type, int pageNo) {
        this.type = type;
        this.pageNo = pageNo;
    }
}
