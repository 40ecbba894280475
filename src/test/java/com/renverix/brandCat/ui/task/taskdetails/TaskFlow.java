package com.renverix.brandCat.ui.task.taskdetails;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test support for the description, shooting and voice-over screens: sign-in, waits, clips made with ffmpeg. */
final class TaskFlow {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private TaskFlow() {
    }

    /** The seed's member with a fresh token, and the permissions the screens ask for. */
    static void signIn() {
        // Member 10001 comes from the seed. Its token is stored before any screen is built, so the
        // first request already carries it.
        apistub.Member member = TestServer.get().state().member(10001);
        SPUtils.getInstance().put("user_token", TestServer.get().state().issueToken(member));
        // Pre-granting means no permission prompt ever interrupts the screens under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** The description screen of a seeded member task, as the route opens it. */
    static TaskDescriptionActivity open(int memberTaskId) {
        // Only memberTaskId varies between callers; taskId 101 and the name are fixed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDescriptionActivity.class)
                .putExtra("memberTaskId", memberTaskId).putExtra("taskId", 101).putExtra("taskName", "新品开箱");
        TaskDescriptionActivity activity = Robolectric.buildActivity(TaskDescriptionActivity.class, intent).setup().get();
        // The first section's label shows only after the materials load over the network, hence
        // the long wait.
        waitFor(() -> text(activity, "分镜1") != null, 30000);
        return activity;
    }

    /** The folder the screen keeps a member task's clips in ({n}.mp4 for section n). */
    static File localDir(int memberTaskId) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "zex/local/" + memberTaskId);
    }

    /**
     * The album folder SaveFileUtils writes to. It is fixed when that class first loads, which in a
     * test run may be under an earlier test's storage folder.
     */
    static File albumDir() {
        try {
            // Reads the path the class actually fixed at load time instead of recomputing it, so
            // files are looked for where they were written.
            java.lang.reflect.Field root = com.renverix.brandCat.utils.SaveFileUtils.class.getDeclaredField("rootPath");
            root.setAccessible(true);
            return new File((String) root.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and the background work (ffmpeg, network) run for about ms. */
    static void idle(long ms) {
        // Works in 50 ms steps, so ms is rounded up: idle(120) runs three steps, 150 ms. For ms of
        // zero or less, nothing runs. Real sleep gives background threads time, and idleFor runs
        // main-looper work posted with delays.
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void waitFor(BooleanSupplier done, long ms) {
        // Checks before every 100 ms step and once more at the end, so a condition that turns true
        // during the last step still passes.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) {
            idle(100);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("not done in " + ms + " ms");
        }
    }

    /** A shown view with this text, or null. */
    static View text(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    static View find(View v, String text) {
        // A view that is not visible is skipped along with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly. The first match in depth-first child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button with this text until the screen it opens is started (the first tap may find materials still loading). */
    static ShadowActivity.IntentForResult tapUntilStarted(Activity from, String button) {
        // Up to 20 tries of 600 ms, about 12 s. While the button is not shown, the loop still
        // idles and retries.
        for (int i = 0; i < 20; i++) {
            View view = text(from, button);
            if (view != null) {
                view.performClick();
            }
            idle(600);
            // Taking the started intent consumes it, so each call returns a later one.
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("tapping " + button + " opened nothing");
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(ShadowActivity.IntentForResult next) throws Exception {
        // The type comes from the intent, so the caller's T must match it.
        Class<T> type = (Class<T>) Class.forName(next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup();
    }

    /** Waits for the opened screen to finish and hands its result back to the screen that opened it. */
    static Intent finishInto(ActivityController<? extends Activity> opened, Activity opener, Intent request, long ms) {
        Activity activity = opened.get();
        waitFor(activity::isFinishing, ms);
        Intent result = shadowOf(activity).getResultIntent();
        int code = shadowOf(activity).getResultCode();
        // The opened screen is torn down first. The opener then receives request, code and data as
        // it would from a returning screen.
        opened.pause().stop().destroy();
        shadowOf(opener).receiveResult(request, code, result);
        idle(500);
        // A null result becomes an empty intent, so callers can always read "resultCode".
        Intent answer = new Intent(result == null ? new Intent() : result);
        answer.putExtra("resultCode", code);
        return answer;
    }

    /** A clip of one colour with a tone, made with ffmpeg. */
    static File clip(File file, double seconds, String color, int tone) {
        file.getParentFile().mkdirs();
        // Both inputs last `seconds`, and -shortest ends the output with the shorter one. The
        // result is 360x640 at 30 fps, H.264 with AAC audio.
        ffmpeg("-f", "lavfi", "-i", "color=c=" + color + ":s=360x640:r=30:d=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=" + tone + ":sample_rate=44100:duration=" + seconds,
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", file.getPath());
        return file;
    }

    static void ffmpeg(String... args) {
        // -y overwrites an existing file. -nostdin keeps ffmpeg off the test's standard input.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        if (!run(command).ok) {
            throw new IllegalStateException("ffmpeg failed: " + command);
        }
    }

    /** Seconds ffprobe measures. */
    static double seconds(String path) {
        // If ffprobe prints nothing, parsing throws NumberFormatException.
        return Double.parseDouble(run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path)).out.trim());
    }

    /** The colour (r, g, b) of the picture at a time, averaged over the frame. */
    static int[] colorAt(String path, double seconds) {
        // scale=1:1 shrinks the frame to one pixel, so the three rgb24 bytes are the frame's
        // average colour.
        Result r = run(Arrays.asList("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", path,
                "-frames:v", "1", "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-"));
        // The mask maps signed bytes to 0..255; for example, byte -1 becomes 255. If no frame is
        // decoded, the array is empty and indexing throws.
        return new int[]{r.bytes[0] & 0xff, r.bytes[1] & 0xff, r.bytes[2] & 0xff};
    }

    static final class Result {
        boolean ok;
        byte[] bytes;
        String out;
    }

    static Result run(List<String> command) {
        try {
            // Stderr is discarded, and stdout is drained before waitFor, so a full pipe cannot
            // stall the process.
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // Closing stdin gives the tool end-of-input at once.
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            Result r = new Result();
            r.ok = process.waitFor() == 0;
            r.bytes = out.toByteArray();
            // Decoded with the platform charset.
            r.out = out.toString();
            return r;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
