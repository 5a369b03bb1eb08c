/*
 * Gson fills unreadCnt from the data object; a missing field stays 0.
 */
package com.ixdetor.lib_common.message.network.response;

public class MsgUnreadCntResponse {
    public int unreadCnt;
}
