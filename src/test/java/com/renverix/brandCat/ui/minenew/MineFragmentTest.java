/*
 * Runs MineActivity under Robolectric, switches to the mine tab, and checks three things: the
 * profile header, the links to the info and data-center pages, and the latest-task list. Each
 * row's buttons and dialogs change with its task's state. Tests sign in through Hosted and seed
 * tasks into the TaskState held by TestServer before opening the screen. They adjust status,
 * objections or play counts under the state's monitor. Row and dialog checks poll with
 * Hosted.until because replies arrive asynchronously. The controller field keeps the activity so
 * close can tear it down after each test.
 */
package com.renverix.brandCat.ui.minenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renverix.brandCat.Hosted;
import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.ui.mine.MineActivity;
import com.renverix.brandCat.ui.mine.WebActivity;
import com.renverix.brandCat.ui.tasknew.ShowImgActivity;
import com.renverix.brandCat.ui.tasknew.dialog.AppealContentDialog;
import com.renverix.brandCat.ui.tasknew.dialog.AppealDialog;
import com.renverix.brandCat.ui.tasknew.dialog.CancelTaskDialog;
import com.renverix.brandCat.ui.tasknew.dialog.ObjectionDialog;
import com.renverix.brandCat.ui.tasknew.dialog.RewardDialog;
import com.renverix.brandCat.ui.tasknew.dialog.TaskTimeOutDialog;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.Member;
import apistub.StubState;
import apistub.TaskState;

/** The "mine" tab of the main page. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Set by openMine and used by close, so every test has to call openMine.
     */
    private ActivityController<MineActivity> controller;
    private MineActivity main;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        // Pauses, stops and destroys the activity so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    private static StubState state() {
        return TestServer.get().state();
    }

    /** A member task of the stand-in, received now. */
    private static TaskState.MemberTask received(Member m, int taskId) {
        // TaskState works on the shared state, so receiving is done while holding that state's
        // monitor.
        synchronized (state()) {
            TaskState tasks = TaskState.of(state());
            return tasks.receive(m, tasks.task(taskId), System.currentTimeMillis());
        }
    }

    /**
     * Clicking rb_mine switches the main page to the mine tab, which starts loading the profile
     * and the task list.
     */
    private void openMine() {
        controller = Robolectric.buildActivity(MineActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.rb_mine).performClick();
    }

    /**
     * Waits until the list is visible with at least one attached child, then returns the view at
     * adapter position 0. That view can be null if position 0 is not laid out.
     */
    private View firstRow() {
        RecyclerView rows = main.findViewById(R.id.rcy_mine_works);
        Hosted.until(() -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 0);
        return rows.getLayoutManager().findViewByPosition(0);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the newest dialog exists and is showing, so a dismissed earlier dialog does not
     * satisfy the wait.
     */
    private static Dialog shownDialog() {
        Hosted.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileShowsNameRankAndCounts() {
        // Member 10001 is an existing record, so the expected name, ranking and counts come from
        // its data rather than from values set here.
        Hosted.signIn(state().member(10001));
        openMine();
        // The nickname is polled as the sign that the profile reply has been applied; the other
        // fields are then read once.
        Hosted.until(() -> "演示用户".equals(text(R.id.tvNickname)));
        assertEquals("第3名", text(R.id.tvRanking));
        assertEquals("再增加1100名粉丝可晋升排名", text(R.id.tvPromote));
        assertEquals("1185", text(R.id.tvFavour));
        assertEquals("76", text(R.id.tvComment));
        assertEquals("1200", text(R.id.tvFans));
        assertEquals(R.mipmap.icon_male,
                shadowOf(((ImageView) main.findViewById(R.id.ivGender)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void latestTasksShowTheReceivedTask() {
        Member m = Hosted.signInNewMember();
        openMine();
        // The empty placeholder shows first, proving the list loaded with no tasks before one is
        // received.
        Hosted.until(() -> main.findViewById(R.id.rlDefault).getVisibility() == View.VISIBLE);

        received(m, 104);
        // The task is received after the first load, so the test relies on the pause and resume to
        // fetch the list again.
        controller.pause().resume();
        View row = firstRow();
        assertEquals("网红奶茶测评", text(row, R.id.tvTitle));
        assertEquals("进行中", text(row, R.id.tvTaskStatus));
        assertEquals("带货", text(row, R.id.tvSceneType));
        assertEquals("¥25", text(row, R.id.tvRewardMoneyNum));
        assertTrue(text(row, R.id.tvExpireTime).startsWith("剩余时间："));
        assertEquals("取消", text(row, R.id.btnRewardMoney));
        assertEquals("去完成", text(row, R.id.btnMemberObjection));
    }

    @Test
    public void infoAndRankingEntriesOpenTheirPages() {
        Member m = Hosted.signInNewMember();
        openMine();
        // Waits for the profile to load before using the links.
        Hosted.until(() -> m.name.equals(text(R.id.tvNickname)));

        main.findViewById(R.id.ivToInfo).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("我的信息", info.getStringExtra("webTitle"));
        // The expected address is the server base plus h5/me.html, with the current token and the
        // member's id as query parameters.
        assertEquals(TestServer.get().baseUrl() + "h5/me.html?token=" + SPUtils.getInstance().getString("user_token")
                + "&id=" + m.id, info.getStringExtra("webUrl"));

        Hosted.run(100);
        main.findViewById(R.id.ivToRanking).performClick();
        Intent ranking = shadowOf(main).getNextStartedActivity();
        assertEquals("数据中心", ranking.getStringExtra("webTitle"));
        assertEquals(TestServer.get().baseUrl() + "h5/data-center.html", ranking.getStringExtra("webUrl"));
    }

    @Test
    public void cancellingNeedsAReasonAndThenCancelsTheTask() {
        Member m = Hosted.signInNewMember();
        TaskState.MemberTask task = received(m, 106);
        openMine();
        firstRow().findViewById(R.id.btnRewardMoney).performClick();
        Dialog cancel = shownDialog();
        assertTrue(cancel instanceof CancelTaskDialog);

        // Confirming with an empty reason must show a toast and leave the dialog open.
        cancel.findViewById(R.id.tvConfirm).performClick();
        assertEquals("理由不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(cancel.isShowing());

        ((EditText) cancel.findViewById(R.id.etReason)).setText("时间来不及");
        cancel.findViewById(R.id.tvConfirm).performClick();
        // The row's status text changes only after the cancel reply, so it is polled. The server
        // record is then checked for status and remark, and the row for the reason.
        Hosted.until(() -> "已取消".equals(text(firstRow(), R.id.tvTaskStatus)));
        assertEquals(TaskState.CANCELLED, task.taskStatus);
        assertEquals("时间来不及", task.remark);
        assertEquals("取消原因：时间来不及", text(firstRow(), R.id.tvMemberTaskDescription));
    }

    @Test
    public void appealAnswersThePlatformsObjection() {
        Member m = Hosted.signInNewMember();
        TaskState.MemberTask task = received(m, 201);
        synchronized (state()) {
            task.taskStatus = TaskState.OBJECTED;
            // The platform's objection is set to expire one hour (3 600 000 ms) from now; with it
            // the row offers the appeal button.
            task.adminObjection = objection(System.currentTimeMillis() + 3_600_000L);
        }
        openMine();
        View row = firstRow();
        assertEquals("申诉", text(row, R.id.btnRewardMoney));
        row.findViewById(R.id.btnRewardMoney).performClick();
        Dialog appeal = shownDialog();
        assertTrue(appeal instanceof AppealDialog);

        ((EditText) appeal.findViewById(R.id.etReason)).setText("视频第3秒有品牌露出");
        appeal.findViewById(R.id.tvSubmit).performClick();
        // After the appeal the same button's label changes, which is the signal before checking
        // the server record.
        Hosted.until(() -> "申诉内容".equals(text(firstRow(), R.id.btnRewardMoney)));
        assertEquals(TaskState.APPEALED, task.taskStatus);
        // The submitted text is stored in the member's objection under "memberReply".
        assertEquals("视频第3秒有品牌露出", task.memberObjection.get("memberReply").getAsString());
    }

    @Test
    public void addingAnAppealImageAsksForStorageThenOpensTheAlbum() {
        Member m = Hosted.signInNewMember();
        TaskState.MemberTask task = received(m, 107);
        synchronized (state()) {
            task.taskStatus = TaskState.OBJECTED;
            task.adminObjection = objection(System.currentTimeMillis() + 3_600_000L);
        }
        openMine();
        firstRow().findViewById(R.id.btnRewardMoney).performClick();
        GridView images = shownDialog().findViewById(R.id.gvImg);
        // A new appeal dialog's grid holds a single child, the add tile, and its non-zero height
        // shows it was laid out.
        Hosted.until(() -> images.getChildCount() == 1);
        assertTrue("the add tile shows", images.getChildAt(0).findViewById(R.id.ivImg).getHeight() > 0);
        images.getChildAt(0).findViewById(R.id.ivImg).performClick();

        // The click requests a permission. The test grants it on the shadow application and
        // reports the result back to the activity.
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(ask.requestedPermissions);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        int[] granted = new int[ask.requestedPermissions.length];
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());

        // Handing a picked file back to the album request adds one image, so the grid grows from
        // the add tile alone to two children.
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        Hosted.until(() -> images.getChildCount() == 2);
    }

    @Test
    public void refreshingATaskUnderReviewShowsItsNewPlayCount() {
        Member m = Hosted.signInNewMember();
        TaskState.MemberTask task = received(m, 108);
        synchronized (state()) {
            task.taskStatus = TaskState.UNDER_REVIEW;
            // Under review, 900 plays show as plain digits. The later value 23000 is expected as
            // 2.3 followed by W, that is 23000 / 10000.
            task.memberPlayQty = 900;
        }
        openMine();
        assertEquals("900", text(firstRow(), R.id.tv_play_count));

        synchronized (state()) {
            task.memberPlayQty = 23000;
        }
        // For a task under review this button refreshes the play count, so the row must show the
        // new value without reopening the screen.
        firstRow().findViewById(R.id.btnRewardMoney).performClick();
        Hosted.until(() -> "2.3W".equals(text(firstRow(), R.id.tv_play_count)));
    }

    @Test
    public void rewardAndTimeoutDialogs() {
        Member m = Hosted.signInNewMember();
        TaskState.MemberTask late = received(m, 109);
        TaskState.MemberTask done = received(m, 110);
        synchronized (state()) {
            // One task expired a second ago and one is rewarded. The checks expect the rewarded
            // one, received second, at row 0 and the expired one at row 1.
            late.expireTime = System.currentTimeMillis() - 1000;
            done.taskStatus = TaskState.REWARDED;
        }
        openMine();
        firstRow().findViewById(R.id.btnRewardMoney).performClick();
        Dialog reward = shownDialog();
        assertTrue(reward instanceof RewardDialog);
        // The dialog's text is read through its content view, and the amount shown is that task's
        // reward.
        assertEquals("本次任务奖励\t¥26\t已到账", text(reward.findViewById(android.R.id.content), R.id.tvContent));
        reward.dismiss();

        RecyclerView rows = main.findViewById(R.id.rcy_mine_works);
        // Row 1 may not be laid out yet, so the list scrolls to it and polls before clicking the
        // whole row, which must open the timeout dialog.
        rows.scrollToPosition(1);
        Hosted.until(() -> rows.getLayoutManager().findViewByPosition(1) != null);
        rows.getLayoutManager().findViewByPosition(1).performClick();
        assertTrue(shownDialog() instanceof TaskTimeOutDialog);
    }

    @Test
    public void objectionDialogShowsTheReasonAndItsImagesOpenFullScreen() {
        Member m = Hosted.signInNewMember();
        TaskState.MemberTask task = received(m, 202);
        synchronized (state()) {
            task.taskStatus = TaskState.OBJECTED;
            // Expiry is 26 hours and one minute ahead, so the remaining time reads one day and two
            // hours. The extra minute leaves a margin so elapsed test time does not take it below
            // 26 hours.
            task.adminObjection = objection(System.currentTimeMillis() + 26 * 3_600_000L + 60_000L);
        }
        openMine();
        firstRow().findViewById(R.id.btnMemberObjection).performClick();
        Dialog objection = shownDialog();
        assertTrue(objection instanceof ObjectionDialog);
        assertEquals("视频中未出现品牌露出", text(objection.findViewById(android.R.id.content), R.id.tvContent));
        assertTrue(text(objection.findViewById(android.R.id.content), R.id.tvTime).startsWith("还剩\t1天2小时"));

        GridView images = objection.findViewById(R.id.gvImg);
        Hosted.until(() -> images.getChildCount() == 1);
        assertTrue("the voucher image shows", images.getChildAt(0).findViewById(R.id.ivImg).getHeight() > 0);
        // Clicking a voucher image starts ShowImgActivity. The relative voucher path is expected
        // back in its "url" list, prefixed with the server base.
        images.getChildAt(0).findViewById(R.id.ivImg).performClick();
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowImgActivity.class.getName(), show.getComponent().getClassName());
        ShowImgActivity viewer = Robolectric.buildActivity(ShowImgActivity.class, show).setup().get();
        // With a single image, the viewer's index reads 1/1.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
        assertEquals(TestServer.get().baseUrl() + "media/hall/objection-1.png", show.getStringArrayListExtra("url").get(0));
    }

    @Test
    public void rewardedTaskWithOnlyTheMembersAppealShowsThatAppeal() {
        Member m = Hosted.signInNewMember();
        // Only the member's own objection is set and adminObjection is left empty, so the button
        // must open the read-only AppealContentDialog.
        TaskState.MemberTask task = received(m, 202);
        synchronized (state()) {
            task.taskStatus = TaskState.REWARDED;
            task.memberObjection = new JsonObject();
            task.memberObjection.addProperty("memberReply", "视频第3秒有品牌露出");
            task.memberObjection.add("voucher", new JsonArray());
        }
        openMine();
        firstRow().findViewById(R.id.btnMemberObjection).performClick();
        Dialog appeal = shownDialog();
        assertTrue(appeal instanceof AppealContentDialog);
        assertEquals("视频第3秒有品牌露出", text(appeal.findViewById(android.R.id.content), R.id.tvContent));
    }

    /**
     * Builds an admin objection JSON with a reason, one relative voucher path, objectionResultType
     * 1, and the member's deadline in epoch milliseconds.
     */
    private static JsonObject objection(long memberExpireTime) {
        JsonObject o = new JsonObject();
        o.addProperty("reason", "视频中未出现品牌露出");
        JsonArray voucher = new JsonArray();
        voucher.add("media/hall/objection-1.png");
        o.add("voucher", voucher);
        o.addProperty("objectionResultType", 1);
        o.addProperty("memberExpireTime", memberExpireTime);
        return o;
    }
}
