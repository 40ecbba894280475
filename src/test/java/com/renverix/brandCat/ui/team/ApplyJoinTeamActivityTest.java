/*
 * Tests joining a team from ApplyJoinTeamActivity with either the team's password key or its QR
 * code key, and checks each join both on screen and in the memberIds of the server's
 * TeamEndpoints.TeamState. Before each test, a new member with its own mobile number is created
 * and its token stored, inside a lock on the shared StubState, and then the screen is built.
 * Refusals for an unknown key and for an existing member show the server's message as a toast and
 * keep the screen open.
 */
package com.renverix.brandCat.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.renverix.brandCat.Hosted.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import apistub.Member;
import apistub.StubState;
import apistub.TeamEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ApplyJoinTeamActivityTest {

    /**
     * Gives each created member its own mobile number; the first is 13300000000.
     */
    private static int nextMobile = 0;
    private Member member;
    private TeamEndpoints.TeamState teams;
    private ApplyJoinTeamActivity screen;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void signIn() {
        StubState state = TestServer.get().state();
        // ApiStubServer runs each handler inside a lock on this same state, so creating the member
        // cannot interleave with a request on a server thread.
        synchronized (state) {
            member = state.createMember(String.format("1330000%04d", nextMobile++));
            SPUtils.getInstance().put("user_token", state.issueToken(member));
            teams = TeamEndpoints.teams(state);
        }
        screen = Robolectric.buildActivity(ApplyJoinTeamActivity.class).setup().get();
    }

    /** Types the code and clicks; lets ButterKnife's debouncing re-enable clicks. */
    private void submit(String code, int button) {
        ((EditText) screen.findViewById(R.id.etCode)).setText(code);
        // button picks the path: btAccept for the password key, tvScan for the QR code key, both
        // reading the code from etCode.
        screen.findViewById(button).performClick();
        // Idling the main looper runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void joinsByTheTeamsPasswordKey() throws Exception {
        submit("TD8888", R.id.btAccept);
        waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals("已加入城市探店团", ShadowToast.getTextOfLatestToast());
        // The password key joins team 102 on the server.
        assertTrue(teams.teams.get(102).memberIds.contains(member.id));
    }

    @Test
    public void joinsByTheTeamsQrCodeKey() throws Exception {
        submit("qr-101-7f3a", R.id.tvScan);
        waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        // The QR code key joins team 101.
        assertTrue(teams.teams.get(101).memberIds.contains(member.id));
    }

    @Test
    public void anUnknownKeyShowsTheServersMessage() throws Exception {
        submit("NOSUCH", R.id.btAccept);
        waitFor(() -> "团队口令不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("团队口令不存在", ShadowToast.getTextOfLatestToast());

        // The member first joins successfully; a new screen submitting the same key is then
        // refused because the member is already in the team, and that screen stays open.
        submit("TD8888", R.id.btAccept);
        waitFor(screen::isFinishing);
        screen = Robolectric.buildActivity(ApplyJoinTeamActivity.class).setup().get();
        submit("TD8888", R.id.btAccept);
        waitFor(() -> "您已在该团队中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您已在该团队中", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theHintOpensTheBrandApplication() {
        // The hint needs no server call, so idling the looper is enough before checking the
        // started intent.
        screen.findViewById(R.id.tvHint).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UploadTeamInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
