/*
 * Shows toasts from any thread using the application context stored by init; before init, every
 * call does nothing. Calls made off the main thread are posted to a main-looper Handler.
 */
package com.renverix.brandCat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具，可在任意线程调用。
 */
public class ToastUtils {

    private static Context appContext;
    private static Handler mainHandler;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String format, Object... args) {
        // Formatting happens on the caller's thread, so a bad format string throws there before
        // anything is posted.
        show(String.format(format, args), Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        // Null text or a missing init drops the toast silently. The appContext check also covers
        // mainHandler, which is set in the same init.
        if (text == null || appContext == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
        } else {
            mainHandler.post(() -> Toast.makeText(appContext, text, duration).show());
        }
    }
}
