/*
 * Exercises account cancellation: SettingActivity's entry starts CancelAccountActivity, which
 * requires its agreement checkbox before showing a confirm dialog. Only that dialog's agree button
 * deletes the account. Each test signs in a fresh member with its own number and reaches the
 * screen through openFromSettings. It then checks both the UI and the shared StubState from
 * TestServer, reading the state under its monitor. The main looper is idled by hand after clicks
 * so dialogs and popups appear, and short sleeps give the delete reply time to arrive.
 */
package com.renverix.brandCat.ui.minenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.ui.login.LoginActivity;
import com.renverix.brandCat.ui.mine.SettingActivity;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apistub.Member;
import apistub.StubState;

@RunWith(RobolectricTestRunner.class)
public class CancelAccountActivityTest {

    private static StubState state;

    @BeforeClass
    public static void server() {
        state = TestServer.get().state();
    }

    /**
     * Member creation, token issue and storing the token in SPUtils happen under one lock. The
     * member is returned so tests can later look it up by id.
     */
    private static Member login(String mobile) {
        synchronized (state) {
            Member m = state.createMember(mobile);
            SPUtils.getInstance().put("user_token", state.issueToken(m));
            return m;
        }
    }

    /**
     * Pops the next queued activity start, or returns null when there is none.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds CancelAccountActivity from the Intent that SettingActivity actually started, so any
     * extras it sets are part of the test. This needs the click to have queued a start.
     */
    private static CancelAccountActivity openFromSettings() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_cancel_account).performClick();
        return Robolectric.buildActivity(CancelAccountActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void agreedCancelDeletesTheAccountAndClearsTheUser() {
        Member member = login("13900000201");
        // Read before cancelling because the flow clears it, and the server check at the end needs
        // the old value.
        String token = SPUtils.getInstance().getString("user_token");
        CancelAccountActivity cancel = openFromSettings();

        cancel.findViewById(R.id.cb_cancel_agree).performClick();
        cancel.findViewById(R.id.btn_cancel_account).performClick();
        // Idling lets the confirm dialog show before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_account_agree).performClick();

        Intent login = null;
        // Polls for up to 300 rounds of a 10 ms sleep plus a looper idle, stopping at the first
        // queued start, since the delete request completes asynchronously.
        for (int i = 0; i < 300 && login == null; i++) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            login = nextStarted();
        }
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getInstance().getString("user_token"));
        assertTrue(cancel.isFinishing());
        synchronized (state) {
            // Both the member record and its token mapping must be gone on the server side.
            assertNull(state.member(member.id));
            assertNull(state.memberByToken(token));
        }
    }

    @Test
    public void withoutTheAgreementOnlyAHintShowsForThreeSeconds() {
        Member member = login("13900000202");
        CancelAccountActivity cancel = openFromSettings();

        cancel.findViewById(R.id.btn_cancel_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Without the checkbox ticked, the button shows a PopupWindow hint and no confirm dialog.
        PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(hint.isShowing());
        assertNull(ShadowDialog.getLatestDialog());
        // Advances the main looper's clock by three seconds, so the hint's delayed dismissal runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(hint.isShowing());
        synchronized (state) {
            // Only the hint appeared, so the member must still exist.
            assertNotNull(state.member(member.id));
        }
    }

    @Test
    public void closingTheConfirmDialogKeepsTheAccount() {
        Member member = login("13900000203");
        CancelAccountActivity cancel = openFromSettings();

        cancel.findViewById(R.id.cb_cancel_agree).performClick();
        cancel.findViewById(R.id.btn_cancel_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's cancel button must only dismiss it: the activity stays open and the member
        // still exists.
        confirm.findViewById(R.id.btn_cancel_account_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(confirm.isShowing());
        assertFalse(cancel.isFinishing());
        synchronized (state) {
            assertNotNull(state.member(member.id));
        }
    }
}
