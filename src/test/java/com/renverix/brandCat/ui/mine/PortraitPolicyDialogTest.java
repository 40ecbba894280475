/*
 * Tests the portrait policy dialog hosted in a bare FragmentActivity. The confirm button is
 * enabled only while the agree box is ticked. Confirming stores portraitClickFlag locally, passes
 * the position given at construction to the registered listener, and marks the policy as read on
 * the stub. Closing stores nothing.
 */
package com.renverix.brandCat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.AccountEndpoints;
import apistub.Member;
import apistub.StubState;

@RunWith(RobolectricTestRunner.class)
public class PortraitPolicyDialogTest {

    private static StubState state;

    @BeforeClass
    public static void server() {
        state = TestServer.get().state();
    }

    /**
     * -1 means the listener never ran; each test instance starts with a fresh array.
     */
    private final int[] agreedAt = {-1};

    private Dialog show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PortraitPolicyDialog dialog = new PortraitPolicyDialog(host, "http://example.test/portrait.html", 2);
        dialog.show(host.getSupportFragmentManager(), "PortraitPolicyDialog");
        // The listener is registered after show, then the looper is idled so the fragment builds
        // its dialog before getDialog is called.
        dialog.PortraitPolicyClick(position -> agreedAt[0] = position);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog();
    }

    @Test
    public void confirmStoresTheConsentHereAndOnTheServer() throws InterruptedException {
        Member member;
        // Member and token are made under one lock so the confirm request goes out as this member.
        synchronized (state) {
            member = state.createMember("13900000401");
            SPUtils.getInstance().put("user_token", state.issueToken(member));
        }
        Dialog dialog = show();

        dialog.findViewById(R.id.check_portrait_agree).performClick();
        dialog.findViewById(R.id.btn_portrait_agree).performClick();

        assertEquals(1, SPUtils.getInstance().getInt("portraitClickFlag"));
        // 2 is the position given to the constructor, passed back unchanged.
        assertEquals(2, agreedAt[0]);
        assertFalse(dialog.isShowing());
        boolean stored = false;
        // The server call finishes later, so this polls up to 300 times, 10 ms apart (about 3
        // seconds), reading under the state lock.
        for (int i = 0; i < 300 && !stored; i++) {
            Thread.sleep(10);
            synchronized (state) {
                stored = AccountEndpoints.portraitRead(state, member.id);
            }
        }
        assertTrue(stored);
    }

    @Test
    public void confirmFollowsTheBoxAndClosingStoresNothing() {
        Dialog dialog = show();
        View confirm = dialog.findViewById(R.id.btn_portrait_agree);
        View box = dialog.findViewById(R.id.check_portrait_agree);

        assertFalse(confirm.isEnabled());
        // Each click toggles the box, and the enabled state of confirm follows it.
        box.performClick();
        assertTrue(confirm.isEnabled());
        box.performClick();
        assertFalse(confirm.isEnabled());
        dialog.findViewById(R.id.close_portrait_dialog).performClick();

        // -1 in both places shows that closing neither stored the flag nor called the listener.
        assertEquals(-1, SPUtils.getInstance().getInt("portraitClickFlag"));
        assertEquals(-1, agreedAt[0]);
    }
}
