/*
 * Handles phone-code login, third-party login, the login provider list, account cancellation and
 * tags. Retrofit callbacks and Rx observers turn server replies into values on the LiveData fields
 * exposed by the getters. Every reply counts as a success only when isSuccess() holds and the code
 * is "200"; the Rx calls check only the code. A successful login is written to SPUtils through
 * saveLoginResBean, which SplashActivity reads on the next launch. A code that was sent
 * successfully starts a 60-second timer that emits the remaining seconds, and onCleared cancels
 * it.
 */
package com.renverix.brandCat.ui.login.viewmodel;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.common.httplib.Utils.RxUtils;
import com.renverix.brandCat.Repository.UserAuthRepository;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.app.SingleLiveEvent;
import com.renverix.brandCat.base.BaseViewModel;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.LoginResBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.login.TagBean;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.ToastUtils;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The repository in model serves only the Rx calls (cancel, tags); the Retrofit calls go through
 * ApiService.getApiAnonymity() directly.
 */
public class LoginViewModel extends BaseViewModel<UserAuthRepository> {


    //记录倒计时秒数
    private SingleLiveEvent<Long> mElapsedTime = new SingleLiveEvent<>();

    /**
     * Carries both the fixed success text after a code is sent and every error text, so observers
     * show it as a toast either way.
     */
    private SingleLiveEvent<String> errToastMsg = new SingleLiveEvent<>();

    /**
     * Emits the bean after a successful code login and after any successful third-party login,
     * whether or not that bean was saved.
     */
    private SingleLiveEvent<LoginResBean> loginResBeanMutableLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<List<OpenLoginBean>> openLoginList = new SingleLiveEvent<>();

    //注销账号
    private MutableLiveData<Boolean> cancelAccountCode = new MutableLiveData<>();
    //标签中心
    private MutableLiveData<List<TagBean>> getTagsMsg = new MutableLiveData<>();
    private MutableLiveData<String> postTagsMsg = new MutableLiveData<>();

    public LoginViewModel(@NonNull Application application, UserAuthRepository model) {
        super(application, model);
    }

    /**
     * 发送手机验证码
     *
     * @param mobileNum 手机号
     */
    public void requireSendMobileCode(String mobileNum) {
        // On isSuccess() plus code "200", a fixed message is posted and the countdown starts. A
        // body with any other code, or a null body, posts nothing; only transport failures reach
        // onFailure.
        ApiService.getApiAnonymity().getMobileCodeNew(mobileNum).enqueue(new Callback<ResponseBean<Integer>>() {
            @Override
            public void onResponse(Call<ResponseBean<Integer>> call, Response<ResponseBean<Integer>> response) {
                if (response.body() != null) {
                    if (response.body().isSuccess() && "200".equals(response.body().getCode())) {
                        errToastMsg.setValue("\u53d1\u9001\u6210\u529f");
                        startTimerCountDown();

                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<Integer>> call, Throwable t) {
                errToastMsg.setValue("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
            }
        });
    }

    /**
     * 验证码登录获取token
     */
    public void loginByMobileAuthCode(String jsonStr) {
        // jsonStr is sent unchanged as the JSON body; this method neither builds nor checks it.
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonStr);
        ApiService.getApiAnonymity().loginByMobileCode(body).enqueue(new Callback<ResponseBean<LoginResBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<LoginResBean>> call, Response<ResponseBean<LoginResBean>> response) {
                if (response.body() != null) {
                    // This call reads the payload with getResponse() while the others use
                    // getData(). A success with a null payload falls to the else branch and shows
                    // the server message.
                    if (response.body().isSuccess() && "200".equals(response.body().getCode()) && response.body().getResponse() != null) {
                        LoginResBean loginResBean = response.body().getResponse();
                        saveLoginResBean(loginResBean);
                        loginResBeanMutableLiveData.setValue(loginResBean);
                    } else {
                        errToastMsg.setValue(response.body().getMessage());
                    }
                } else {
                    // Retrofit leaves body null for a non-2xx status, so the HTTP status message
                    // is shown instead.
                    errToastMsg.setValue(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<LoginResBean>> call, Throwable t) {
                errToastMsg.setValue("\u8bbf\u95ee\u670d\u52a1\u5668\u5f02\u5e38");
            }
        });
    }

    /**
     * 第三方登录
     *
     * @param platformId id
     * @param authCode   授权码
     */
    public void openLogin(String platformId, String authCode) {
        // The callback path embeds platformId; for example, "7" gives host +
        // "auth/oauth2.0/callback/7/success".
        String url = AppConstants.getHost() + "auth/oauth2.0/callback/" + platformId + "/success";
        ApiService.getApiAnonymity().openLogin(url, authCode, "").enqueue(new Callback<ResponseBean<LoginResBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<LoginResBean>> call, Response<ResponseBean<LoginResBean>> response) {
                if (response.body() != null) {
                    if (response.body().isSuccess() && "200".equals(response.body().getCode())) {
                        LoginResBean userInfo = response.body().getData();
                        // Only a bean whose getIsBindMobile() is "0" is saved here. Any other
                        // value is still emitted, unsaved; OpenLoginViewModel.bindMobile saves the
                        // bean after a number is bound.
                        if (userInfo.getIsBindMobile().equals("0")) {
                            saveLoginResBean(userInfo);
                        }
                        loginResBeanMutableLiveData.setValue(userInfo);
                    } else {
                        // Business failures here go straight to ToastUtils, not through
                        // errToastMsg.
                        ToastUtils.showLong(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<LoginResBean>> call, Throwable t) {
                errToastMsg.setValue("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
            }
        });
    }

    /**
     * 获取三方登录方式列表
     */
    public void getOpenLoginList() {
        String url = AppConstants.getHost() + "auth/oauth2.0/social/providers";
        ApiService.getApiAnonymity().getOpenLoginList(url).enqueue(new Callback<ResponseBean<List<OpenLoginBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<List<OpenLoginBean>>> call, Response<ResponseBean<List<OpenLoginBean>>> response) {
                if (response.body() != null) {
                    if (response.body().isSuccess() && "200".equals(response.body().getCode())) {
                        // The list is posted only on success; a failed response with a body posts
                        // nothing.
                        openLoginList.setValue(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<List<OpenLoginBean>>> call, Throwable t) {
                errToastMsg.setValue("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
            }
        });
    }

    /**
     * Writes each field under a fixed key, overwriting the previous login's values. SplashActivity
     * routes on "user_token" and "questionFlag". OpenLoginViewModel has an identical copy, so a
     * key change must be made in both.
     */
    private void saveLoginResBean(LoginResBean loginResBean) {
        //保存到本地
        SPUtils.getInstance().put("user_token", loginResBean.getToken());
        SPUtils.getInstance().put("id", loginResBean.getId());
        SPUtils.getInstance().put("userId", loginResBean.getUserId());
        SPUtils.getInstance().put("brandId", loginResBean.getBrandId());
        SPUtils.getInstance().put("adminFlag", loginResBean.isAdminFlag());
        SPUtils.getInstance().put("mobile", loginResBean.getMobile());
        SPUtils.getInstance().put("openId", loginResBean.getOpenid());
        SPUtils.getInstance().put("name", loginResBean.getName());
        SPUtils.getInstance().put("firstLoginFlag", loginResBean.isFirstLoginFlag());
        SPUtils.getInstance().put("brandWelcomeBgUrl", loginResBean.getBrandWelcomeBgRemark());
        SPUtils.getInstance().put("brandWelcomeLogoUrl", loginResBean.getBrandWelcomeLogoUrl());
        SPUtils.getInstance().put("questionFlag", loginResBean.getQuestionFlag());
    }


    /**
     * 账号注销
     */
    public void cancelAccount() {


        model.cancelAccount().compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean>() {
                    @Override
                    public void onNext(ResponseBean responseBean) {
                        // These checks are independent ifs. "login::expired" sets the inherited
                        // loginExpiredLiveData, "200" sets cancelAccountCode to true, and "-1"
                        // toasts the server message. Errors reaching onError are dropped with no
                        // message.
                        if ("login::expired".equals(responseBean.getCode()))
                            loginExpiredLiveData.setValue(true);
                        if (responseBean.getCode().equals("200"))
                            cancelAccountCode.setValue(true);
                        if (responseBean.getCode().equals("-1"))
                            ToastUtils.showLong(responseBean.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    // 获取标签
    public void getTag() {
        // The exception transformer is applied before the schedulers one here, the reverse of
        // cancelAccount. doOnSubscribe(this) hands the subscription to this view model. Only code
        // "200" publishes the tag list.
        model.getTags().compose(RxUtils.exceptionTransformer())
                .compose(RxUtils.schedulersTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean<List<TagBean>>>() {
                    @Override
                    public void onNext(ResponseBean<List<TagBean>> listResponseBean) {
                        if ("login::expired".equals(listResponseBean.getCode()))
                            loginExpiredLiveData.setValue(true);
                        if (listResponseBean.getCode().equals("200")) {
                            getTagsMsg.setValue(listResponseBean.getData());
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

    // 提交标签
    public void postTags(String jsonString) {
        // On code "200", postTagsMsg carries the server's message text rather than a flag.
        model.postTags(jsonString)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(this)
                .subscribe(new DisposableObserver<ResponseBean>() {
                    @Override
                    public void onNext(ResponseBean responseBean) {
                        if ("login::expired".equals(responseBean.getCode()))
                            loginExpiredLiveData.setValue(true);
                        if (responseBean.getCode().equals("200")) {
                            postTagsMsg.setValue(responseBean.getMessage());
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
     * 获取倒计时时间
     * 倒计时60秒，一次1秒
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        // Whole seconds left come from integer division; for example, 42,700 ms remaining emits
        // 42.
        @Override
        public void onTick(long millisUntilFinished) {
            mElapsedTime.setValue(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // -1 marks the end of the countdown and can never be a real remaining-seconds value.
            mElapsedTime.setValue(-1L);
        }
    };

    /**
     * 开启计时器
     */
    public void startTimerCountDown() {
        // The same timer instance is reused for every successful code send.
        timer.start();
    }

    /**
     * 清除计时器
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancelling here stops ticks from writing to mElapsedTime after the view model is
        // cleared.
        if (timer != null) {
            timer.cancel();
        }
    }

    //计时事件
    public SingleLiveEvent<Long> getmElapsedTime() {
        return mElapsedTime;
    }

    //登录
    public SingleLiveEvent<LoginResBean> getLoginResBeanMutableLiveData() {
        return loginResBeanMutableLiveData;
    }

    //三方登录列表
    public SingleLiveEvent<List<OpenLoginBean>> getOpenLoginListMutableLiveData() {
        return openLoginList;
    }

    //请求错误提示
    public SingleLiveEvent<String> getErrToastsg() {
        return errToastMsg;
    }

    //注销账号
    public MutableLiveData<Boolean> getCancelAccountCode() {
        return cancelAccountCode;
    }

    //标签中心获取标签
    public MutableLiveData<List<TagBean>> getGetTagsMsg() {
        return getTagsMsg;
    }

    //提交标签
    public MutableLiveData<String> getPostTagsMsgTags() {
        return postTagsMsg;
    }
}
