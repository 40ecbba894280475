/*
 * Reads the duration and frame size of a local video through MediaMetadataRetriever into a
 * VideoInfo holder, which is returned even when reading fails.
 */
package com.renverix.brandCat.utils;

import android.media.MediaMetadataRetriever;

/**
 * 读取本地视频的时长 (毫秒) 和宽高，都是字符串；读不到的项为 null。
 */
public class GetVideoDuration {

    public static VideoInfo getVideoInfo(String path) {
        VideoInfo info = new VideoInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Any failure, a bad path included, is logged and leaves the remaining fields null
            // instead of throwing.
            retriever.setDataSource(path);
            info.duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            info.width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            info.height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (Exception e) {
            MyLogUtil.e("getVideoInfo " + path + " " + e);
        } finally {
            try {
                // Runs in finally so the retriever is released on every path; errors from release
                // itself are ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    public static class VideoInfo {
        /**
         * Raw metadata strings that callers must parse: a duration of "15000" means 15 seconds.
         */
        private String duration;
        private String width;
        private String height;

        /** 时长，毫秒 */
        public String getDuration() {
            return duration;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }
}
