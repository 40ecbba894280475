/*
 * Holds one implementation of each API interface in static fields, creates them all in
 * initApiService from the shared HttpUtils instance, and hands them out through static getters.
 * initApiService has to run before any getter is used, because until then every field is null.
 * genericClient builds an OkHttp client whose interceptor stamps each outgoing request with a
 * User-Agent ending in the current value of the public static date field, with equal connect, read
 * and write timeouts.
 */
package com.renverix.brandCat.api;

import com.common.httplib.HttpUtils;
import com.google.gson.Gson;
import com.renverix.brandCat.constants.AppConstants;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiService {
    /**
     * Each field keeps whatever reference initApiService last stored; a getter returns null before
     * that, and nothing is created lazily on first use.
     */
    private static ApiLogin apiLogin;
    private static ApiTask apiTask;
    private static ApiTaskMgr apiTaskMgr;
    private static ApiCompany apiCompany;
    private static ApiMine apiMine;
    private static ApiAnonymity apiAnonymity;

    /**
     * Read when each request passes through genericClient's interceptor, not when the client is
     * built, so assigning a new value changes the User-Agent of later requests from existing
     * clients too; until it is assigned, the header ends with /000000.
     */
    public static String date = "000000";

    /**
     * Every call asks HttpUtils.getInstance() again for all six services and overwrites the
     * fields, so references fetched from the getters before a second call keep pointing at the
     * earlier objects.
     */
    public static void initApiService() {
        apiLogin = HttpUtils.getInstance().create(ApiLogin.class);
        apiTask = HttpUtils.getInstance().create(ApiTask.class);
        apiCompany = HttpUtils.getInstance().create(ApiCompany.class);
        apiMine = HttpUtils.getInstance().create(ApiMine.class);
        apiTaskMgr = HttpUtils.getInstance().create(ApiTaskMgr.class);
        apiAnonymity = HttpUtils.getInstance().create(ApiAnonymity.class);
    }

    public static ApiLogin getApiLogin() {
        return apiLogin;
    }

    public static ApiTask getApiTask() {
        return apiTask;
    }

    public static ApiTaskMgr getApiTaskMgr() {
        return apiTaskMgr;
    }

    public static ApiCompany getApiCompany() {
        return apiCompany;
    }

    public static ApiMine getApiMine(){
        return apiMine;
    }

    public static ApiAnonymity getApiAnonymity() {
        return apiAnonymity;
    }

    /**
     * The builders take this in milliseconds, so 100 * 1000 means 100 s per timeout.
     */
    private static final int DEFAULT_TIMEOUT = 100 * 1000;

    private static Retrofit createRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(AppConstants.getApiUrl())
                .client(genericClient())
                .addConverterFactory(GsonConverterFactory.create());

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        String result = "";
                        try {
                            Gson gson = new Gson();
                            result = response.body().string();
                            Map map = gson.fromJson(result, Map.class);
                            Map data = (Map) map.get("data");
                            if (data != null) {
                                String userStatus = (String) data.get("userExp");
                                if (userStatus != null) {
                                    if (userStatus.endsWith("1")) {
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // the body was consumed above, so it is rebuilt from the read text
                        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), result)).build();
                    }
                })
                .connectionPool(new ConnectionPool(0, 1, TimeUnit.NANOSECONDS))
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
        return builder.client(genericClient()).build();
    }

    private static OkHttpClient createClient(OkHttpClient.Builder httpClientBuilder) {
        OkHttpClient httpClient = new OkHttpClient();
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("SSL");

            // default trust managers of the platform
            sc.init(null, null, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        //https认证替换
        try {
            Class<?> serviceHttpClient = Class.forName("okhttp3.OkHttpClient");

            Field hostnameV = serviceHttpClient.getDeclaredField("hostnameVerifier");

            hostnameV.setAccessible(true);
            hostnameV.set(httpClient, hostnameVerifier);

            Field sslFactory = serviceHttpClient.getDeclaredField("sslSocketFactory");
            sslFactory.setAccessible(true);
            sslFactory.set(httpClient, sc.getSocketFactory());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpClient;
    }

    /**
     * Each call builds a separate client from a fresh builder, so clients from different calls
     * share no connection pool or dispatcher; retries and pooling stay at OkHttp's defaults.
     */
    public static OkHttpClient genericClient() {
        OkHttpClient httpclient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // The header is added to a copy of the request, leaving the one from
                        // chain.request() unchanged; addHeader appends, so a User-Agent already
                        // set on the request is kept next to this one.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("User-Agent", "xxxx"
                                        + "/" + "xxxx"
                                        + "/" + date)
                                .build();
                        // Passing on the rebuilt request rather than chain.request() is what
                        // carries the header to the server and to later interceptors.
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
        return httpclient;
    }
}
