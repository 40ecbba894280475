package com.renverix.brandCat.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The host's part of the phone's media framework (Robolectric stands in for the phone, and its own
 * media shadows know no files): the microphone records a tone for as long as it runs, and the media
 * player and metadata retriever read files with Debian's ffprobe/ffmpeg. Registered in
 * robolectric.properties.
 */
public final class HostMedia {

    /**
     * No instances; only the nested shadows are used.
     */
    private HostMedia() {
    }

    /** MediaRecorder: stop() leaves an AAC (3GP) recording of the time since start() at the output path. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        private long startedAt;

        @Override
        @Implementation
        protected void start() {
            super.start();
            startedAt = System.currentTimeMillis();
        }

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            // The length is at least 100 ms. For example, 2345 ms gives "2.345" and 40 ms gives
            // "0.100". Locale.ROOT keeps "." as the decimal mark inside the ffmpeg option.
            String seconds = String.format(Locale.ROOT, "%.3f", Math.max(100, System.currentTimeMillis() - startedAt) / 1000.0);
            // With no output path, stop() only changes the shadow's state. An ffmpeg failure is
            // ignored, because run returns null.
            if (getOutputPath() != null) {
                run(Arrays.asList("ffmpeg", "-y", "-nostdin", "-loglevel", "error", "-f", "lavfi", "-i",
                        "sine=frequency=880:sample_rate=44100:duration=" + seconds, "-ac", "1", "-c:a", "aac",
                        "-f", "3gp", getOutputPath()));
            }
        }
    }

    /** MediaPlayer: a local file or URL is known with the duration ffprobe measures. */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Override
        @Implementation
        protected void setDataSource(String path) throws IOException {
            // The info must be known before super.setDataSource looks the source up. For example,
            // 12.345 s becomes 12345 ms, while an unreadable file gives -1 s and so -1000.
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo((int) Math.round(seconds(path) * 1000), 0));
            super.setDataSource(path);
        }
    }

    /** MediaMetadataRetriever: duration (ms), width and height from ffprobe; the first frame from ffmpeg. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        private String path;

        @Override
        @Implementation
        protected void setDataSource(String path) {
            this.path = path;
            super.setDataSource(path);
        }

        @Override
        @Implementation
        protected String extractMetadata(int keyCode) {
            String value = super.extractMetadata(keyCode);
            // Values registered with Robolectric win. ffprobe is asked only after a path was set
            // and the shadow had none.
            if (value != null || path == null) {
                return value;
            }
            switch (keyCode) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    double seconds = seconds(path);
                    // For example, 4.2 s gives "4200". An unreadable file gives null.
                    return seconds < 0 ? null : String.valueOf(Math.round(seconds * 1000));
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    // v:0 is the first video stream, so an audio-only file gives null.
                    return probe(path, "stream=width", "v:0");
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return probe(path, "stream=height", "v:0");
                default:
                    return null;
            }
        }

        @Override
        @Implementation
        protected Bitmap getFrameAtTime() {
            Bitmap frame = super.getFrameAtTime();
            if (frame != null || path == null) {
                return frame;
            }
            try {
                // ffmpeg's -y lets it overwrite the empty temp file. If decoding fails, the method
                // returns null.
                File png = File.createTempFile("frame", ".png");
                run(Arrays.asList("ffmpeg", "-y", "-nostdin", "-loglevel", "error", "-i", path, "-frames:v", "1", png.getPath()));
                Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
                png.delete();
                return bitmap;
            } catch (IOException e) {
                // Failing to create the temp file also gives no frame.
                return null;
            }
        }
    }

    /** Seconds of the file or URL, -1 when ffprobe can't read it. */
    static double seconds(String path) {
        String value = probe(path, "format=duration", null);
        try {
            // Missing or non-numeric ffprobe output both count as unreadable.
            return value == null ? -1 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String probe(String path, String entry, String stream) {
        List<String> command = new java.util.ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        if (stream != null) {
            command.addAll(Arrays.asList("-select_streams", stream));
        }
        command.addAll(Arrays.asList("-show_entries", entry, "-of", "default=noprint_wrappers=1:nokey=1", path));
        String out = run(command);
        // Only the first whitespace-separated token is kept; for example, "1920\n" gives "1920".
        return out == null || out.trim().isEmpty() ? null : out.trim().split("\\s+")[0];
    }

    /** Runs the program; its standard output, or null when it fails. */
    private static String run(List<String> command) {
        try {
            // Standard error is discarded, so the child can never block on a full error pipe.
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // Closing stdin lets the program see end of input at once.
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                // All output is read before waitFor; a full output pipe would otherwise stall the
                // child and the wait.
                in.transferTo(out);
            }
            // A non-zero exit gives null, even when some output was read.
            return process.waitFor() == 0 ? out.toString(StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            // The interrupt flag is restored for the caller.
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
