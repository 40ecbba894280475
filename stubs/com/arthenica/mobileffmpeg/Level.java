/*
 * Stand-in for mobile-ffmpeg's Level: the log levels the app tells apart. The FFmpeg replacement
 * reads each line's level from Debian ffmpeg's "-loglevel +level" prefix.
 */
package com.arthenica.mobileffmpeg;

/**
 * Verbose, debug and trace lines arrive as AV_LOG_INFO here. mobile-ffmpeg's Level has separate
 * values for them and for quiet and stderr.
 */
public enum Level {
    AV_LOG_PANIC,
    AV_LOG_FATAL,
    AV_LOG_ERROR,
    AV_LOG_WARNING,
    AV_LOG_INFO
}
