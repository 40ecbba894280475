/*
 * Stand-in for mobile-ffmpeg's Statistics: the frame number and output time (ms) read from one of
 * the ffmpeg program's "frame=... time=HH:MM:SS.xx" progress lines.
 */
package com.arthenica.mobileffmpeg;

/**
 * Only the frame number and time are kept. mobile-ffmpeg's Statistics also carries execution id,
 * fps, quality, size, bitrate and speed.
 */
public class Statistics {

    private final int videoFrameNumber;
    private final int time;

    Statistics(int videoFrameNumber, int time) {
        this.videoFrameNumber = videoFrameNumber;
        this.time = time;
    }

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    /** Output time so far, in milliseconds. */
    public int getTime() {
        return time;
    }
}
