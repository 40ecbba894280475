/*
 * Downloads each given URL on a background thread into a local file and hands the list of local
 * paths to a callback on the main thread. The constructor fixes the target directory, extension
 * and material id. doInBackground copies each response into a file. onPostExecute then passes that
 * list, or null, to the callback.
 */
package com.renverix.brandCat.ui.task.jointask;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class DownAsyncMaterial extends AsyncTask<String, Integer, List<String>> {


    // 定义接口回调对象
    private OnAsyncDownMatrialCallback callback;
    // 视频存放本地文件路径
    private String outputDir;
    private String fileType;

    private final static String TAG = "DownAsyncMaterial";

    /**
     * Forms the whole file name, so every URL of one execute call is written to the same local
     * path.
     */
    private int materialId;

    /**
     * 构造方法
     *
     * @param outputDir  本地存放路径
     * @param fileType   文件类型
     * @param materialId 素材标识
     */
    public DownAsyncMaterial(String outputDir, String fileType, int materialId, OnAsyncDownMatrialCallback callback) {
        super();
        this.outputDir = outputDir;
        this.fileType = fileType;
        this.callback = callback;
        this.materialId = materialId;
    }

    @Override
    protected List<String> doInBackground(String... avPath) {
        // A path is listed as soon as its output file is opened, before copying, so a download
        // that fails midway still appears. A failure before that point leaves no entry for that
        // URL.
        List<String> paths = new ArrayList<String>();

        for (int index = 0; index < avPath.length; index++) {
            String filePath = avPath[index];
            // 定义输出输入流
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // 下载网络根据地址下载文件
                URL url = new URL(filePath);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setRequestProperty("User-Agent", "NetFox");
                // 获取网络输入流
                inputStream = new BufferedInputStream(connection.getInputStream(), 1024);

                // 创建目录
                if (TextUtils.isEmpty(outputDir)) {
                    Log.e(TAG, "sdcardDir is null");
                    // Ends the whole task with null instead of a list. The connection is already
                    // open here, and finally still closes the input stream.
                    return null;
                }

                File file = new File(outputDir);
                // 判读是否存在该目录，不存在就创建
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Plain concatenation with no separator, so outputDir must end with one: "/a/b/",
                // id 7 and ".mp4" give "/a/b/7.mp4".
                String filePathLocal = outputDir + materialId + fileType;
                //根据文件路径创建文件输出流
                outputStream = new FileOutputStream(filePathLocal);
                // 记录本地路径
                paths.add(filePathLocal);
                // 循环写到文件
                int len = 0;
                int size = 1024;
                byte[] bufferByte = new byte[size];
                // Copies in 1024-byte chunks until read returns -1 at end of stream; no progress
                // is published.
                while ((len = inputStream.read(bufferByte)) != -1) {
                    outputStream.write(bufferByte, 0, len);
                }

            } catch (Exception e) {
                // A failure for one URL is only printed, and the loop goes on with the next URL.
                e.printStackTrace();
            } finally {
                // 关闭输出输入流
                try {
                    // Flushes and closes the file before the network stream, each only if it was
                    // opened.
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return paths;
    }

    @Override
    protected void onPostExecute(List<String> result) {
        // Runs on the main thread with the background result. With a null callback the result is
        // dropped, and the exceptions the callback declares are caught and printed.
        if (callback != null) {
            try {
                // 下载完成
                callback.onCallback(result);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回调接口
     */
    public interface OnAsyncDownMatrialCallback {

        /**
         * resList is null when outputDir was empty.
         */
        void onCallback(List<String> resList) throws IOException, NoSuchAlgorithmException;

    }
}
