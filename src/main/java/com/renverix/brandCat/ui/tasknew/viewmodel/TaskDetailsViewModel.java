/*
 * Runs the task-detail screen's network calls and hands results to the UI through LiveData fields
 * exposed by getters. The detail and receive calls use Retrofit's enqueue with the stored user
 * token, while the two channel-binding calls go through the repository model as RxJava streams
 * composed with RxUtils transformers. Each response is sorted into a success payload, a server
 * code or message for errToastMsg or forceBindChannel, or an expired-login flag on the inherited
 * loginExpiredLiveData. Observers must be attached to the getters' LiveData to see any outcome,
 * since no method returns its result directly.
 */
package com.renverix.brandCat.ui.tasknew.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.common.httplib.Utils.RxUtils;
import com.google.gson.Gson;
import com.renverix.brandCat.Repository.TaskRepository;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.app.SingleLiveEvent;
import com.renverix.brandCat.base.BaseViewModel;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.ThirdPartyAuthResBean;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.ToastUtils;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskDetailsViewModel extends BaseViewModel<TaskRepository> {

    /**
     * Detail and receive results go to separate events so an observer can tell which request
     * finished.
     */
    private SingleLiveEvent<TaskDetailsBean> taskMutableLiveData;
    private SingleLiveEvent<TaskDetailsBean> receiveTaskLiveData;
    /**
     * Carries either a server message or, for three receive-task codes, the bare code string, so
     * observers must handle both forms.
     */
    private SingleLiveEvent<String> errToastMsg;
    /**
     * Each value is a one-entry map from server code to message, shared by channelBind failures
     * and every checkBindChannel result.
     */
    private MutableLiveData<Map<String, String>> forceBindChannel;
    private MutableLiveData<ThirdPartyAuthResBean> thirdPartyAuthResBeanLiveData;


    public TaskDetailsViewModel(Application application, TaskRepository model) {
        super(application, model);
        taskMutableLiveData = new SingleLiveEvent<>();
        receiveTaskLiveData = new SingleLiveEvent<>();
        errToastMsg = new SingleLiveEvent<>();
        forceBindChannel = new MutableLiveData<>();
        thirdPartyAuthResBeanLiveData = new MutableLiveData<>();
    }

    //获取任务详情
    public void getTaskDetail(int taskId) {
        // The token is read on every call rather than cached, so a token saved later to SPUtils is
        // used by the next request.
        String token = SPUtils.getInstance().getString("user_token");
        ApiService.getApiTask().getTaskDetail(token, taskId).enqueue(new Callback<ResponseBean<TaskDetailsBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<TaskDetailsBean>> call, Response<ResponseBean<TaskDetailsBean>> response) {
                // Retrofit leaves the body null for non-2xx HTTP replies, which is why this branch
                // falls back to the HTTP status message.
                if (response.body() != null) {
                    // The expired-login code is tested before success, so an expired session
                    // raises the login flag and never reaches the error toast.
                    if ("login::expired".equals(response.body().getCode())) {
                        loginExpiredLiveData.setValue(true);
                    } else {
                        TaskDetailsBean data = response.body().getData();
                        // All three conditions must hold; a body with isSuccess true but code
                        // "500", or code "200" with null data, goes to the message toast instead.
                        if (response.body().isSuccess() && "200".equals(response.body().getCode()) && data != null) {
                            if (data.getVideos() != null) {
                                // The course cover is prepended as a synthetic entry, so position
                                // 0 of the list holds it; a server list [a, b] becomes [course, a,
                                // b], and a null list becomes [course].
                                UserVideoBean userVideoBean = new UserVideoBean();
                                userVideoBean.setMemberVideoCover(data.getVideos().getCourseCover());

                                if (data.getVideos().getMemberVideoList() != null) {
                                    data.getVideos().getMemberVideoList().add(0, userVideoBean);
                                } else {
                                    List<UserVideoBean> list = new ArrayList<>();
                                    list.add(userVideoBean);
                                    data.getVideos().setMemberVideoList(list);
                                }
                            }
                            // setValue is usable here because Retrofit on Android delivers enqueue
                            // callbacks on the main thread.
                            taskMutableLiveData.setValue(data);
                        } else {
                            errToastMsg.setValue(response.body().getMessage());
                        }
                    }
                } else {
                    errToastMsg.setValue(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<TaskDetailsBean>> call, Throwable t) {

            }
        });

    }

    //领取任务
    public void receiveTask(int taskId) {

        HashMap<String, String> params = new HashMap<>();
        // The id is turned into a string first, so Gson emits {"taskId":"123"} for taskId 123, a
        // JSON string rather than a number.
        params.put("taskId", taskId + "");

        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

        String token = SPUtils.getInstance().getString("user_token");
        ApiService.getApiTask().receiveTask(token, body).enqueue(new Callback<ResponseBean<TaskDetailsBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<TaskDetailsBean>> call, Response<ResponseBean<TaskDetailsBean>> response) {
                if (response.body() != null) {
                    if ("login::expired".equals(response.body().getCode())) {
                        loginExpiredLiveData.setValue(true);
                    } else {
                        TaskDetailsBean data = response.body().getData();
                        if (response.body().isSuccess() && "200".equals(response.body().getCode()) && data != null) {
                            receiveTaskLiveData.setValue(data);
                        } else {
                            // For these three codes the code itself becomes the toast value so the
                            // observer can act on it; any other failure code posts the server
                            // message, for example code "500" posts getMessage().
                            if (response.body().getCode().equals("10202201") || response.body().getCode().equals("10202202") || response.body().getCode().equals("-1")) {
                                errToastMsg.setValue(response.body().getCode());
                            } else {
                                errToastMsg.setValue(response.body().getMessage());
                            }
                        }
                    }
                } else {
                    errToastMsg.setValue(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<TaskDetailsBean>> call, Throwable t) {

            }
        });
    }

    /**
     * 渠道授权绑定
     */
    public void channelBind(String channel, String parameters, String code, boolean forceBind) {
        // doOnSubscribe receives this view model as the subscription consumer, so the resulting
        // disposable is handed to the BaseViewModel.
        model.channelAuthBind(channel, parameters, code, forceBind)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(TaskDetailsViewModel.this)
                .subscribe(new DisposableObserver<ResponseBean<ThirdPartyAuthResBean>>() {
                    @Override
                    public void onNext(ResponseBean<ThirdPartyAuthResBean> thirdPartyAuthResBeanResponseBean) {
                        if (thirdPartyAuthResBeanResponseBean != null) {
                            // Success here is judged by code "200" alone, and the payload is read
                            // with getResponse rather than getData as the other calls do.
                            if ("200".equals(thirdPartyAuthResBeanResponseBean.getCode())) {
                                ThirdPartyAuthResBean data = thirdPartyAuthResBeanResponseBean.getResponse();
                                //成功
                                thirdPartyAuthResBeanLiveData.setValue(data);
                            } else {
                                Map<String, String> map = new HashMap<>();
                                // Non-200 results reuse the same code-to-message map as
                                // checkBindChannel, so one forceBindChannel observer sees outcomes
                                // from both flows.
                                map.put(thirdPartyAuthResBeanResponseBean.getCode(), thirdPartyAuthResBeanResponseBean.getMessage());
                                forceBindChannel.setValue(map);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show a toast directly rather than going through errToastMsg, so
                        // no LiveData observer is told of them.
                        ToastUtils.showLong("网络连接异常，请稍后再试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 检查渠道绑定
     */
    public void checkBindChannel(int channelId, String forceBind) {
        String appid = AppConstants.getAppid();
        // Gson writes channelId as a JSON number and forceBind as the string passed in; for
        // channelId 3 and forceBind "1" the body holds "channelId":3 and "forceBind":"1".
        Map<String, Object> map = new HashMap<>();
        map.put("appid", appid);
        map.put("channelId", channelId);
        map.put("forceBind", forceBind);
        String json = new Gson().toJson(map);

        model.checkBindChannel(json).compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(TaskDetailsViewModel.this)
                .subscribe(new DisposableObserver<ResponseBean>() {
                    @Override
                    public void onNext(ResponseBean responseBean) {
                        if (responseBean != null) {
                            // A success posts {"200": ""}, so observers can recognise it by the
                            // key and an empty message.
                            if (responseBean.getCode().equals("200")) {
                                ToastUtils.showLong("绑定成功");
                                Map<String, String> map = new HashMap<>();
                                map.put(responseBean.getCode(), "");
                                forceBindChannel.setValue(map);
                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put(responseBean.getCode(), responseBean.getMessage());
                                forceBindChannel.setValue(map);
                            }
                        }
                        // This runs after the map is posted, so an expired-login code first
                        // reaches forceBindChannel as a failure entry and then sets the login
                        // flag.
                        if ("login::expired".equals(responseBean.getCode())) {
                            loginExpiredLiveData.setValue(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public SingleLiveEvent<TaskDetailsBean> getTaskMutableLiveData() {
        return taskMutableLiveData;
    }

    public SingleLiveEvent<TaskDetailsBean> getReceiveTaskLiveData() {
        return receiveTaskLiveData;
    }

    public SingleLiveEvent<String> getErrToastsg() {
        return errToastMsg;
    }

    public MutableLiveData<ThirdPartyAuthResBean> getThirdPartyAuthResBeanLiveData() {
        return thirdPartyAuthResBeanLiveData;
    }

    public MutableLiveData<Map<String, String>> getForceBindChannel() {
        return forceBindChannel;
    }

    /**
     * Produces six comma-separated fields; with userId "42" the result starts
     * "V,0,userId,42,appId," followed by AppConstants.getAppid().
     */
    public String getAppBindParameters() {
        return "V,0," + "userId," + SPUtils.getInstance().getString("userId") +
                ",appId," + AppConstants.getAppid();
    }
}
