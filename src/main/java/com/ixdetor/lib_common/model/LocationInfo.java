package com.ixdetor.lib_common.model;

/** A location; 0, 0 when none is known. */
public class LocationInfo {
    public double lon;
    public double lat;

    public String getLon() {
        return String.valueOf(lon);
    }

    public String getLat() {
        return String.valueOf(lat);
    }
}
