/*
 * Builds a client identity string from device, app and user data, through a static Context that
 * init must set before any other call. getHeader concatenates, with no separators, a
 * device-derived UUID, the model name without spaces, the fixed client type, the user id, a
 * literal "0", the app version name and the current Unix time in seconds.
 */
package com.common.httplib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class HttpHead {
    private static String CLIENT_TYPE = "4";
    private static Context mContext;

    private HttpHead() {
    }

    /**
     * Must run first, because getVersion and getUUid read mContext.
     */
    public static void init(Context context) {
        mContext = context;
    }

    public static String getHeader(String user_id) {
        long timestamp = System.currentTimeMillis() / 1000L;
        StringBuilder sb = new StringBuilder(getUUid()).append(getDevice()).append(CLIENT_TYPE).append(user_id).append("0").append(getVersion()).append(timestamp);
        return sb.toString();
    }

    public static String getVersion() {
        String version = "";
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfos = null;

        try {
            packageInfos = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package is not found, the version part is an empty string.
            return version;
        }

        if (packageInfos != null) {
            version = packageInfos.versionName;
        }

        return version;
    }

    public static String getDevice() {
        String device = "";
        device = Build.MODEL;
        if (null != device) {
            device = device.replaceAll(" ", "");
        }

        return device;
    }

    public static String getUUid() {
        TelephonyManager tm = (TelephonyManager)mContext.getSystemService("phone");
        String deviceId = tm != null ? tm.getDeviceId() : null;
        // A missing service or null device id becomes "", whose hash is 0.
        String tmDevice = deviceId != null ? deviceId : "";
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), "android_id");
        // Both halves come only from hashes of stable device ids, so one device yields the same
        // UUID on every call.
        UUID deviceUuid = new UUID((long)androidId.hashCode(), (long)tmDevice.hashCode() << 32 | 1208112395L);
        return deviceUuid.toString();
    }
}
