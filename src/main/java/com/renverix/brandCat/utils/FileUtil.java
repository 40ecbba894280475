/*
 * Static helpers for local files. They delete a single file or a whole tree and write bitmaps or
 * byte arrays to paths whose parent folders are first created through makeDirs and getFolderName.
 * They also copy files, check that a path exists, build a FileProvider content URI to share a file
 * with another app, and copy text to the clipboard. Most helpers catch exceptions and signal
 * failure with false, null or a printed stack trace instead of throwing.
 */
package com.renverix.brandCat.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class FileUtil {

    /**
     * 删除指定文件（目录不删除）
     */
    public static void deleteTargetFile(String targetPath) {
        // Null paths, missing paths and directories are left alone. Only a regular file is
        // deleted, and the result of delete is ignored.
        if (targetPath == null) {
            return;
        }
        File newFolder = new File(targetPath);
        if (!newFolder.exists()) {
            return;
        }
        if (newFolder.isFile()) { //单个目标文件
            newFolder.delete();  //删除文件
        }
    }

    /**
     * 把图片压缩为PNG或JPEG存到本地，并返回路径
     */
    public static String saveBmp2Local(Bitmap bmp, String filePath, boolean toPng) {
        File file = null;
        FileOutputStream fOut = null;
        try {
            // makeDirs returns false for a path with no separator, and that result is not checked
            // here.
            FileUtil.makeDirs(filePath);
            file = new File(filePath);
            fOut = new FileOutputStream(file);
            // 按照指定的格式将当前位图对象的压缩信息写入到指定的输出流中
            bmp.compress(toPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, fOut);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is returned even when compress reports failure; an exception while opening or
        // writing gives null.
        return file != null ? file.getPath() : null;
    }

    /**
     * 把字节数据写入指定路径的文件
     */
    public static void saveFileToSdCard(String filePath, byte[] stream) {
        String SDcardState = Environment.getExternalStorageState();
        // Writing is refused with a toast unless external storage is mounted.
        if (!SDcardState.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showLong("没有存储读写权限，素材文件保存失败，");
            return;
        }

        try {
            // An existing file at filePath is overwritten, because FileOutputStream truncates it.
            makeDirs(filePath);
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(stream);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean makeDirs(String filePath) {
        // Returns false when the path has no folder part. Otherwise it returns true if the folder
        // already exists, or the result of mkdirs, which also creates missing parents.
        String folderName = getFolderName(filePath);
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        File folder = new File(folderName);
        return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
    }

    public static String getFolderName(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        // Cuts the path at its last separator: "/a/b/c.png" gives "/a/b" and "c.png" gives "".
        // Null or empty input is returned unchanged.
        int filePosi = filePath.lastIndexOf(File.separator);
        return (filePosi == -1) ? "" : filePath.substring(0, filePosi);
    }

    /**
     * 7.0后应用间共享应用内路径
     *
     * @param context 上下文context
     * @param path    文件path
     * @return 返回共享content://路径
     */
    public static String getFileUri(Context context, String path) {
        Objects.toString(context.getExternalFilesDir(null));
        File fileOrDirectory = new File(path);
        // getUriForFile needs a provider declared with this authority, and it throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        Uri contentUri = FileProvider.getUriForFile(context, "com.renverix.brandCat.fileprovider", fileOrDirectory);
        // Grants read access on the URI to one fixed external package so that app can open the
        // file.
        context.grantUriPermission("com.ss.android.ugc.aweme", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return contentUri.toString();
    }

    /**
     * 把消息复制到粘贴板
     */
    public static void copyContentToClipboard(String content, Context context) {
        // Replaces the current primary clip with plain text under the label "Label".
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content);
        clipboard.setPrimaryClip(clip);
    }

    //复制文件
    public static boolean copyFile(String oldPath,String newPath) {
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            // Returns false without copying when the source is missing, is not a regular file or
            // cannot be read. Otherwise newPath is created or truncated and filled in 1 KB chunks.
            if (oldfile.exists()) { //文件存在时
                if(!oldfile.isFile()){
                    Log.e("zex","copyFile:  oldFile not file.");
                    return false;
                }
                if(!oldfile.canRead()){
                    Log.e("zex", "copyFile:  oldFile cannot read.");
                    return false;
                }
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs  = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while ( (byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.flush();
                fs.close();
            }else {
                Log.e("zex", "copyFile:  oldFile not exist.");
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any error during the copy gives false.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断指定的文件是否存在。
     *
     * @param strFile 要判断的文件的绝对路径
     * @return true 存在，false不存在
     */
    public static boolean fileIsExists(String strFile) {
        // Returns true for directories as well as files, since only exists is checked. Any
        // exception, such as the one a null path throws, gives false.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Deletes a file, or a directory after deleting its contents depth first, because File.delete
     * cannot remove a non-empty directory.
     */
    public static void deleteLocalFile(String path) {
        if (path == null)
            return;
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File path2 : files) {
                deleteLocalFile(path2.getPath());
            }
        }
        // This also runs for a file that was already deleted, in which case File.delete just
        // returns false.
        file.delete();
    }
}
