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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads each URL to outputDir/flag+filetype (flag_index+filetype when several URLs are given)
 * and reports progress as a fraction of the current
 * response's Content-Length.
 */
public class DownAsyncTask extends AsyncTask<String, Integer, List<String>> {
    /**
     * 回调接口对象
     */
    private OnAnsyTaskDownCallback callback;
    /**
     * 视频存放本地文件路径
     */
    private String outputDir;
    private String filetype;

    private int flag;

    private final static String TAG = "DownAnsyTask";

    // 文件的总大小
    private int fileLength;
    // 已下载的大小
    private int downedFileLength = 0;



    /**
     * 构造方法
     *
     * @param outputDir 本地存放路径
     * @param filetype  文件类型
     * @param flag      标识
     */
    public DownAsyncTask(String outputDir, String filetype, OnAnsyTaskDownCallback callback, int flag) {
        super();
        this.outputDir = outputDir;
        this.filetype = filetype;
        this.callback = callback;
        this.flag = flag;
    }


    @Override
    protected List<String> doInBackground(String... avPath) {
        List<String> paths = new ArrayList<String>();
        for (int index = 0; index < avPath.length; index++) {
            String urlPath = avPath[index];
            //定义输入输出流
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // 根据地址下载文件
                URL url = new URL(urlPath);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setRequestProperty("User-Agent", "NetFox");
                // 获取网络输入流
                inputStream = new BufferedInputStream(connection.getInputStream(), 1024);

                // 创建目录
                if (TextUtils.isEmpty(outputDir)) {
                    Log.e(TAG, "sdcardDir is null");
                    return null;
                }
                File file = new File(outputDir);
                // 判读是否存在该目录，不存在就创建
                if (!file.exists()) {
                    file.mkdirs();
                }

                // A separator is added here, unlike the material downloader; several URLs get
                // an index suffix so they do not overwrite each other.
                String fileName = outputDir + File.separator + flag
                        + (avPath.length > 1 ? "_" + index : "") + filetype;
                outputStream = new FileOutputStream(fileName);
                // 文件的总大小
                fileLength = connection.getContentLength();

                // Added before the copy, so a partly written file is still reported; the callers'
                // MD5 check rejects and deletes it.
                paths.add(fileName);

                //记录每次下载文件的大小
                int len = 0;
                int size = 1024;
                // 循环写到文件
                byte[] bufferByte = new byte[size];
                while ((len = inputStream.read(bufferByte)) != -1) {
                    // 写入文件
                    outputStream.write(bufferByte, 0, len);
                    // 更新进度
                    downedFileLength += len;
                    // 显示进度条
                    publishProgress(downedFileLength);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 关闭输出输入流
                try {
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


    @Override
    protected void onProgressUpdate(Integer... values) {
        if (callback != null) {
            DecimalFormat df = new DecimalFormat("0.00");
            // A ratio in 0..1, not a percentage; for example 512000 of 1024000 bytes formats as
            // "0.50". A zero length gives Infinity or NaN.
            float value = (float) values[0] / (float) fileLength;
            String progress = df.format(value);
            callback.onCallbackProgress(progress);
        }
    }

    /**
     * 回调接口
     */
    public interface OnAnsyTaskDownCallback {
        /**
         * 步骤一：定义下载结束的回调方法
         *
         * @param listPath 下载成功的本地链接地址
         */
        void onCallback(List<String> listPath) throws IOException, NoSuchAlgorithmException;


        /**
         * 步骤二：定义下载过程中回调方法，返回当前下载的进度
         *
         * @param progress 当前进度
         */
        void onCallbackProgress(String progress);


    }

}
