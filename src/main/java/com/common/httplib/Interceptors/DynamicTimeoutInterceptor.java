/*
 * Lets one request override its timeouts through a TimeOuts header. The header is removed, its
 * "/"-separated key=value pairs are parsed as seconds, and the request proceeds on a copy of the
 * chain that has each recognised timeout applied. Without the header, or with no recognised key,
 * the request proceeds on the original chain.
 */
package com.common.httplib.Interceptors;

import android.text.TextUtils;

import com.common.httplib.HeaderConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DynamicTimeoutInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        //如果header中配置了超时时间TIMEOUT，这将超时时间替换并删除TIMEOUT
        String timeOutConfig = fetchFromHeaders(request);
        // TextUtils.isEmpty is true for both null and "", so a missing or blank header skips the
        // override.
        if (!TextUtils.isEmpty(timeOutConfig))    //配置有，
        {
            newBuilder.removeHeader(HeaderConfig.TimeOuts_Header);    //清除
            Map<String, Integer> timeOutMap = getTimeOutMap(timeOutConfig);    //获取key对应的time
            Chain timeoutChain = null;
            // Keys have no "=" because getTimeOutMap splits on it.
            if (timeOutMap.containsKey("connect_timeout"))    //配置有连接超时时间
            {
                // A 0 (unparseable number) falls back to the chain's connect timeout in whole
                // seconds, e.g. 30000 ms gives 30.
                int connect = (timeOutMap.get("connect_timeout") == 0) ? chain.connectTimeoutMillis() /1000: timeOutMap.get("connect_timeout");
                timeoutChain = chain.withConnectTimeout(connect, TimeUnit.SECONDS);
            }

            if (timeOutMap.containsKey("read_timeout"))    //配置有读超时时间
            {
                // As with connect, a 0 here uses the chain's connect timeout.
                int read = (timeOutMap.get("read_timeout") == 0) ? chain.connectTimeoutMillis() /1000: timeOutMap.get("read_timeout");
                // Each with* call returns a new chain, so later settings must build on the
                // previous copy to keep earlier ones.
                if (null == timeoutChain){
                    timeoutChain = chain.withReadTimeout(read, TimeUnit.SECONDS);
                }else {
                    timeoutChain = timeoutChain.withReadTimeout(read, TimeUnit.SECONDS);
                }
            }

            if (timeOutMap.containsKey("write_timeout"))    //配置有写超时时间
            {
                int write = (timeOutMap.get("write_timeout") == 0) ? chain.connectTimeoutMillis() /1000: timeOutMap.get("write_timeout");
                if (null == timeoutChain){
                    timeoutChain = chain.withWriteTimeout(write, TimeUnit.SECONDS);
                }else {
                    timeoutChain = timeoutChain.withWriteTimeout(write, TimeUnit.SECONDS);
                }
            }

            // Still null when the header named none of the three keys.
            if (null != timeoutChain)
                return timeoutChain.proceed(newBuilder.build());    //使用新的超时时间发起请求
        }

        return chain.proceed(newBuilder.build());
    }



    //获取所以超时时间
    private static Map<String, Integer> getTimeOutMap(String timeOutConfig) {
        Map<String, Integer> timeOutMap = new HashMap<>();
        // Example: "connect_timeout=10/read_timeout=abc/x" gives {connect_timeout=10,
        // read_timeout=0}; "x" has no "=" and is dropped.
        String[] timeOutValues = timeOutConfig.split("/");
        for (String value : timeOutValues) {
            String[] timeOuts = value.split("=");
            if (timeOuts.length > 1)
                timeOutMap.put((timeOuts[0]), parseInteger(timeOuts[1]));
        }
        return timeOutMap;
    }

    /**
     * 字符转整型
     */
    private static Integer parseInteger(String intStr) {
        // Empty or non-numeric text yields 0.
        Integer value = 0;
        if (TextUtils.isEmpty(intStr)) return value;
        try {
            value = Integer.parseInt(intStr);
        } catch (NumberFormatException e) {
        }
        return value;
    }


    /**
     * 从header中读取超时配置
     */
    public String fetchFromHeaders(Request request) {
        List<String> timeOuts = request.headers(HeaderConfig.TimeOuts_Header);
        if (timeOuts == null || timeOuts.size() == 0)
            return null;
        // A duplicated header throws, and the exception escapes intercept.
        if (timeOuts.size() > 1) {
            throw new IllegalArgumentException("only one TimeOuts name in headers required");
        }
        return request.header(HeaderConfig.TimeOuts_Header);
    }
}
