/*
 * Callbacks for one file download, from start through progress to finish or failure.
 */
package com.common.httplib.download;

/**
 * 文件下载回调
 */
public interface DownloadListener {

    void onStart();

    /** @param percent 已下载百分比 0-100 */
    void onProgress(int percent);

    void onFinish(String localPath);

    void onFail(String error);
}
