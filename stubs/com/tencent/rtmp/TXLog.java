/*
 * Stand-in for Tencent LiteAV's TXLog: writes to android.util.Log.
 */
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
