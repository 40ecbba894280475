/*
 * Tests UploadTeamInfoActivity, the form that applies for a brand team. Each test builds a fresh
 * screen, fills the four fields and presses btAccept. A valid application shows a dialog whose
 * title reports the submission. An empty team name is refused with a toast, and a second
 * application from the same mobile number is refused by the server with a toast and no dialog.
 */
package com.renverix.brandCat.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.renverix.brandCat.Hosted.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class UploadTeamInfoActivityTest {

    /**
     * Gives each test its own mobile number, so a refusal for an earlier application cannot leak
     * into another test.
     */
    private static int nextMobile = 0;
    private UploadTeamInfoActivity screen;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void open() {
        screen = Robolectric.buildActivity(UploadTeamInfoActivity.class).setup().get();
    }

    /**
     * Only the team name and mobile number vary; the contact name and scene are always the same.
     */
    private void submit(String teamName, String mobile) {
        ((EditText) screen.findViewById(R.id.etTeamName)).setText(teamName);
        ((EditText) screen.findViewById(R.id.etName)).setText("孙七");
        ((EditText) screen.findViewById(R.id.etPhone)).setText(mobile);
        ((EditText) screen.findViewById(R.id.etScene)).setText("门店宣传");
        screen.findViewById(R.id.btAccept).performClick();
        // Idling the main looper runs the work posted by the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submitsTheBrandApplication() throws Exception {
        submit("孙记小吃", String.format("1320000%04d", nextMobile++));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.dialog_common_title)).getText().toString());
    }

    @Test
    public void anEmptyFieldOrASecondApplicationIsRefused() throws Exception {
        String mobile = String.format("1320000%04d", nextMobile++);
        submit("", mobile);
        // Checked without waiting, because the empty-name toast is already there once the looper
        // has idled.
        assertEquals("团队名称不能为空", ShadowToast.getTextOfLatestToast());

        submit("孙记小吃", mobile);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        // Resetting clears the recorded dialogs, so the null check at the end sees only what the
        // repeated submission shows.
        ShadowDialog.reset();
        submit("孙记小吃", mobile);
        // String.valueOf turns a missing toast into text, so startsWith cannot fail on null while
        // waiting.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您已经提交过了"));

        assertEquals("您已经提交过了，请耐心等待", ShadowToast.getTextOfLatestToast());
        // The refused submission shows no success dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
