/*
 * Queues an update package with the system DownloadManager into the app's external Downloads
 * folder, and records the download id and file path in a private preferences file. Later calls
 * read that record to locate the file and parse it with its signatures. The file is accepted only
 * when its package name and signature array match the installed app. Until downloadApk has run,
 * getDownloadId gives -1 and getApkPath falls back to a fixed default file name.
 */
package com.renverix.brandCat.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

/**
 * 用系统 DownloadManager 下载更新包，并校验下载的安装包是否是本应用 (包名和签名都一致)。
 * 下载完成由 DownloadInstallApkReceiver 接收并安装。
 */
public class DownloadApk {

    private static final String SP_NAME = "download_apk";
    private static final String KEY_ID = "download_id";
    private static final String KEY_PATH = "apk_path";
    private static final String DEFAULT_FILE_NAME = "appUpdate.apk";

    /**
     * 下载到 应用外部文件目录/Download/fileName.apk，旧文件先删除 (否则 DownloadManager 会另起文件名)。
     */
    public static void downloadApk(Context context, String url, String title, String fileName) {
        Context app = context.getApplicationContext();
        // "update" becomes "update.apk", while "update.apk" stays as it is.
        String name = fileName.endsWith(".apk") ? fileName : fileName + ".apk";
        // Built here so the saved path matches where setDestinationInExternalFilesDir writes the
        // file.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        if (apk.exists()) {
            apk.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = dm.enqueue(request);
        // The id and path are saved in one edit so they always describe the same request. A later
        // download overwrites both.
        sp(app).edit().putLong(KEY_ID, id).putString(KEY_PATH, apk.getAbsolutePath()).apply();
    }

    /** 最近一次 downloadApk 的下载 id，没有为 -1 */
    public static long getDownloadId(Context context) {
        return sp(context).getLong(KEY_ID, -1);
    }

    /** 下载的安装包路径，默认 应用外部文件目录/Download/appUpdate.apk */
    public static String getApkPath(Context context) {
        String path = sp(context).getString(KEY_PATH, null);
        if (path == null) {
            File dir = context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            path = new File(dir, DEFAULT_FILE_NAME).getAbsolutePath();
        }
        return path;
    }

    /** 下载的安装包信息 (含签名)；文件不存在或解析失败为 null */
    public static PackageInfo getApkInfo(Context context) {
        File apk = new File(getApkPath(context));
        if (!apk.isFile()) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        // GET_SIGNATURES fills in the signatures that compare reads. The result is null when the
        // archive cannot be parsed.
        return pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    }

    /**
     * 安装包的包名与本应用相同，且签名数组与已安装的完全相同，才返回 true。
     * 解析失败、没有签名、查不到本应用，都算不一致。
     */
    public static boolean compare(PackageInfo apkInfo, Context context) {
        if (apkInfo == null || context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        if (!packageName.equals(apkInfo.packageName)) {
            return false;
        }
        // An archive without signatures is rejected before the installed app is looked up.
        if (apkInfo.signatures == null || apkInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so both sides need the same
            // signatures, in the same count and order.
            return installed.signatures != null && Arrays.equals(apkInfo.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Always goes through the application context, so any Context passed in reaches the same
     * preferences file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
