/*
 * Links the user's accounts on external video channels. It lists the channels with their bind
 * state, starts a bind through each channel's web page or SDK, completes the bind on the server,
 * and unbinds. ThirdPartAuthBind is the entry point. For an unbound channel, startBindChannel's
 * server check must pass before startThirdPartAuthBind launches that channel's flow, and a
 * Kuaishou SDK result returns to onSuccess, which calls channelBind. Bind results other than "200"
 * are published as a code-to-message map in forceBindChannel, which checkBindChannel, the call
 * that carries a forceBind flag, also fills. A bound channel goes through unbindChnanelByCode and
 * then unbindChannel.
 */
package com.renverix.brandCat.ui.mine.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.common.httplib.Utils.RxUtils;
import com.google.gson.Gson;
import com.kwai.auth.common.InternalResponse;
import com.kwai.opensdk.auth.IKwaiAuthListener;
import com.renverix.brandCat.Repository.MineRepository;
import com.renverix.brandCat.base.BaseViewModel;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.BindChannelBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.ThirdPartyAuthResBean;
import com.renverix.brandCat.utils.MD5Util;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.SignUtil;
import com.renverix.brandCat.utils.ThirdPartSdkAuthUtils;
import com.renverix.brandCat.utils.ToastUtils;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAccountViewModel extends BaseViewModel<MineRepository> implements IKwaiAuthListener {


    /**
     * Request code given to navigation for the toutiao and xigua web bind pages, so the calling
     * activity can tell which result came back.
     */
    public static final int REQUIRE_H5_FOR_AUTH = 35;
    private MutableLiveData<ThirdPartyAuthResBean> thirdPartyAuthResBeanLiveData = new MutableLiveData<>();
    private MutableLiveData<List<BindChannelBean>> bindChannelBeansMutableLiveData = new MutableLiveData<>();
    /**
     * Each value is a one-entry map from the server code to its message. It is posted by
     * channelBind failures and by every checkBindChannel reply.
     */
    private MutableLiveData<Map<String, String>> forceBindChannel = new MutableLiveData<>();
    private MutableLiveData<Boolean> onUnbindLiveData = new MutableLiveData<>();
    private static final String TAG = "VideoAccountViewModel";

    public VideoAccountViewModel(@NonNull Application application, MineRepository mineRepository) {
        super(application, mineRepository);
    }


    /**
     * channelcode is the authorization code from the channel's SDK. Code "200" publishes the auth
     * result. Any other code, login-expired included, goes to forceBindChannel as code to message,
     * and the login-expired flag is not raised here. Network errors only show a toast.
     */
    public void channelBind(String channel, String parameters, String channelcode, boolean isForceBind) {
        model.channelAuthBind(channel, parameters, channelcode, isForceBind)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean<ThirdPartyAuthResBean>>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBean<ThirdPartyAuthResBean> thirdPartyAuthResBeanResponseBean) {
                        if (thirdPartyAuthResBeanResponseBean != null) {
                            if ("200".equals(thirdPartyAuthResBeanResponseBean.getCode())) {
                                ThirdPartyAuthResBean thirdPartyAuthResBean = thirdPartyAuthResBeanResponseBean.getResponse();
                                thirdPartyAuthResBeanLiveData.setValue(thirdPartyAuthResBean);
                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put(thirdPartyAuthResBeanResponseBean.getCode(), thirdPartyAuthResBeanResponseBean.getMessage());
                                forceBindChannel.setValue(map);
                            }
                        }

                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable e) {
                        ToastUtils.showLong("网络连接异常，请稍后再试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void checkBindChannel(int channelId, String forceBind) {
        String appId = AppConstants.getAppid();
        Map map = new HashMap();
        map.put("appid", appId);
        map.put("channelId", channelId);
        map.put("forceBind", forceBind);
        // Gson writes channelId as a JSON number, because it is boxed as an Integer in the raw
        // map.
        String param = new Gson().toJson(map);
        model.checkBindChannel(param)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBean responseBean) {
                        if (responseBean != null) {
                            if (responseBean.getCode().equals("200")) {
                                ToastUtils.showLong("绑定成功");
                                Map map = new HashMap();
                                // A success is also posted to forceBindChannel, keyed "200" with
                                // an empty message. Observers must read the key instead of
                                // treating every value as a failure.
                                map.put(responseBean.getCode(), "");
                                forceBindChannel.setValue(map);
                            } else {
                                Map map = new HashMap();
                                map.put(responseBean.getCode(), responseBean.getMessage());
                                forceBindChannel.setValue(map);
                            }
                        }
                        if ("login::expired".equals(responseBean.getCode())) {
                            loginExpiredLiveData.setValue(true);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Server check that runs before the channel's flow starts. Only a success flag with code "200"
     * continues to startThirdPartAuthBind, with the same code, URL and activity; otherwise the
     * server's message is shown as a toast.
     */
    public void startBindChannel(int channelId, String channelCode, String assreditUrl, Activity activity) {
        String appId = AppConstants.getAppid();
        Map map = new HashMap();
        map.put("appid", appId);
        map.put("channelId", channelId);
        String param = new Gson().toJson(map);
        model.startBindChannel(param)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBean responseBean) {
                        if (responseBean.isSuccess() && "200".equals(responseBean.getCode())) {
                            startThirdPartAuthBind(channelCode, assreditUrl, activity);
                        } else {
                            ToastUtils.showLong(responseBean.getMessage());
                        }
                        if ("login::expired".equals(responseBean.getCode())) {
                            loginExpiredLiveData.setValue(true);
                        }

                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void startThirdPartAuthBind(String channelCode, String assreditUrl, Activity activity) {
        // Dispatches on the channel code. A null code throws from the String switch, and an
        // unknown code does nothing.
        switch (channelCode) {
            case "toutiao":
                // The bind parameters are appended to the URL as they are, with no separator
                // added, so the server-supplied URL must already end where they belong.
                assreditUrl += getAppBindParameters();
                ARouter.getInstance()
                        .build("/mine/WebActivity")
                        .withString("webTitle", "绑定头条")
                        .withString("webUrl", assreditUrl)
                        .navigation(activity, REQUIRE_H5_FOR_AUTH);
                break;
            case "xigua":
                assreditUrl += getAppBindParameters();
                ARouter.getInstance()
                        .build("/mine/WebActivity")
                        .withString("webTitle", "绑定西瓜")
                        .withString("webUrl", assreditUrl)
                        .navigation(activity, REQUIRE_H5_FOR_AUTH);
                break;
            case "trill":
                DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(activity);
                Authorization.Request request = new Authorization.Request();
                // Comma-separated scopes for the authorization request; the result is delivered by
                // the SDK, not to this view model.
                request.scope = "fans.data,data.external.fans_source,data.external.fans_favourite,renew_refresh_token,user_info,video.list,video.data,aweme.share,data.external.item,data.external.user";
                douYinOpenApi.authorize(request);
                break;

            case "kuaishou":
                // Passes this view model as the listener, so the outcome arrives in onSuccess,
                // onFailed or onCancel below.
                ThirdPartSdkAuthUtils.getInstance(activity).authKuaiShouApp(activity, this);
                break;
        }

    }


    /**
     * Signed like the works request, but without size and page. The signed string and the call
     * arguments must use the same brand, appid, user and timestamp.
     */
    public void queryChannels() {
        String brandId = SPUtils.getInstance().getString("brandId");
        String userId = SPUtils.getInstance().getString("userId");
        long timestamp = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder()
                .append("brand=").append(brandId)
                .append("&appid=").append(AppConstants.getAppid())
                .append("&openid=").append(userId)
                .append("&timestamp=").append(timestamp)
                .append("YOUR_SIGN_SECRET");
        String sign = MD5Util.getMD5str(builder.toString());
        model.queryBindChannel(brandId, AppConstants.getAppid(), userId, timestamp, sign)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<List<BindChannelBean>>>() {
                    @Override
                    public void onNext(@NonNull ResponseBean<List<BindChannelBean>> listResponseBean) {
                        if (listResponseBean != null) {
                            // Only a success flag with "200" publishes the channel list; errors
                            // are ignored, so the list keeps its last value.
                            if (listResponseBean.isSuccess() && "200".equals(listResponseBean.getCode())) {
                                List<BindChannelBean> listData = listResponseBean.getResponse();
                                bindChannelBeansMutableLiveData.setValue(listData);
                            }
                            if ("login::expired".equals(listResponseBean.getCode())) {
                                loginExpiredLiveData.setValue(true);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * param must already be the signed JSON built by unbindChnanelByCode. Only a success flag with
     * "200" fires onUnbindLiveData, and errors produce no signal.
     */
    public void unbindChannel(String param) {
        model.unbind(param)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean<Boolean>>() {
                    @Override
                    public void onNext(@NonNull ResponseBean<Boolean> booleanResponseBean) {
                        if (booleanResponseBean != null) {
                            if (booleanResponseBean.isSuccess() && "200".equals(booleanResponseBean.getCode())) {
                                onUnbindLiveData.setValue(true);
                            }
                            if ("login::expired".equals(booleanResponseBean.getCode())) {
                                loginExpiredLiveData.setValue(true);
                            }

                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * isBind decides the direction. An unbound channel starts the bind flow with its id, code and
     * asynchronous authorize URL; a bound one is unbound by its code.
     */
    public void ThirdPartAuthBind(Activity activity, BindChannelBean bindAccountItemBean) {
        if (!bindAccountItemBean.isBind()) {
            startBindChannel(bindAccountItemBean.getChannelId(), bindAccountItemBean.getCode(), bindAccountItemBean.getAccreditAsynchronousUrl(), activity);
        } else {
            unbindChnanelByCode(bindAccountItemBean.getCode());
        }
    }

    public void unbindChnanelByCode(String channelCode) {
        String brandId = SPUtils.getInstance().getString("brandId");
        String appid = AppConstants.getAppid();
        String userId = SPUtils.getInstance().getString("userId");
        long timestamp = System.currentTimeMillis();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("brand", brandId);
        paramMap.put("appid", appid);
        paramMap.put("openid", userId);
        paramMap.put("channelCode", channelCode);
        paramMap.put("timestamp", timestamp);
        // The sign is computed before its own entry is added, so it covers only the other five
        // fields, while the JSON carries all six.
        String sgin = SignUtil.signParams(paramMap);
        paramMap.put("sign", sgin);
        String param = new Gson().toJson(paramMap);
        unbindChannel(param);
    }

    public MutableLiveData<List<BindChannelBean>> getBindChannelBeansMutableLiveData() {
        return bindChannelBeansMutableLiveData;
    }

    public MutableLiveData<ThirdPartyAuthResBean> getThirdPartyAuthResBeanLiveData() {
        return thirdPartyAuthResBeanLiveData;
    }

    public MutableLiveData<Boolean> getOnUnbindLiveData() {
        return onUnbindLiveData;
    }

    public MutableLiveData<Map<String, String>> getForceBindChannel() {
        return forceBindChannel;
    }


    @Override
    public void onSuccess(InternalResponse response) {
        String code = response.getCode();
        Log.e("========","快手授权成功：code:"+code);
        // Sends the SDK's authorization code to the server together with the app bind parameters.
        // false marks this attempt as not forced.
        channelBind("kuaishou", VideoAccountViewModel.this.getAppBindParameters(), code, false);
    }

    @Override
    public void onFailed(String state, int errCode, String errMsg) {
        String toastMsg = "";
        // Known SDK error codes get specific messages, and every other code gets a general one.
        // Every branch sets text, so the toast always shows.
        if (errCode == -1005) {
            toastMsg = "请先安装注册快手APP!";
        } else if (errCode == -1011) {
            toastMsg = "请登录快手APP再绑定！";
        } else if (errCode == -1006) {
            toastMsg = "快手APP版本不支持绑定，请检查更新！";
        } else if (errCode == -1015) {
            toastMsg = "网络异常，请检查网络状态！";
        } else {
            toastMsg = "快手授权异常，请稍后再试！";
        }

        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtils.showLong(toastMsg);
        }
    }

    @Override
    public void onCancel() {
        ToastUtils.showLong("授权绑定失败，用户取消授权");
    }

    /**
     * Builds comma-separated key,value pairs. For example, userId u1 and appId a1 give
     * "V,0,userId,u1,appId,a1". The result is appended to web bind URLs and also sent as
     * channelBind's parameters.
     */
    public String getAppBindParameters() {
        return "V,0" +
                ",userId," + SPUtils.getInstance().getString("userId") +
                ",appId," + AppConstants.getAppid();
    }
}
