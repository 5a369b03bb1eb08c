/*
 * Request body carrying one voiceWords string set by the caller.
 */
package com.ixdetor.lib_common.network.request;

public class VoiceSplitRequest {
    public String voiceWords;
}
