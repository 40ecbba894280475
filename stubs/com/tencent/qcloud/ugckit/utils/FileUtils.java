/*
 * Stand-in for Tencent UGCKit's FileUtils: delete a file (a null or missing path is fine) and copy
 * a file, making the target's folder.
 */
package com.tencent.qcloud.ugckit.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    private static final String TAG = "FileUtils";

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean copyFile(String source, String target) {
        if (source == null || target == null) {
            return false;
        }
        try {
            File to = new File(target);
            File parent = to.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(new File(source).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copy " + source + " -> " + target + " failed", e);
            return false;
        }
    }
}
