/*
 * Streams a download response body into a file in 8 KB chunks, reporting start, whole-percent
 * progress, and then either the absolute path on success or a failure message to the listener.
 */
package com.common.httplib.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 把下载的响应体写到本地文件，并回调进度。
 */
public class DownloadFileHelper {

    public static void writeResponseFileToDisk(String savePath, Response<ResponseBody> response, DownloadListener listener) {
        ResponseBody body = response == null ? null : response.body();
        if (body == null) {
            // A missing response or body ends with onFail, without onStart ever being called.
            listener.onFail(response == null ? "no response" : response.message());
            return;
        }
        listener.onStart();
        File file = new File(savePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Content length is -1 when unknown, in which case no progress is reported.
        long total = body.contentLength();
        long current = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                if (total > 0) {
                    // The long product avoids int overflow; with total 20000, the first 8192-byte
                    // read gives 8192*100/20000 = 40.
                    int percent = (int) (current * 100 / total);
                    // Reports only when the whole percent changes, so several reads within one
                    // percent produce a single call.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(percent);
                    }
                }
            }
            out.flush();
            listener.onFinish(file.getAbsolutePath());
        } catch (IOException e) {
            listener.onFail(e.getMessage());
        }
    }
}
