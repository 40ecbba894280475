/*
 * On a download-complete broadcast, acts only when the download id matches the one DownloadApk
 * stored and DownloadManager reports success. It then installs the file at DownloadApk's path if
 * DownloadApk.compare accepts the stored apk info; otherwise it deletes the file and shows a
 * toast.
 */
package com.renverix.brandCat.broadcastreceiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.DownloadApk;
import com.renverix.brandCat.utils.ToastUtils;

import java.io.File;

/**
 * 接收 DownloadManager 下载完成广播：只处理 DownloadApk 发起的下载，
 * 安装包的包名和签名与本应用一致才安装，否则删除安装包。
 */
public class DownloadInstallApkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        Context app = context.getApplicationContext();
        // -1 marks a missing extra, so it never matches a real download.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id == -1 || id != DownloadApk.getDownloadId(app)) {
            return;
        }
        // Failed or unfinished downloads are ignored without any cleanup.
        if (!isSuccessful(app, id)) {
            return;
        }
        String apkPath = DownloadApk.getApkPath(app);
        if (DownloadApk.compare(DownloadApk.getApkInfo(app), app)) {
            AndroidUtil.installApk(app, apkPath);
        } else {
            new File(apkPath).delete();
            ToastUtils.showLong("安装包校验失败");
        }
    }

    private boolean isSuccessful(Context context, long id) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return false;
        }
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            // getColumnIndex gives -1 for an absent column, which counts as not successful.
            int index = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            return index >= 0 && cursor.getInt(index) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            // The cursor is closed on every path once it has been obtained.
            cursor.close();
        }
    }
}
