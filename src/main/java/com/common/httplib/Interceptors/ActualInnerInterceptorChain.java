/*
 * Runs a list of OkHttp interceptors inside a single position of the real chain. Each proceed call
 * hands the request to the interceptor at the current index, together with a new chain one step
 * further on. Once the index passes the end of the list, the request goes to the wrapped real
 * chain. Connection, call and timeout queries all go to the real chain, and the with-timeout
 * variants rebuild this chain around the adjusted real chain at the same index.
 */
package com.common.httplib.Interceptors;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 依次执行内部拦截器，最后交给 OkHttp 的真实链继续请求。
 */
public class ActualInnerInterceptorChain implements Interceptor.Chain {

    private final List<Interceptor> interceptors;
    /**
     * Index of the next interceptor to run; a value equal to or beyond the list size means the
     * list is used up.
     */
    private final int index;
    private final Interceptor.Chain realChain;
    private final Request request;

    public ActualInnerInterceptorChain(List<Interceptor> interceptors, int index, Interceptor.Chain realChain, Request request) {
        this.interceptors = interceptors;
        this.index = index;
        this.realChain = realChain;
        this.request = request;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Response proceed(Request request) throws IOException {
        // With two interceptors, chain 0 calls interceptor 0 with chain 1, whose proceed calls
        // interceptor 1 with chain 2, whose proceed reaches the real chain.
        if (index >= interceptors.size()) {
            return realChain.proceed(request);
        }
        // The request passed in, not the stored one, travels onward, so a request rewritten by one
        // interceptor is what the later ones see.
        ActualInnerInterceptorChain next = new ActualInnerInterceptorChain(interceptors, index + 1, realChain, request);
        return interceptors.get(index).intercept(next);
    }

    @Override
    public Connection connection() {
        return realChain.connection();
    }

    @Override
    public Call call() {
        return realChain.call();
    }

    @Override
    public int connectTimeoutMillis() {
        return realChain.connectTimeoutMillis();
    }

    @Override
    public Interceptor.Chain withConnectTimeout(int timeout, TimeUnit unit) {
        // Keeping the same index means the timeout change neither skips nor repeats any inner
        // interceptor.
        return new ActualInnerInterceptorChain(interceptors, index, realChain.withConnectTimeout(timeout, unit), request);
    }

    @Override
    public int readTimeoutMillis() {
        return realChain.readTimeoutMillis();
    }

    @Override
    public Interceptor.Chain withReadTimeout(int timeout, TimeUnit unit) {
        return new ActualInnerInterceptorChain(interceptors, index, realChain.withReadTimeout(timeout, unit), request);
    }

    @Override
    public int writeTimeoutMillis() {
        return realChain.writeTimeoutMillis();
    }

    @Override
    public Interceptor.Chain withWriteTimeout(int timeout, TimeUnit unit) {
        return new ActualInnerInterceptorChain(interceptors, index, realChain.withWriteTimeout(timeout, unit), request);
    }
}
