/*
 * Sends each request to a base URL looked up by name in a shared map. A DomainName header picks
 * the entry and is removed; without it the DEFAULT_BASE_URL entry is used. The request keeps its
 * query, but takes scheme, host and port from the chosen URL, and its path becomes the base path
 * followed by the request path. Merged paths are cached per base-plus-request path pair.
 */
package com.common.httplib.Interceptors;

import android.text.TextUtils;

import com.common.httplib.HeaderConfig;
import com.common.httplib.Utils.CheckUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DynamicUrlInterceptor implements Interceptor {

    /**
     * Held by reference, so entries added to the caller's map later are used without rebuilding.
     */
    private final Map<String, HttpUrl> urlMap;
    /**
     * Key is the base encoded path joined with the request encoded path; the value is the merged
     * encoded path.
     */
    private final Map<String, String> cacheMap = new HashMap<>();

    public DynamicUrlInterceptor(Map<String, HttpUrl> urlMap) {
        this.urlMap = urlMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        HttpUrl prevUrl;
        String domainName = fetchFromHeaders(request);
        if (!TextUtils.isEmpty(domainName)) {
            prevUrl = fetchDomain(domainName);
            newBuilder.removeHeader(HeaderConfig.DomainName);
        } else {
            prevUrl = fetchDomain(HeaderConfig.DEFAULT_BASE_URL);
        }

        // An unknown name gives null, and the URL is left as it was.
        if (null != prevUrl) {
            newBuilder.url(parseUrl(prevUrl, request.url()));
        }
        return chain.proceed(newBuilder.build());
    }


    /**
     * 从header中读取域名映射名
     */
    public String fetchFromHeaders(Request request) {
        List<String> headerValues = request.headers(HeaderConfig.DomainName);
        if (headerValues == null || headerValues.size() == 0)
            return null;
        if (headerValues.size() > 1) {
            throw new IllegalArgumentException("only one DomainName in headers required");
        }
        return request.header(HeaderConfig.DomainName);
    }

    /**
     * 重构url并缓存path，url.path = baseUrl.path + request.path
     *
     * @param baseUrl
     * @param orginUrl
     * @return
     */
    public HttpUrl parseUrl(HttpUrl baseUrl, HttpUrl orginUrl) {
        if (baseUrl == null) {
            return orginUrl;
        }

        HttpUrl.Builder builder = orginUrl.newBuilder();
        String mergeEncodePath = mergeEncodePath(baseUrl, orginUrl);
        // On a cache hit the stored merged path is set directly, skipping the segment rebuild.
        if (!TextUtils.isEmpty(cacheMap.get(mergeEncodePath))) {
            builder.encodedPath(cacheMap.get(mergeEncodePath));    //重置Path
        } else {
            //将旧地址全部清除
            for (int i = 0; i < orginUrl.pathSize(); i++) {
                // Always removes index 0, once per original segment, which clears the whole path.
                builder.removePathSegment(0);
            }
            List<String> newPathSegmentList = new ArrayList<>();
            newPathSegmentList.addAll(baseUrl.encodedPathSegments());    //加入自定义的baseUrl :domain+path
            newPathSegmentList.addAll(orginUrl.encodedPathSegments());    //加入自带的request中的pathSegment
            for (String pathSegment : newPathSegmentList) {
                builder.addEncodedPathSegment(pathSegment);
            }
        }

        //替换scheme、host和port
        HttpUrl newOrigUrl = builder.scheme(baseUrl.scheme())
                .host(baseUrl.host()).port(baseUrl.port())
                .build();
        // Stores the result only on the first miss, so later calls take the faster branch.
        if (TextUtils.isEmpty(cacheMap.get(mergeEncodePath))){
            cacheMap.put(mergeEncodePath, newOrigUrl.encodedPath());
        }
        return newOrigUrl;
    }

    public String mergeEncodePath(HttpUrl baseUrl, HttpUrl orginUrl) {
        return baseUrl.encodedPath() + orginUrl.encodedPath();
    }

    /**
     * 获取路由
     *
     * @param domainMappingName
     * @return
     */
    public HttpUrl fetchDomain(String domainMappingName) {
        CheckUtil.checkNotNull(domainMappingName, "domain mapping name is not Null");
        return urlMap.get(domainMappingName);
    }

}
