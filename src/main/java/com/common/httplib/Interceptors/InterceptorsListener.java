/*
 * The same two add callbacks as InnerInterceptor, without extending Interceptor.
 */
package com.common.httplib.Interceptors;

import okhttp3.Interceptor;

public interface InterceptorsListener {
    void onInnerInterceptorAdd(Interceptor interceptor);    //添加内部拦截器

    void onInterceptorAdd(Interceptor interceptor);    //添加拦截器
}
