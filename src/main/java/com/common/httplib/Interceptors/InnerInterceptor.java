/*
 * An OkHttp Interceptor that also accepts two kinds of added interceptors, implemented by
 * WrapInterceptor.
 */
package com.common.httplib.Interceptors;

import okhttp3.Interceptor;

public interface InnerInterceptor extends Interceptor {
    void onInnerInterceptorAdd(Interceptor interceptor);    //添加内部拦截器

    void onInterceptorAdd(Interceptor interceptor);    //添加拦截器
}
