/*
 * Retrofit calls for sign-in: sending SMS codes, listing and completing third-party login, binding
 * a mobile number and logging in with a mobile code. Every method returns a Call, which the caller
 * runs with execute or enqueue. Methods taking @Url get their endpoint on each call, and an
 * absolute URL there replaces the base URL.
 */
package com.renverix.brandCat.api;

import com.renverix.brandCat.model.LoginResBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.ui.login.viewmodel.OpenLoginBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiAnonymity {
    /**
     * 发送短信验证码
     *
     * @param authToken 登录令牌
     * @param url       请求地址
     * @param mobile    手机号
     * @return
     */
    @GET
    Call<ResponseBean<Integer>> sendSms(@Header("authToken") String authToken, @Url String url,
                                        @Query("mobile") String mobile);

    /************************************************openlogin********************************************************/
    @GET
    Call<ResponseBean<List<OpenLoginBean>>> getOpenLoginList(@Url String url);

    /**
     * code and ext are left out of the query when null; the reply's data is parsed as
     * LoginResBean.
     */
    @GET
    Call<ResponseBean<LoginResBean>> openLogin(@Url String url, @Query("code") String code,
                                               @Query("ext") String ext);

    @POST
    Call<ResponseBean<LoginResBean>> bindMobile(@Header("authToken") String authToken, @Url String url,
                                                @Body RequestBody body);

    //登录
    @POST("bc-video-api/member/login")
    Call<ResponseBean<LoginResBean>> loginByMobileCode(@Body RequestBody body);

    /**
     * Same path as ApiLogin.getMobileCode, but returned as a Call; a null mobile leaves the query
     * empty.
     */
    @GET("bc-video-api/member/login/sendCode")
    Call<ResponseBean<Integer>> getMobileCodeNew(@Query("mobile") String mobile);
}
