package com.renverix.brandCat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renverix.brandCat.Hosted;
import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import apistub.Member;
import apistub.StubState;
import apistub.TaskState;

@RunWith(RobolectricTestRunner.class)
public class RephotographDialogTest {

    /** The screen that shows the dialog must take its answer. */
    public static class Host extends FragmentActivity implements RephotographDialog.RephotographListener {
        int result = -1;

        @Override
        public void onRephotographDone(int result) {
            this.result = result;
        }
    }

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void confirmShowsTheRetakesLeftAndReportsToTheHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RephotographDialog dialog = new RephotographDialog(host, 2, 31, 7, "夏日饮品探店");
        dialog.show(host.getSupportFragmentManager(), "RephotographDialog");
        // AntiClickUtils keeps its last accepted tap across tests: let enough time pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Dialog shown = dialog.getDialog();

        assertEquals("2", ((TextView) shown.findViewById(R.id.rephotograph_times)).getText().toString());
        shown.findViewById(R.id.rephotograph_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, host.result);
        assertFalse(shown.isShowing());
    }

    @Test
    public void theTaskOpensOnlyWhenTheServerGrantsTheRetake() {
        Member m = Hosted.signInNewMember();
        StubState state = TestServer.get().state();
        synchronized (state) {
            TaskState tasks = TaskState.of(state);
            tasks.receive(m, tasks.task(104), System.currentTimeMillis()).taskStatus = TaskState.UNDER_REVIEW;
        }
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();

        confirm(host, new RephotographDialog(host, 1, 32, 104, "网红奶茶测评"));
        Hosted.until(() -> app.peekNextStartedActivity() != null);
        assertEquals(32, app.getNextStartedActivity().getIntExtra("memberTaskId", 0));

        // the task is in progress again, so a second retake is refused
        confirm(host, new RephotographDialog(host, 1, 33, 104, "网红奶茶测评"));
        Hosted.run(1000);
        assertNull(app.getNextStartedActivity());
    }

    private static void confirm(Host host, RephotographDialog dialog) {
        dialog.show(host.getSupportFragmentManager(), "RephotographDialog");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        dialog.getDialog().findViewById(R.id.rephotograph_done).performClick();
    }
}
