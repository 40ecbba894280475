/*
 * Static helpers for dp-to-pixel conversion, phone and ID number format checks, version comparison
 * against an update record, launching the package installer and the app settings screen, and
 * reading device, CPU and memory facts. getVersionName relies on the context stored by init, while
 * the other methods take a Context per call or need none. Several helpers turn lookup and parse
 * failures into a neutral result, such as an empty string, false or 0, instead of throwing.
 */
package com.renverix.brandCat.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.renverix.brandCat.model.AppUpdateInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Pattern;

/**
 * 设备、版本与安装相关的工具方法。
 */
public class AndroidUtil {

    /**
     * Set only by init; getVersionName dereferences it, so calling that before init throws a
     * NullPointerException.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 11 位中国大陆手机号 */
    public static boolean isMobileNum(String mobile) {
        // A leading 1, a second digit from 3 to 9, then nine more digits, eleven in all:
        // "13812345678" passes, "12812345678" fails.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /** 18 位身份证号（末位可为 X） */
    public static boolean isIdCardNum(String idCard) {
        // Checks only length and characters, seventeen digits then a digit or X/x; no checksum is
        // computed.
        return idCard != null && Pattern.matches("^\\d{17}[\\dXx]$", idCard);
    }

    public static String getVersionName() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 服务端版本号比当前版本新时返回 true（按点分的数字逐段比较） */
    public static boolean judgIfUpdate(String currentVersion, AppUpdateInfo updateInfo) {
        // Missing data on either side counts as no update.
        if (updateInfo == null || updateInfo.getVersionCode() == null || currentVersion == null) {
            return false;
        }
        String[] remote = updateInfo.getVersionCode().split("\\.");
        String[] local = currentVersion.split("\\.");
        // Walks the longer segment list and pads the shorter with zeros, so "1.2" equals "1.2.0".
        // Example: remote "1.10.0" against local "1.9.3" is equal at segment 0, then 10 > 9 at
        // segment 1, so it returns true. The first differing segment decides, and equal versions
        // fall through to false.
        for (int i = 0; i < Math.max(remote.length, local.length); i++) {
            int r = i < remote.length ? parse(remote[i]) : 0;
            int l = i < local.length ? parse(local[i]) : 0;
            if (r != l) {
                return r > l;
            }
        }
        return false;
    }

    /**
     * A non-numeric segment such as "beta" counts as 0.
     */
    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 通过 FileProvider 打开系统安装界面 */
    public static boolean installApk(Context context, String apkPath) {
        // Returns false only for a missing file. getUriForFile needs a provider declared with the
        // authority packageName + ".fileprovider" and throws otherwise.
        File apk = new File(apkPath);
        if (!apk.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the screen, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        return true;
    }

    /** CPU 核数 */
    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** CPU 最高频率 (kHz)，读不到为 0 */
    public static long getCPUMaxFreqKHz() {
        try {
            // Reads the first core's maximum frequency from sysfs. A missing file or non-numeric
            // text yields 0.
            String text = new String(Files.readAllBytes(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").toPath())).trim();
            return Long.parseLong(text);
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    /** 可用内存 (字节) */
    public static long getTotalAvailbRAMMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Free memory as reported by the system, not total memory.
        return info.availMem;
    }

    /** 总内存 (字节) */
    public static long getTotalRAMMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public static String getSystemDevice() {
        return Build.DEVICE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean checkAppInstalled(Context context, String pkgName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 打开本应用的权限设置页 */
    public static void chooseBrandPermissions(Context context) {
        // A package: URI for this app makes the settings screen open on its own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
