/*
 * Checks how the splash screen routes a launch. On a first install it shows the agreement popup
 * and acts on its buttons. On later launches it picks the next screen from stored preferences.
 * Each launch idles the main looper for 1500 ms so delayed work has run.
 */
package com.renverix.brandCat.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void server() {
        // Only starts the shared stub; these tests never read its state.
        TestServer.get();
    }

    private SplashActivity launchAndWait() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    private static String nextStarted(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsAgreementAndConfirmGoesToLogin() {
        SplashActivity splash = launchAndWait();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        // Confirm must store both the install marker and consent, start LoginActivity and finish
        // the splash screen.
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();

        assertEquals("install", SPUtils.getInstance().getString("first_install"));
        assertTrue(SPUtils.getInstance().getBoolean("is_user_agreed"));
        assertEquals(LoginActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeExitsWithoutStoringConsent() {
        SplashActivity splash = launchAndWait();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_disagree_exit).performClick();

        // Leaving through disagree stores nothing: first_install stays empty, consent stays false,
        // and no activity is started.
        assertTrue(splash.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("first_install"));
        assertFalse(SPUtils.getInstance().getBoolean("is_user_agreed"));
        assertNull(nextStarted(splash));
    }

    @Test
    public void laterLaunchRoutesByStoredToken() {
        // With the install marker set there is no popup, and with no token the route is
        // LoginActivity.
        SPUtils.getInstance().put("first_install", "install");
        assertEquals(LoginActivity.class.getName(), nextStarted(launchAndWait()));

        // t1 was never issued by the stub, so the assertion expects routing from stored values
        // alone. questionFlag 0 sends a user who holds a token to CompleteInformationActivity.
        SPUtils.getInstance().put("user_token", "t1");
        SPUtils.getInstance().put("questionFlag", 0);
        assertEquals(CompleteInformationActivity.class.getName(), nextStarted(launchAndWait()));
    }
}
