/*
 * Stand-in for mobile-ffmpeg's MediaInformation: what FFprobe measured of a media file.
 */
package com.arthenica.mobileffmpeg;

/**
 * Only the duration is kept. mobile-ffmpeg's MediaInformation also gives format, bitrate, streams
 * and tags.
 */
public class MediaInformation {

    private final String duration;

    MediaInformation(String duration) {
        this.duration = duration;
    }

    /** Duration in seconds as ffprobe prints it, e.g. "12.345000". */
    public String getDuration() {
        return duration;
    }
}
