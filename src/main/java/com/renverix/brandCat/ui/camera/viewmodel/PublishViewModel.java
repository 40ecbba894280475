/*
 * Manages binding the user's account to third-party video channels and reports results to the UI
 * through LiveData. queryChannels loads the channel list with a signed request; startBindChannel
 * asks the server to begin a binding and, on success, AuthBindChannel dispatches by channel code
 * to the Douyin SDK, a web page, or the Kuaishou SDK. Kuaishou replies through the listener
 * methods at the end, and onSuccess passes the returned code to channelBind, which posts either
 * the auth data or a code-to-message map. checkBindChannel posts to the same map, so observers
 * read its single key to tell outcomes apart. appbindParamters, fixed when the view model is
 * created, is shared by the web and Kuaishou paths.
 */
package com.renverix.brandCat.ui.camera.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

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
import com.renverix.brandCat.model.ResponseResult;
import com.renverix.brandCat.model.ThirdPartyAuthResBean;
import com.renverix.brandCat.utils.MD5Util;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.ThirdPartSdkAuthUtils;
import com.renverix.brandCat.utils.ToastUtils;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishViewModel extends BaseViewModel<MineRepository>  implements IKwaiAuthListener {
    /**
     * Request code given to the web page navigation so the calling activity can match the result
     * it gets back.
     */
    public static final int REQUIRE_H5_FOR_AUTH_OR_ACCOUNT_MGR = 3;  //需要跳到H5页面 进行授权 或 头条账号管理

    private MutableLiveData<ThirdPartyAuthResBean> thirdPartyAuthResBeanLiveData = new MutableLiveData();
    private MutableLiveData<List<BindChannelBean>> bindChannelBeansMutableLiveData = new MutableLiveData<>();
    /**
     * Each posted map carries one entry, keyed by the server's response code, with the server
     * message or an empty string as value.
     */
    private MutableLiveData<Map<String/*http code*/, String>> forceBindChannel = new MutableLiveData<>();

    /**
     * Built once when the view model is created from the stored userId and the app id, as
     * comma-separated key,value pairs appended to a channel's authorization URL; a userId stored
     * later is not picked up.
     */
    public String appbindParamters = "V,0,userId,"+ SPUtils.getInstance().getString("userId") +",appId,"+ AppConstants.getAppid();


    public PublishViewModel(Application application, MineRepository model) {
        super(application, model);
    }

    /**
     * 第三方授权完成后，请求服务器绑定渠道
     *
     * @param code 授权返回的code
     */
    public void channelBind(String channel, String parameters, String code, boolean forceBind) {
        // Requests run off the main thread and deliver on the thread set by schedulersTransformer,
        // with failures mapped by exceptionTransformer before reaching onError.
        model.channelAuthBind(channel, parameters, code, forceBind)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean<ThirdPartyAuthResBean>>() {
                    @Override
                    public void onNext(ResponseBean<ThirdPartyAuthResBean> response) {
                        if(response != null){
                            // A "200" code publishes the auth data; any other code publishes a
                            // one-entry map of code to message so the UI can react, for example by
                            // offering a forced bind. A null response publishes nothing.
                            if("200".equals(response.getCode())){
                                ThirdPartyAuthResBean data = response.getResponse();
                                thirdPartyAuthResBeanLiveData.setValue(data);
                            }else {
                                Map<String, String> map = new HashMap<>();
                                map.put(response.getCode(), response.getMessage());
                                forceBindChannel.setValue(map);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLong("网络连接异常，请稍后再试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /***
     * 查询已经绑定账号的第三方渠道
     */
    public void queryChannels() {
        String brandId= SPUtils.getInstance().getString("brandId");
        String userId = SPUtils.getInstance().getString("userId");
        long timestamp = System.currentTimeMillis();
        // Signs the query by hashing the brand, app id, user id and timestamp in a fixed order
        // with a constant appended; the same values and the same timestamp are passed to the
        // request below, so both must be built from identical inputs. For brand b1, app a1, user
        // u1 and time 1000 the hashed text starts with brand=b1&appid=a1&openid=u1&timestamp=1000.
        String md5key = MD5Util.getMD5str("brand="+brandId+"&appid="+ AppConstants.getAppid()+"&openid="+userId+"&timestamp="+timestamp+ "YOUR_APP_SECRET");

        model.queryBindChannel(brandId, AppConstants.getAppid(), userId, timestamp, md5key)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<List<BindChannelBean>>>() {
                    @Override
                    public void onNext(ResponseBean<List<BindChannelBean>> response) {
                        // Both the success flag and a "200" code are required; any other response
                        // is dropped with no toast and no LiveData update.
                        if (response != null && response.isSuccess() && "200".equals(response.getCode())) {
                            List<BindChannelBean> beans = response.getResponse();
                            bindChannelBeansMutableLiveData.setValue(beans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLong("网络连接异常，请稍后再试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }





    public void startBindChannel(Activity activity,  BindChannelBean item) {
        String appId = AppConstants.getAppid();
        Map<String, Object> map = new HashMap();
        map.put("appid", appId);
        map.put("channelId", item.getChannelId());
        // The body is the JSON of a two-key map, e.g. {"appid":"a1","channelId":7}; HashMap gives
        // no fixed key order.
        String body = new Gson().toJson(map);
        model.startBindChannel(body)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean>() {
                    @Override
                    public void onNext(ResponseBean responseBean) {
                        // Only a confirmed start moves on to the channel's own authorization;
                        // otherwise the server message is shown.
                        if(responseBean.isSuccess() && "200".equals(responseBean.getCode())){  //检查是否绑定成功
                            AuthBindChannel(activity, item);
                        } else {
                            ToastUtils.showLong(responseBean.getMessage());
                        }

                        // Checked independently of the branch above, so an expired-login response
                        // shows its message and also raises the inherited login-expired flag.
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

    public void checkBindChannel(int channelId, String forceBind) {
        String appId = AppConstants.getAppid();
        Map<String, Object> map = new HashMap();
        map.put("appid", appId);
        map.put("channelId", channelId);
        map.put("forceBind", forceBind);
        // forceBind is sent as a string field next to the app id and numeric channel id.
        String body = new Gson().toJson(map);
        model.checkBindChannel(body)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean<ResponseResult>>() {
                    @Override
                    public void onNext(ResponseBean<ResponseResult> responseBean) {
                        if (responseBean != null) {
                            if (responseBean.getCode().equals("200")) {
                                ToastUtils.showLong("绑定成功");

                                    // On success the map holds "200" with an empty message;
                                    // failures carry the server code and message, so observers
                                    // branch on the key.
                                    Map<String, String> map = new HashMap<>();
                                    map.put(responseBean.getCode(), "");
                                    forceBindChannel.setValue(map);

                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put(responseBean.getCode(), responseBean.getMessage());
                                forceBindChannel.setValue(map);
                            }
                        }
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

    public void AuthBindChannel(Activity activity, BindChannelBean item) {
        // item.getCode() must not be null, since a switch on a null String throws
        // NullPointerException; codes not listed here do nothing.
        switch (item.getCode()) {
            case "trill"://douyin
                // Each case acts only for channels not yet bound, so tapping a bound channel
                // starts no authorization.
                if (!item.isBind()) {
                    DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(activity);
                    Authorization.Request request = new Authorization.Request();
                    // Comma-separated permission scopes requested from Douyin in a single
                    // authorization.
                    request.scope = "fans.data,data.external.fans_source,data.external.fans_favourite,renew_refresh_token,user_info,video.list,video.data,aweme.share,data.external.item,data.external.user";
                    douYinOpenApi.authorize(request);
                }
                break;
            case "toutiao":
                if (!item.isBind()) {
                    // The channel's authorization URL gets the shared parameter string appended
                    // and opens in the in-app web page with request code 3, so the activity
                    // receives the outcome in its activity result.
                    String webUrl = item.getAccreditAsynchronousUrl()+appbindParamters;
                    ARouter.getInstance().build("/mine/WebActivity").withString("webTitle", "绑定头条").withString("webUrl", webUrl).navigation(activity, REQUIRE_H5_FOR_AUTH_OR_ACCOUNT_MGR);
                }
                break;
            case "kuaishou":
                if (!item.isBind()) {
                    // Passes this view model as the listener, so Kuaishou's answer arrives in
                    // onSuccess, onFailed or onCancel below.
                    ThirdPartSdkAuthUtils.getInstance(activity).authKuaiShouApp(activity, this);
                }
                break;
            case "xigua":
                if (!item.isBind()) {
                    String webUrl = item.getAccreditAsynchronousUrl()+appbindParamters;
                    ARouter.getInstance().build("/mine/WebActivity").withString("webTitle", "绑定西瓜").withString("webUrl", webUrl).navigation(activity, REQUIRE_H5_FOR_AUTH_OR_ACCOUNT_MGR);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 上报分享ID
     */
    public void getGivingShareId(String shareId) {
        String brandId = SPUtils.getInstance().getString("brandId");
        String openId = SPUtils.getInstance().getString("userId");
        String appId = AppConstants.getAppid();
        // Reports the share id with the fixed values 1L and the literal text "null"; results and
        // errors are ignored.
        model.givingShareId(brandId, appId, openId, shareId,1L, "null")
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean>() {
                    @Override
                    public void onNext(ResponseBean response) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public MutableLiveData<ThirdPartyAuthResBean> getThirdPartyAuthResBeanLiveData() {
        return thirdPartyAuthResBeanLiveData;
    }

    public MutableLiveData<List<BindChannelBean>> getBindChannelBeansMutableLiveData() {
        return bindChannelBeansMutableLiveData;
    }

    public MutableLiveData<Map<String/*http code*/, String>> getForceBindChannel() {
        return forceBindChannel;
    }

    /***
     * 快手授权失败
     */
    @Override
    public void onFailed(String s, int errCode, String errMsg) {
        String message = "";
        // Four known Kuaishou error codes get specific messages and everything else a generic one,
        // so message is never empty and a toast is always shown.
        if (errCode == -1005) {//快手未安装
            message = "请先安装注册快手APP!";
        } else if (errCode == -1011) {//快手未登录
            message = "请登录快手APP再绑定！";
        } else if (errCode == -1006) {//低版本
            message = "快手APP版本不支持绑定，请检查更新！";
        } else if (errCode == -1015) {//网络异常
            message = "网络异常，请检查网络状态！";
        }else{
            message = "快手授权异常，请稍后再试！";
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showLong(message);
        }
    }

    /**
     * 快手授权成功，用返回的code绑定渠道
     */
    @Override
    public void onSuccess(InternalResponse response) {
        Log.e("========", "快手授权成功");

        // The Kuaishou code goes to channelBind with forceBind false, so the outcome appears in
        // thirdPartyAuthResBeanLiveData or, for a non-200 reply, in forceBindChannel.
        channelBind("kuaishou", appbindParamters, response.getCode(), false);

    }

    @Override
    public void onCancel() {
        ToastUtils.showLong("授权绑定失败，用户取消授权");
    }



}
