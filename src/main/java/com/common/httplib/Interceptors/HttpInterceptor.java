/*
 * Adds a fixed "customs" header to each request and prints the request line to standard output.
 */
package com.common.httplib.Interceptors;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpInterceptor implements Interceptor {

    private static final String TAG = "HttpInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.e(TAG, "was Invoke");
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("customs", "x-sign-key");

        // Reads chain.request(), so the printed text does not include the header just added.
        String requestBeforeBody = chain.request().toString();
        System.out.println("=============test====================");
        System.out.println(requestBeforeBody);
        return chain.proceed(builder.build());
    }
}
