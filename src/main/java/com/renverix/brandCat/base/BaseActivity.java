/*
 * Base activity that runs ARouter field injection at creation and binds ButterKnife after
 * setContentView with a layout id or a view. It also reacts to the view model's login-expired
 * signal: when that becomes true, stored user fields are removed from SPUtils, tracked activities
 * are finished and the login route is opened.
 */
package com.renverix.brandCat.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renverix.brandCat.utils.ActivityManager;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity 基类：注入 ARouter 参数，setContentView 后绑定 ButterKnife，登录过期时回到登录页。
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends AppCompatActivity {

    /** 登录后保存的用户字段，clearUserCache 时清除 */
    private static final String[] USER_KEYS = {"user_token", "id", "userId", "brandId", "adminFlag", "mobile",
            "openId", "name", "firstLoginFlag", "brandWelcomeBgUrl", "brandWelcomeLogoUrl", "questionFlag"};

    protected VM viewModel;
    protected Context mContext;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Injected fields are filled before any subclass onCreate code that follows its super
        // call.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs in onPostCreate so that a view model assigned in the subclass onCreate is
        // seen; a view model left null means login expiry is never observed.
        if (viewModel != null) {
            viewModel.getLoginExpiredLiveData().observe(this, expired -> {
                // Comparing against Boolean.TRUE treats null and false alike as not expired.
                if (Boolean.TRUE.equals(expired)) {
                    clearUserCache();
                }
            });
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        unbinder = ButterKnife.bind(this);
    }

    public void showToast(String msg) {
        ToastUtils.showLong(msg);
    }

    /** 清除本地用户信息并回到登录页 */
    public void clearUserCache() {
        // Removes only the keys in USER_KEYS; any user field outside that list survives this
        // logout.
        for (String key : USER_KEYS) {
            SPUtils.getInstance().remove(key);
        }
        ActivityManager.getAppManager().finishAllActivity();
        ARouter.getInstance().build("/login/LoginActivity").navigation(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy drops the bound view references; the unbinder is null
        // when neither setContentView override ran.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
