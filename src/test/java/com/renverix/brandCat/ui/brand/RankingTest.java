/*
 * Drives the main page's ranking tab under Robolectric against the shared test server. Each
 * ranking test signs in a fresh member, sets up MineActivity and taps the brand button before it
 * reads the lists. The tests check the video ranking's play-count labels and the intent that a row
 * tap starts, the task tab's swap of visible lists, and the standalone player's pause icon and
 * back button.
 */
package com.renverix.brandCat.ui.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.android.controller.ActivityController;

/** The ranking tab of the main page and its video player. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    /**
     * Set only by openRanking, so it stays null in the player test, which builds its own activity;
     * close then has nothing to tear down.
     */
    private ActivityController<MineActivity> controller;
    private MineActivity main;

    @BeforeClass
    public static void server() {
        // Fetching the server once before any test makes it available before the first activity
        // requests data from it.
        TestServer.get();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void openRanking() {
        Hosted.signInNewMember();
        controller = Robolectric.buildActivity(MineActivity.class).setup();
        main = controller.get();
        // setup() has already resumed the page, so the click switches the visible page to the
        // ranking tab.
        main.findViewById(R.id.rb_brand).performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void videosRankByPlaysAndATapPlaysTheVideo() {
        openRanking();
        RecyclerView videos = main.findViewById(R.id.rcy_video_list);
        // The rows are laid out only after the activity is up, so the test proceeds once four are
        // attached; only then do findViewByPosition(0) and (1) return views.
        Hosted.until(() -> videos.getChildCount() >= 4);
        View first = videos.getLayoutManager().findViewByPosition(0);
        assertEquals("12.5W次播放", text(first, R.id.tv_play_count));
        assertEquals("1.5W次播放", text(videos.getLayoutManager().findViewByPosition(1), R.id.tv_play_count));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_left_bg).getVisibility());

        first.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoItemPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("url").endsWith("media/hall/member-4.mp4"));
        assertTrue(play.getStringExtra("cover").endsWith("media/hall/member-4.png"));
    }

    @Test
    public void theTaskTabRanksTasksByTheirMembersPlays() {
        openRanking();
        TabLayout tabs = main.findViewById(R.id.tl_rank);
        // Index 1 is the task tab; selecting it shows rcy_task_rank and hides fl_video_rank, as
        // the next two assertions check.
        tabs.getTabAt(1).select();
        RecyclerView taskRank = main.findViewById(R.id.rcy_task_rank);
        assertEquals(View.VISIBLE, taskRank.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fl_video_rank).getVisibility());
        Hosted.until(() -> taskRank.getChildCount() > 0);
        View first = taskRank.getLayoutManager().findViewByPosition(0);
        assertEquals("口红试色", text(first, R.id.tv_Name));
        assertEquals("12.5W", text(first, R.id.tv_play));
        assertEquals("8.8K", text(first, R.id.tv_get_likes));
    }

    @Test
    public void thePlayerPausesAndResumesOnTapAndBackCloses() {
        Hosted.signInNewMember();
        VideoItemPlayActivity play = Robolectric.buildActivity(VideoItemPlayActivity.class,
                new Intent().putExtra("url", TestServer.get().baseUrl() + "media/hall/member-4.mp4")).setup().get();
        View icon = play.findViewById(R.id.play_icon);
        Hosted.run(1000);

        // The first tap on the video view shows the play icon, and the second tap hides it again.
        play.findViewById(R.id.txv_main_view).performClick();
        assertEquals(View.VISIBLE, icon.getVisibility());
        Hosted.run(600);
        play.findViewById(R.id.txv_main_view).performClick();
        assertEquals(View.GONE, icon.getVisibility());
        Hosted.run(100);

        play.findViewById(R.id.ivBack).performClick();
        // A back tap only marks the activity as finishing; because controller is null here, close
        // leaves this activity alone.
        assertTrue(play.isFinishing());
    }
}
