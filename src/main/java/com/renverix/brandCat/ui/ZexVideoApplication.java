/*
 * Sets up the process once in onCreate. It stores itself as the static instance and initializes
 * the preference, toast and Android utilities. It then builds the HTTP layer, the router and the
 * Kwai and Douyin SDKs, and pre-initializes push. Full push initialization runs only when the
 * stored is_user_agreed flag is true.
 */
package com.renverix.brandCat.ui;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.common.httplib.HttpUtils;
import com.kwai.opensdk.auth.KwaiOpenSdkAuth;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.helper.PushHelper;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.ToastUtils;
import com.renverix.brandCat.utils.TokenInterceptor;

/**
 * 应用入口：工具类、网络层、路由和第三方 SDK 的初始化。
 */
public class ZexVideoApplication extends Application {

    /** 抖音开放平台 client key（占位） */
    private static final String DOUYIN_CLIENT_KEY = "YOUR_DOUYIN_CLIENT_KEY";

    private static ZexVideoApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because initHttpInstance below reads instance to initialize HttpUtils.
        instance = this;
        SPUtils.init(this);
        ToastUtils.init(this);
        AndroidUtil.init(this);
        initHttpInstance();
        ARouter.init(this);
        KwaiOpenSdkAuth.init(this);
        DouYinOpenApiFactory.init(new DouYinOpenConfig(DOUYIN_CLIENT_KEY));
        PushHelper.preInit(this);
        // 用户已同意协议时才完整初始化友盟
        if (SPUtils.getInstance().getBoolean("is_user_agreed")) {
            PushHelper.init(this);
        }
    }

    /**
     * 网络层：HttpUtils 加上令牌拦截器，以 AppConstants.getApiUrl() 为根地址，然后创建各接口。
     */
    public static void initHttpInstance() {
        // Depends on the static instance, so it works only after onCreate has assigned it.
        // ApiService.initApiService runs after buildRetrofit, in that order.
        HttpUtils.getInstance().init(instance)
                .addInnerInterceptor(new TokenInterceptor())
                .buildRetrofit(AppConstants.getApiUrl());
        ApiService.initApiService();
    }

    public static ZexVideoApplication getInstance() {
        return instance;
    }
}
