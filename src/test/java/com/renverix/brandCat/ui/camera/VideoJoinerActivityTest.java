/*
 * Runs the video joiner screen under Robolectric on real clips made by the ffmpeg command-line
 * tool and checks its output with ffprobe, so both tools must be on the PATH of the machine
 * running the tests. Each test builds the launch intent by hand with a member task id and a list
 * of clip infos. It lets the activity run until it finishes, then reads its result, the file it
 * wrote, or the latest toast.
 */
package com.renverix.brandCat.ui.camera;

import static com.renverix.brandCat.PublishFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renverix.brandCat.TestServer;
import com.tencent.qcloud.ugckit.module.picker.data.TCVideoFileInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Nothing in the app opens the joiner yet: it runs with the extras its own fields read. */
@RunWith(RobolectricTestRunner.class)
public class VideoJoinerActivityTest {

    @BeforeClass
    public static void server() {
        // Touches the shared test server so it is running before any activity is built.
        TestServer.get();
    }

    private static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Output is drained before waitFor, so a tool that writes a lot cannot block on a full
        // pipe; stderr is merged in so a failing tool's message becomes the assertion message.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());
        return out.trim();
    }

    private static TCVideoFileInfo clip(File dir, String name) throws Exception {
        File file = new File(dir, name);
        // -y overwrites a clip left by an earlier run; the two lavfi inputs give a 1-second
        // 320x240 test picture at 25 fps and a 1-second tone, and -shortest ends the file with the
        // shorter of them.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=d=1:s=320x240:r=25",
                "-f", "lavfi", "-i", "sine=d=1", "-shortest", "-pix_fmt", "yuv420p", file.getPath());
        TCVideoFileInfo info = new TCVideoFileInfo();
        info.setFilePath(file.getPath());
        return info;
    }

    @Test
    public void joinsThePickedClipsIntoOneVideo() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<TCVideoFileInfo> clips = new ArrayList<>();
        clips.add(clip(dir, "a.mp4"));
        clips.add(clip(dir, "b.mp4"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoJoinerActivity.class)
                .putExtra("memberTaskId", 7).putExtra("urlList", clips);

        VideoJoinerActivity joiner = Robolectric.buildActivity(VideoJoinerActivity.class, intent).setup().get();

        await(joiner::isFinishing);
        assertEquals(2, shadowOf(joiner).getResultCode());
        String joined = shadowOf(joiner).getResultIntent().getStringExtra("allOutputPath");
        String seconds = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", joined);
        // Two 1-second clips joined should last about 2 seconds; 0.2 s of slack covers container
        // and audio padding.
        assertEquals(2.0, Double.parseDouble(seconds), 0.2);
        // The memberTaskId of 7 appears as the folder in this path.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "zex/local/7/100.mp4").isFile());
    }

    @Test
    public void aClipThatCannotBeReadEndsTheJoinWithAMessage() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File broken = new File(dir, "broken.mp4");
        java.nio.file.Files.write(broken.toPath(), new byte[]{1, 2, 3});
        TCVideoFileInfo unreadable = new TCVideoFileInfo();
        unreadable.setFilePath(broken.getPath());
        ArrayList<TCVideoFileInfo> clips = new ArrayList<>();
        clips.add(clip(dir, "a.mp4"));
        clips.add(unreadable);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoJoinerActivity.class)
                .putExtra("memberTaskId", 8).putExtra("urlList", clips);

        VideoJoinerActivity joiner = Robolectric.buildActivity(VideoJoinerActivity.class, intent).setup().get();

        await(joiner::isFinishing);
        assertEquals("视频合成失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
