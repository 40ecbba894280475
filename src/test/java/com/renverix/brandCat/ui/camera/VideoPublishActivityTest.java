/*
 * Drives the publish screen, opened through its router route, against the shared test server and a
 * fixture that creates a member, a task and channel bindings. Each test waits for the five account
 * rows, then taps row buttons. It checks the toast, the events posted on the EventBus, and the
 * fixture's task and channel records. Binding the Douyin channel starts DouYinEntryActivity, and
 * douyinAnswers creates it with that intent to play the answer back into the flow. The @After hook
 * unregisters after every test, whether or not that test registered.
 */
package com.renverix.brandCat.ui.camera;

import static com.renverix.brandCat.PublishFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.renverix.brandCat.PublishFixture;
import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.douyinapi.DouYinEntryActivity;
import com.renverix.brandCat.ui.mine.ManagerVideoAccountActivity;
import com.renverix.brandCat.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import apistub.PublishEndpoints;

@RunWith(RobolectricTestRunner.class)
public class VideoPublishActivityTest {

    /**
     * Message codes from every MessageEvent seen while this test object is registered, in arrival
     * order; tests compare the whole list, so an extra event fails them.
     */
    private final List<Object> events = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Only the code is kept, which may be the task id or a message text.
        events.add(event.getMessageCode());
    }

    /** A video file the joiner made, with the metadata MediaMetadataRetriever reads on a phone. */
    private static File video(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // The duration comes from the 4000 ms registered with the shadow retriever under this
        // path, not from the few header bytes written here.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        return file;
    }

    /** Opens the screen through its route, as the task screen does. */
    private static VideoPublishActivity open(PublishFixture f, File video) {
        // A plain activity serves as the caller, so the router's startActivity is recorded by its
        // shadow and can be replayed.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/task/VideoPublishActivity").withInt("taskId", 1)
                .withInt("memberTaskId", f.task.id).withString("outputPath", video.getPath())
                .withInt("surplusNum", 0).navigation(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        VideoPublishActivity a = Robolectric.buildActivity(VideoPublishActivity.class, intent).setup().get();
        // The screen is ready once its account list holds five rows; tests address rows by
        // position 0 to 4.
        await(() -> rows(a).getAdapter().getItemCount() == 5);
        return a;
    }

    private static void tap(View v) {
        v.performClick();
        // Idling the main looper runs whatever the click posted before the test looks at the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.rcy_account);
    }

    private static View row(Activity a, int position) {
        // findViewHolderForAdapterPosition returns null for a row with no bound view, so this
        // throws there; nickname below checks for that case.
        return rows(a).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void publishUploadsTheVideoToTheBoundChannelsAndFinishes() throws Exception {
        EventBus.getDefault().register(this);
        PublishFixture f = new PublishFixture();
        // Binds the "kuaishou" channel for this member, so the publish tap below is not blocked by
        // that channel being unbound.
        f.bind("kuaishou", 3, "ks_" + f.member.id);
        File file = video(RuntimeEnvironment.getApplication().getCacheDir() + "/joined.mp4");
        VideoPublishActivity a = open(f, file);
        EditText title = a.findViewById(R.id.show_title);
        await(() -> title.length() > 0);
        assertEquals("第一次用就爱上了", title.getText().toString());
        tap(a.findViewById(R.id.tvChange));
        RecyclerView titles = a.findViewById(R.id.title_recyclerView);
        // After tvChange, the title list starts with a suggestion other than the default title
        // above.
        assertEquals("这个细节真的很用心", ((TextView) titles.getChildAt(0).findViewById(R.id.task_title_name)).getText());

        tap(row(a, 4));
        tap(row(a, 4));
        tap(row(a, 2).findViewById(R.id.btn_bind));

        await(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        ProgressBar upload = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_progress_bar);
        assertEquals(100, upload.getProgress());
        // Exactly one event carrying the task id, and an upload the same size as the file, mark a
        // finished publish; the kuaishou channel's publishStatus of 1 shows that channel was
        // published too.
        assertEquals(List.of(f.task.id), events);
        assertEquals(file.length(), f.task.video.length);
        assertEquals("publish_end", f.task.status);
        assertEquals(1, f.task.channels.get("kuaishou").publishStatus);
    }

    private static String nickname(Activity a, int position) {
        RecyclerView.ViewHolder h = rows(a).findViewHolderForAdapterPosition(position);
        // Returns an empty string when the row has no view holder yet, so awaits can poll it
        // before the list is laid out.
        return h == null ? "" : ((TextView) h.itemView.findViewById(R.id.tv_nickname)).getText().toString();
    }

    /** Plays the Douyin app's answer: the SDK stand-in started the entry activity. */
    private static void douyinAnswers(Activity a) {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent entry = shadowOf(a).getNextStartedActivity();
        assertEquals(DouYinEntryActivity.class.getName(), entry.getComponent().getClassName());
        // The entry activity is only created, not started or resumed; the test relies on that step
        // handling the answer.
        Robolectric.buildActivity(DouYinEntryActivity.class, entry).create();
    }

    @Test
    public void bindDouyinFromThePublishScreen() throws Exception {
        PublishFixture f = new PublishFixture();
        VideoPublishActivity a = open(f, video(RuntimeEnvironment.getApplication().getCacheDir() + "/v.mp4"));
        // Row 1 holds the channel this test binds, and it starts unbound.
        assertEquals("未绑定账号", nickname(a, 1));

        tap(row(a, 1).findViewById(R.id.btn_bind));
        douyinAnswers(a);

        await(() -> nickname(a, 1).startsWith("抖音用户"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(f.bound("trill"));
    }

    @Test
    public void douyinAccountOfAnotherMemberIsBoundAfterTheForceBindConfirm() throws Exception {
        PublishFixture other = new PublishFixture();
        String douyinUser = "dy_shared" + other.member.id;
        // Another member first binds a "trill" account whose id starts with douyinUser.
        other.bind("trill", 2, douyinUser + ".first");
        PublishFixture f = new PublishFixture();
        // Stores douyinUser as the "user" preference, which the bind answer in this test reports,
        // so it clashes with the other member's account.
        RuntimeEnvironment.getApplication().getSharedPreferences("douyin_standin", 0).edit()
                .putString("user", douyinUser).commit();
        VideoPublishActivity a = open(f, video(RuntimeEnvironment.getApplication().getCacheDir() + "/v.mp4"));

        tap(row(a, 1).findViewById(R.id.btn_bind));
        douyinAnswers(a);
        await(() -> a.getSupportFragmentManager().findFragmentByTag("EnSureBindDialog") != null);
        DialogFragment ensure = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("EnSureBindDialog");
        TextView message = ensure.getDialog().findViewById(R.id.ensure_bind_msg);
        assertTrue(message.getText().toString().contains("已绑定其他用户"));
        // Nothing is bound until the force-bind dialog is confirmed.
        assertFalse(f.bound("trill"));

        tap(ensure.getDialog().findViewById(R.id.ensure_bind_confirm));

        await(() -> nickname(a, 1).startsWith("抖音用户"));
        assertTrue(f.bound("trill"));
        // Confirming moves the binding: this member gains it and the other member loses it.
        assertFalse(other.bound("trill"));
    }

    @Test
    public void requiredUnboundChannelBlocksPublishing() throws Exception {
        PublishFixture f = new PublishFixture();
        // Only toutiao is bound, and only through the web, so the kuaishou channel the screen
        // requires stays unbound.
        f.bindOnWeb("toutiao");
        VideoPublishActivity a = open(f, video(RuntimeEnvironment.getApplication().getCacheDir() + "/v.mp4"));
        await(() -> ((EditText) a.findViewById(R.id.show_title)).length() > 0);

        tap(row(a, 0).findViewById(R.id.btn_bind));

        assertEquals("请先绑定 【快手】 渠道", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // No video reached the server, so the block happened before any upload.
        assertNull(f.task.video);
    }

    @Test
    public void accountManagerResultRefreshesTheChannels() throws Exception {
        PublishFixture f = new PublishFixture();
        VideoPublishActivity a = open(f, video(RuntimeEnvironment.getApplication().getCacheDir() + "/v.mp4"));

        tap(a.findViewById(R.id.tv_acount_mgr));
        ShadowActivity.IntentForResult manager = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ManagerVideoAccountActivity.class.getName(), manager.intent.getComponent().getClassName());
        // The account manager is started for a result with request code 3, and receiveResult below
        // answers that request.
        assertEquals(3, manager.requestCode);
        // The binding is made on the server while the manager is open, so only a reload after the
        // result can show it.
        f.bind("kuaishou", 3, "ks_mgr" + f.member.id);
        shadowOf(a).receiveResult(manager.intent, Activity.RESULT_OK, null);

        // Row 2 shows the new kuaishou nickname once the screen has reloaded its channels.
        await(() -> nickname(a, 2).startsWith("快手用户"));
    }

    @Test
    public void douyinChannelIsPublishedBySharingTheJoinedVideoToDouyin() throws Exception {
        EventBus.getDefault().register(this);
        PublishFixture.installDouyin();
        PublishFixture f = new PublishFixture();
        f.bind("kuaishou", 3, "ks_" + f.member.id);
        f.bind("trill", 2, "dy_pub" + f.member.id + ".a");
        // The video sits where the joiner writes its output for this member task, under
        // zex/local/<task id>/100.mp4.
        File joined = video(RuntimeEnvironment.getApplication().getExternalFilesDir(null)
                + "/zex/local/" + f.task.id + "/100.mp4");
        VideoPublishActivity a = open(f, joined);
        await(() -> ((EditText) a.findViewById(R.id.show_title)).length() > 0);

        tap(row(a, 1).findViewById(R.id.btn_bind));
        douyinAnswers(a);

        await(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Two events this time: the task id, then the success message.
        assertEquals(List.of(f.task.id, "发布成功"), events);
        // The clipboard gets the topic with a leading # followed by the default title, ready for
        // pasting into the share.
        assertEquals("#品牌猫新品体验 第一次用就爱上了", clipboard());
        // A copy of the video named after the task id is placed under AppConstants.rootPath.
        assertTrue(new File(AppConstants.rootPath, f.task.id + ".mp4").isFile());
        PublishEndpoints.ChannelPublish douyin = f.task.channels.get("trill");
        await(() -> douyin.publishStatus == 1);
        // The Douyin channel is marked published in the background, and its order id matches the
        // share id.
        assertEquals(douyin.orderId, douyin.shareId);
    }

    @Test
    public void wechatChannelIsPublishedThroughTheShareSheet() throws Exception {
        PublishFixture f = new PublishFixture();
        f.bind("kuaishou", 3, "ks_" + f.member.id);
        VideoPublishActivity a = open(f, video(RuntimeEnvironment.getApplication().getCacheDir() + "/v.mp4"));
        await(() -> ((EditText) a.findViewById(R.id.show_title)).length() > 0);

        tap(row(a, 2).findViewById(R.id.btn_bind));
        await(() -> a.getSupportFragmentManager().findFragmentByTag("ShareWeChatDialog") != null);
        Dialog sheet = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ShareWeChatDialog")).getDialog();
        TabLayout tabs = sheet.findViewById(R.id.table_layout_share);
        assertEquals("朋友圈", tabs.getTabAt(1).getText());
        // The topic view is waited for because the sheet's page content is created after the
        // dialog.
        await(() -> sheet.findViewById(R.id.text_topic) != null);
        assertEquals("品牌猫新品体验", ((TextView) sheet.findViewById(R.id.text_topic)).getText().toString());
        tap(sheet.findViewById(R.id.btn_topic));
        assertEquals("品牌猫新品体验", clipboard());
        // Copying the topic also starts an activity in the com.tencent.mm package, recorded on the
        // application rather than on the screen.
        assertEquals("com.tencent.mm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getPackageName());
        // Waits for the video copy under AppConstants.rootPath named after the task id.
        await(() -> new File(AppConstants.rootPath, f.task.id + ".mp4").isFile());
        ((ViewPager2) sheet.findViewById(R.id.viewpager_share)).setCurrentItem(1, false);
        // Page 1 is shown without animation, but its views appear only after the pager creates
        // them.
        await(() -> sheet.findViewById(R.id.share_circle_change_text) != null);
        tap(sheet.findViewById(R.id.share_circle_change_text));
        // Changing the text puts the new circle text on the clipboard, matching what the view now
        // shows.
        assertEquals(((TextView) sheet.findViewById(R.id.share_circle_text)).getText().toString(), clipboard());

        tap(sheet.findViewById(R.id.publish_to_wechat));

        await(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        await(() -> "publish_end".equals(f.task.status));
        // The "wx_video" channel ends with publishStatus 1 once the task is marked publish_end.
        assertEquals(1, f.task.channels.get("wx_video").publishStatus);
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; with nothing copied the clip is null and this
        // throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
