/*
 * Opens TaskDetailsActivity for seeded tasks and checks what the receive button leads to. A
 * successful receive shows SelectTastModeDialog and is visible in the server's TaskState as an
 * in-progress member task with one place fewer. A task that needs a bound account shows
 * BindDyDialog, whose button starts DouYinEntryActivity, and other refusals show the server's
 * message as a toast. Each test signs in a new member before opening the screen.
 */
package com.renverix.brandCat.ui.tasknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.renverix.brandCat.Hosted;
import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.douyinapi.DouYinEntryActivity;
import com.renverix.brandCat.ui.tasknew.dialog.BindDyDialog;
import com.renverix.brandCat.ui.tasknew.dialog.SelectTastModeDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.Member;
import apistub.TaskState;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailsActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * The taskId extra selects the task; waiting for a non-empty name means the detail response
     * has been bound.
     */
    private static TaskDetailsActivity open(int taskId) {
        TaskDetailsActivity a = Robolectric.buildActivity(TaskDetailsActivity.class,
                new Intent().putExtra("taskId", taskId)).setup().get();
        Hosted.until(() -> ((TextView) a.findViewById(R.id.tv_task_name)).getText().length() > 0);
        return a;
    }

    private static String text(TaskDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits for a showing dialog other than before; passing null accepts any showing dialog.
     */
    private static Dialog dialogAfter(Dialog before) {
        Hosted.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheTaskAndReceivingItTakesAPlaceThenGoesOnToTheTask() {
        Member m = Hosted.signInNewMember();
        TaskState tasks = TaskState.of(TestServer.get().state());
        // The remaining places are read first, so the check after receiving compares against them
        // rather than a fixed number.
        int places = tasks.task(102).surplusReceiveQty;
        TaskDetailsActivity a = open(102);
        assertEquals("早餐豆浆油条", text(a, R.id.tv_task_name));
        assertEquals("种草", text(a, R.id.tv_scene_type));
        assertEquals("剩余名额：" + places, text(a, R.id.tv_surplus));

        a.findViewById(R.id.btn_receive).performClick();
        Dialog mode = dialogAfter(null);
        assertTrue(mode instanceof SelectTastModeDialog);
        // The server now holds an in-progress task for this member, and task 102 has one place
        // fewer.
        TaskState.MemberTask received = tasks.activeMemberTask(m.id, 102);
        assertEquals(TaskState.IN_PROGRESS, received.taskStatus);
        assertEquals(places - 1, tasks.task(102).surplusReceiveQty);

        // Choosing the official-video mode finishes the details screen.
        mode.findViewById(R.id.ll_official_video).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aTaskNeedingDouyinOpensTheBindDialogWhoseButtonStartsDouyinSignIn() {
        Hosted.signInNewMember();
        TaskDetailsActivity a = open(301);
        a.findViewById(R.id.btn_receive).performClick();
        Dialog bind = dialogAfter(null);
        assertTrue(bind instanceof BindDyDialog);
        assertEquals("请先绑定抖音渠道", ((TextView) bind.findViewById(R.id.tvTitle)).getText().toString());

        bind.findViewById(R.id.tvBind).performClick();
        // Robolectric records the intents an activity starts; the bind button's intent must target
        // DouYinEntryActivity.
        Intent douyin = shadowOf(a).getNextStartedActivity();
        assertNotNull(douyin);
        assertEquals(DouYinEntryActivity.class.getName(), douyin.getComponent().getClassName());
    }

    @Test
    public void otherRefusalsAreShownAsToasts() {
        Hosted.signInNewMember();
        TaskDetailsActivity a = open(203);
        a.findViewById(R.id.btn_receive).performClick();
        // Task 203 is refused for too few fans, shown only as a toast.
        Hosted.until(() -> "粉丝数未达到任务要求".equals(ShadowToast.getTextOfLatestToast()));

        // Task 101 is received once and its mode dialog dismissed; a second press is refused as
        // already received, and the latest dialog is still that first one, so no new dialog was
        // shown.
        TaskDetailsActivity b = open(101);
        b.findViewById(R.id.btn_receive).performClick();
        Dialog mode = dialogAfter(null);
        mode.dismiss();
        b.findViewById(R.id.btn_receive).performClick();
        Hosted.until(() -> "您已领取过该任务".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() == mode);
    }
}
