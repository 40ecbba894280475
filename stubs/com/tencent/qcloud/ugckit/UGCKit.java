/*
 * Stand-in for Tencent UGCKit's UGCKit entry class. getAppContext() answers the running
 * Application, found through android.app.ActivityThread, so no set-up call is needed.
 */
package com.tencent.qcloud.ugckit;

import android.content.Context;

public class UGCKit {

    private static Context appContext;

    public static synchronized Context getAppContext() {
        if (appContext == null) {
            try {
                Object application = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                appContext = (Context) application;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no running Application", e);
            }
        }
        return appContext;
    }
}
