/*
 * Sends debug and error messages under one fixed tag. String.valueOf turns a null message into
 * "null" instead of throwing.
 */
package com.renverix.brandCat.utils;

import android.util.Log;

import com.google.gson.Gson;

/**
 * 日志工具，统一 TAG。
 */
public class MyLogUtil {

    private static final String TAG = "brandCat";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** 打印对象：字符串原样输出，其他对象转成 json */
    public static void obg(Object obj) {
        // Null and text are logged as they are. Other objects are serialized with Gson, falling
        // back to toString when serialization throws.
        if (obj == null || obj instanceof CharSequence) {
            Log.d(TAG, String.valueOf(obj));
            return;
        }
        try {
            Log.d(TAG, new Gson().toJson(obj));
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(obj));
        }
    }
}
