/*
 * Tests the main screen for a member signed in through Hosted, waiting on real stub responses with
 * Hosted.until and Hosted.run. It covers the splash route for a member who has answered the
 * questions, and tab switching through the radio buttons. It also covers storing the app
 * configuration, the first-login welcome dialog, and the task message that deletes a cached task
 * folder and reloads the task classes. An activity built by launch is destroyed after its test so
 * it does not outlive it.
 */
package com.renverix.brandCat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renverix.brandCat.Hosted;
import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.ui.login.SplashActivity;
import com.renverix.brandCat.utils.MessageEvent;
import com.renverix.brandCat.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import apistub.Member;
import apistub.TaskState;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /**
     * Set only by launch; tests that build other activities leave it null, and close then skips.
     */
    private ActivityController<MineActivity> controller;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        if (controller != null) {
            // Runs the lifecycle down to destroy for the activity that launch built.
            controller.pause().stop().destroy();
        }
    }

    private MineActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MineActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Depth-first search of the view tree for a TextView with exactly this text. The loop
     * condition rechecks instanceof, so a plain view ends at once with false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(MineActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aSignedInMemberStartsOnTheMainPage() {
        Hosted.signInNewMember();
        // first_install skips the agreement popup, and questionFlag 1 marks the questions as
        // answered.
        SPUtils.getInstance().put("first_install", "install");
        SPUtils.getInstance().put("questionFlag", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1600 ms passes the splash delay, after which MineActivity must be the next start.
        Hosted.run(1600);
        assertEquals(MineActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void radioButtonsSwitchBetweenTheThreeTabs() {
        Member m = Hosted.signInNewMember();
        MineActivity a = launch(new Intent());
        ViewPager pager = a.findViewById(R.id.fragment_viewPager);
        // The hall's first class (美食) shows its first task; the pager may hold other classes too.
        Hosted.until(() -> shows(a.getWindow().getDecorView(), "招牌牛肉面探店"));

        // rb_brand and rb_mine select pages 1 and 2, and rb_task goes back to page 0.
        a.findViewById(R.id.rb_brand).performClick();
        assertEquals(1, pager.getCurrentItem());
        a.findViewById(R.id.rb_mine).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The mine page shows the signed-in member's name once its request returns.
        Hosted.until(() -> m.name.equals(text(a, R.id.tvNickname)));
        a.findViewById(R.id.rb_task).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void appConfigIsStored() {
        Hosted.signInNewMember();
        launch(new Intent());
        // Waits for the config response first. Both URLs are built from the stub's base URL, and
        // the {String} placeholders are kept as received.
        Hosted.until(() -> !SPUtils.getInstance().getString("aboutUrl").isEmpty());
        assertEquals(TestServer.get().baseUrl() + "h5/about.html", SPUtils.getInstance().getString("aboutUrl"));
        assertEquals(TestServer.get().baseUrl() + "h5/me.html?token={String}&id={String}",
                SPUtils.getInstance().getString("peopleInforUrl"));
        assertEquals(0, SPUtils.getInstance().getInt("portraitClickFlag"));
    }

    @Test
    public void firstLoginShowsTheWelcomeDialog() {
        Hosted.signInNewMember();
        // firstLoginFlag together with name and brandName opens the welcome dialog at once; it is
        // found by its tag.
        MineActivity a = launch(new Intent().putExtra("firstLoginFlag", true)
                .putExtra("name", "小明").putExtra("brandName", "品笑猫"));
        DialogFragment welcome = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("HomePageWelcomeDialog");
        View dialog = welcome.getDialog().getWindow().getDecorView();
        assertEquals("小明", ((TextView) dialog.findViewById(R.id.nickName)).getText().toString());
        assertEquals("品笑猫", ((TextView) dialog.findViewById(R.id.brandName)).getText().toString());

        dialog.findViewById(R.id.close_dialog).performClick();
        // 100 ms lets the dismissal finish before checking that the fragment is removed.
        Hosted.run(100);
        assertFalse(welcome.isAdded());
    }

    @Test
    public void taskMessageClearsTheTaskCacheAndReloadsTheHall() {
        Hosted.signInNewMember();
        MineActivity a = launch(new Intent());
        TabLayout classes = a.findViewById(R.id.tlSecondary);
        // The stub serves three task classes before the message arrives.
        Hosted.until(() -> classes.getTabCount() == 3);
        // A cached folder named with the same id that the message carries; the message must delete
        // it.
        File local = new File(a.getExternalFilesDir(null), "zex/local/42");
        assertTrue(local.mkdirs());
        TaskState tasks = TaskState.of(TestServer.get().state());
        TaskState.TaskClass added = new TaskState.TaskClass();
        added.type = 9;
        added.typeName = "旅行";
        // Takes the same lock that other tests hold around stub changes while adding a fourth
        // class.
        synchronized (TestServer.get().state()) {
            tasks.classes.add(added);
        }
        try {
            EventBus.getDefault().post(new MessageEvent(42));
            Hosted.until(() -> classes.getTabCount() == 4);
            assertFalse(local.exists());
        } finally {
            synchronized (TestServer.get().state()) {
                tasks.classes.remove(added);
            }
        }
    }
}
