// Stand-in for the outside ymmbase library: one city of the place table.
package com.ymm.lib.commonbusiness.ymmbase.place;

public class Place {
    private final int code;
    private final String shortName;

    public Place(int code, String shortName) {
        this.code = code;
        this.shortName = shortName;
    }

    public int getCode() {
        return code;
    }

    public String getShortName() {
        return shortName;
    }
}
