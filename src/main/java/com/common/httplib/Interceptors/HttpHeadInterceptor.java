/*
 * Adds a JSON Accept header, a fixed api-version header, and a Cache-Control header chosen by
 * whether the network is connected.
 */
package com.common.httplib.Interceptors;

import android.content.Context;
import android.util.Log;

import com.common.httplib.Utils.CheckNetWork;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHeadInterceptor implements Interceptor {

    Context context;
    public HttpHeadInterceptor(Context context) {
        this.context = context;
    }

    private static final String TAG = "HttpHeadInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.e(TAG, "was Invoke");
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();

        builder.addHeader("Accept", "application/json;versions=1");
        builder.addHeader("api-version", "2.1.0");
        //统一添加获取服务器上缓存方案(配置有效期为60秒)
        if (CheckNetWork.isNetworkConnected(context)) {
            // While online, cached responses count as fresh for 60 seconds.
            int maxAge = 60;
            builder.addHeader("Cache-Control", "public, max-age=" + maxAge);
        } else {
            //没网络的情况缓存
            int offlineCacheTime = 60 * 60 * 24 * 28;  //离线的时候，为1月的缓存
            builder.addHeader("Cache-Control", "public, only-if-cached, max-stale=" +
                    offlineCacheTime);  //缓存有效期
        }
        return chain.proceed(builder.build());
    }
}
