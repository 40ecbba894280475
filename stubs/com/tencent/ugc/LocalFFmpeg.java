/*
 * Not a LiteAV class: the package-private helper behind the TXVideoInfoReader, TXVideoEditer and
 * TXVideoJoiner replacements. It measures files with Debian's ffprobe, runs Debian's ffmpeg on a
 * background thread with progress read from its "time=" lines, and hands results to the main
 * thread.
 */
package com.tencent.ugc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * probe asks ffprobe for JSON and keeps the container duration and the first video and first audio
 * stream. It swaps width and height when the rotation is an odd multiple of 90, and gives null
 * when ffprobe fails or finds no streams. run reads ffmpeg's stderr one character at a time and
 * splits lines on CR as well as LF, so each time= line becomes a fraction of expectedMs capped at
 * 1. run stores the process before checking cancelled, and cancel sets cancelled before reading
 * the process, so a cancel that races the start still stops ffmpeg.
 */
final class LocalFFmpeg {

    private static final String TAG = "LocalFFmpeg";
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "txugc-ffmpeg");
        thread.setDaemon(true);
        return thread;
    });

    /** What ffprobe found; width and height as shown, i.e. after the rotation tag. */
    static final class Probe {
        long durationMs;
        int width;
        int height;
        boolean hasVideo;
        boolean hasAudio;
        int audioChannels;
    }

    interface Progress {
        void onProgress(float fraction);
    }

    /** A running ffmpeg that can be stopped. */
    static final class Job {
        private volatile Process process;
        volatile boolean cancelled;

        void cancel() {
            cancelled = true;
            Process p = process;
            if (p != null) {
                p.destroy();
            }
        }
    }

    private LocalFFmpeg() {
    }

    static void background(Runnable task) {
        WORKERS.execute(task);
    }

    static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static Probe probe(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-print_format", "json",
                    "-show_format", "-show_streams", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            if (process.waitFor() != 0) {
                return null;
            }
            JSONObject json = new JSONObject(out.toString(StandardCharsets.UTF_8));
            JSONArray streams = json.optJSONArray("streams");
            if (streams == null || streams.length() == 0) {
                return null;
            }
            Probe probe = new Probe();
            JSONObject format = json.optJSONObject("format");
            if (format != null) {
                probe.durationMs = Math.round(format.optDouble("duration", 0) * 1000);
            }
            for (int i = 0; i < streams.length(); i++) {
                JSONObject stream = streams.getJSONObject(i);
                String type = stream.optString("codec_type");
                if (type.equals("video") && !probe.hasVideo) {
                    probe.hasVideo = true;
                    probe.width = stream.optInt("width");
                    probe.height = stream.optInt("height");
                    if (Math.abs(rotation(stream)) % 180 == 90) {
                        int w = probe.width;
                        probe.width = probe.height;
                        probe.height = w;
                    }
                } else if (type.equals("audio") && !probe.hasAudio) {
                    probe.hasAudio = true;
                    probe.audioChannels = stream.optInt("channels");
                }
            }
            return probe;
        } catch (Exception e) {
            Log.w(TAG, "ffprobe failed for " + path, e);
            return null;
        }
    }

    private static int rotation(JSONObject stream) {
        JSONObject tags = stream.optJSONObject("tags");
        if (tags != null && tags.has("rotate")) {
            return tags.optInt("rotate");
        }
        JSONArray sideData = stream.optJSONArray("side_data_list");
        for (int i = 0; sideData != null && i < sideData.length(); i++) {
            JSONObject item = sideData.optJSONObject(i);
            if (item != null && item.has("rotation")) {
                return item.optInt("rotation");
            }
        }
        return 0;
    }

    /**
     * Runs ffmpeg with the given arguments (after "-y -nostdin -hide_banner") and reports the
     * share of expectedMs done. Returns the exit code, or -1 if ffmpeg could not be started.
     */
    static int run(List<String> arguments, long expectedMs, Progress progress, Job job) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-hide_banner"));
        command.addAll(arguments);
        ArrayDeque<String> tail = new ArrayDeque<>();
        try {
            Process process = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            job.process = process;
            if (job.cancelled) {
                process.destroy();
            }
            process.getOutputStream().close();
            try (Reader reader = new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8)) {
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = reader.read()) != -1) {
                    if (c != '\n' && c != '\r') {
                        line.append((char) c);
                        continue;
                    }
                    Matcher time = TIME.matcher(line);
                    if (time.find() && expectedMs > 0 && progress != null) {
                        double seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                                + Double.parseDouble(time.group(3));
                        progress.onProgress((float) Math.min(1.0, seconds * 1000 / expectedMs));
                    }
                    if (line.length() > 0) {
                        tail.addLast(line.toString());
                        if (tail.size() > 20) {
                            tail.removeFirst();
                        }
                    }
                    line.setLength(0);
                }
            }
            int code = process.waitFor();
            if (code != 0 && !job.cancelled) {
                Log.w(TAG, "ffmpeg " + command + " failed (" + code + "):\n" + String.join("\n", tail));
            }
            return code;
        } catch (Exception e) {
            Log.w(TAG, "ffmpeg could not run", e);
            return -1;
        }
    }

    /** Output size for a quality: the short side at most the quality's (360p..1080p), both even. */
    static int[] outputSize(int width, int height, int quality) {
        int[] shortSides = {360, 480, 540, 720, 1080};
        int limit = quality >= 0 && quality < shortSides.length ? shortSides[quality] : 720;
        // For 1920x1080 at quality 3 the limit is 720 and the scale is 720/1080, giving 1280x720;
        // a smaller source keeps its size, and an out-of-range quality uses 720.
        double scale = Math.min(1.0, (double) limit / Math.max(1, Math.min(width, height)));
        return new int[]{even(width * scale), even(height * scale)};
    }

    static int even(double value) {
        return Math.max(2, (int) Math.round(value / 2) * 2);
    }

    static String seconds(long ms) {
        return String.format(Locale.ROOT, "%.3f", ms / 1000.0);
    }

    static String number(float value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }

    static void makeParent(String path) {
        File parent = new File(path).getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    /** The usual output encoding: H.264 + AAC in mp4. */
    static List<String> encoding(String outputPath) {
        return Arrays.asList("-c:v", "libx264", "-preset", "veryfast", "-crf", "23", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-b:a", "128k", "-movflags", "+faststart", outputPath);
    }
}
