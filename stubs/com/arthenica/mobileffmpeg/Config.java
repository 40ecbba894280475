/*
 * Replacement for mobile-ffmpeg's Config: return codes, the single log and statistics callback
 * slots, the last command's output and the version, for the FFmpeg/FFprobe replacements that run
 * Debian's ffmpeg/ffprobe programs.
 */
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Config {

    public static final String TAG = "mobile-ffmpeg";
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static volatile LogCallback logCallback;
    private static volatile StatisticsCallback statisticsCallback;
    private static volatile String lastCommandOutput = "";
    private static volatile String version;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    /** The log (stderr) of the last command that finished, one line per ffmpeg line. */
    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    /** The version of the ffmpeg program, e.g. "5.1.6-0+deb12u1". */
    public static String getVersion() {
        if (version == null) {
            String found = "unknown";
            try {
                // Runs the installed ffmpeg program on first use and caches its answer.
                // mobile-ffmpeg reports the version of its bundled library instead.
                Process process = new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true).start();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    String first = reader.readLine();
                    if (first != null && first.startsWith("ffmpeg version ")) {
                        found = first.substring("ffmpeg version ".length()).split(" ")[0];
                    }
                    while (reader.readLine() != null) {
                        // drain
                    }
                }
                process.waitFor();
            } catch (Exception e) {
                Log.w(TAG, "ffmpeg -version failed", e);
            }
            version = found;
        }
        return version;
    }

    static void setLastCommandOutput(String output) {
        lastCommandOutput = output;
    }

    /** Hands a line to the log callback; its exceptions are logged and dropped. */
    static void log(LogMessage message) {
        LogCallback callback = logCallback;
        if (callback != null) {
            try {
                callback.apply(message);
            } catch (RuntimeException e) {
                Log.w(TAG, "log callback failed", e);
            }
        }
    }

    /** Hands progress to the statistics callback; its exceptions are logged and dropped. */
    static void statistics(Statistics statistics) {
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            try {
                callback.apply(statistics);
            } catch (RuntimeException e) {
                Log.w(TAG, "statistics callback failed", e);
            }
        }
    }
}
