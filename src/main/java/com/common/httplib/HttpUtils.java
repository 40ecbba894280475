/*
 * Holds one shared Retrofit setup built on an OkHttpClient. Calls must run in order: init stores
 * the Context and creates the WrapInterceptor, then buildRetrofit or getBuilder builds the client
 * and Retrofit, then create returns service instances. Interceptors added through
 * addInnerInterceptor or addInterceptor go into that WrapInterceptor, which is installed in every
 * client built later. The domain map records the base URL under DEFAULT_BASE_URL plus any named
 * URLs, and getmDomainNames hands it out for URL rewriting.
 */
package com.common.httplib;

import android.content.Context;

import com.common.httplib.Interceptors.InnerInterceptor;
import com.common.httplib.Interceptors.WrapInterceptor;
import com.common.httplib.Utils.CheckUtil;
import com.common.httplib.adapter.LiveDataCallAdapterFactory;
import com.common.httplib.converter.NullOnEmptyConverterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 请求类
 * 使用单例模式，并支持泛型调用
 */
public final class HttpUtils {

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static HttpUtils instance;
    /**
     * getCache reads this on every client build, so the Context must still be reachable when
     * initOkhttpClient runs.
     */
    private WeakReference<Context> contextWeakReference;
    private Retrofit retrofit;
    /**
     * Set by init, so addInnerInterceptor, addInterceptor and initOkhttpClient all need init to
     * have run first.
     */
    private InnerInterceptor innerInterceptor;
    /**
     * Not used by initOkhttpClient, which applies the 30-second constants
     * below.
     */
    private static final long DEFAULT_TIMEOUT = 100000L;
    private Gson gson;
    /**
     * Maps a mapping name to a parsed URL, and is returned by reference from getmDomainNames.
     */
    private final Map<String, HttpUrl> mDomainNames = new HashMap<>();

    //------------------------------请求超时时间-------------------------
    /*连接超时时间*/
    private static final long CONNECT_TIMEOUT = 30L;
    /*读取超时时间*/
    private static final long READ_TIMEOUT = 30L;
    /*写入超时时间*/
    private static final long WRITE_TIMEOUT = 30L;

    private HttpUtils() {
    }

    /*传入方式*/
    public static HttpUtils getInstance() {
        if (null == instance) {
            synchronized (HttpUtils.class) {
                if (null == instance)
                    instance = new HttpUtils();
            }
        }
        return instance;
    }

    //客户端配置
    public HttpUtils init(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
        HttpHead.init(contextWeakReference.get());
        // Each init creates a new wrapper, so interceptors added before a repeated init are absent
        // from clients built after it.
        innerInterceptor = new WrapInterceptor();
        return this;
    }

    /**
    * @Description: 传入请求接口，返回服务实例
    * @Param:  Class<T> api接口
    * @return: T 服务实例
    */
    public <T> T create(Class<T> api) {
        if (null == api)
            throw new RuntimeException("Api service is null!");

        // retrofit is null until buildRetrofit or getBuilder has run.
        return retrofit.create(api);
    }

    public HttpUtils buildRetrofit(String baseUrl) {
        // Every call builds a new OkHttpClient and replaces the stored Retrofit.
        this.retrofit = getBuilder(baseUrl, initOkhttpClient());
        return this;
    }

    public Retrofit getBuilder(String baseUrl){
        this.retrofit = getBuilder(baseUrl, initOkhttpClient());
        return retrofit;
    }

    public Retrofit getBuilder(String baseUrl, OkHttpClient okHttpClient) {
        // Overwrites the default entry on every build, unlike putDomainName. HttpUrl.parse gives
        // null for an unparseable URL, and builder.baseUrl then rejects the same string.
        mDomainNames.put(HeaderConfig.DEFAULT_BASE_URL, HttpUrl.parse(baseUrl));    //初始化默认路由
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(okHttpClient);
        builder.baseUrl(baseUrl);
        // Retrofit consults converter factories in the order they were added, so this one is asked
        // before Gson.
        builder.addConverterFactory(new NullOnEmptyConverterFactory());    //解决服务端返回内容为null值情况
        builder.addConverterFactory(GsonConverterFactory.create(getGson()));    //解析方法
        // Services may declare RxJava 3 or LiveData return types.
        builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());    //支持RxJava
        builder.addCallAdapterFactory(LiveDataCallAdapterFactory.create());//支持LiveData
        retrofit = builder.build();
        return retrofit;
    }


    /**
     * Built once and reused by all later builds; it accepts lenient JSON and writes fields that
     * are null.
     */
    private Gson getGson() {
        if (null == gson) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            gsonBuilder.serializeNulls();
            gson = gsonBuilder.create();
        }
        return gson;
    }


//================================================================
    public OkHttpClient initOkhttpClient() {
        try {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Uses the same system-default trust managers as the SSL context; the first one is
            // cast to X509TrustManager.
            clientBuilder.sslSocketFactory(getSslSocketFactory(), (X509TrustManager) getTrustManager()[0]);
            clientBuilder.cache(getCache());
            clientBuilder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
            clientBuilder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
            // Added before the logging interceptor, so it sees each request first.
            clientBuilder.addInterceptor(innerInterceptor);    //内部拦截器
            //添加日志拦截器
            clientBuilder.addInterceptor(new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.NONE));
            return clientBuilder.build();
        } catch (Exception ex) {
            // Any setup failure is rethrown without its cause or message.
            throw new RuntimeException();
        }
    }


    private SSLSocketFactory getSslSocketFactory() throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered.
        sslContext.init(null, getTrustManager(), new SecureRandom());
        return sslContext.getSocketFactory();
    }


    private Cache getCache() {
        File cacheDire =new File(contextWeakReference.get().getCacheDir(), "responses");
        // 50 * 1024 * 1024 = 52,428,800 bytes, stored under the app cache dir in "responses".
        int cacheSize = 50 * 1024 * 1024;
        return new Cache(cacheDire, cacheSize);
    }


    /**
     * 构建TrustManager（系统默认证书校验）
     */
    private TrustManager[] getTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);
        return trustManagerFactory.getTrustManagers();
    }



    //------------------------------添加拦截器------------------------------

    public HttpUtils addInnerInterceptor(Interceptor interceptor) {
        CheckUtil.checkNotNull(interceptor, "interceptor required not null");
        // Inner interceptors run inside WrapInterceptor's own sub-chain.
        innerInterceptor.onInnerInterceptorAdd(interceptor);
        return instance;
    }
    public HttpUtils addInterceptor(Interceptor interceptor) {
        // Unlike addInnerInterceptor, this method does no null check.
        innerInterceptor.onInterceptorAdd(interceptor);
        return instance;
    }



    //------------------------------动态路由搭建------------------------------
    public HttpUtils putDomainName(String domainMappingName, String httpUrl) {
        CheckUtil.checkNotNull(domainMappingName, "domain mapping name is not Null");
        CheckUtil.checkNotNull(httpUrl, "httpUrl is not Null");
        // The first mapping for a name wins, and later puts with the same name are ignored.
        if (!mDomainNames.containsKey(domainMappingName)) {
            mDomainNames.put(domainMappingName, CheckUtil.checkUrl(httpUrl));
        }
        return instance;
    }

    /**
     * Returns the live map, so later puts are visible to whoever holds it.
     */
    public Map<String, HttpUrl> getmDomainNames() {
        return mDomainNames;
    }

}
