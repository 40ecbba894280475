/*
 * Robolectric end-to-end tests of the task description screen and the shooting and voice-over
 * screens it starts, run against `TestServer` with seeded member tasks 5001–5007. Before each test
 * a member is signed in through `TaskFlow.signIn`. A test usually writes section clips with ffmpeg
 * into `localDir`, opens the screen with `TaskFlow.open`, and finds views by their visible text.
 * Results of started screens are fed back with `finishInto`. Outputs are then checked on disk by
 * ffprobe duration, sampled colour and MD5. Tests share state only through files under the
 * `AppConstants` folders and the server's records.
 */
package com.renverix.brandCat.ui.task.taskdetails;

import static com.renverix.brandCat.ui.task.taskdetails.TaskFlow.clip;
import static com.renverix.brandCat.ui.task.taskdetails.TaskFlow.colorAt;
import static com.renverix.brandCat.ui.task.taskdetails.TaskFlow.finishInto;
import static com.renverix.brandCat.ui.task.taskdetails.TaskFlow.localDir;
import static com.renverix.brandCat.ui.task.taskdetails.TaskFlow.open;
import static com.renverix.brandCat.ui.task.taskdetails.TaskFlow.seconds;
import static com.renverix.brandCat.ui.task.taskdetails.TaskFlow.start;
import static com.renverix.brandCat.ui.task.taskdetails.TaskFlow.tapUntilStarted;
import static com.renverix.brandCat.ui.task.taskdetails.TaskFlow.text;
import static com.renverix.brandCat.ui.task.taskdetails.TaskFlow.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.task.TaskCoverTemplateBean;
import com.renverix.brandCat.ui.camera.RecordActivity;
import com.renverix.brandCat.ui.camera.audio.AudioRecordActivity;
import com.renverix.brandCat.ui.task.viewmodel.TaskDescriptionViewModel;
import com.renverix.brandCat.utils.MD5Util;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
public class TaskDescriptionActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void signIn() {
        // Stores a fresh token for the seeded member and grants the storage, camera and microphone
        // permissions before each test.
        TaskFlow.signIn();
    }

    @Test
    public void openShowsTheSectionsAndDownloadsTheMaterials() throws Exception {
        TaskDescriptionActivity activity = open(5002);

        assertNotNull(text(activity, "分镜3"));
        assertNotNull(text(activity, "拍摄"));
        assertEquals("拿起产品对着镜头，边拆边说",
                ((android.widget.TextView) activity.findViewById(R.id.shooting_guide_txt)).getText().toString());
        // The download folder for member task 5002. Section files land under `voice/<n>` and
        // `videoOver/<n>` subfolders, and the task's own video sits at its root.
        String remote = AppConstants.zex_remoting_dir + 5002 + "/";
        String[] downloads = {AppConstants.zex_remoting_material_dir + "9001.png", AppConstants.zex_remoting_material_dir + "9004.mp4",
                remote + "voice/1/1.mp4", remote + "videoOver/0/0.mp4", remote + "videoOver/2/2.mp4", remote + "0.mp4"};
        // Downloads run in the background, so this waits up to 20000 ms until all six files exist.
        waitFor(() -> new File(downloads[0]).exists() && new File(downloads[1]).exists() && new File(downloads[2]).exists()
                && new File(downloads[3]).exists() && new File(downloads[4]).exists() && new File(downloads[5]).exists(), 20000);
        // The `md5` helper hashes the bytes the server serves at that URL, so equal hashes mean
        // the download is byte-identical.
        assertEquals(md5(TestServer.get().baseUrl() + "media/m9001.png"), MD5Util.getFileMD5(downloads[0]));
        assertEquals(md5(TestServer.get().baseUrl() + "media/s1012_voice.mp4"), MD5Util.getFileMD5(downloads[2]));
        assertEquals(1.0, seconds(downloads[5]), 0.1);
    }

    @Test
    public void shootingASectionBringsItsClipBackAndShowsItsStickers() throws Exception {
        TaskDescriptionActivity activity = open(5003);
        // The first tap can land while materials are still loading, so `tapUntilStarted` retries
        // until an activity-for-result is recorded.
        ShadowActivity.IntentForResult request = tapUntilStarted(activity, "拍摄");
        assertEquals(RecordActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<RecordActivity> record = start(request);

        record.get().findViewById(R.id.video_record_layout).performClick();
        // Waits up to 30000 ms for `RecordActivity` to finish on its own, then delivers its result
        // to the description screen. The returned intent carries the result code as the
        // `resultCode` extra.
        Intent result = finishInto(record, activity, request.intent, 30000);

        // Code 100 comes back for a first shot.
        assertEquals(100, result.getIntExtra("resultCode", 0));
        assertEquals(2.0, seconds(result.getStringExtra("outputPath")), 0.1);
        // Both the returned output and section 0's file in `localDir` must measure 2.0 s.
        assertEquals(2.0, seconds(new File(localDir(5003), "0.mp4").getPath()), 0.1);
        assertNotNull(text(activity, "重拍"));
        assertNotNull(text(activity, "拍下一段"));
        RelativeLayout stickers = activity.findViewById(R.id.stick_layout);
        // Stickers are added asynchronously. This waits for exactly three children, with a Drawee
        // image and a GIF among them and a plain `ImageView` first.
        waitFor(() -> stickers.getChildCount() == 3, 10000);
        assertTrue(has(stickers, SimpleDraweeView.class));
        assertTrue(has(stickers, GifImageView.class));
        assertTrue(stickers.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void voiceOverIsRecordedOverTheSectionVideo() throws Exception {
        // Section 0 must already have a clip, here 2 s of red, before a voice-over can be recorded
        // over it.
        clip(new File(localDir(5004), "0.mp4"), 2, "red", 440);
        TaskDescriptionActivity activity = open(5004);
        waitFor(() -> new File(AppConstants.zex_remoting_material_dir + "9004.mp4").exists()
                && new File(AppConstants.zex_remoting_dir + "5004/voice/1/1.mp4").exists(), 20000);
        ShadowActivity.IntentForResult request = tapUntilStarted(activity, "录音");
        assertEquals(AudioRecordActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<AudioRecordActivity> voice = start(request);

        voice.get().findViewById(R.id.record_audio).performClick();
        // Allows up to 40000 ms because recording and composing the voice-over take longer than a
        // plain shot.
        Intent result = finishInto(voice, activity, request.intent, 40000);

        assertEquals(100, result.getIntExtra("resultCode", 0));
        String output = result.getStringExtra("outputPath");
        assertEquals(2.0, seconds(output), 0.15);
        assertEquals(2.0, seconds(new File(localDir(5004), "1.mp4").getPath()), 0.15);
        // ffprobe prints one line per stream. Splitting on whitespace yields tokens such as
        // `video,W,H` and a bare `audio`, since audio streams have no size.
        String[] streams = TaskFlow.run(java.util.Arrays.asList("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height", "-of", "csv=p=0", output)).out.split("\\s+");
        assertTrue(java.util.Arrays.asList(streams).contains("audio"));
        // Assumes the first stream is the video. A single 360x640 source is taller than it is
        // wide, so a width above the height shows two pictures sit side by side.
        String[] size = streams[0].split(",");
        assertTrue("the sample and the follow-shot side by side", Integer.parseInt(size[1]) > Integer.parseInt(size[2]));
        assertNotNull(text(activity, "拍下一段"));
    }

    @Test
    public void voiceOverCountdownWaitsForTheMicrophoneAsWellAsTheCamera() throws Exception {
        clip(new File(localDir(5001), "0.mp4"), 2, "red", 440);
        TaskDescriptionActivity activity = open(5001);
        waitFor(() -> new File(AppConstants.zex_remoting_material_dir + "9004.mp4").exists()
                && new File(AppConstants.zex_remoting_dir + "5001/voice/1/1.mp4").exists(), 20000);
        AudioRecordActivity voice = (AudioRecordActivity) start(tapUntilStarted(activity, "录音")).get();

        // Request code 100, with the camera granted and the microphone denied.
        voice.onRequestPermissionsResult(100, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_DENIED});

        // A partial grant must still end in the popup whose `go_settings` view leads to the system
        // settings.
        assertNotNull(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.go_settings));
    }

    @Test
    public void joiningGivesOneVideoInSectionOrderAsLongAsTheSectionsAndSavesIt() throws Exception {
        // Sections 0, 1 and 2 are 1.0 s red, 1.5 s lime and 2.0 s blue, each with a different
        // tone.
        clip(new File(localDir(5005), "0.mp4"), 1.0, "red", 440);
        clip(new File(localDir(5005), "1.mp4"), 1.5, "lime", 550);
        clip(new File(localDir(5005), "2.mp4"), 2.0, "blue", 660);
        TaskDescriptionActivity activity = open(5005);
        waitFor(() -> new File(AppConstants.zex_remoting_dir + "5005/0.mp4").exists(), 20000);

        text(activity, "看成片").performClick();
        // Joining runs ffmpeg in the background; the `发布` button appears once it is done, with up
        // to 60 s allowed.
        waitFor(() -> text(activity, "发布") != null, 60000);

        // The joined file is named after the task id 101 that `TaskFlow.open` passes in.
        String joined = AppConstants.ffmpeg_transform_out_dir + 5005 + "/101.mp4";
        // 1.0 + 1.5 + 1.0 + 2.0 = 5.5 s gives this layout: red 0–1.0, lime 1.0–2.5, a further 1.0
        // s piece 2.5–3.5, then blue 3.5–5.5. Hence the samples at 0.5, 1.8 and 4.8 s.
        assertEquals(1.0 + 1.5 + 1.0 + 2.0, seconds(joined), 0.15);
        assertColor(255, 0, 0, colorAt(joined, 0.5));
        assertColor(0, 255, 0, colorAt(joined, 1.8));
        assertColor(0, 0, 255, colorAt(joined, 4.8));
        assertFalse(TestServer.get().state().records("log").isEmpty());

        text(activity, "发布").performClick();
        TaskFlow.idle(300);
        Dialog beautify = ShadowDialog.getLatestDialog();
        assertTrue(beautify.isShowing());
        beautify.findViewById(R.id.download_video).performClick();
        TaskFlow.idle(300);
        // `albumDir` reads `SaveFileUtils`' static path by reflection, because that path is fixed
        // when the class loads.
        File album = new File(TaskFlow.albumDir(), "0.mp4");
        assertEquals(MD5Util.getFileMD5(joined), MD5Util.getFileMD5(album.getPath()));
        assertEquals("视频已经保存到本地相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aJoinedVideoThatDoesNotPlayIsJoinedAgainOnTheServer() throws Exception {
        clip(new File(localDir(5006), "0.mp4"), 1.0, "red", 440);
        clip(new File(localDir(5006), "1.mp4"), 1.0, "lime", 550);
        clip(new File(localDir(5006), "2.mp4"), 1.0, "blue", 660);
        // Slot 3 gets an audio-only file with no video stream.
        TaskFlow.ffmpeg("-f", "lavfi", "-i", "sine=duration=1", "-c:a", "aac", new File(localDir(5006), "3.mp4").getPath());
        TaskDescriptionActivity activity = open(5006);

        text(activity, "发布").performClick();
        // Publishing is refused with a toast, and the screen falls back to offering `看成片` while a
        // new composition runs.
        assertEquals("成片视频播放失败，请重新合成视频！", ShadowToast.getTextOfLatestToast());
        assertNotNull(text(activity, "看成片"));
        String composed = AppConstants.ffmpeg_transform_out_dir + 5006 + "/101.mp4";
        waitFor(() -> text(activity, "发布") != null, 60000);

        // The expected total is four 1.0 s pieces; lime is sampled at 1.5 s and blue at 3.5 s.
        assertEquals(1.0 + 1.0 + 1.0 + 1.0, seconds(composed), 0.15);
        assertColor(0, 255, 0, colorAt(composed, 1.5));
        assertColor(0, 0, 255, colorAt(composed, 3.5));
    }

    @Test
    public void retakeReplacesOnlyThatSectionsClip() throws Exception {
        clip(new File(localDir(5007), "0.mp4"), 2.0, "red", 440);
        clip(new File(localDir(5007), "1.mp4"), 2.0, "lime", 550);
        clip(new File(localDir(5007), "2.mp4"), 2.0, "blue", 660);
        // Hashes taken before the retake prove that sections 1 and 2 are left untouched.
        String second = MD5Util.getFileMD5(new File(localDir(5007), "1.mp4").getPath());
        String third = MD5Util.getFileMD5(new File(localDir(5007), "2.mp4").getPath());
        TaskDescriptionActivity activity = open(5007);

        // The tab labelled `分镜1` maps to file `0.mp4`. Tab numbers start at 1 while file indexes
        // start at 0.
        text(activity, "分镜1").performClick();
        ShadowActivity.IntentForResult request = tapUntilStarted(activity, "重拍");
        ActivityController<RecordActivity> record = start(request);
        record.get().findViewById(R.id.video_record_layout).performClick();
        Intent result = finishInto(record, activity, request.intent, 30000);
        // Code 200 comes back for a retake, rather than 100 for a first shot. The new clip is only
        // placed after `confirm_change` is tapped.
        assertEquals(200, result.getIntExtra("resultCode", 0));
        Dialog change = ShadowDialog.getLatestDialog();
        change.findViewById(R.id.confirm_change).performClick();
        TaskFlow.idle(300);

        assertEquals(MD5Util.getFileMD5(result.getStringExtra("outputPath")),
                MD5Util.getFileMD5(new File(localDir(5007), "0.mp4").getPath()));
        assertEquals(second, MD5Util.getFileMD5(new File(localDir(5007), "1.mp4").getPath()));
        assertEquals(third, MD5Util.getFileMD5(new File(localDir(5007), "2.mp4").getPath()));
    }

    @Test
    public void redoDeletesTheRecordedSectionsSoTheyAreShotAgain() {
        clip(new File(localDir(5007), "0.mp4"), 1.0, "red", 440);
        clip(new File(localDir(5007), "1.mp4"), 1.0, "lime", 550);
        TaskDescriptionActivity activity = open(5007);

        // The redo control asks for confirmation, and the positive dialog button performs the
        // delete.
        activity.findViewById(R.id.iv_re_do_task).performClick();
        TaskFlow.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_positive).performClick();
        TaskFlow.idle(300);

        // The whole local folder of member task 5007 is removed, not just its clips.
        assertFalse(localDir(5007).exists());
        TaskDescriptionActivity again = open(5007);
        text(again, "分镜1").performClick();
        TaskFlow.idle(300);
        assertNotNull(text(again, "拍摄"));
        // After reopening, section 1 offers a fresh shot and no retake.
        assertNull(text(again, "重拍"));
    }

    @Test
    public void compareShowsTheSampleBesideTheClip() {
        clip(new File(localDir(5007), "0.mp4"), 1.0, "red", 440);
        TaskDescriptionActivity activity = open(5007);
        text(activity, "分镜1").performClick();
        TaskFlow.idle(300);
        activity.findViewById(R.id.demo_compare).performClick();
        TaskFlow.idle(300);
        Dialog compare = ShadowDialog.getLatestDialog();
        assertTrue(compare.isShowing());
        compare.findViewById(R.id.back_compare).performClick();
        TaskFlow.idle(300);

        assertFalse(compare.isShowing());
    }

    @Test
    public void leavingTheShootingScreenHandsBackTheSection() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("flag", 2).putExtra("recordId", 100).putExtra("duration", 2f);
        RecordActivity record = org.robolectric.Robolectric.buildActivity(RecordActivity.class, intent).setup().get();

        record.findViewById(R.id.task_record_back).performClick();

        assertTrue(record.isFinishing());
        // Backing out finishes the screen with code 300 and returns the `flag` it was given, so
        // the caller knows which section came back.
        assertEquals(300, org.robolectric.Shadows.shadowOf(record).getResultCode());
        assertEquals(2, org.robolectric.Shadows.shadowOf(record).getResultIntent().getIntExtra("flag", 0));
    }

    @Test
    public void theViewModelLoadsTheCoverTemplatesAndMaterials() {
        TaskDescriptionViewModel model = AppViewModelFactory.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .create(TaskDescriptionViewModel.class);

        // Template and material requests run concurrently, and the wait below needs both LiveData
        // values to be set.
        model.getVideoCoverTemplateList("5002");
        model.getMaterialList("101");
        waitFor(() -> model.getTaskCoverTemplateBeanLiveData().getValue() != null
                && model.getMaterialBeanLiveData().getValue() != null, 10000);

        TaskCoverTemplateBean cover = model.getTaskCoverTemplateBeanLiveData().getValue();
        assertTrue(cover.isOpenCover());
        assertEquals("user_img", cover.getList().get(0).getDtoList().get(0).getType());
        // The seeded data for task 101 holds four materials.
        assertEquals(4, model.getMaterialBeanLiveData().getValue().size());
    }

    private static boolean has(ViewGroup group, Class<?> type) {
        // Checks direct children only; nested views are not searched.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static void assertColor(int r, int g, int b, int[] actual) {
        // Compares channels in buckets of 64 so small encoding shifts pass. For example, expected
        // 0,255,0 becomes 0,3,0, and a measured 12,240,8 also becomes 0,3,0. A channel of 190
        // would fall in bucket 2 and fail.
        assertArrayEquals(new int[]{r / 64, g / 64, b / 64}, new int[]{actual[0] / 64, actual[1] / 64, actual[2] / 64});
    }

    private static String md5(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            byte[] digest = MessageDigest.getInstance("MD5").digest(in.readAllBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // `%02x` gives two lowercase hex digits per byte, keeping leading zeros; for
                // example, 0x0a becomes `0a`.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }
    }
}
