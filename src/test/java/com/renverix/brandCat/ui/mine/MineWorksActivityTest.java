/*
 * Checks the works list for a seeded member and for a new one, signing each in by storing a
 * stub-issued token before the activity starts.
 */
package com.renverix.brandCat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.Member;

@RunWith(RobolectricTestRunner.class)
public class MineWorksActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static MineWorksActivity open(Member member) {
        // The token is stored before setup so the screen's requests run as this member.
        SPUtils.getInstance().put("user_token", TestServer.get().state().issueToken(member));
        return Robolectric.buildActivity(MineWorksActivity.class).setup().get();
    }

    @Test
    public void listsTheMembersFinishedWorks() {
        // The assertions expect seeded member 10001 to have exactly one finished work in the stub.
        MineWorksActivity activity = open(TestServer.get().state().member(10001));
        TestServer.await(() -> activity.rcyWorks.getAdapter().getItemCount() > 0);

        assertEquals(1, activity.rcyWorks.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.rcyWorks.getVisibility());
    }

    @Test
    public void memberWithoutWorksSeesTheDefaultView() {
        MineWorksActivity activity = open(TestServer.get().state().createMember("13700000009"));
        // Waits for the default view to be bound. A new member has no works, so the list must be
        // hidden with GONE.
        TestServer.await(() -> activity.llMineDefault != null);

        assertTrue(activity.llMineDefault.isShown());
        assertEquals(View.GONE, activity.rcyWorks.getVisibility());
    }
}
