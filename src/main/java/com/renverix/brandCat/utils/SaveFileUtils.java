/*
 * Copies an existing video file into the DCIM/Camera folder of external storage under a
 * timestamp-based .mp4 name, then asks the media scanner to index it so it shows up in the
 * device's media store. saveFileToAlbum drives the flow: it checks the source path, has
 * createDirIfNotExist make the folder, and calls copyFile. All methods are static and share only
 * the rootPath constant.
 */
package com.renverix.brandCat.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveFileUtils {

    private Context mContext;

    /**
     * Resolved once when the class loads; every saved file goes directly into this folder.
     */
    private static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/Camera";

    /**
     * Returns without doing anything when the path is empty or the source file is missing. The
     * target name uses nowTimeStamp as given, so two calls with the same value write to the same
     * file.
     */
    public static void saveFileToAlbum(Context context, String tempDirPath,long nowTimeStamp){
        if (TextUtils.isEmpty(tempDirPath)) return;
        File tempFile = new File(tempDirPath);
        if (!tempFile.exists())  return;
        createDirIfNotExist();
        File f = new File(rootPath+ "/" + nowTimeStamp + ".mp4");
        copyFile(context, tempFile, f);
        MediaScannerConnection.scanFile(context, new String[]{f.getPath()}, null, null);
    }


    /*
     * 判断文件夹是否存在，不存在则创建
     */
    public static void createDirIfNotExist() {
        File file = new File(rootPath);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void copyFile(Context context, File sourceFile, File targetFile) {
        String realPath;
        if (SystemUtils.isMIUI()) {
            // On MIUI the target path is parsed as a Uri, and the _data column read through the
            // content resolver becomes the path written to. On other systems the file's absolute
            // path is used directly.
            Uri uri = Uri.parse(targetFile.toString());
            String[] proj = {"_data"};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(proj[0]);
            realPath = cursor.getString(columnIndex);
            cursor.close();
        } else {
            realPath = targetFile.getAbsolutePath();
        }
        // Copying a file onto itself is skipped, so source and target are never open at the same
        // time.
        if (sourceFile.getAbsolutePath().equals(targetFile.getAbsolutePath())){
            return;
        }
        try {
            InputStream input = new FileInputStream(sourceFile);
            OutputStream output = new FileOutputStream(realPath);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) >= 0) {
                output.write(buffer, 0, read);
            }
            input.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
