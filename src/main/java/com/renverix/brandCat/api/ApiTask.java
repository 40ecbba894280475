/*
 * Declares the Retrofit endpoints for task videos, materials, the app cache, reshoot counts,
 * fragment upload and composition, and event logging, each method describing one HTTP request
 * through its annotations. Calling a method only builds a Call, and nothing is sent until that
 * Call is executed or enqueued. Each Call can run once, so a retry needs clone(). Most methods
 * pass the token in an authToken header. The older ones also carry appid, timestamp and sign query
 * values, while the newer ones take only ids or a RequestBody the caller prepares. Paths without a
 * leading slash resolve under the base URL's path, and those with one replace it.
 */
package com.renverix.brandCat.api;

import com.renverix.brandCat.model.BindChannelBean;
import com.renverix.brandCat.model.NewResponBean;
import com.renverix.brandCat.model.QueryCacheBean;
import com.renverix.brandCat.model.QueryRephotographBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.ResponseBeanNew;
import com.renverix.brandCat.model.VideoPublishResponseBean;
import com.renverix.brandCat.model.task.MaterialBean;
import com.renverix.brandCat.model.task.TaskBean;
import com.renverix.brandCat.model.task.TaskCoverTemplateBean;
import com.renverix.brandCat.model.task.TaskDetailBean;
import com.renverix.brandCat.model.task.TaskFragmentComposeBean;
import com.renverix.brandCat.model.task.TaskTitleBean;
import com.renverix.brandCat.model.task.TaskVideoState;
import com.renverix.brandCat.model.task.TransformRespBean;
import com.renverix.brandCat.ui.minenew.viewmodel.MineTaskBean;
import com.renverix.brandCat.ui.tasknew.viewmodel.TaskDetailsBean;
import com.renverix.brandCat.ui.tasknew.viewmodel.VideoDataBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiTask {
    /**
     * Pages through task videos for a brand and openid. page and size are primitive ints, so they
     * are always in the query, while a null String argument such as brandId is left out of the URL
     * by Retrofit.
     */
    @GET("bc-video-api/task/v2/video/list")
    Call<ResponseBean<TaskBean>> getVideoList(@Header("authToken") String authToken,
                                              @Query("appid") String appid,
                                              @Query("timestamp") long timeStamp,
                                              @Query("sign") String sign,
                                              @Query("size") int size,
                                              @Query("page") int page,
                                              @Query("brandId") String brandId,
                                              @Query("openid") String openid);

    /**
     * Fetches cover templates for one member task. Here memberTaskId is a String and timestamp an
     * int, while getVideoDetail sends memberTaskId as an int and timestamp as a long. Retrofit
     * writes each as its string or decimal form, so the query text looks the same either way.
     */
    @GET("bc-video-api/video/cover/template")
    Call<ResponseBean<TaskCoverTemplateBean>> getCoverTemplate(@Header("authToken") String authToken,
                                                               @Query("appid") String appid,
                                                               @Query("timestamp") int timestamp,
                                                               @Query("sign") String sign,
                                                               @Query("brand") String brand,
                                                               @Query("openid") String openid,
                                                               @Query("memberTaskId") String memberTaskId);

    /**
     * The Java parameter is named brand but is sent under the brandId query key, so the key in the
     * annotation, not the parameter name, decides what the server receives.
     */
    @GET("bc-video-api/task/video/detail")
    Call<ResponseBean<TaskDetailBean>> getVideoDetail(@Header("authToken") String authToken,
                                                      @Query("brandId") String brand,
                                                      @Query("appid") String appid,
                                                      @Query("openid") String openid,
                                                      @Query("memberTaskId") int memberTaskId,
                                                      @Query("timestamp") long timestamp,
                                                      @Query("sign") String sign);

    /**
     * All fields come from the caller-built RequestBody, including its content type, since no
     * query values or fixed headers are declared here.
     */
    @POST("bc-video-api/task/video/upload")
    Call<ResponseBean<BindChannelBean>> uploadTaskVideo(@Header("authToken") String authToken,
                                                        @Body RequestBody body);

    /**
     * taskId is a String here although the v2 endpoints take it as an int. The boolean
     * cacheRequired goes into the URL as the text true or false.
     */
    @GET("bc-video-api/task/material/list")
    Call<ResponseBean<ArrayList<MaterialBean>>> getMaterialList(@Header("authToken") String authToken,
                                                                @Query("brand") String brand,
                                                                @Query("appid") String appid,
                                                                @Query("openid") String openid,
                                                                @Query("taskId") String taskId,
                                                                @Query("timestamp") long timeStamp,
                                                                @Query("sign") String sign,
                                                                @Query("cacheRequired") boolean cacheRequired);

    /**
     * The v2 state lookup is keyed only by taskId and the token. getTaskVideoState below posts its
     * query as a body instead, yet returns the same TaskVideoState payload.
     */
    @GET("bc-video-api/task/v2/video/state")
    Call<ResponseBean<TaskVideoState>> getTaskVideoStateNew(@Header("authToken") String authToken,
                                                            @Query("taskId") int taskId);

    //新增获取视频内容
    @GET("bc-video-api/task/v2/video/title")
    Call<ResponseBean<ArrayList<TaskTitleBean>>> getTaskVideoTitle(@Header("authToken") String authToken,
                                                                   @Query("taskId") int taskId);

    /**
     * cacheContent travels as a URL query value, so Retrofit URL-encodes it and its size is
     * limited by the URL length the client and server accept. The raw ResponseBean declares no
     * typed payload for the result.
     */
    @GET("bc-video-api/app-cache/add")
    Call<ResponseBean> addAppCache(@Header("authToken") String authToken,
                                   @Query("appid") String appid,
                                   @Query("timestamp") long timestamp,
                                   @Query("sign") String sign,
                                   @Query("category") String category,
                                   @Query("cacheContent") String cacheContent);

    /**
     * Reads back what addAppCache stored under the same category, parsed into QueryCacheBean.
     */
    @GET("bc-video-api/app-cache/query")
    Call<ResponseBean<QueryCacheBean>> queryAppCache(@Header("authToken") String authToken,
                                                     @Query("appid") String appid,
                                                     @Query("timestamp") long timestamp,
                                                     @Query("sign") String sign,
                                                     @Query("category") String category);

    /**
     * Returns the raw ResponseBean, so this declaration gives callers no typed data. Its timestamp
     * is an int, as in getCoverTemplate.
     */
    @GET("bc-video-api/task/video/unfinished/list")
    Call<ResponseBean> getUnFinishedTaskList(@Header("authToken") String authToken,
                                             @Query("appid") String appid,
                                             @Query("timestamp") int timestamp,
                                             @Query("sign") String sign,
                                             @Query("brand") String brand,
                                             @Query("openid") String openid);

    /**
     * Answered with the raw ResponseBeanNew wrapper rather than ResponseBean, so callers read a
     * different response shape here than on most calls in this interface.
     */
    @POST("bc-video-api/member/wx/complete")
    Call<ResponseBeanNew> shareToWechatComplete(@Header("authToken") String authToken,
                                                @Body RequestBody body);

    @POST("bc-video-api/task/video/state")
    Call<ResponseBean<TaskVideoState>> getTaskVideoState(@Header("authToken") String authToken,
                                                         @Body RequestBody body);

    /**
     * taskStatus is a boxed Integer, so passing null leaves the taskStatus key out of the URL
     * entirely, while any number, including 0, is sent.
     */
    @GET("bc-video-api/member/my/task/page")
    Call<ResponseBean<MineTaskBean>> getTaskList(@Header("authToken") String authToken,
                                                 @Query("page") int page,
                                                 @Query("size") int size,
                                                 @Query("taskStatus") Integer taskStatus);

    //获取任务信息
    @GET("bc-video-api/task/home/detail")
    Call<ResponseBean<TaskDetailsBean>> getTaskDetail(@Header("authToken") String authToken,
                                                      @Query("taskId") int taskId);

    //获取任务的视频信息
    @GET("bc-video-api/task/video/data")
    Call<ResponseBean<VideoDataBean>> getVideoData(@Header("authToken") String authToken,
                                                   @Query("taskId") int taskId);

    //领取任务
    @POST("bc-video-api/task/receive")
    Call<ResponseBean<TaskDetailsBean>> receiveTask(@Header("authToken") String authToken,
                                                    @Body RequestBody body);

    //上传任务视频
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("bc-video-api/task/video/publish")
    Call<ResponseBean<VideoPublishResponseBean>> publishTaskVideo(@Header("authToken") String authToken,
                                                                  @Body RequestBody body);

    /**
     * The retry answers with the same QueryRephotographBean payload that taskRedoSurplus reads, so
     * the retry result and the remaining-count query share one model.
     */
    @POST("bc-video-api/member/video/retry")
    Call<ResponseBeanNew<QueryRephotographBean>> postVideoRetry(@Header("authToken") String authToken,
                                                                @Body RequestBody body);


    //上传任务视频分片
    @POST("bc-video-api/member/task/fragment/upload")
    Call<ResponseBean> uploadTaskFragmentVideo(@Header("authToken") String authToken,
                                               @Body RequestBody body);


    //查询剩余重拍次数
    @GET("bc-video-api/member/v2/video/surplus")
    Call<ResponseBeanNew<QueryRephotographBean>> taskRedoSurplus(@Header("authToken") String authToken,
                                                                 @Query("taskId") int taskId);

    /**
     * The leading slash makes this path replace any path in the base URL. If the base URL ends in
     * a path such as /gateway/, the request goes to /api/cms/member/task/section/compose at the
     * host root, dropping /gateway/. The raw NewResponBean declares no typed payload.
     */
    @POST("/api/cms/member/task/section/compose")
    Call<NewResponBean> postTaskFragmentCompose(@Header("authToken") String authToken,
                                                @Body RequestBody body);

    /**
     * Progress is looked up by an int composeJobId. Like the compose call, this path is rooted at
     * the host, so both go to the base URL's host regardless of its path.
     */
    @GET("/api/cms/member/task/section/progress")
    Call<NewResponBean<TaskFragmentComposeBean>> getTaskFragmentComposeProgress(@Header("authToken") String authToken,
                                                                                @Query("composeJobId") int composeJobId);

    //Transform
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/cms/member/task/transform-command")
    Call<NewResponBean<TransformRespBean>> getTransformCommand(@Header("authToken") String authToken,
                                                               @Body RequestBody body);

    //埋点接口
    @POST("bc-video-api/member/log/report")
    Call<NewResponBean<String>> logReport(@Body RequestBody body);

}
