/*
 * Runs the phone-number login screen. The user types a mobile number, asks LoginViewModel for an
 * SMS code, and submits number, code and app id as one JSON body; a Douyin authorization code
 * comes back through a non-exported broadcast and goes to the view model's open login. The view
 * model answers through LiveData: the countdown drives the send-code label, the open-login list
 * reveals third-party rows, and a login result either opens LoginForOpenActivity for phone binding
 * or moves on into the app. Apart from sending a code and toggling the agreement, every click
 * first needs the agreement box checked, otherwise a tip popup appears and FFHandler hides it
 * three seconds later.
 */
package com.renverix.brandCat.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.google.gson.Gson;
import com.renverix.brandCat.R;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.ui.ZexVideoApplication;
import com.renverix.brandCat.ui.login.viewmodel.LoginViewModel;
import com.renverix.brandCat.ui.login.viewmodel.OpenLoginBean;
import com.renverix.brandCat.ui.view.CommonPopuWindow;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/login/LoginActivity")
public class LoginActivity extends BaseActivity<LoginViewModel> implements View.OnClickListener {

    /**
     * Message code that showPopupView posts with a delay; FFHandler dismisses the popup when it
     * arrives.
     */
    private static final int HIDE_POPUPVIEW = 600;
    /**
     * Request code for LoginForOpenActivity; onActivityResult continues into the app only when
     * this code comes back with RESULT_OK.
     */
    private static final int GO_LOGINFOROPENACTIVITY = 10005;

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_sendCode)
    TextView tvSendCode;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_selectApi)
    TextView tvSelectApi;
    @BindView(R.id.ll_dy)
    LinearLayout llDy;
    @BindView(R.id.ll_ks)
    LinearLayout llKs;
    @BindView(R.id.ll_tt)
    LinearLayout llTt;
    @BindView(R.id.tvVersion)
    TextView tvVersion;

    /**
     * Created in initView, so showPopupView, which posts to it, must not run before initView.
     */
    private FFHandler mFFhandler;
    /**
     * Built lazily on the first showPopupView call and reused after that.
     */
    private CommonPopuWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The view model has to be assigned before initData, because initData subscribes to its
        // LiveData.
        viewModel = AppViewModelFactory.getInstance(getApplication()).create(LoginViewModel.class);
        viewModel.injectLifecycleProvider(this);
        initView();
        initData();
    }

    private void initData() {
        // A value of zero or less restores the plain send-code label; any other value shows a
        // countdown, so 45 becomes "45秒后可重发".
        viewModel.getmElapsedTime().observe(this, aLong -> {
            if (aLong <= 0) {
                tvSendCode.setText("获取验证码");
            } else {
                tvSendCode.setText(aLong + "秒后可重发");
            }
        });
        viewModel.getLoginResBeanMutableLiveData().observe(this, loginResBean -> {
            // Only an isBindMobile of exactly "1" leads to the binding screen, and the null check
            // sends a missing value to the else branch. This activity stays open on that path so
            // it can receive the result.
            if(loginResBean.getIsBindMobile()!=null&&loginResBean.getIsBindMobile().equals("1")){
                startLoginForOpen(loginResBean.getAvatarUrl(),loginResBean.getNickname(),loginResBean.getToken());
            }else{
                // A non-zero questionFlag goes to MineActivity and zero goes to
                // CompleteInformationActivity; onActivityResult repeats the same choice.
                if(SPUtils.getInstance().getInt("questionFlag")!=0){
                    ARouter.getInstance().build("/mine/MineActivity").navigation();
                }else {
                    ARouter.getInstance().build("/login/CompleteInformationActivity").navigation(mContext);
                }
                // The activity finishes only on this branch, so it is not left behind the next
                // screen.
                finish();
            }


        });
        // A null or empty list changes nothing. Rows are only ever made visible here, never
        // hidden, so a later list that lacks a code leaves its row showing.
        viewModel.getOpenLoginListMutableLiveData().observe(this, list -> {
            if(list!=null&&list.size()>0){
                for(OpenLoginBean openLoginBean : list){
                    if(openLoginBean.getCode().equals("kuaishou")){
                        llKs.setVisibility(View.VISIBLE);
                    }
                    if(openLoginBean.getCode().equals("trill")){
                        llDy.setVisibility(View.VISIBLE);
                    }
                    if(openLoginBean.getCode().equals("toutiao")){
                        llTt.setVisibility(View.VISIBLE);
                    }
                }
            }



        });
        viewModel.getErrToastsg().observe(this, s -> {
            showToast(s);
        });
        // The receiver is registered non-exported so other apps cannot deliver this action;
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.renverix.brandCat.OnDouYinAuthResp");
        ContextCompat.registerReceiver(this, douYinAuthoReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    /**
     * Initialised with the activity instance, before onCreate runs. It reads the douyinAuthCode
     * extra and calls openLogin under the code "trill", the same code that reveals the Douyin row
     * in the open-login list.
     */
    BroadcastReceiver douYinAuthoReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.renverix.brandCat.OnDouYinAuthResp")) {
                String douyinAuthCode = intent.getExtras().getString("douyinAuthCode");
                viewModel.openLogin("trill",douyinAuthCode);
            }
        }
    };



    private void initView() {
        initSelect();
        // The version label is a fixed string and is not read from the package.
        tvVersion.setText("版本号 1.1.5");
        // Must exist before any popup is shown, since showPopupView posts the hide message to it.
        mFFhandler = new FFHandler(this);
        tvGuide.setText(getSpannableString());
        // Without LinkMovementMethod the ClickableSpans in tvGuide would not receive taps.
        tvGuide.setMovementMethod(LinkMovementMethod.getInstance());
        /**
         * 添加同意条款监听
         */
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                btLogin.setBackground(getDrawable(R.drawable.login_enable_bg));
            } else {
                btLogin.setBackground(getDrawable(R.drawable.login_unable_bg));
            }
        });
    }

    @OnClick({R.id.bt_login, R.id.tv_sendCode, R.id.ll_ks, R.id.ll_tt, R.id.ll_dy, R.id.tv_guide})
    @Override
    public void onClick(View v) {
        // Sending a code and toggling the agreement are handled before the agreement gate, so they
        // work while the box is unchecked.
        if(v.getId() == R.id.tv_sendCode){
            startSendCode(editPhone.getText().toString());
            return;
        }

        if(v.getId() == R.id.tv_guide){
            cbAgree.setChecked(!cbAgree.isChecked());
            return;
        }

        // Every remaining click target is blocked until the box is checked, and the tip popup is
        // anchored to the checkbox instead.
        if (!cbAgree.isChecked()) {
            showPopupView(cbAgree);
            return;
        }
        switch (v.getId()) {
            case R.id.bt_login:
                loginByCode(editPhone.getText().toString(),editCode.getText().toString(),AppConstants.getAppid());
                break;
            case R.id.ll_dy:
                initDyApi();
                break;
        }
    }

    /**
     * Launched with a request code so the binding screen's result returns to onActivityResult. The
     * number currently typed is passed along to prefill the next screen.
     */
    private void startLoginForOpen(String userLogo,String userName,String user_token){
        ARouter.getInstance().build("/login/LoginForOpenActivity")
                .withString("userLogo",userLogo)
                .withString("userName",userName)
                .withString("user_token",user_token)
                .withString("phoneNum",editPhone.getText().toString())
                .navigation(this, GO_LOGINFOROPENACTIVITY);
    }

    private void initDyApi(){
        DouYinOpenApi douyinOpenApi= DouYinOpenApiFactory.create(this);
        Authorization.Request request = new Authorization.Request();
        // A comma-separated list of the permission scopes asked of the user. This activity picks
        // up the resulting auth code in the receiver registered in initData.
        request.scope = "fans.data,data.external.fans_source,data.external.fans_favourite,renew_refresh_token,user_info,video.list,video.data,aweme.share,data.external.item,data.external.user";
        douyinOpenApi.authorize(request);

    }

    private void startSendCode(String phone){
        // A number that fails AndroidUtil.isMobileNum only shows a toast, and no request is sent.
        if (!AndroidUtil.isMobileNum(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        viewModel.requireSendMobileCode(phone);
    }

    /**
     * 根据账号，验证码登录
     */
    private void loginByCode(String phone, String code, String appId) {
        if (!AndroidUtil.isMobileNum(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        // Null or empty codes are rejected, but a whitespace-only code passes this check.
        if (code == null || code.equals("")) {
            showToast("验证码不能为空");
            return;
        }
        // The keyboard is hidden before the request so it does not cover the result or the next
        // screen.
        hideInput();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("appid", appId);
        params.put("msgCode", code);
        // Produces an object such as {"mobile":…,"appid":…,"msgCode":…}; HashMap gives no key
        // order.
        String json = new Gson().toJson(params);
        viewModel.loginByMobileAuthCode(json);
    }

    /**
     * 隐藏软键盘
     */
    private void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the decor view has not been created yet, and the guard
        // skips the hide in that case.
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private SpannableString getSpannableString() {
        String content = mContext.getString(R.string.privacy_policy);
        SpannableString spannableString = new SpannableString(content);
        // Span offsets index into the privacy_policy string, covering characters [10,16) and
        // [16,22). If that string's text changes, these ranges must change with it or the links
        // land on the wrong words.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance()
                        .build("/mine/WebActivity")
                        .withString("webTitle", "服务协议")
                        .withString("webUrl", AppConstants.getUser_agreement_url())
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // White with no underline, so the links differ from the surrounding text only in
                // colour.
                ds.setColor(ContextCompat.getColor(mContext, R.color.white));
                ds.setUnderlineText(false); //隐藏下划线
            }
        }, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance()
                        .build("/mine/WebActivity")
                        .withString("webTitle", "隐私政策")
                        .withString("webUrl", AppConstants.getPrivacy_policy_url())
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.white));
                ds.setUnderlineText(false); //隐藏下划线
            }
        }, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showPopupView(View lacalAtView) {
        if (null == mPopupWindow) {
            View rRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_tip_agree, null);
            mPopupWindow = new CommonPopuWindow.Builder(mContext)
                    .setView(rRootView)
                    .setBackGroundLevel(1.0f)
                    .setAnimationStyle(R.style.popWindow_animation)
                    .create();
            // Not focusable, so the tip does not take input focus away from the screen.
            mPopupWindow.setFocusable(false);
        }
        int[] location = new int[2];
        lacalAtView.getLocationOnScreen(location);
        // Placed relative to the anchor's on-screen position, 5 px left of and 60 px below its
        // top-left corner.
        mPopupWindow.showAtLocation(lacalAtView, Gravity.NO_GRAVITY, location[0] - 5, location[1] + 60);
        // Every show queues its own hide 3000 ms later, so repeated taps queue several hide
        // messages.
        Message message = mFFhandler.obtainMessage();
        message.what = HIDE_POPUPVIEW;
        mFFhandler.sendMessageDelayed(message, 3000);
    }

    private void hidPopupView() {
        // The isShowing check makes a hide message that arrives after dismissal do nothing.
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void onTestApiSelected(View view) {
        if (AppConstants.getTestApi()) {
            AppConstants.setTestApi(false);
            SPUtils.getInstance().put("isTestApi", true);
            tvSelectApi.setText("切换Api_当前是正式环境");
        } else {
            AppConstants.setTestApi(true);
            SPUtils.getInstance().put("isTestApi", false);
            tvSelectApi.setText("切换Api_当前是测试环境");
        }
        /**重绘httpInstance*/
        ZexVideoApplication.initHttpInstance();
        AppViewModelFactory.destroyInstance();//重新设置base_url
    }

    private void initSelect() {
        // INVISIBLE keeps the label's space in the layout while hiding it.
        tvSelectApi.setVisibility(View.INVISIBLE);
    }

    /**
     * Static, so it holds no implicit reference to the activity; through the weak reference the
     * activity can be collected, and messages arriving afterwards are dropped.
     */
    public static class FFHandler extends Handler {

        private final WeakReference<LoginActivity> weakReference;

        public FFHandler(LoginActivity loginAct) {
            weakReference = new WeakReference<>(loginAct);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity loginActivity = weakReference.get();
            if (null == loginActivity) {
                return;
            }
            switch (msg.what) {
                case HIDE_POPUPVIEW:
                    loginActivity.hidPopupView();
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Runs only after the binding screen returns RESULT_OK; a cancelled binding leaves the
        // user on this screen.
        if (requestCode == GO_LOGINFOROPENACTIVITY && resultCode == RESULT_OK){
            if(SPUtils.getInstance().getInt("questionFlag")!=0){
                ARouter.getInstance().build("/mine/MineActivity").navigation();
            }else {
                ARouter.getInstance().build("/login/CompleteInformationActivity").navigation(mContext);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(douYinAuthoReceiver);
    }
}
