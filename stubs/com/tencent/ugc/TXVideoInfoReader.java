/*
 * Replacement for Tencent LiteAV's TXVideoInfoReader: measures a video with Debian's ffprobe.
 */
package com.tencent.ugc;

import android.content.Context;

public class TXVideoInfoReader {

    private static final TXVideoInfoReader INSTANCE = new TXVideoInfoReader();

    public static TXVideoInfoReader getInstance() {
        return INSTANCE;
    }

    public static TXVideoInfoReader getInstance(Context context) {
        return INSTANCE;
    }

    /** Duration (ms), width and height of the file; null when it can't be read. */
    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String path) {
        LocalFFmpeg.Probe probe = LocalFFmpeg.probe(path);
        if (probe == null) {
            return null;
        }
        // Only duration and size are set; the SDK also fills fps and bitrate.
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.duration = probe.durationMs;
        info.width = probe.width;
        info.height = probe.height;
        return info;
    }
}
