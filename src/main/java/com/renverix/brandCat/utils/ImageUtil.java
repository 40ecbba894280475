/*
 * Loads images into views with Glide and downloads an image over HTTP to a file on a background
 * thread. Downloads share one lazily created OkHttpClient. Each writes to a ".tmp" sibling first
 * and renames it onto the target only after the whole body has been copied. Failures are logged
 * and not reported back to the caller.
 */
package com.renverix.brandCat.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片工具：Glide 加载、下载图片到本地。
 */
public class ImageUtil {

    private static OkHttpClient client;

    public static void GlideToImage(ImageView imageView, String url) {
        // A null view is ignored, and the Glide request is tied to the view's own context.
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * 在子线程把 url 的图片下载到 localPath。先写临时文件，写完再改名，所以 localPath 只会是完整的图片。
     */
    public static void downloadImage(final String url, final String localPath) {
        // An empty url or path returns without starting a thread.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath)) {
            return;
        }
        // Each call starts its own thread, because execute blocks until the response arrives.
        new Thread(() -> {
            File target = new File(localPath);
            File temp = new File(localPath + ".tmp");
            Request request = new Request.Builder().url(url).build();
            try (Response response = getClient().newCall(request).execute()) {
                // The try-with-resources closes the response on every path, this early return
                // included.
                if (!response.isSuccessful() || response.body() == null) {
                    MyLogUtil.e("downloadImage failed " + response.code() + " " + url);
                    return;
                }
                File dir = target.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(temp)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                }
                // The old target is removed first so the rename does not depend on replacing an
                // existing file.
                if (target.exists()) {
                    target.delete();
                }
                if (!temp.renameTo(target)) {
                    MyLogUtil.e("downloadImage rename failed " + localPath);
                }
            } catch (Exception e) {
                // A partial temp file is removed on error. The target stays unless the delete
                // above already ran.
                temp.delete();
                MyLogUtil.e("downloadImage " + url + " " + e);
            }
        }, "downloadImage").start();
    }

    /**
     * Synchronized so concurrent download threads create and share a single client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
