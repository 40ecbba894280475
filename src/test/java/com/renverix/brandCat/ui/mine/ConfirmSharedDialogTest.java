/*
 * Exercises ConfirmSharedDialog on a bare activity. The channel name is formatted into the title,
 * and the integer argument decides whether the tip row shows. The shared button both runs the
 * registered callback and dismisses the dialog.
 */
package com.renverix.brandCat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/** Nothing in the app opens this dialog yet: it runs through its own public calls. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmSharedDialogTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void sharedTapClosesTheDialogAndReportsTheShare() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Argument 1 shows the ll_tip row; the case with 0 below hides it with GONE.
        ConfirmSharedDialog dialog = new ConfirmSharedDialog(activity, "抖音", 1);
        AtomicBoolean shared = new AtomicBoolean();
        dialog.setOnShared(() -> shared.set(true));
        dialog.show();
        assertEquals("请确认抖音是否分享成功", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_tip).getVisibility());

        // One tap must run the setOnShared callback and close the dialog.
        dialog.findViewById(R.id.tv_shared).performClick();

        assertTrue(shared.get());
        assertFalse(dialog.isShowing());
        ConfirmSharedDialog firstShare = new ConfirmSharedDialog(activity, "快手", 0);
        firstShare.show();
        assertEquals(View.GONE, firstShare.findViewById(R.id.ll_tip).getVisibility());
    }
}
