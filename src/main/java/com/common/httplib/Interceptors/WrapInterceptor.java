/*
 * Runs two separately registered interceptor lists from one OkHttp interceptor. On each request,
 * the "interceptors" list is inserted by reflection into OkHttp's own chain list, and the inner
 * list runs through an ActualInnerInterceptorChain that starts at index 0 and wraps the real
 * chain. When there are no inner interceptors, or their chain returns null, the request goes
 * straight on through the real chain.
 */
package com.common.httplib.Interceptors;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public class WrapInterceptor implements InnerInterceptor {

    private static final String TAG = "WrapInterceptor";
    //内部拦截器
    private final List<Interceptor> innerInterceptors = new ArrayList<>();
    //真实拦截器
    private final List<Interceptor> interceptors = new ArrayList<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Response response = null;

        if (interceptors.size() > 0)
            HookRealInterceptors(chain);
        if (innerInterceptors.size() > 0) {
            //内部自定义拦截器
            ActualInnerInterceptorChain actualInterceptorChain = new ActualInnerInterceptorChain(innerInterceptors, 0, chain, originRequest);
            response = actualInterceptorChain.proceed(originRequest);
        }
        return response == null ? chain.proceed(originRequest) : response;
    }

    /**
     * 将拦截器数据添加到OKHTTP拦截器中
     * @param chain
     */
    private void HookRealInterceptors(Chain chain) {
        // The cast needs the chain to be OkHttp's RealInterceptorChain; any other chain type
        // throws ClassCastException.
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        try {
            Field interceptors = realInterceptorChain.getClass().getDeclaredField("interceptors");
            interceptors.setAccessible(true);
            List<Interceptor> managerRealInterceptors = (List<Interceptor>) interceptors.get(realInterceptorChain);
            // Inserts at index 1, directly after the first interceptor in the chain's list, so the
            // added ones run later in the same request.
            managerRealInterceptors.addAll(1,this.interceptors);
            interceptors.set(realInterceptorChain,managerRealInterceptors);
        } catch (NoSuchFieldException e) {
            // Reflection failures are only printed, and the request continues without the added
            // interceptors.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInnerInterceptorAdd(Interceptor interceptor) {
        // Appended in call order, which is the order they run in.
        innerInterceptors.add(interceptor);
    }

    @Override
    public void onInterceptorAdd(Interceptor interceptor) {
        interceptors.add(interceptor);
    }
}
