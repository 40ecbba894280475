/*
 * Robolectric tests for the retake-confirmation dialog and several other dialogs, run against the
 * shared TestServer, which is obtained once before any test. Host is a bare activity that
 * implements every listener these dialogs report to. It records the retake result and the last
 * video URL, so a test can read what a dialog told its host. The tests check the retake count
 * shown and the confirm tap's report, check that only a granted retake opens the task, and
 * recreate the host with seven dialogs open to check that each comes back with its values and
 * working callbacks.
 */
package com.renverix.brandCat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.renverix.brandCat.Hosted;
import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.model.task.TaskTitleBean;
import com.renverix.brandCat.ui.camera.ChangeVideoDialogFragment;
import com.renverix.brandCat.ui.camera.CompareVideoDialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import apistub.Member;
import apistub.StubState;
import apistub.TaskState;

@RunWith(RobolectricTestRunner.class)
public class RephotographDialogTest {

    /** The screen that shows the dialog must take its answer (and those of the other dialogs below). */
    public static class Host extends FragmentActivity implements RephotographDialog.RephotographListener,
            ChangeVideoDialogFragment.ChangeVideoListener, CompareVideoDialogFragment.CompareVideoListener,
            ShareWeChatDialog.PublishToWeChatListener {
        /**
         * Stays -1 until onRephotographDone runs, so asserting 1 proves that the dialog reported
         * to this host.
         */
        int result = -1;
        /**
         * Holds the last URL from either video dialog; both callbacks overwrite it, so a test
         * reads it right after each tap.
         */
        String url;

        @Override
        public void onRephotographDone(int result) {
            this.result = result;
        }

        @Override
        public void onChangeVideoCompleted(String changeVideoUrl, int flag) {
            url = changeVideoUrl;
        }

        @Override
        public void onCompareVideoCompleted(String changeVideoUrl, int flag) {
            url = changeVideoUrl;
        }

        /**
         * Implemented only to satisfy the interface; no test reads its result.
         */
        @Override
        public void onPublishToWeChatCompleted(int result) {
        }
    }

    @BeforeClass
    public static void server() {
        // The tests below read this server's state and rely on it answering the dialogs' requests.
        TestServer.get();
    }

    @Test
    public void confirmShowsTheRetakesLeftAndReportsToTheHost() {
        // signed in, so the retry's answer, which may come after the test, shows no expired-login toast
        Hosted.signInNewMember();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The arguments are 2 retakes left (the text asserted below), member task 31, task 7 and
        // the task name; the second test shows that the member task id is what the opened screen
        // receives.
        RephotographDialog dialog = new RephotographDialog(host, 2, 31, 7, "夏日饮品探店");
        dialog.show(host.getSupportFragmentManager(), "RephotographDialog");
        // AntiClickUtils keeps its last accepted tap across tests: let enough time pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // getDialog is read only after idling, once the fragment has built its dialog.
        Dialog shown = dialog.getDialog();

        assertEquals("2", ((TextView) shown.findViewById(R.id.rephotograph_times)).getText().toString());
        shown.findViewById(R.id.rephotograph_done).performClick();
        // Idles the main looper so that work posted by the click runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // 1 is what the confirm tap reports, and the dialog must have closed itself.
        assertEquals(1, host.result);
        assertFalse(shown.isShowing());
    }

    @Test
    public void theTaskOpensOnlyWhenTheServerGrantsTheRetake() {
        Member m = Hosted.signInNewMember();
        StubState state = TestServer.get().state();
        // The stub state is shared with the server, so it is changed under its lock.
        synchronized (state) {
            TaskState tasks = TaskState.of(state);
            // The signed-in member receives task 104, and that member task is set under review,
            // the state in which this test expects the retake to be granted.
            tasks.receive(m, tasks.task(104), System.currentTimeMillis()).taskStatus = TaskState.UNDER_REVIEW;
        }
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears earlier starts so that the next peek sees only what the retake opens.
        app.clearNextStartedActivities();

        confirm(host, new RephotographDialog(host, 1, 32, 104, "网红奶茶测评"));
        // The grant arrives asynchronously, so the test polls until some activity start has been
        // recorded.
        Hosted.until(() -> app.peekNextStartedActivity() != null);
        // The opened screen carries memberTaskId 32, the third argument given to the dialog.
        assertEquals(32, app.getNextStartedActivity().getIntExtra("memberTaskId", 0));

        // the task is in progress again, so a second retake is refused
        confirm(host, new RephotographDialog(host, 1, 33, 104, "网红奶茶测评"));
        // Lets the second request be answered before checking that it started nothing.
        Hosted.run(1000);
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void dialogsShownWhileTheHostIsRecreatedComeBackWithTheirValues() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        FragmentManager fm = host.getSupportFragmentManager();
        // Seven dialogs are shown on one FragmentManager under distinct tags; after recreation
        // each is found again by the same tag.
        new RephotographDialog(host, 2, 31, 7, "夏日饮品探店").show(fm, "RephotographDialog");
        new EnSureBindDialog(host, "该账号已绑定其他手机号").show(fm, "EnSureBindDialog");
        new HomePageWelcomeDialog(host, "小明", "品笑猫", "欢迎加入", null, null).show(fm, "HomePageWelcomeDialog");
        new PortraitPolicyDialog(host, "http://example.test/portrait.html", 2).show(fm, "PortraitPolicyDialog");
        // The /none/ paths need not exist; the test only checks which path a button reports.
        new ChangeVideoDialogFragment("/none/left.mp4", "/none/right.mp4", 0, null).show(fm, "ChangeVideoDialogFragment");
        new CompareVideoDialogFragment("/none/demo.mp4", "/none/mine.mp4", 0, "e1", null).show(fm, "CompareVideoDialogFragment");
        new ShareWeChatDialog(host, "冰饮测评", "夏日冰饮", "http://example.test/link",
                new ArrayList<>(Arrays.asList(new TaskTitleBean(1, "今天喝什么")))).show(fm, "ShareWeChatDialog");
        shadowOf(Looper.getMainLooper()).idle();
        // All three share pages exist when the host goes, so all three are restored
        ViewPager2 pager = dialog(fm, "ShareWeChatDialog").findViewById(R.id.viewpager_share);
        // Paging to 1 and then 2, idling after each, makes ViewPager2 build the second and third
        // pages before the host goes.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();

        // recreate replaces the activity with a new one built from saved state, so host and fm
        // must be fetched again; the old ones no longer show the dialogs.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        host = controller.get();
        fm = host.getSupportFragmentManager();

        assertEquals("2", text(fm, "RephotographDialog", R.id.rephotograph_times));
        assertEquals("该账号已绑定其他手机号", text(fm, "EnSureBindDialog", R.id.ensure_bind_msg));
        assertEquals("小明", text(fm, "HomePageWelcomeDialog", R.id.nickName));
        TextView policy = dialog(fm, "PortraitPolicyDialog").findViewById(R.id.portrait_description);
        ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class)[0].onClick(policy);
        assertEquals("http://example.test/portrait.html", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getStringExtra("webUrl"));
        // Confirming the change reports the second path given to the dialog.
        dialog(fm, "ChangeVideoDialogFragment").findViewById(R.id.confirm_change).performClick();
        assertEquals("/none/right.mp4", host.url);
        // Going back from the comparison also reports the dialog's second path.
        dialog(fm, "CompareVideoDialogFragment").findViewById(R.id.back_compare).performClick();
        assertEquals("/none/mine.mp4", host.url);
        // The name of the single TaskTitleBean must reappear on the friends share page.
        assertEquals("今天喝什么", text(fm, "ShareWeChatDialog", R.id.share_friends_text));
        pager = dialog(fm, "ShareWeChatDialog").findViewById(R.id.viewpager_share);
        // Paging to 1 and then to 0, idling each time, checks the moments page's text and then the
        // title on page 0.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今天喝什么", text(fm, "ShareWeChatDialog", R.id.share_circle_text));
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("冰饮测评", text(fm, "ShareWeChatDialog", R.id.text_title));
    }

    /**
     * Idles a minute so that the anti-tap guard accepts the tap, and then taps confirm. It does
     * not idle afterwards, so each caller waits for the outcome in its own way.
     */
    private static void confirm(Host host, RephotographDialog dialog) {
        dialog.show(host.getSupportFragmentManager(), "RephotographDialog");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        dialog.getDialog().findViewById(R.id.rephotograph_done).performClick();
    }

    /**
     * Casts the tagged fragment to DialogFragment; an absent tag gives null and a
     * NullPointerException, and a fragment that is not a dialog gives a ClassCastException.
     */
    private static Dialog dialog(FragmentManager fm, String tag) {
        return ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
    }

    /**
     * Reads the text of the TextView with the given id inside the tagged dialog.
     */
    private static String text(FragmentManager fm, String tag, int id) {
        return ((TextView) dialog(fm, tag).findViewById(id)).getText().toString();
    }
}
