/*
 * Drives SettingActivity under Robolectric against the shared TestServer state. It checks that
 * logout revokes the token and opens LoginActivity, and that the update check shows a dialog for
 * the newer version. It also checks that the agreement, about and privacy entries start
 * WebActivity with the right title and address. Every test but the last signs in through login
 * before the activity is built, so the activity starts with that session. Asynchronous results are
 * polled with waitFor, which keeps draining the main looper.
 */
package com.renverix.brandCat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.ui.login.LoginActivity;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import apistub.StubState;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Obtained from TestServer in server(), so every read or write below holds this object's
     * monitor.
     */
    private static StubState state;

    @BeforeClass
    public static void server() {
        state = TestServer.get().state();
    }

    /**
     * Creates a member for the given number and issues its token in one locked step, then stores
     * the token in SPUtils under "user_token", so the returned token is the one the activity will
     * use.
     */
    private static String login(String mobile) {
        synchronized (state) {
            String token = state.issueToken(state.createMember(mobile));
            SPUtils.getInstance().put("user_token", token);
            return token;
        }
    }

    /**
     * Polls up to 300 times, idling the main looper before each read so posted callbacks and
     * replies run, and sleeping 10 ms between misses. The wait is therefore about three seconds
     * plus idle time, and the first non-null value is returned. An interrupt or a timeout fails
     * the test with AssertionError.
     */
    private static <T> T waitFor(Supplier<T> value) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) {
                return v;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private static Intent nextStarted() {
        // Pops the next queued activity start from the application, or returns null when none is
        // queued, which is what lets waitFor poll it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        String token = login("13900000101");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.btn_logout).performClick();

        // Polled because logout finishes asynchronously; the LoginActivity start signals that the
        // whole flow has run.
        assertEquals(LoginActivity.class.getName(), waitFor(SettingActivityTest::nextStarted).getComponent().getClassName());
        assertEquals("", SPUtils.getInstance().getString("user_token"));
        assertTrue(setting.isFinishing());
        synchronized (state) {
            // The server side must also have dropped the token, not just the client preference.
            assertNull(state.memberByToken(token));
        }
    }

    @Test
    public void checkUpdateOffersTheNewerVersion() {
        login("13900000102");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.ll_check_update).performClick();

        // The dialog appears only after the update reply arrives, so it is polled rather than read
        // once.
        Dialog dialog = waitFor(ShadowDialog::getLatestDialog);
        assertEquals("新版本:1.2.0", ((TextView) dialog.findViewById(R.id.dialog_common_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_common_content)).getText().toString().contains("修复已知问题"));
    }

    @Test
    public void agreementOpensTheGivenPage() {
        login("13900000103");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("userAgreementUrl", "http://example.test/agreement.html");
        // The "userAgreementUrl" extra given to SettingActivity must pass through unchanged to
        // WebActivity's "webUrl" extra.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        setting.findViewById(R.id.tv_user_agreement).performClick();

        // Read once, without waiting, so this click has to start WebActivity synchronously.
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("webTitle"));
        assertEquals("http://example.test/agreement.html", web.getStringExtra("webUrl"));
    }

    @Test
    public void withoutExtrasThePagesUseTheStoredConfig() {
        // No sign-in and no extras here. The about page must come from the "aboutUrl" preference,
        // and the privacy page from an address ending in the path checked below.
        SPUtils.getInstance().put("aboutUrl", "http://example.test/about.html");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.tv_about).performClick();
        assertEquals("http://example.test/about.html", nextStarted().getStringExtra("webUrl"));
        setting.findViewById(R.id.tv_privacy).performClick();
        assertTrue(nextStarted().getStringExtra("webUrl").endsWith("h5/privacy-policy.html"));
    }
}
