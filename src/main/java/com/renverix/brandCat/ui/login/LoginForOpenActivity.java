/*
 * Binds a phone number to an account that signed in through a third-party platform, using the
 * user_token handed over from LoginActivity. The screen shows the passed nickname and avatar and
 * prefills the phone number. It sends SMS codes with OpenLoginViewModel.sendSms along with that
 * token, and submits phone and code as JSON to bindMobile. Any login result from the view model
 * closes the screen with RESULT_OK, which LoginActivity's onActivityResult uses to continue. Back
 * finishes without setting a result.
 */
package com.renverix.brandCat.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renverix.brandCat.R;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.ui.login.viewmodel.OpenLoginViewModel;
import com.renverix.brandCat.utils.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/login/LoginForOpenActivity")
public class LoginForOpenActivity extends BaseActivity<OpenLoginViewModel> implements View.OnClickListener {


    private static final String TAG = "LoginForOpenActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_openLogo)
    ImageView ivOpenLogo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_sendCode)
    TextView tvSendCode;
    @BindView(R.id.bt_login)
    Button btLogin;

    /**
     * The names match the extra keys used by LoginActivity.startLoginForOpen, and the injector
     * fills these fields from them.
     */
    @Autowired(name = "userName")
    String userName;
    @Autowired(name = "userLogo")
    String userLogo;
    @Autowired(name = "user_token")
    String user_token;
    @Autowired(name = "phoneNum")
    String phoneNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_foropen);
        viewModel = AppViewModelFactory.getInstance(getApplication()).create(OpenLoginViewModel.class);
        viewModel.injectLifecycleProvider(this);
        initView();
    }

    private void initView() {
        // Prefills the number typed on the login screen; a null value leaves the field empty.
        editPhone.setText(phoneNum);
        tvName.setText(userName);
        // Loads the avatar URL from the intent, centre-cropped into the logo view.
        Glide.with(mContext).load(userLogo).centerCrop().into(ivOpenLogo);
        viewModel.getmElapsedTime().observe(this, aLong -> {
            if (aLong <= 0) {
                tvSendCode.setText("获取验证码");
            } else {
                tvSendCode.setText(aLong + "秒后可重发");
            }
        });
        // Any emitted value counts as success, and its contents are never read.
        viewModel.getLoginResBeanMutableLiveData().observe(this, loginResBean -> {
            showToast("绑定成功！");
            // The result must be set before finish so LoginActivity receives RESULT_OK.
            setResult(RESULT_OK);
            finish();

        });
        viewModel.getErrToastsg().observe(this, s -> {
            showToast(s);
        });
    }

    @OnClick({R.id.bt_login, R.id.tv_sendCode, R.id.iv_back})
    @Override
    public void onClick(View v) {
        // This screen has no agreement check, so both send-code and login go straight through.
        if(v.getId() == R.id.tv_sendCode){
            startSendCode(editPhone.getText().toString());
            return;
        }


            switch (v.getId()) {
                case R.id.bt_login:
                    loginByCode(editPhone.getText().toString(),editCode.getText().toString());
                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
    }

    private void startSendCode(String phone){
        if (!AndroidUtil.isMobileNum(phone)) {
            showToast("手机号码格式不正确");
            return;
        }
        // Unlike LoginActivity's requireSendMobileCode, this request carries user_token along with
        // the phone.
        viewModel.sendSms(user_token,phone);
    }

    /**
     * 根据账号，验证码登录
     */
    private void loginByCode(String phone, String code) {
        if (!AndroidUtil.isMobileNum(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (code == null || code.equals("")) {
            showToast("验证码不能为空");
            return;
        }
        hideInput();
        // The body has no appid, unlike LoginActivity; the token travels as a separate argument to
        // bindMobile.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("msgCode", code);
        String json = new Gson().toJson(params);
        viewModel.bindMobile(user_token,json);
    }

    /**
     * 隐藏软键盘
     */
    private void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


}
