/*
 * Stand-in for the app's UGCKit-fork LogReport: the join result report only goes to the log.
 */
package com.tencent.qcloud.ugckit.utils;

import android.util.Log;

public class LogReport {

    private static final LogReport INSTANCE = new LogReport();

    public static LogReport getInstance() {
        return INSTANCE;
    }

    public void reportVideoJoin(int retCode) {
        Log.i("LogReport", "video join result " + retCode);
    }
}
