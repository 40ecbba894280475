/*
 * Replacement for mobile-ffmpeg's FFprobe: measures a media file (or URL) with Debian's ffprobe
 * program.
 */
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FFprobe {

    /** Returns the file's information, or null when ffprobe can't read it. */
    public static MediaInformation getMediaInformation(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            String duration = out.toString(StandardCharsets.UTF_8).trim();
            if (process.waitFor() != 0 || duration.isEmpty() || duration.equals("N/A")) {
                return null;
            }
            return new MediaInformation(duration);
        } catch (Exception e) {
            Log.w(Config.TAG, "ffprobe failed for " + path, e);
            return null;
        }
    }
}
