/*
 * getService builds the shared Retrofit lazily on the first call and then creates a new proxy for
 * each call. The method is synchronized, so concurrent first calls cannot build two instances.
 */
package com.ixdetor.lib_common.network.manager;

import android.os.Handler;
import android.os.Looper;

import com.ixdetor.consignor.R;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ymm.lib.commonbusiness.ymmbase.util.ContextUtil;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit on the server_base_url setting. Callbacks run on the main thread, and every call
 * carries the login token.
 */
public class ServiceManager {
    private static Retrofit sRetrofit;

    public static synchronized <T> T getService(Class<T> service) {
        if (sRetrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // The interceptor reads the token on every request, so a token saved after the client
            // was built is still sent; signed out, the header carries the empty string.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("token", LoginCookies.getToken()).build()))
                    .build();
            // The base URL is read once, when the instance is built. Callbacks are posted to the
            // main looper, so YddCallback methods may touch views directly.
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(ContextUtil.get().getString(R.string.server_base_url))
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofit.create(service);
    }
}
