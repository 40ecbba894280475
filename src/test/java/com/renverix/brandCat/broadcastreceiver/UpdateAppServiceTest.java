/*
 * Drives the update check from MineActivity: each test signs in a new member, sets up the
 * activity, and then runs the check job by hand. The first test follows the update button through
 * a second popup into the download and expects the signer check to refuse the archive: a toast, a
 * full progress bar, no file left behind and no install screen. The second calls installApk on an
 * empty file to inspect the install intent. The third sets the server's latest versionCode to
 * 1.1.5 and expects no popup within 2 s of app time.
 */
package com.renverix.brandCat.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renverix.brandCat.Hosted;
import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.ui.mine.MineActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.google.gson.JsonObject;

/** The update check MineActivity starts, its dialogs, the download, and the signer check before install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppServiceTest {

    /**
     * Set by launch, which every test calls first, so close can take the activity down afterwards.
     */
    private ActivityController<MineActivity> controller;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        // Runs the remaining lifecycle steps in order, so each test leaves no resumed activity
        // behind.
        controller.pause().stop().destroy();
    }

    private MineActivity launch() {
        // A new member per test means sign-in data in SPUtils never comes from an earlier test.
        Hosted.signInNewMember();
        controller = Robolectric.buildActivity(MineActivity.class).setup();
        return controller.get();
    }

    /** What the phone's job scheduler does with the check MineActivity enqueues on resume. */
    private static void runCheckJob() {
        UpdateAppService service = Robolectric.buildService(UpdateAppService.class).create().get();
        // Calls onHandleWork directly with the check action, in place of the job scheduler.
        service.onHandleWork(new Intent("com.renverix.brandCat.broadcastreceiver.action.check_update"));
    }

    private static PopupWindow popup() {
        // The app's most recent popup, so after each tap it points at whichever popup opened last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void newerVersionIsOfferedAndAnArchiveSignedOtherwiseIsNotInstalled() {
        MineActivity a = launch();
        runCheckJob();
        // Hosted.until fails if the popup has not shown after 15 s.
        Hosted.until(() -> popup() != null && popup().isShowing());
        PopupWindow update = popup();
        assertEquals("新版本:1.2.0", ((TextView) update.getContentView().findViewById(R.id.tv_dailog_title)).getText().toString());

        update.getContentView().findViewById(R.id.btn_update).performClick();
        // Tapping update opens a second popup, which becomes the latest; its own update button
        // continues to the download.
        PopupWindow mobile = popup();
        assertNotSame(update, mobile);
        mobile.getContentView().findViewById(R.id.btn_update).performClick();

        Hosted.until(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        // The progress bar is read from the first popup: a positive maximum with progress equal to
        // it shows the download finished before the archive was refused.
        ProgressBar progress = update.getContentView().findViewById(R.id.update_progress);
        assertTrue(progress.getMax() > 0);
        assertEquals(progress.getMax(), progress.getProgress());
        File apk = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "appUpdate.apk");
        // After the refusal no archive is left at the download path and no activity has been
        // started.
        assertFalse(apk.exists());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void installOpensTheArchiveThroughTheFileProvider() throws IOException {
        MineActivity a = launch();
        File apk = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "appUpdate.apk");
        // An empty file at the download path is enough for installApk to start the install screen
        // here.
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();

        a.installApk(apk.getPath());

        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // A content URI from the app's file provider, together with the read grant, lets the
        // installer open a file in the app's private storage.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.renverix.brandCat.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void sameVersionIsNotOffered() {
        launch();
        // The seed object is changed in place; the finally block restores the version because the
        // server is shared by the whole test run.
        JsonObject latest = TestServer.get().state().seed().getAsJsonObject("appVersion");
        String version = latest.get("versionCode").getAsString();
        latest.addProperty("versionCode", "1.1.5");
        try {
            runCheckJob();
            // Two seconds of app time give the check long enough to answer, so a missing popup
            // means no update was offered.
            Hosted.run(2000);
            assertNull(popup());
        } finally {
            latest.addProperty("versionCode", version);
        }
    }
}
