/*
 * Drives the member's task list screen and channel binding by sending network requests and
 * publishing each outcome on a LiveData field that the screen reads through the getters. Task list
 * and user info go straight through ApiService with Retrofit callbacks. Cancel, appeal, refresh
 * and the channel calls use Rx observables from the TaskRepository model, passed through the
 * RxUtils transformers. An expired-login code on most responses also raises the inherited
 * loginExpiredLiveData. Requests read the token, brand and user id from SPUtils, so those keys
 * must be stored before any call.
 */
package com.renverix.brandCat.ui.minenew.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.common.httplib.Utils.RxUtils;
import com.google.gson.Gson;
import com.renverix.brandCat.Repository.TaskRepository;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.app.SingleLiveEvent;
import com.renverix.brandCat.base.BaseViewModel;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.BindChannelBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.ThirdPartyAuthResBean;
import com.renverix.brandCat.model.UserBean;
import com.renverix.brandCat.utils.MD5Util;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.SignUtil;
import com.renverix.brandCat.utils.ToastUtils;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each request method returns at once, and its result arrives later on one of the fields below.
 * Where the doOnSubscribe(this) calls are used, the ViewModel receives each subscription's
 * Disposable.
 */
public class MineTaskListViewModel extends BaseViewModel<TaskRepository> {
    private SingleLiveEvent<MineTaskBean> taskMutableLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<String> errToastMsg = new SingleLiveEvent<>();
    private SingleLiveEvent<UserBean> userBeanLiveData = new SingleLiveEvent<>();//用户
    private SingleLiveEvent<String> cancelTaskMessage = new SingleLiveEvent<>();//取消任务
    private SingleLiveEvent<String> appealTaskMessage = new SingleLiveEvent<>();//申诉
    private SingleLiveEvent<MineTaskPlayCount> refreshTaskData = new SingleLiveEvent<>();//刷新数据
    private SingleLiveEvent<String> refreshErrorToast = new SingleLiveEvent<>();//刷新失败提示
    /**
     * Shared by channelBind failures and by checkBindChannel. Each value is a one-entry map from
     * response code to message, so observers branch on the key.
     */
    private MutableLiveData<Map<String,String>> forceBindChannel = new MutableLiveData<>();//渠道绑定结果
    //渠道授权登录
    private MutableLiveData<ThirdPartyAuthResBean> thirdPartyAuthResBeanLiveData = new MutableLiveData<>();
    //渠道绑定
    private MutableLiveData<List<BindChannelBean>> bindChannelBeansMutableLiveData = new MutableLiveData<>();

    public MineTaskListViewModel(Application application, TaskRepository model) {
        super(application, model);

    }

    /**
     * 获取任务列表
     *
     * @param page
     */

    public void getTaskList(int page, int size, Integer taskStatus) {
        // An empty or missing token is still sent. The server's reply then decides the outcome.
        String token = SPUtils.getInstance().getString("user_token");

        ApiService.getApiTask().getTaskList(token, page, size, taskStatus)
                .enqueue(new Callback<ResponseBean<MineTaskBean>>() {


                    @Override
                    public void onResponse(Call<ResponseBean<MineTaskBean>> call, Response<ResponseBean<MineTaskBean>> response) {
                        if (response.body() != null) {
                            // A size of 5 turns off the login-expired event. Traced: code
                            // "login::expired" with size 5 goes to the else branch, where the
                            // response is not a "200" success, so null is published together with
                            // the server message instead.
                            if ("login::expired".equals(response.body().getCode()) && size != 5) {
                                loginExpiredLiveData.setValue(true);
                            } else {
                                MineTaskBean mineTaskBean = response.body().getData();

                                // All three conditions must hold before data is published. A
                                // success flag with a non-"200" code, or a null payload, is
                                // treated as a failure.
                                if (response.body().isSuccess() && "200".equals(response.body().getCode()) && mineTaskBean != null) {

                                    // Retrofit on Android runs these callbacks on the main thread,
                                    // which setValue needs.
                                    taskMutableLiveData.setValue(mineTaskBean);
                                } else {
                                    taskMutableLiveData.setValue(null);
                                    errToastMsg.setValue(response.body().getMessage());
                                }
                            }


                        } else {
                            // A null body, such as on a non-2xx HTTP status, reports the HTTP
                            // status message.
                            taskMutableLiveData.setValue(null);
                            errToastMsg.setValue(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBean<MineTaskBean>> call, Throwable t) {
                        // On a transport failure, observers get the exception message, and a null
                        // task result tells the list to stop loading.
                        errToastMsg.setValue(t.getMessage());
                        taskMutableLiveData.setValue(null);

                    }
                });
    }


    /**
     * 获取我的信息
     */
    public void getMineInfo() {

        String brand = SPUtils.getInstance().getString("brandId");
        String appid = AppConstants.getAppid();
        String openid = SPUtils.getInstance().getString("userId");
        long timesStamp = System.currentTimeMillis();

        Map<String, Object> params = new HashMap<>();
        params.put("brand", brand);
        params.put("appid", appid);
        params.put("openid", openid);
        // The current time in milliseconds is part of the signed data, so each request carries a
        // fresh signature.
        params.put("timestamp", timesStamp);

        // The signature is taken before "sign" is added, so it covers only the four parameters
        // above. Moving the put earlier would include the sign field in its own input.
        String sign = SignUtil.signParams(params);
        params.put("sign", sign);
        String strEntity = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, strEntity);
        ApiService.getApiMine().getMineIofo(requestBody).enqueue(new Callback<ResponseBean<UserBean>>() {

            @Override
            public void onResponse(Call<ResponseBean<UserBean>> call, Response<ResponseBean<UserBean>> response) {
                if (response.body() != null) {
                    if (response.body().isSuccess() && "200".equals(response.body().getCode())) {

                        // Publishes getResponse(), not getData(), from the envelope.
                        userBeanLiveData.setValue(response.body().getResponse());

                    }
                }

            }

            // Failures publish nothing, so observers of userBeanLiveData see no change.
            @Override
            public void onFailure(Call<ResponseBean<UserBean>> call, Throwable t) {

            }
        });
    }


    /**
     * 取消任务
     */

    public void getCancelTask(String reason, int taskId) {
        Map<String, Object> params = new HashMap<>();
        params.put("reason", reason);
        params.put("taskId", taskId);

        String strEntity = new Gson().toJson(params);

        model.cancelTask(strEntity)
                .compose(RxUtils.exceptionTransformer())
                .compose(RxUtils.schedulersTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean>() {
                    @Override
                    public void onNext(ResponseBean baseResponse) {
                        // Checked on its own, before the success test. An expired reply is not a
                        // "200" success, so it raises only the login event.
                        if ("login::expired".equals(baseResponse.getCode())) {
                            loginExpiredLiveData.setValue(true);
                        }

                        if (baseResponse.isSuccess() && baseResponse.getCode().equals("200")) {


                            cancelTaskMessage.setValue(baseResponse.getMessage());
                        }
                    }

                    // Errors are ignored here, so a failed cancel publishes no message.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 申诉任务
     */
    public void getAppealTask(String reason, int taskId, String voucher) {
        Map<String, Object> params = new HashMap<>();
        params.put("reason", reason);
        params.put("taskId", taskId);
        // Unlike cancel, this body also carries the voucher passed in.
        params.put("voucher", voucher);
        String strEntity = new Gson().toJson(params);

        model.appealTask(strEntity)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean>() {
                    @Override
                    public void onNext(ResponseBean baseResponse) {
                        if ("login::expired".equals(baseResponse.getCode())) {
                            loginExpiredLiveData.setValue(true);
                        }

                        if (baseResponse.isSuccess() && baseResponse.getCode().equals("200")) {


                            // Only a "200" success publishes the server message. Any other reply
                            // is silent apart from the login check.
                            appealTaskMessage.setValue(baseResponse.getMessage());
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

    /**
     * 刷新任务
     */

    public void getRefreshTask(int taskId) {

        model.refreshTask(taskId)
                .compose(RxUtils.exceptionTransformer())
                .compose(RxUtils.schedulersTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean<MineTaskPlayCount>>() {

                    @Override
                    public void onNext(ResponseBean<MineTaskPlayCount> res) {

                        if ("login::expired".equals(res.getCode())) {
                            loginExpiredLiveData.setValue(true);
                        }

                        // Every non-success reply goes to refreshErrorToast. Traced: a
                        // "login::expired" reply first raises loginExpiredLiveData and then also
                        // reaches this else branch, so both events fire.
                        if (res.isSuccess() && res.getCode().equals("200")) {

                            refreshTaskData.setValue(res.getData());

                        } else {

                            refreshErrorToast.setValue(res.getMessage());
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

    /**
     * 查询渠道绑定状态
     */
    public void queryChannels() {

        String brand = SPUtils.getInstance().getString("brandId");
        String openid = SPUtils.getInstance().getString("userId");
        long timestamp = System.currentTimeMillis();
        // The string to sign is "brand=…&appid=…&openid=…&timestamp=…" with a constant suffix
        // added directly after the timestamp. Changing the order or separators changes the MD5
        // result.
        StringBuilder str = new StringBuilder();
        str.append("brand=")
                .append(brand)
                .append("&appid=")
                .append(AppConstants.getAppid())
                .append("&openid=")
                .append(openid)
                .append("&timestamp=")
                .append(timestamp)
                .append("APP_SECRET_PLACEHOLDER");
        String sign = MD5Util.getMD5str(str.toString());

        // The same timestamp variable goes into the request, so the value sent matches the value
        // that was signed.
        model.queryBindChannel(brand, AppConstants.getAppid(), openid, timestamp, sign)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<List<BindChannelBean>>>() {
                    @Override
                    public void onNext(ResponseBean<List<BindChannelBean>> listResponseBean) {

                        if (listResponseBean != null) {
                            // A successful reply replaces the whole channel list in one setValue,
                            // and a later success overwrites it.
                            if (listResponseBean.isSuccess() && "200".equals(listResponseBean.getCode())) {
                                List<BindChannelBean> bindChannels = listResponseBean.getResponse();
                                bindChannelBeansMutableLiveData.setValue(bindChannels);
                            }
                            if ("login::expired".equals(listResponseBean.getCode())) {
                                loginExpiredLiveData.setValue(true);
                            }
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


    /**
     * The boolean forceBind is passed to the model unchanged. Success is decided by the "200" code
     * alone, without the isSuccess flag.
     */
    public void channelBind(String channel, String parameters, String code, boolean forceBind) {
        model.channelAuthBind(channel, parameters, code, forceBind)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean<ThirdPartyAuthResBean>>() {
                               @Override
                               public void onNext(ResponseBean<ThirdPartyAuthResBean> response) {
                                   if (response != null) {
                                       if ("200".equals(response.getCode())) {
                                           ThirdPartyAuthResBean thirdPartyAuthResBean = response.getResponse();
                                           thirdPartyAuthResBeanLiveData.setValue(thirdPartyAuthResBean);
                                       } else {
                                           Map<String, String> map = new HashMap<>();
                                           map.put(response.getCode(), response.getMessage());
                                           forceBindChannel.setValue(map);
                                       }

                                   }

                               }

                               @Override
                               public void onError(Throwable t) {
                                   // A network or conversion error only shows a fixed
                                   // network-error toast. No LiveData is updated.
                                   ToastUtils.showLong("网络连接异常，请稍后再试");

                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }


    /**
     * 校验渠道绑定
     *
     * @param channelId 渠道id
     * @param forceBind 是否强制绑定
     */
    public void checkBindChannel(int channelId, String forceBind) {
        // Here forceBind is sent as a string inside a JSON body, unlike the boolean taken by
        // channelBind.
        String appId = AppConstants.getAppid();
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        params.put("channelId", channelId);
        params.put("forceBind", forceBind);
        String strEntity = new Gson().toJson(params);

        model.checkBindChannel(strEntity)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean>() {
                    @Override
                    public void onNext(ResponseBean res) {

                        if (res != null) {
                            if (res.getCode().equals("200")) {
                                // Success shows a toast and also publishes {"200": ""}, so
                                // observers of forceBindChannel can tell success from failure by
                                // the key alone.
                                ToastUtils.showLong("绑定成功");
                                Map<String,String> map = new HashMap<>();
                                map.put(res.getCode(),"");
                                forceBindChannel.setValue(map);
                            }else {
                                Map<String,String> map = new HashMap<>();
                                map.put(res.getCode(),res.getMessage());
                                forceBindChannel.setValue(map);
                            }
                        }
                        // This runs after the map is published, so an expired code first reaches
                        // forceBindChannel as a failure entry and then raises the login event.
                        if ("login::expired".equals(res.getCode())) {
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


    public SingleLiveEvent<UserBean> getUserBeanLiveData() {
        return userBeanLiveData;
    }

    public SingleLiveEvent<MineTaskBean> getTaskMutableLiveData() {
        return taskMutableLiveData;
    }

    /**
     * Exposes errToastMsg, which getTaskList fills with server, HTTP or exception messages.
     */
    public SingleLiveEvent<String> getErrToastsg() {
        return errToastMsg;
    }

    public SingleLiveEvent<String> getCancelMessage() {
        return cancelTaskMessage;
    }

    public SingleLiveEvent<String> getAppealTaskMessage() {
        return appealTaskMessage;
    }

    public SingleLiveEvent<MineTaskPlayCount> getRefreshTaskData() {
        return refreshTaskData;
    }

    public SingleLiveEvent<String> getRefreshErrorToast() {
        return refreshErrorToast;
    }

    public MutableLiveData<ThirdPartyAuthResBean> getThirdPartyAuthResBeanLiveData() {
        return thirdPartyAuthResBeanLiveData;
    }

    /**
     * Plain MutableLiveData, so an observer that registers later still gets the last value set.
     */
    public MutableLiveData<Map<String,String>> getForceBindChannel() {
        return forceBindChannel;
    }

    /**
     * Builds a comma-separated string of fixed labels and stored values. Traced with openid "u1"
     * and app id "a1": the result is "V,0,userId,u1,appId,a1". A missing userId leaves that slot
     * with whatever SPUtils returns.
     */
    public String getAppBindParameters(){
        String openid = SPUtils.getInstance().getString("userId");
        return new StringBuilder()
            .append("V")
            .append(",")
            .append("0")
            .append(",")
            .append("userId")
            .append(",")
            .append(openid)
            .append(",")
            .append("appId")
            .append(",")
            .append(AppConstants.getAppid())
            .toString();
    }

    public MutableLiveData<List<BindChannelBean>> getBindChannelBeansMutableLiveData(){
        return bindChannelBeansMutableLiveData;
    }


}
