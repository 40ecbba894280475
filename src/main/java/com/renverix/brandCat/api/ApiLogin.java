/*
 * Retrofit declarations for login, registration, password recovery, profile questions and tags,
 * app configuration and client events. Observable methods are cold RxJava streams that send their
 * request on each subscription, while Call methods run through execute or enqueue. Replies use
 * several envelope types (ResponseBean, ResponseBeanNew, NewResponBean, ApiResult), chosen per
 * endpoint, so callers must read the one each method declares. Password login and code login post
 * to the same member/login path, so only the request body tells them apart. Methods that take
 * authToken set it as a header, which Retrofit leaves off when the value is null.
 */
package com.renverix.brandCat.api;

import com.renverix.brandCat.model.AppConfigBean;
import com.renverix.brandCat.model.LoginResBean;
import com.renverix.brandCat.model.NewResponBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.ResponseBeanNew;
import com.renverix.brandCat.model.ScanKeyBean;
import com.renverix.brandCat.model.TokenObj;
import com.renverix.brandCat.model.UserBean;
import com.renverix.brandCat.model.login.TagBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiLogin {

    //密码登录
    @POST("bc-video-api/member/login")
    Observable<ResponseBean<LoginResBean>> loginByPassword(@Body() RequestBody body);

    /**
     * memberId is an int and so always sent; a null sign is left out of the query.
     */
    @GET("bc-video-api/zex-video-api/member/question/check")
    Call<ApiResult<ApiListData<UserBean>>> checkQuestion(@Query("memberId") int memberId, @Query("sign") String sign);

    @GET("bc-video-api/zex-video-api/member/tag/list")
    Call<ApiListData<ApiListData<UserBean>>> getUserTagList();

    //验证码登录
    @POST("bc-video-api/member/login")
    Observable<ResponseBean<LoginResBean>>
    loginByMobileCode(@Body() RequestBody body);

    /**
     * The reply's data is read as an Integer; nothing else is typed.
     */
    @POST("bc-video-api/member/forgetPwd")
    Observable<ResponseBean<Integer>> forgetPassword(@Body() RequestBody body);

    /**
     * 获取验证码
     *
     * @return
     */
    @GET("bc-video-api/member/login/sendCode")
    Observable<ResponseBean<Integer>> getMobileCode(@Query("mobile") String mobile);

    /**
     * Uses the ResponseBeanNew envelope, as joinTeam does, rather than ResponseBean.
     */
    @POST("bc-video-api/member/v2/scan/register")
    Call<ResponseBeanNew<LoginResBean>> registerByScan(@Body RequestBody body);

    /**
     * Every answer is sent as a query parameter even though this is a POST; tagIds is a wildcard
     * List, so each element is written as a repeated tagIds parameter.
     */
    @POST("bc-video-api/member/fillIn/question")
    Call<ApiResult<ApiListData<UserBean>>> fillInQuestion(@Query("memberId") int memberId,@Query("birthday") String birthday,
                                                             @Query("city") String city,@Query("country") String country,
                                                             @Query("province") String province,@Query("sign") String sign,
                                                             @Query("tagIds") List<?> tagIds);



    /**
     * 设备登录
     *
     * @return
     */
    @POST("bc-video-api/member/client-event/on-login")
    Call<NewResponBean<Map<String, Object>>> onLogin(@Body RequestBody body);



    /**
     * Being an Observable, nothing is requested until subscription; postTags posts to the parent
     * path perfect-info.
     */
    @GET("bc-video-api/member/perfect-info/tag")
    Observable<ResponseBean<List<TagBean>>> getTags();



    /**
     * The configuration arrives as AppConfigBean inside the NewResponBean envelope.
     */
    @POST("bc-video-api/app/load-config")
    Call<NewResponBean<AppConfigBean>> loadAppConfig(@Body() RequestBody body);

    /**
     * 获取scan key
     *
     * @param codeKey
     * @return
     */
    @GET("bc-video-api/department/v2/qr-code")
    Call<NewResponBean<ScanKeyBean>> getScanKeyCode(@Query("codeKey") String codeKey);

    /**
     * Declared with the raw NewResponBean type, so Gson has no type for data and fills it with
     * generic maps, lists, strings and numbers.
     */
    @GET("bc-video-api/department/password-key")
    Call<NewResponBean> getPsdKey(@Query("passwordKey") String passwordKey);


    /**
     * The current token goes in the authToken header; the reply's data is read as TokenObj.
     */
    @POST("bc-video-api//zex-video-api/member/client-event/on-launch")
    Call<NewResponBean<TokenObj>> getNewToken(@Header("authToken") String authToken, @Body RequestBody body);


    /**
     * The raw ResponseBean leaves any reply data untyped.
     */
    @POST("bc-video-api/member/log/report")
    Call<ResponseBean> postErrorLog(@Header("authToken") String authToken, @Body RequestBody body);

    @POST("bc-video-api/member/perfect-info")
    Observable<ResponseBean> postTags(@Body() RequestBody body);

    /**
     * A POST carrying only a query parameter, so Retrofit sends it with an empty body; its reply
     * type matches checkQuestion and fillInQuestion.
     */
    @POST("bc-video-api/member/forgetPwd/sendCode")
    Call<ApiResult<ApiListData<UserBean>>> forgetPasswordByCode(@Query("mobile") String mobile);

    /**
     * No arguments, so this POST goes out with an empty body.
     */
    @POST("bc-video-api/member/cancel")
    Observable<ResponseBean> cancelAccount();

    /**
     * 加入团队
     *
     * @param authToken 登录令牌
     * @param body      参数
     * @return
     */
    @POST("bc-video-api/member/v2/team/join")
    Call<ResponseBeanNew<LoginResBean>> joinTeam(@Header("authToken") String authToken, @Body RequestBody body);
}
