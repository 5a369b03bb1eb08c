package com.ixdetor.lib_common.network.response;

/**
 * The server's envelope: code SUCCESS carries data, any other code a message.
 */
public class BaseResponse<T> {
    public static final int SUCCESS = 200;
    public int code;
    public String msg;
    public T data;
}
