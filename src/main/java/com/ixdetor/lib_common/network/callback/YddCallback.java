/*
 * Maps Retrofit's two callbacks onto onSuccess and onFail over the BaseResponse envelope. A
 * missing body fails with the HTTP message and status. A code other than SUCCESS fails with the
 * envelope's msg and code. Transport errors go through inAvailableNet with -1. onComplete follows
 * every outcome, so cleanup such as dismissing progress belongs there.
 */
package com.ixdetor.lib_common.network.callback;

import com.ixdetor.lib_common.network.response.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class YddCallback<T> implements Callback<BaseResponse<T>> {

    public abstract void onSuccess(T data);

    public abstract void onFail(String errorMsg, int errorCode);

    /** After onSuccess, onFail or inAvailableNet. */
    public void onComplete() {
    }

    /** The server could not be reached; reported as a failure unless overridden. */
    protected void inAvailableNet(int netCode, String message) {
        onFail(message, netCode);
    }

    @Override
    public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        BaseResponse<T> body = response.body();
        if (body == null) {
            onFail(response.message(), response.code());
        } else if (body.code == BaseResponse.SUCCESS) {
            // Success only needs the envelope code to be 200; data can still be null.
            onSuccess(body.data);
        } else {
            onFail(body.msg, body.code);
        }
        onComplete();
    }

    @Override
    public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        // -1 stands in for an HTTP status here, since there was no response to take one from.
        inAvailableNet(-1, t.getMessage());
        onComplete();
    }
}
