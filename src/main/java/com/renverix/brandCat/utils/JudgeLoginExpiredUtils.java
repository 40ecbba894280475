/*
 * Ends every activity and opens the login route when the result code is "login::expired". Any
 * other code, including null, does nothing.
 */
package com.renverix.brandCat.utils;

import com.alibaba.android.arouter.launcher.ARouter;

public class JudgeLoginExpiredUtils {
    public static void judgeLoginExpired(String code) {
        if ("login::expired".equals(code)) {
            ActivityManager.getAppManager().finishAllActivity();
            ARouter.getInstance().build("/login/LoginActivity").navigation();
        }
    }
}
