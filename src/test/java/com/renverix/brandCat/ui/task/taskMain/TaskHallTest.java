/*
 * Robolectric tests of the task hall on MineActivity, run against the shared stub server. They
 * cover the tabs built from task classes, the paging of a class's card list, the cover giving way
 * to the example video, pull-to-refresh reloading the classes, the do-task button, and the rules
 * by which a card hides its reward and commission. openHall signs in a new member, builds the
 * activity and waits for a card; it stores controller and main, and close tears them down after
 * each test. The last test needs no server: it binds three TaskBeans parsed from JSON straight
 * through the list adapter.
 */
package com.renverix.brandCat.ui.task.taskMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renverix.brandCat.Hosted;
import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.model.task.TaskBean;
import com.renverix.brandCat.ui.mine.MineActivity;
import com.renverix.brandCat.ui.tasknew.TaskDetailsActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apistub.TaskState;

/** The task hall: the first tab of the main page. */
@RunWith(RobolectricTestRunner.class)
public class TaskHallTest {

    /**
     * Set only by openHall; close tears it down only when a test built it, since the adapter test
     * never does.
     */
    private ActivityController<MineActivity> controller;
    private MineActivity main;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The main page of a new member, once the first class's first page is shown. */
    private RecyclerView openHall() {
        Hosted.signInNewMember();
        controller = Robolectric.buildActivity(MineActivity.class).setup();
        main = controller.get();
        // the pager builds the second class's page too: wait for a card in the first one
        Hosted.until(() -> main.findViewById(R.id.task_list) != null
                && main.findViewById(R.id.task_list).findViewById(R.id.task_title) != null);
        return main.findViewById(R.id.task_list);
    }

    private static String cardTitle(RecyclerView list, int position) {
        // Works only for a position that is laid out; findViewByPosition otherwise returns null
        // and the next line throws.
        View card = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) card.findViewById(R.id.task_title)).getText().toString();
    }

    private static void scrollTo(RecyclerView list, int position) {
        // Waits until the scroll has stopped with the target laid out, then runs 300 more so that
        // work started by reaching it can proceed.
        list.smoothScrollToPosition(position);
        Hosted.until(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && list.getLayoutManager().findViewByPosition(position) != null);
        Hosted.run(300);
    }

    @Test
    public void classesBecomeTabsEachWithItsTasks() {
        RecyclerView food = openHall();
        TabLayout tabs = main.findViewById(R.id.tlSecondary);
        // The stub serves three classes, so there are three tabs; the first class's page holds ten
        // cards.
        assertEquals(3, tabs.getTabCount());
        assertEquals("美妆", tabs.getTabAt(1).getText());
        assertEquals(10, food.getAdapter().getItemCount());
        assertEquals("招牌牛肉面探店", cardTitle(food, 0));

        tabs.getTabAt(1).select();
        ViewPager pages = main.findViewById(R.id.vpTaskType);
        assertEquals(1, pages.getCurrentItem());
        // The pager adapter keeps the fragments, so the second class's list is reached through
        // getFragment(1).
        RecyclerView beauty = ((TaskClassifyAdapterForViewPager) pages.getAdapter()).getFragment(1).getView()
                .findViewById(R.id.task_list);
        // The second class's cards load after its tab is picked, so the test waits for its three
        // cards.
        Hosted.until(() -> beauty.getAdapter().getItemCount() == 3);
        assertEquals("春季淡妆教程", cardTitle(beauty, 0));
    }

    @Test
    public void theLastCardLoadsTheNextPageAndTheLastPageSaysAllIsLoaded() {
        RecyclerView food = openHall();
        // Card 9 is the tenth and last of the first page; reaching it loads the next page, giving
        // 10 + 3 = 13 cards.
        scrollTo(food, 9);
        Hosted.until(() -> food.getAdapter().getItemCount() == 13);

        // Reaching card 12 on the last page asks for more and gets the all-loaded toast; after 500
        // more the count is still 13.
        scrollTo(food, 12);
        assertEquals("深夜食堂泡面", cardTitle(food, 12));
        Hosted.until(() -> "已加载全部数据".equals(ShadowToast.getTextOfLatestToast()));
        Hosted.run(500);
        assertEquals(13, food.getAdapter().getItemCount());
    }

    @Test
    public void theExampleVideoReplacesTheCoverOnceItsFirstFrameArrives() {
        RecyclerView food = openHall();
        View cover = food.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivCover);
        // Only waits until card 0's cover is hidden; no other sign of the video is checked.
        Hosted.until(() -> cover.getVisibility() == View.GONE);
    }

    @Test
    public void pullingDownReloadsTheClasses() {
        openHall();
        TabLayout tabs = main.findViewById(R.id.tlSecondary);
        // Adds a fourth class, type 8 named 母婴, to the stub under the state's lock; the finally
        // block removes it so later tests see three tabs again.
        TaskState tasks = TaskState.of(TestServer.get().state());
        TaskState.TaskClass added = new TaskState.TaskClass();
        added.type = 8;
        added.typeName = "母婴";
        synchronized (TestServer.get().state()) {
            tasks.classes.add(added);
        }
        try {
            View refresh = main.findViewById(R.id.srlRefresh);
            long t = SystemClock.uptimeMillis();
            // Builds a drag by hand: down at y 100, a move every 30 from 130 to 400 with its time
            // offset by y, then up at 400; this 300-pixel pull is what should start the refresh.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            for (int y = 130; y <= 400; y += 30) {
                refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 400, 0));
            // The refresh fetches the classes again, so a fourth tab must appear, in last place.
            Hosted.until(() -> tabs.getTabCount() == 4);
            assertEquals("母婴", tabs.getTabAt(3).getText());
        } finally {
            synchronized (TestServer.get().state()) {
                tasks.classes.remove(added);
            }
        }
    }

    @Test
    public void doTaskOpensTheTaskDetails() {
        RecyclerView food = openHall();
        View doTask = food.getLayoutManager().findViewByPosition(0).findViewById(R.id.do_task);
        Intent[] started = new Intent[1];
        // The tap is retried inside the poll rather than assumed to start something at once.
        Hosted.until(() -> {
            doTask.performClick();
            started[0] = shadowOf(main).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(TaskDetailsActivity.class.getName(), started[0].getComponent().getClassName());
        // The first card of the first class is task 101 on the stub.
        assertEquals(101, started[0].getIntExtra("taskId", 0));
    }

    @Test
    public void aRewardOfZeroHidesTheRewardAndGoodsWithoutCommissionHideTheCommission() {
        // There are three beans: reward "0" with no goods; reward "30" with commission "15"; and
        // reward "5" with commission "0".
        List<TaskBean> beans = new Gson().fromJson("[{\"taskId\":1,\"memberRewardMoney\":\"0\"},"
                        + "{\"taskId\":2,\"memberRewardMoney\":\"30\",\"goods\":{\"commissionScale\":\"15\"}},"
                        + "{\"taskId\":3,\"memberRewardMoney\":\"5\",\"goods\":{\"commissionScale\":\"0\"}}]",
                new TypeToken<List<TaskBean>>() { }.getType());
        // A bare RecyclerView with a layout manager serves as parent, so the adapter can inflate
        // rows without an activity.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        TaskClassifyListRecyclerViewAdapter adapter = new TaskClassifyListRecyclerViewAdapter(beans);
        TaskClassifyListViewHolder[] rows = new TaskClassifyListViewHolder[3];
        for (int i = 0; i < 3; i++) {
            // Each row is created and bound by hand, all with view type 0.
            rows[i] = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(rows[i], i);
        }

        // Reward "0" hides the reward row, and missing goods hide the commission; row 2's
        // commission "0" hides only the commission, and its reward "5" is not hidden.
        assertEquals(View.GONE, rows[0].mTaskRewardsLl.getVisibility());
        assertEquals(View.GONE, rows[0].mGoodsCommissionLl.getVisibility());
        assertEquals(View.VISIBLE, rows[1].mTaskRewardsLl.getVisibility());
        assertEquals("30元", rows[1].mTaskRewards.getText().toString());
        assertEquals("15%", rows[1].mGoodsCommission.getText().toString());
        assertEquals(View.GONE, rows[2].mGoodsCommissionLl.getVisibility());
        assertNotEquals(View.GONE, rows[2].mTaskRewardsLl.getVisibility());
    }
}
