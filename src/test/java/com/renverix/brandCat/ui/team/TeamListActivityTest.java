/*
 * Tests TeamListActivity, which lists the signed-in member's teams and lets them leave one. Before
 * each test, a new member is created, given a token and added directly to seeded teams 101 and
 * 102, all while holding the lock on the shared StubState, so the list always opens with two rows.
 * Leaving goes through tvOut and a confirm in OutTeamDialog; the result is checked in the adapter,
 * in the laid-out rows and in the team's memberIds on the server. A leave the server refuses shows
 * its message in a TipDialog.
 */
package com.renverix.brandCat.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.renverix.brandCat.Hosted.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import apistub.Member;
import apistub.StubState;
import apistub.TeamEndpoints;

@RunWith(RobolectricTestRunner.class)
public class TeamListActivityTest {

    /**
     * Mobile numbers here use a prefix that differs from the other team tests, so each new member
     * gets a number of its own.
     */
    private static int nextMobile = 0;
    private Member member;
    private TeamEndpoints.TeamState teams;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** A new member in both seeded teams. */
    @Before
    public void signIn() {
        StubState state = TestServer.get().state();
        synchronized (state) {
            member = state.createMember(String.format("1340000%04d", nextMobile++));
            SPUtils.getInstance().put("user_token", state.issueToken(member));
            teams = TeamEndpoints.teams(state);
            // Membership is written straight into the server's team state rather than joined
            // through the app, so each test starts in both teams.
            teams.teams.get(101).memberIds.add(member.id);
            teams.teams.get(102).memberIds.add(member.id);
        }
    }

    private static RecyclerView list(TeamListActivity a) {
        return a.findViewById(R.id.rvTeam);
    }

    /**
     * Two attached rows mean the list response has been bound and laid out.
     */
    private static TeamListActivity openList() throws InterruptedException {
        TeamListActivity a = Robolectric.buildActivity(TeamListActivity.class).setup().get();
        waitFor(() -> list(a).getChildCount() == 2);
        return a;
    }

    /**
     * Taps leave on the given row, waits for the confirm dialog and confirms it.
     */
    private static void tapOut(TeamListActivity a, int row) throws InterruptedException {
        list(a).getChildAt(row).findViewById(R.id.tvOut).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OutTeamDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDetermine).performClick();
    }

    @Test
    public void listsMyTeams() throws Exception {
        TeamListActivity a = openList();

        View row = list(a).getChildAt(0);
        assertEquals("星光创作团", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("品牌短视频创作者团队", ((TextView) row.findViewById(R.id.tvDetails)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvNum)).getText().toString().endsWith("人"));
    }

    @Test
    public void leavingATeamRemovesItFromTheList() throws Exception {
        TeamListActivity a = openList();

        tapOut(a, 0);
        // The adapter count drops first; the attached rows follow on the next layout, hence the
        // second wait below.
        waitFor(() -> list(a).getAdapter().getItemCount() == 1);

        assertEquals(1, list(a).getAdapter().getItemCount());
        // The member is also gone from team 101 on the server.
        assertFalse(teams.teams.get(101).memberIds.contains(member.id));
        waitFor(() -> list(a).getChildCount() == 1);
        assertEquals("城市探店团", ((TextView) list(a).getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aRefusedLeaveShowsTheServersMessage() throws Exception {
        TeamListActivity a = openList();
        // Membership is removed on the server after the list is shown, so the screen still offers
        // the team but the leave request is refused.
        synchronized (TestServer.get().state()) {
            teams.teams.get(101).memberIds.remove(member.id);
        }

        tapOut(a, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // The refusal text comes from the server and is shown in the tip dialog.
        assertEquals("您已不在该团队中", ((TextView) tip.findViewById(R.id.tvTipMessage)).getText().toString());
    }

    @Test
    public void joinOpensTheJoinScreen() throws Exception {
        TeamListActivity a = openList();

        a.findViewById(R.id.btJoinTeam).performClick();
        // Opening the join screen needs no server call; idling the main looper runs the click's
        // work.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ApplyJoinTeamActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
