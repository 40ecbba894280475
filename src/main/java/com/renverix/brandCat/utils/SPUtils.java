/*
 * Wraps one private preferences file behind a lazily created singleton. init must run before
 * getInstance, because the instance is built from the context that init stores. Calling init again
 * drops the cached instance so the next getInstance rebuilds it. Writes use apply, so they return
 * before the data reaches disk.
 */
package com.renverix.brandCat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具：未保存的字符串为 ""，未保存的整数为 -1。
 */
public class SPUtils {

    private static final String SP_NAME = "brandCat_sp";
    private static Context appContext;
    private static SPUtils instance;

    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // Resetting makes getInstance reopen the file with the newly stored context.
        instance = null;
    }

    /**
     * Before init, appContext is null and building the instance throws a NullPointerException.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(appContext);
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key) {
        return sp.getInt(key, -1);
    }

    public boolean getBoolean(String key) {
        // A missing boolean reads as false.
        return sp.getBoolean(key, false);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
