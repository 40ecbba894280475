/*
 * Stand-in for Tencent UGCKit's AntiClickUtils: a debounce for taps. As the app uses it,
 * isFastClick() answers true when the tap may go ahead (none was accepted in the last 500 ms) and
 * false for a tap that comes too soon. A clock that went back (the host starts a new run of the app
 * in the same process) does not count as too soon.
 */
package com.tencent.qcloud.ugckit.utils;

import android.os.SystemClock;

public class AntiClickUtils {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastAccepted = Long.MIN_VALUE;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastAccepted != Long.MIN_VALUE && now >= lastAccepted && now - lastAccepted < MIN_INTERVAL_MS) {
            return false;
        }
        lastAccepted = now;
        return true;
    }
}
