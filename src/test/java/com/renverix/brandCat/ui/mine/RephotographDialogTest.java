package com.renverix.brandCat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RephotographDialogTest {

    /** The screen that shows the dialog must take its answer. */
    public static class Host extends FragmentActivity implements RephotographDialog.RephotographListener {
        /**
         * Starts at -1 so a callback that never runs fails the check for 1.
         */
        int result = -1;

        @Override
        public void onRephotographDone(int result) {
            this.result = result;
        }
    }

    @BeforeClass
    public static void server() {
        // Starts the shared server once, before any activity in this class is built.
        TestServer.get();
    }

    @Test
    public void confirmShowsTheRetakesLeftAndReportsToTheHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The 2 is what the times label must show; the other arguments are not checked here.
        RephotographDialog dialog = new RephotographDialog(host, 2, 31, 7, "夏日饮品探店");
        dialog.show(host.getSupportFragmentManager(), "RephotographDialog");
        // AntiClickUtils keeps its last accepted tap across tests: let enough time pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Dialog shown = dialog.getDialog();

        assertEquals("2", ((TextView) shown.findViewById(R.id.rephotograph_times)).getText().toString());
        shown.findViewById(R.id.rephotograph_done).performClick();
        // Runs whatever the click posted before the callback result and the dismissal are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, host.result);
        assertFalse(shown.isShowing());
    }
}
