/*
 * Retrofit declarations for the member area: profile, works and task video lists, income, cash
 * accounts and withdrawal, SMS checks, teams, third-party channel binding, rankings, update
 * checks, tracking and file download. Most paths start with bc-video-api/ or api/ and resolve
 * relative to the base URL; getSmsCode and checkSmsCode start with a slash, so they resolve
 * against the host root and drop any path the base URL carries. Several list queries carry brand,
 * appid, openid, timestamp and sign together, all supplied by the caller and only forwarded here.
 * Call methods are run with execute or enqueue, while Observable methods send their request on
 * each subscription. Methods declared with a raw ResponseBean or NewResponBean give Gson no type
 * for data, so it is filled with generic maps and lists.
 */
package com.renverix.brandCat.api;

import com.renverix.brandCat.model.AppUpdateInfo;
import com.renverix.brandCat.model.BindChannelBean;
import com.renverix.brandCat.model.MineTaskRespBean;
import com.renverix.brandCat.model.MineWorksBean;
import com.renverix.brandCat.model.NewResponBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.ResponseResult;
import com.renverix.brandCat.model.ThirdPartyAuthResBean;
import com.renverix.brandCat.model.UserBean;
import com.renverix.brandCat.model.income.CashAccountBean;
import com.renverix.brandCat.model.income.CashBean;
import com.renverix.brandCat.model.income.HistoryBean;
import com.renverix.brandCat.model.income.IncomeBean;
import com.renverix.brandCat.model.list.TaskListRankBean;
import com.renverix.brandCat.model.list.VideoListRankBean;
import com.renverix.brandCat.ui.team.TeamBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Some paths back more than one method: member/v2/video/list serves three, member/profile/view two
 * and member/channel/appbind/{channel} two, so a server change to one of these paths affects each
 * of its methods.
 */
public interface ApiMine {

    /**
     * The channel value is URL-encoded into the path, so a slash in it stays inside one segment;
     * parameters and code are dropped from the query when null. channelAuthBind uses the same path
     * and adds forceBind.
     */
    @GET("bc-video-api/member/channel/appbind/{channel}")
    Call<ResponseBean<ThirdPartyAuthResBean>> appBindChannel(@Path("channel") String channel,
                                                              @Query("parameters") String parameters, @Query("code") String code);

    /**
     * 个人信息
     *
     * @param body
     * @return
     */
    @POST("bc-video-api/member/profile/view")
    Call<ResponseBean<UserBean>> getMineIofo(@Body() RequestBody body);

    /**
     * 按任务查询作品列表
     *
     * @return
     */
    @GET("bc-video-api/member/v2/video/list")
    Call<ResponseBean<MineWorksBean>> getMineWorksCopy(@Query("brand") String brand, @Query("appid") String appid,
                                                       @Query("openid") String openid, @Query("size") int size, @Query("page") int page,
                                                       @Query("timestamp") long timestamp, @Query("sign") String sign,
                                                       @Query("memberTaskId") int memberTaskId);

    /**
     * Same endpoint as getMineWorksCopy, but it filters by status instead of memberTaskId and
     * returns an Observable. size, page, timestamp and status are primitives and are therefore
     * always in the query, while a null brand, appid or openid is left out.
     */
    @GET("bc-video-api/member/v2/video/list")
    Observable<ResponseBean<MineWorksBean>> getMineWorks(@Query("brand") String brand, @Query("appid") String appid,
                                                         @Query("openid") String openid, @Query("size") int size, @Query("page") int page,
                                                         @Query("timestamp") long timestamp, @Query("sign") String sign, @Query("status") int status);



    /**
     * 查询车主的视频列表
     *
     * @param brand     brand
     * @param appid     appid
     * @param openid    openid
     * @param queryType 页卡类型
     * @param size      每页大小
     * @param page      当前页
     * @param timestamp 时间戳
     * @param sign      签名
     * @return
     */
    @GET("bc-video-api/task/video/list")
    Observable<ResponseBean<MineTaskRespBean>> getMineTaskVideos(@Query("brand") String brand, @Query("appid") String appid,
                                                                 @Query("openid") String openid,
                                                                 @Query("queryType") int queryType, @Query("size") int size,
                                                                 @Query("page") int page, @Query("timestamp") long timestamp,
                                                                 @Query("sign") String sign);

    /**
     * 按状态查询作品列表
     *
     * @return
     */
    @GET("bc-video-api/member/v2/video/list")
    Call<ResponseBean<MineWorksBean>> getPublishing(@Header("authToken") String authToken, @Query("brand") String brand,
                                                    @Query("appid") String appid, @Query("openid") String openid, @Query("size") int size,
                                                    @Query("page") int page, @Query("timestamp") long timestamp, @Query("sign") String sign,
                                                    @Query("status") int status);

    /**
     * 刷新收益
     *
     * @return
     */
    @GET("api/member/account/balance")
    Observable<ResponseBean<IncomeBean>> getMyIncome();

    /**
     * 获取提现账户
     *
     * @return
     */
    @GET("api/member/account/cash-account")
    Observable<ResponseBean<List<CashAccountBean>>> getCashAccount();

    /**
     * 收益记录
     *
     * @return
     */
    @GET("api/member/account/history")
    Observable<ResponseBean<HistoryBean>> getIncomeHistory(@Query("date") String date, @Query("page") int page,
                                                                 @Query("size") int size);

    /**
     * Adding and updating a cash account share this one path, so only the body content separates
     * the two cases; the reply data stays untyped.
     */
    @POST("api/member/account/cash-account/addOrUpdate")
    Observable<ResponseBean> addOrUpdate(@Body() RequestBody body);

    /**
     * A POST with only a header: Retrofit sends an empty body and leaves authToken off if it is
     * null.
     */
    @POST("bc-video-api/member/portrait/read")
    Call<NewResponBean> readPortrait(@Header("authToken") String authToken);

    /**
     * The token is passed explicitly, the body is sent as given, and the reply's data is parsed as
     * UserBean.
     */
    @POST("bc-video-api/member/team/out")
    Call<ResponseBean<UserBean>> outTeam(@Header("authToken") String authToken, @Body RequestBody body);

    /**
     * 获取团队列表
     *
     * @param page
     * @return
     */

    @GET("bc-video-api/member/team/page")
    Call<ResponseBean<TeamBean>> getTeamList(@Header("authToken") String authToken, @Query("page") int page,
                                             @Query("size") int size);

    /**
     * A GET with every value in the query: timestamp is a long and always sent, while shareId and
     * the other strings are dropped when null.
     */
    @GET("bc-video-api/task/giving/shareid")
    Observable<ResponseBean> givingShareId(@Query("brand") String brand, @Query("appid") String appid,
                                           @Query("openid") String openid, @Query("shareId") String shareId, @Query("timestamp") long timestamp,
                                           @Query("sign") String sign);

    /**
     * Takes no arguments; the reply's data is read as a Boolean.
     */
    @GET("bc-video-api/member/login/out")
    Observable<ResponseBean<Boolean>> loginOut();

    /**
     * The body is sent as given; the reply's data is a string-keyed map whose values Gson fills
     * with its generic types, so a JSON number such as 3 comes back as the Double 3.0.
     */
    @POST("bc-video-api/data/tracking")
    Call<ResponseBean<Map<String, Object>>> tracking(@Body RequestBody torequstBodySessionTrack);


    /**
     * 检测更新
     *
     * @param body
     * @return
     */
    @POST("bc-video-api/app-version/update")
    Observable<NewResponBean<AppUpdateInfo>> queryAppUpateInfo(@Body() RequestBody body);

    /**
     * Observable counterpart of getMineIofo on the same path; both parse data as UserBean.
     */
    @POST("bc-video-api/member/profile/view")
    Observable<ResponseBean<UserBean>> getMemberProfile(@Body RequestBody body);

    /**
     * 获取短信验证码
     */
    @POST("/api/member/withdrawal/send/sms")
    Observable<ResponseBean> getSmsCode(@Body RequestBody body);

    /**
     * 获取视频榜单
     */
    @GET("api/member/app/video-rank")
    Observable<ResponseBean<List<VideoListRankBean>>> getVideoRank();

    /**
     * 获取任务榜单
     */
    @GET("api/member/app/task-rank")
    Observable<ResponseBean<List<TaskListRankBean>>> getTaskRank();
    /**
     * 上报客户端启动事件
     */
    @POST("bc-video-api/member/client-event/on-launch")
    Observable<NewResponBean<Map<String, Object>>> onLaunch(@Body RequestBody body);
    /**
     * 解绑第三方渠道
     */
    @POST("bc-video-api/member/channel/unbind")
    Observable<ResponseBean<Boolean>> unbind(@Body RequestBody body);

    /**
     * 发起第三方授权绑定
     *
     * @param channel    渠道
     * @param parameters 参数
     * @param code
     * @return 第三方认证信息
     */
    @GET("bc-video-api/member/channel/appbind/{channel}")
    Observable<ResponseBean<ThirdPartyAuthResBean>> channelAuthBind(@Path("channel") String channel,
                                                                    @Query("parameters") String parameters,
                                                                    @Query("code") String code,
                                                                    @Query("forceBind") boolean forceBind);
    /**
     * 检测授权的渠道账户是否已经绑定过
     *
     * @return 是否绑定过
     */
    @POST("bc-video-api/member/channel/check-bind")
    Observable<ResponseBean<ResponseResult>> checkBindChannel(@Body RequestBody body);

    /**
     * 提现
     *
     * @return
     */
    @POST("api/member/account/cash")
    Observable<ResponseBean<CashBean>> startWithdraw(@Body RequestBody body);

    @GET
    @Streaming
    Observable<Response<ResponseBody>> download(@Url String url);

    /**
     * 开始绑定第三方渠道
     *
     * @param body
     * @return
     */
    @POST("bc-video-api/member/channel/start-bind")
    Observable<ResponseBean> startBindChannel(@Body() RequestBody body);
    /**
     * 查询已绑定的渠道列表
     *
     * @param authToken
     * @param brand
     * @param appid
     * @param openid
     * @param timestamp
     * @param sign
     * @return 已绑定的渠道
     */
    @GET("bc-video-api/channel/publish/list")
    Observable<ResponseBean<List<BindChannelBean>>> queryBindChannel(@Header("authToken") String authToken, @Query("brand") String brand, @Query("appid") String appid,
                                                                     @Query("openid") String openid, @Query("timestamp") long timestamp, @Query("sign") String sign);

    /**
     * 检测短信验证码是否有效
     */
    @POST("/api/member/withdrawal/sms/check")
    Observable<ResponseBean> checkSmsCode(@Body RequestBody body);

    /**
     * 实名认证
     */
    @POST("api/member/account/authentication")
    Observable<ResponseBean> authentication(@Body RequestBody body);



}
