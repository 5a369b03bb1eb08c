/*
 * Two city codes Gson fills from a response; missing fields stay 0.
 */
package com.ixdetor.lib_common.model;

public class VoiceSplitResult {
    public int startCityCode;
    public int endCityCode;
}
