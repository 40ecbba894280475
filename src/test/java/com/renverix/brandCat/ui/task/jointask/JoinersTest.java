/*
 * Robolectric tests that run video joins and `FFmpegTask` commands, then check the results with
 * the `ffmpeg` and `ffprobe` command-line tools, run as outside processes. Joiners come from
 * `JoinerFactory` by type name. They report through `handler`, whose messages are collected in
 * `messages` and picked out by their `what` code. Each test clip is one solid colour with a tone,
 * so sampling the colour at a time shows which clip is playing. `waitUntil` alternates real sleeps
 * with idling the main looper, so background work can progress and posted messages get handled.
 */
package com.renverix.brandCat.ui.task.jointask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.utils.FFmpegTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JoinersTest {

    /**
     * Filled only by `handler`. JUnit makes a new test instance per method, so each test starts
     * with an empty list.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a dispatched `Message` once `handleMessage` returns, so a copy
            // is stored to keep `what` and the data bundle readable later.
            messages.add(Message.obtain(msg));
        }
    };

    @BeforeClass
    public static void server() {
        // Touches the shared `TestServer` once before any test; `reports` later reads its `log`
        // records.
        TestServer.get();
    }

    @Test
    public void aFailedCommandReachesTheFailureMessageAndIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        File target = new File(context.getFilesDir(), "joined.mp4");
        IVideoJoinInterface joiner = JoinerFactory.creator(context, handler, "FFmpegJoinerType");

        // A single command string whose input path does not exist. The request id ties the join to
        // the server log records checked below.
        joiner.startJoin(new JoinerContext.Builder().setCmds(Collections.singletonList("-y -i /no/such/clip.mp4 " + target))
                .setTransdurations(Collections.singletonList(1f)).setTargetPath(target.getPath())
                .setRequestId("join-fail-1").setContext(context).build());

        // Waits for a message with code 400; the output file must not have been written by then.
        waitFor(400);
        assertFalse(target.exists());
        // The log record can arrive after the message, so this polls until one carrying this
        // request id exists. Only the first record's `level` is checked.
        waitUntil(() -> !reports("join-fail-1").isEmpty());
        assertEquals("error", reports("join-fail-1").get(0).get("level").getAsString());
    }

    @Test
    public void txJoinerJoinsClipsInOrderAndLaysTheMusicUnder() {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getFilesDir();
        String first = clip(new File(dir, "red.mp4"), 1.0, "red");
        String second = clip(new File(dir, "blue.mp4"), 1.5, "blue");
        String music = new File(dir, "music.mp3").getPath();
        // A 4 s music track, longer than the two clips together.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=330:duration=4", "-c:a", "libmp3lame", music);
        IVideoJoinInterface joiner = JoinerFactory.creator(context, handler, "TXVideoJoinerType");

        joiner.startJoin(new JoinerContext.Builder().setMemberTaskId(77).setSourceData(Arrays.asList(first, second))
                .setBgmUrl(music).setBgmDuration(4f).setBgmVolume(0.5f)
                .setTargetPath(new File(dir, "99.mp4").getPath()).setContext(context).build());

        // The message with code 200 carries the joined file's path under `targetPath`.
        String joined = waitFor(200).getData().getString("targetPath");
        // 1.0 s + 1.5 s = 2.5 s, so the 4 s music must not lengthen the output. Red is sampled at
        // 0.5 s, inside the first clip. Blue is sampled at 2.0 s, inside the second clip (1.0–2.5
        // s).
        assertEquals(2.5, seconds(joined), 0.15);
        assertEquals("255,0,0", color(joined, 0.5));
        assertEquals("0,0,255", color(joined, 2.0));
    }

    @Test
    public void txJoinerTurnsDownAClipItCannotRead() {
        Context context = RuntimeEnvironment.getApplication();
        IVideoJoinInterface joiner = JoinerFactory.creator(context, handler, "TXVideoJoinerType");

        joiner.startJoin(new JoinerContext.Builder().setSourceData(Collections.singletonList("/no/such/clip.mp4"))
                .setTargetPath(new File(context.getFilesDir(), "99.mp4").getPath()).setContext(context).build());

        // An unreadable source produces code 400 with the failure text under `join_fail_msg`.
        assertEquals("本机型暂不支持此视频格式", waitFor(400).getData().getString("join_fail_msg"));
    }

    @Test
    public void ffmpegTaskMeasuresClipsAndChangesTheirSpeed() {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        String input = clip(new File(dir, "clip.mp4"), 2.0, "green");
        String output = new File(dir, "fast.mp4").getPath();
        FFmpegTask task = new FFmpegTask(handler);

        assertEquals(2.0, task.getVideoDuration(input), 0.1);
        // The volume info must be two integers, either of which may be negative, joined by `|`.
        assertTrue(task.getVideoVolumeInfo(input).matches("-?\\d+\\|-?\\d+"));
        // `setpts=0.5*PTS` halves the video timestamps and `atempo=2.0` doubles the audio speed,
        // so the 2.0 s input should come out at 1.0 s.
        task.excuteFFmpegCmdAsync("-hide_banner -y -i " + input + " -filter_complex \"[0:v]setpts=0.5*PTS[vout];[0:a]atempo=2.0[aout]\""
                + " -map [vout] -map [aout] -c:v libx264 -crf 21 -c:a aac -b:a 96k -y " + output, 2.0f);

        waitFor(200);
        assertEquals(1.0, seconds(output), 0.1);
    }

    /**
     * Returns the first message with this code, including any that arrived before the call.
     */
    private Message waitFor(int what) {
        waitUntil(() -> messages.stream().anyMatch(m -> m.what == what));
        return messages.stream().filter(m -> m.what == what).findFirst().get();
    }

    private static List<JsonObject> reports(String requestId) {
        List<JsonObject> found = new ArrayList<>();
        // Iterates the records while holding the state object's monitor; records without a
        // `requestId` are skipped.
        synchronized (TestServer.get().state()) {
            for (JsonObject r : TestServer.get().state().records("log")) {
                if (r.has("requestId") && requestId.equals(r.get("requestId").getAsString())) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) {
        // Checks before each round, for at most 300 rounds of 50 ms real sleep plus 50 ms of
        // looper time. That is about 15 s of wall time before the final assert fails the test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static String clip(File file, double seconds, String color) {
        // 360x640 at 30 fps with a 440 Hz tone. `-shortest` ends the file with the shorter of the
        // two streams.
        ffmpeg("-f", "lavfi", "-i", "color=c=" + color + ":s=360x640:r=30:d=" + seconds, "-f", "lavfi", "-i",
                "sine=frequency=440:duration=" + seconds, "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-shortest", file.getPath());
        return file.getPath();
    }

    private static void ffmpeg(String... args) {
        // `-y` overwrites existing output, `-nostdin` stops ffmpeg from reading the console, and
        // only errors are logged.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        run(command);
    }

    private static double seconds(String path) {
        // `csv=p=0` prints the bare duration; `trim` drops the trailing newline before parsing.
        return Double.parseDouble(new String(run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path))).trim());
    }

    /** r,g,b of the frame at a time, each rounded to 0 or 255. */
    private static String color(String path, double at) {
        // Seeks to `at`, decodes one frame and scales it to 1x1, so the three rgb24 bytes are the
        // frame's average colour.
        byte[] rgb = run(Arrays.asList("ffmpeg", "-v", "error", "-ss", String.valueOf(at), "-i", path, "-frames:v", "1",
                "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-"));
        // Bytes are signed in Java, so `& 0xff` gives 0–255 before the threshold is applied. For
        // example, a channel of 250 maps to 255 and one of 3 maps to 0.
        return ((rgb[0] & 0xff) > 127 ? 255 : 0) + "," + ((rgb[1] & 0xff) > 127 ? 255 : 0) + "," + ((rgb[2] & 0xff) > 127 ? 255 : 0);
    }

    private static byte[] run(List<String> command) {
        try {
            // stderr is discarded and stdin is closed at once, so the process never waits for
            // input.
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                // Stdout is drained fully before `waitFor`, so a full pipe cannot stall the
                // process.
                in.transferTo(out);
            }
            process.waitFor();
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
