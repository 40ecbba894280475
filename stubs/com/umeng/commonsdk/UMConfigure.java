/*
 * Stand-in for Umeng's analytics/push configuration (com.umeng.umsdk:common). The real SDK reports
 * to Umeng's servers and needs bytecode verification off on the JVM; this one only keeps the state
 * that the app sets, so the app's calls run here.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static boolean preInited;
    private static boolean inited;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        preInited = true;
    }

    /**
     * Ignores all arguments; the real init uses the app key.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        inited = true;
    }

    public static boolean isInit() {
        return inited;
    }
}
