/*
 * Sets up the Umeng SDK through UMConfigure and checks which process is running. preInit and init
 * both use the same key and channel, and init also passes the phone device type and the push
 * secret.
 */
package com.renverix.brandCat.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.umeng.commonsdk.UMConfigure;

import java.util.List;

/**
 * 友盟统计/推送初始化
 */
public class PushHelper {

    private static final String APP_KEY = "YOUR_UMENG_APPKEY";
    private static final String CHANNEL = "android";
    private static final String PUSH_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    public static void preInit(Context context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL);
    }

    public static void init(Context context) {
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, PUSH_SECRET);
    }

    /**
     * Finds the entry whose pid equals Process.myPid() and compares its process name with the
     * package name. A missing service, a null process list or an unmatched pid all return true.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
