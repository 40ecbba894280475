/*
 * Declares the task-management endpoints: the home task list and its classifications, admin,
 * unfinished and finished task details, urging, appeals, refresh, cancellation, channel binding
 * and member task detail. Every method except urgeUnfinishedTask returns an RxJava 3 Observable,
 * which needs an RxJava 3 call adapter on the Retrofit instance. The request is sent on each
 * subscription and never before one. Only queryBindChannel takes an authToken header. The detail
 * path api/cms has no leading slash, so it resolves under the base URL's path, unlike the /api/cms
 * paths in ApiTask.
 */
package com.renverix.brandCat.api;

import com.renverix.brandCat.model.BindChannelBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.ResponseResult;
import com.renverix.brandCat.model.ThirdPartyAuthResBean;
import com.renverix.brandCat.model.task.MgrFinishTaskBean;
import com.renverix.brandCat.model.task.MgrUnfinishTaskBean;
import com.renverix.brandCat.model.task.TaskClassifyBean;
import com.renverix.brandCat.model.task.TaskDetailBeanNew;
import com.renverix.brandCat.model.task.TaskListBean;
import com.renverix.brandCat.model.task.TaskManagerBean;
import com.renverix.brandCat.ui.minenew.viewmodel.MineTaskPlayCount;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiTaskMgr {
    /**
     * All four values are primitive ints, so each is always present in the query. Subscribing
     * twice issues two requests.
     */
    @GET("bc-video-api/task/home/page")
    Observable<ResponseBean<TaskListBean>> loadTaskList(@Query("queryType") int queryType,
                                                        @Query("taskClassify") int taskClassify,
                                                        @Query("page") int page,
                                                        @Query("size") int size);


    /**
     * Only queryType is sent, so the classification list does not depend on paging or on a chosen
     * classify value.
     */
    @GET("bc-video-api/task/home/classify")
    Observable<ResponseBean<TaskClassifyBean>> loadTaskClassify(@Query("queryType") int queryType);

    //任务管理 进行中任务列表
    @POST("bc-video-api/task/video/adminlist")
    Observable<ResponseBean<List<TaskManagerBean>>> loadAdminTasks(@Body RequestBody body);


    //待提交任务详情信息
    @POST("bc-video-api/task/video/unfinishdetail")
    Observable<ResponseBean<List<MgrUnfinishTaskBean>>> loadUnfinishDetails(@Body RequestBody body);

    //我的作品列表.易爆款
    @POST("bc-video-api/task/v2/video/finishdetail")
    Observable<ResponseBean<List<MgrFinishTaskBean>>> loadFinishedDetails(@Body RequestBody body);

    //催一催任务
    @POST("bc-video-api/task/member/urge")
    Call<ResponseBean> urgeUnfinishedTask(@Body RequestBody body);

    //加急 刷新任务
    @POST("bc-video-api/task/appeal")
    Observable<ResponseBean> appealTask(@Body RequestBody body);

    //一键加急刷新
    @GET("bc-video-api/task/appoint-refresh")
    Observable<ResponseBean<MineTaskPlayCount>> refreshTask(@Query("taskId") int taskId);

    //放弃任务
    @POST("bc-video-api/task/cancel")
    Observable<ResponseBean> cancelTask(@Body RequestBody body);

    //绑定平台
    @GET("bc-video-api/member/channel/appbind/{channel}")
    Observable<ResponseBean<ThirdPartyAuthResBean>> channelAuthBind(@Path("channel") String channel, @Query("parameters") String parameters,
                                                                    @Query("code") String code, @Query("forceBind") boolean forceBind);


    /**
     * Follows the ApiTask style with an authToken header and the appid, timestamp and sign set,
     * which no other method in this interface takes.
     */
    @GET("bc-video-api/channel/publish/list")
    Observable<ResponseBean<List<BindChannelBean>>> queryBindChannel(@Header("authToken") String authToken,
                                                                     @Query("brand") String brand,
                                                                     @Query("appid") String appid,
                                                                     @Query("openid") String openid,
                                                                     @Query("timestamp") long timeStamp,
                                                                     @Query("sign") String sign);

    /**
     * The caller-built body is posted as is, and the answer is a ResponseResult wrapped in
     * ResponseBean.
     */
    @POST("bc-video-api/member/channel/check-bind")
    Observable<ResponseBean<ResponseResult>> checkBindChannel(@Body RequestBody body);


    //获取任务详情
    @GET("api/cms/member/task/detail")
    Observable<ResponseBean<TaskDetailBeanNew>> getTaskDetails(@Query("memberTaskId") int memberTaskId);


}
