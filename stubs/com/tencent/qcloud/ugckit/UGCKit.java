/*
 * Stand-in for Tencent UGCKit's UGCKit entry class. getAppContext() answers the running
 * Application, found through android.app.ActivityThread, so no set-up call is needed (the host may
 * run the app again in the same process, so it is looked up on each call).
 */
package com.tencent.qcloud.ugckit;

import android.content.Context;

public class UGCKit {

    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running Application", e);
        }
    }
}
