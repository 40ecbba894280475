package com.renverix.brandCat.ui;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renverix.brandCat.helper.PushHelper;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.ToastUtils;

/**
 * 应用入口：工具类、网络层、路由和第三方 SDK 的初始化。
 */
public class ZexVideoApplication extends Application {

    private static ZexVideoApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SPUtils.init(this);
        ToastUtils.init(this);
        AndroidUtil.init(this);
        ARouter.init(this);
        PushHelper.preInit(this);
        // 用户已同意协议时才完整初始化友盟
        if (SPUtils.getInstance().getBoolean("is_user_agreed")) {
            PushHelper.init(this);
        }
    }

    public static ZexVideoApplication getInstance() {
        return instance;
    }
}
