/*
 * Checks that the video screen loads a member's video for a task id from the stub and plays it. It
 * also checks that a task with no video shows the server's message. The first test makes a real
 * two-second clip with ffmpeg and points the member's task record at it, so the player's duration
 * can be checked.
 */
package com.renverix.brandCat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import apistub.Member;
import apistub.StubState;
import apistub.TaskState;

@RunWith(RobolectricTestRunner.class)
public class MineVideoActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Stub state; every change made here happens under its lock.
     */
    private static StubState state;

    @BeforeClass
    public static void server() {
        state = TestServer.get().state();
    }

    /**
     * Creates the member and stores a fresh token as the signed-in user under one lock.
     */
    private static Member login(String mobile) {
        synchronized (state) {
            Member m = state.createMember(mobile);
            SPUtils.getInstance().put("user_token", state.issueToken(m));
            return m;
        }
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper each round. It
     * returns silently on timeout, so the assertions after it report the failure.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MineVideoActivity open(int taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineVideoActivity.class).putExtra("taskId", taskId);
        return Robolectric.buildActivity(MineVideoActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheMembersVideoOfTheTask() throws Exception {
        File clip = tmp.newFile("mine.mp4");
        // Generates a 2 s, 64x64, 10 fps test pattern, with -y overwriting the empty file that
        // newFile made. It needs ffmpeg on the PATH.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "testsrc=duration=2:size=64x64:rate=10", clip.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        Member member = login("13900000301");
        synchronized (state) {
            TaskState tasks = TaskState.of(state);
            // Receives task 102 for the member, then sets its video URL and like count directly on
            // the stub record.
            TaskState.MemberTask video = tasks.receive(member, tasks.task(102), System.currentTimeMillis());
            video.fullUserVideoUrl = "file://" + clip.getPath();
            video.memberLikeQty = 12;
        }

        MineVideoActivity activity = open(102);
        // A duration above 0 shows the player has opened the clip.
        waitUntil(() -> activity.mVodPlayer.getDuration() > 0);

        assertEquals("早餐豆浆油条", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("点赞 12", ((TextView) activity.findViewById(R.id.tv_zan_count)).getText().toString());
        assertTrue(activity.mVodPlayer.isPlaying());
        // Expects 2 seconds within 0.2, matching the generated clip.
        assertEquals(2f, activity.mVodPlayer.getDuration(), 0.2f);
    }

    @Test
    public void aTaskWithoutVideoShowsTheServersMessage() throws Exception {
        login("13900000302");

        // This member has no video for task 8, so the expected answer is a message, not a video.
        open(8);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("该任务还没有视频", ShadowToast.getTextOfLatestToast());
    }
}
