/*
 * Detects MIUI by reading a system property through reflection on the hidden
 * android.os.SystemProperties class.
 */
package com.renverix.brandCat.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 系统相关判断。
 */
public class SystemUtils {

    /** MIUI 才有系统属性 ro.miui.ui.version.name */
    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // get is static, so invoke takes null as the receiver. Any reflection failure returns
            // null, which isMIUI treats as not MIUI.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
