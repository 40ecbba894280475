/*
 * Binds a mobile number to an account after a third-party login. sendSms posts the phone number
 * with the caller's token and, on success, starts a 60-second countdown that emits whole seconds
 * and then -1. bindMobile posts the JSON body with the same token; on success it puts that token
 * on the returned bean, saves every field to SPUtils and emits the bean. Failures go out as text
 * through errToastMsg. onCleared cancels the timer.
 */
package com.renverix.brandCat.ui.login.viewmodel;

import android.app.Application;
import android.os.CountDownTimer;

import com.renverix.brandCat.Repository.UserAuthRepository;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.app.SingleLiveEvent;
import com.renverix.brandCat.base.BaseViewModel;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.LoginResBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.utils.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenLoginViewModel extends BaseViewModel<UserAuthRepository> {


    //记录倒计时秒数
    private SingleLiveEvent<Long> mElapsedTime = new SingleLiveEvent<>();

    private SingleLiveEvent<String> errToastMsg = new SingleLiveEvent<>();
    private SingleLiveEvent<LoginResBean> loginResBeanMutableLiveData = new SingleLiveEvent<>();

    public OpenLoginViewModel(Application application, UserAuthRepository model) {
        super(application, model);
    }

    /**
     * The token goes both as a call argument and with a URL built from the host plus
     * "member/bind/mobile"; jsonStr is sent as given.
     */
    public void bindMobile(String token, String jsonStr) {
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonStr);
        String url = AppConstants.getHost() + "member/bind/mobile";
        ApiService.getApiAnonymity().bindMobile(token, url, body).enqueue(new Callback<ResponseBean<LoginResBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<LoginResBean>> call, Response<ResponseBean<LoginResBean>> response) {
                if (response.body() != null) {
                    if (response.body().isSuccess() && "200".equals(response.body().getCode()) && response.body().getData() != null) {
                        LoginResBean loginResBean = response.body().getData();
                        // The returned bean's token is replaced by the one passed in before
                        // saving, so the stored "user_token" is the token the bind request used.
                        loginResBean.setToken(token);
                        saveLoginResBean(loginResBean);
                        loginResBeanMutableLiveData.setValue(loginResBean);
                    } else {
                        // A business failure shows the server message, and a null body shows the
                        // HTTP status message instead.
                        errToastMsg.setValue(response.body().getMessage());
                    }
                } else {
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
     * 发送验证码
     *
     * @param phone 手机号
     */
    public void sendSms(String token, String phone) {
        // Same rule as LoginViewModel.requireSendMobileCode: isSuccess() plus "200" posts a fixed
        // message and starts the countdown, while any other reply posts nothing.
        String url = AppConstants.getHost() + "member/bind/send/sms";
        ApiService.getApiAnonymity().sendSms(token, url, phone).enqueue(new Callback<ResponseBean<Integer>>() {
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
     * Like the LoginViewModel version: LoginActivity routes on the stored "questionFlag".
     */
    private void saveLoginResBean(LoginResBean loginResBean) {
        //保存到本地
        SPUtils.getInstance().put("user_token", loginResBean.getToken());
        // Key names must stay in step with LoginViewModel.saveLoginResBean and with
        // SplashActivity, which reads "user_token" and "questionFlag".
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
     * 获取倒计时时间
     * 倒计时60秒，一次1秒
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // 60 seconds total at 1-second ticks. Integer division turns 42,700 ms into 42, and
            // onFinish emits -1 as the end marker.
            mElapsedTime.setValue(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            mElapsedTime.setValue(-1L);
        }
    };

    /**
     * 开启计时器
     */
    public void startTimerCountDown() {
        timer.start();
    }

    /**
     * 清除计时器
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (timer != null) {
            // Stops ticks from setting mElapsedTime after the view model is cleared.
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

    //请求错误提示
    public SingleLiveEvent<String> getErrToastsg() {
        return errToastMsg;
    }
}
