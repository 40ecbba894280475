/*
 * Stand-in for Tencent UGCKit's VideoPathUtil: fresh .mp4 paths in the app's files folder
 * (external if there is one), under TXUGC/.
 */
package com.tencent.qcloud.ugckit.utils;

import android.content.Context;

import com.tencent.qcloud.ugckit.UGCKit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoPathUtil {

    private static final AtomicInteger counter = new AtomicInteger();

    public static String generateVideoPath() {
        return getCustomVideoOutputPath("TXVideo_");
    }

    /** A new path named prefix + time + a counter, e.g. ".../TXUGC/Split_Video_20240101_120000_3.mp4". */
    public static String getCustomVideoOutputPath(String prefix) {
        Context context = UGCKit.getAppContext();
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "TXUGC");
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date());
        return new File(dir, prefix + time + "_" + counter.incrementAndGet() + ".mp4").getAbsolutePath();
    }
}
