/*
 * Covers MineTaskListActivity, the task-records screen reached from the mine tab. It tests the
 * status tabs, cancelling an in-progress task, an appeal with uploaded images, and confirming a
 * forced rebind from the re-authorise banner. Tests seed member tasks with a chosen status into
 * the TaskState kept by TestServer, holding the state's monitor. They then open the screen and
 * poll with Hosted.until while replies arrive. Row checks read only the RecyclerView's attached
 * children.
 */
package com.renverix.brandCat.ui.minenew;

import static com.renverix.brandCat.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renverix.brandCat.Hosted;
import com.renverix.brandCat.PublishFixture;
import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.douyinapi.DouYinEntryActivity;
import com.renverix.brandCat.ui.mine.MineActivity;
import com.renverix.brandCat.ui.tasknew.dialog.AppealDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import apistub.Member;
import apistub.StubState;
import apistub.TaskState;

/** The task records ("more" on the mine tab): status tabs, cancel, appeal with images, Douyin re-authorise. */
@RunWith(RobolectricTestRunner.class)
public class MineTaskListActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static StubState state() {
        return TestServer.get().state();
    }

    /**
     * The status is overwritten right after receiving, inside the same lock, so it is set before
     * the screen opens.
     */
    private static TaskState.MemberTask received(Member m, int taskId, int status) {
        synchronized (state()) {
            TaskState tasks = TaskState.of(state());
            TaskState.MemberTask mt = tasks.receive(m, tasks.task(taskId), System.currentTimeMillis());
            mt.taskStatus = status;
            return mt;
        }
    }

    /**
     * Opens the screen without extras, unlike the first test, which uses the Intent the mine tab
     * starts.
     */
    private static MineTaskListActivity open() {
        return Robolectric.buildActivity(MineTaskListActivity.class).setup().get();
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.rcy_works);
    }

    /** The rows' titles once the list has been drawn. */
    private static String titles(Activity a) {
        // Only children currently attached to the list are read, joined by commas in child order.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows(a).getChildCount(); i++) {
            out.append(out.length() > 0 ? "," : "")
                    .append(((TextView) rows(a).getChildAt(i).findViewById(R.id.tvTitle)).getText());
        }
        return out.toString();
    }

    /**
     * In these tests, tab 0 lists every task, tab 1 the in-progress one, tab 4 the one under
     * review, and tab 2 neither.
     */
    private static void selectTab(MineTaskListActivity a, int position) {
        tap(((TabLayout) a.findViewById(R.id.tlSwitch)).getTabAt(position).view);
    }

    private static Dialog shownDialog() {
        Hosted.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void moreOpensTheRecordsAndEachTabListsItsStatus() {
        Member m = Hosted.signInNewMember();
        received(m, 104, TaskState.IN_PROGRESS);
        received(m, 108, TaskState.UNDER_REVIEW);
        MineActivity main = Robolectric.buildActivity(MineActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        Hosted.run(200);
        main.findViewById(R.id.tvToMore).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MineTaskListActivity.class.getName(), more.getComponent().getClassName());
        MineTaskListActivity a = Robolectric.buildActivity(MineTaskListActivity.class, more).setup().get();
        Hosted.until(() -> rows(a).getChildCount() == 2);
        // There are five status tabs, and the first lists both tasks. The expected order puts task
        // 108, received later, before task 104.
        assertEquals(5, ((TabLayout) a.findViewById(R.id.tlSwitch)).getTabCount());
        assertEquals("一人食晚餐,网红奶茶测评", titles(a));

        // Tab 4 keeps only the task under review, whose row shows the review status.
        selectTab(a, 4);
        Hosted.until(() -> rows(a).getChildCount() == 1);
        assertEquals("一人食晚餐", titles(a));
        assertEquals("审核中", ((TextView) rows(a).getChildAt(0).findViewById(R.id.tvTaskStatus)).getText().toString());

        selectTab(a, 2);
        // Tab 2 matches neither task, so the empty placeholder shows and the list itself is GONE.
        Hosted.until(() -> a.findViewById(R.id.rlDefault).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows(a).getVisibility());
    }

    @Test
    public void cancellingWithAReasonTakesTheTaskOffTheInProgressTab() {
        Member m = Hosted.signInNewMember();
        TaskState.MemberTask task = received(m, 105, TaskState.IN_PROGRESS);
        MineTaskListActivity a = open();
        // Tab 1 shows the single in-progress task, which is then cancelled.
        selectTab(a, 1);
        Hosted.until(() -> rows(a).getChildCount() == 1);

        rows(a).getChildAt(0).findViewById(R.id.btnRewardMoney).performClick();
        Dialog cancel = shownDialog();
        ((EditText) cancel.findViewById(R.id.etReason)).setText("临时有事");
        cancel.findViewById(R.id.tvConfirm).performClick();

        // Once cancelled, the task leaves the in-progress tab, so the placeholder appearing marks
        // the reload after the reply.
        Hosted.until(() -> a.findViewById(R.id.rlDefault).getVisibility() == View.VISIBLE);
        assertEquals("任务已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(TaskState.CANCELLED, task.taskStatus);
        assertEquals("临时有事", task.remark);
    }

    @Test
    public void appealUploadsAtMostFiveImagesAndSendsTheirAddresses() throws Exception {
        Member m = Hosted.signInNewMember();
        TaskState.MemberTask task = received(m, 203, TaskState.OBJECTED);
        synchronized (state()) {
            task.adminObjection = new JsonObject();
            task.adminObjection.addProperty("reason", "画面模糊");
            task.adminObjection.add("voucher", new JsonArray());
            task.adminObjection.addProperty("objectionResultType", 1);
            task.adminObjection.addProperty("memberExpireTime", System.currentTimeMillis() + 3_600_000L);
        }
        // Granted up front, so tapping the add tile starts the album pick directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineTaskListActivity a = open();
        Hosted.until(() -> rows(a).getChildCount() == 1);
        rows(a).getChildAt(0).findViewById(R.id.btnRewardMoney).performClick();
        Dialog appeal = shownDialog();
        assertTrue(appeal instanceof AppealDialog);
        GridView images = appeal.findViewById(R.id.gvImg);

        // Writes a few bytes to proof.png in the cache directory; every pick returns this same
        // file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Child 0 stays the add tile, so after n picks the grid has n + 1 children. count is
        // copied into its own variable because the lambda needs an effectively final value.
        for (int n = 1; n <= 5; n++) {
            Hosted.until(() -> images.getChildCount() > 0);
            images.getChildAt(0).findViewById(R.id.ivImg).performClick();
            // The album is started for a result, and the picked file is handed back through
            // receiveResult.
            ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, album.intent.getAction());
            shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            int count = n + 1;
            Hosted.until(() -> images.getChildCount() == count);
        }
        // With five images, a sixth tap only shows the limit toast and starts nothing, which the
        // null check confirms.
        images.getChildAt(0).findViewById(R.id.ivImg).performClick();
        assertEquals("最多只能添加五张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        ((EditText) appeal.findViewById(R.id.etReason)).setText("第3秒有品牌露出");
        appeal.findViewById(R.id.tvSubmit).performClick();

        // Polled until the server marks the appeal. Each of the five stored addresses must sit
        // under the server's upload path and end with a dash and the file name.
        Hosted.until(() -> task.taskStatus == TaskState.APPEALED);
        JsonArray voucher = task.memberObjection.getAsJsonArray("voucher");
        assertEquals(5, voucher.size());
        for (JsonElement url : voucher) {
            assertTrue(url.getAsString().startsWith(TestServer.get().baseUrl() + "bc-video-api/brand/upload/file/"));
            assertTrue(url.getAsString().endsWith("-proof.png"));
        }
        Hosted.until(() -> "申诉内容".equals(((TextView) rows(a).getChildAt(0).findViewById(R.id.btnRewardMoney)).getText().toString()));
    }

    @Test
    public void forceBindConfirmReachesTheScreenAndBindsDouyin() throws Exception {
        // A first fixture binds the "trill" account to its own member, so the later fixture f
        // meets an account that is already bound elsewhere.
        PublishFixture other = new PublishFixture();
        String douyinUser = "dy_records" + other.member.id;
        other.bind("trill", 2, douyinUser + ".first");
        PublishFixture f = new PublishFixture();
        // commit writes synchronously, so the value is in place before the activity opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("douyin_standin", 0).edit()
                .putString("user", douyinUser).commit();
        MineTaskListActivity a = open();
        TextView banner = a.findViewById(R.id.tv_refresh_douyin);
        Spanned text = (Spanned) banner.getText();
        // The banner text carries a ClickableSpan, and the first span must cover exactly the
        // re-authorise label.
        ClickableSpan[] link = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("重新授权", text.subSequence(text.getSpanStart(link[0]), text.getSpanEnd(link[0])).toString());

        link[0].onClick(banner);
        Intent entry = shadowOf(a).getNextStartedActivity();
        assertEquals(DouYinEntryActivity.class.getName(), entry.getComponent().getClassName());
        // Creating the entry activity is expected to lead the list screen to show the confirm
        // dialog fragment tagged "EnSureBindDialog", which is polled for.
        Robolectric.buildActivity(DouYinEntryActivity.class, entry).create();
        Hosted.until(() -> a.getSupportFragmentManager().findFragmentByTag("EnSureBindDialog") != null);
        DialogFragment ensure = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("EnSureBindDialog");
        assertTrue(((TextView) ensure.getDialog().findViewById(R.id.ensure_bind_msg)).getText().toString().contains("已绑定其他用户"));

        // Confirming moves the binding: the banner row hides, f holds the binding, and the first
        // fixture no longer does.
        tap(ensure.getDialog().findViewById(R.id.ensure_bind_confirm));

        Hosted.until(() -> a.findViewById(R.id.rl_refresh_douyin).getVisibility() == View.GONE);
        assertTrue(f.bound("trill"));
        assertFalse(other.bound("trill"));
    }
}
