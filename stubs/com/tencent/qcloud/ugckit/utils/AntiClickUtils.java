/*
 * Stand-in for Tencent UGCKit's AntiClickUtils: a debounce for taps. As the app uses it,
 * isFastClick() answers true when the tap may go ahead (none was accepted in the last 500 ms) and
 * false for a tap that comes too soon. Taps of an earlier run of the app (the host may start the
 * app again in the same process, with a new Application and clock) do not count.
 */
package com.tencent.qcloud.ugckit.utils;

import android.os.SystemClock;

import com.tencent.qcloud.ugckit.UGCKit;

public class AntiClickUtils {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastAccepted = Long.MIN_VALUE;
    private static Object lastRun;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        Object run = UGCKit.getAppContext();
        if (run != lastRun) {
            lastRun = run;
            lastAccepted = Long.MIN_VALUE;
        }
        if (lastAccepted != Long.MIN_VALUE && now - lastAccepted < MIN_INTERVAL_MS) {
            return false;
        }
        lastAccepted = now;
        return true;
    }
}
