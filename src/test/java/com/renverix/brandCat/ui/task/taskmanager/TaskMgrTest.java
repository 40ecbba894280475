/*
 * Checks the admin task-management views against the seeded data on the server from TestServer. A
 * TaskMgrViewModel loads the task list and per-task member details, and the results are bound
 * either into TaskMgrAdapter or FinishedTaskAdapter on a bare RecyclerView, or into a
 * TaskMgrUnFinishFragment added to a plain AppCompatActivity. Before each test, member 10001's
 * token, brand id and user id go into SPUtils, so the view model's requests are made as that
 * member. Views are measured and laid out by hand so rows exist as children the tests can read by
 * position. The urge tests then reload the unfinished details to confirm the server recorded each
 * urge.
 */
package com.renverix.brandCat.ui.task.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.adapter.base.BaseRecyclerAdapter;
import com.renverix.brandCat.adapter.task.FinishedTaskAdapter;
import com.renverix.brandCat.adapter.task.TaskMgrAdapter;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.model.task.MgrUnfinishTaskBean;
import com.renverix.brandCat.model.task.TaskManagerBean;
import com.renverix.brandCat.ui.task.viewmodel.TaskMgrViewModel;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apistub.ApiStubServer;
import apistub.Member;

/** Admin task management against the stand-in's "taskMgr" seed (the demo member's brand). */
@RunWith(RobolectricTestRunner.class)
public class TaskMgrTest {

    /**
     * Rebuilt in login() before every test, after the credentials are stored.
     */
    private TaskMgrViewModel viewModel;
    private AppCompatActivity host;

    @BeforeClass
    public static void server() {
        // Called once before any test so the server exists before the first request.
        TestServer.get();
    }

    @Before
    public void login() {
        ApiStubServer server = TestServer.get();
        Member admin = server.state().member(10001);
        // The token comes from the server's own state for member 10001, so requests carrying it
        // resolve to that member.
        SPUtils.getInstance().put("user_token", server.state().issueToken(admin));
        SPUtils.getInstance().put("brandId", admin.brandId);
        SPUtils.getInstance().put("userId", admin.userId);
        // Created only after SPUtils holds the credentials the requests will read.
        viewModel = AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication()).create(TaskMgrViewModel.class);
        // setup() takes the activity through create, start and resume, so it can take a content
        // view and fragments.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Shows the adapter's rows in a list of the host screen. */
    private <T> RecyclerView show(BaseRecyclerAdapter<T> adapter, List<T> items) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // Items are added before the adapter is attached, so the first layout already sees every
        // row.
        adapter.addAll(items);
        list.setAdapter(adapter);
        host.setContentView(list);
        // Without an explicit measure and layout the RecyclerView has no size under Robolectric,
        // creates no children, and getChildAt would return null.
        layOut(list);
        return list;
    }

    /**
     * row indexes attached child views, not adapter positions; the two match here only because
     * every row fits in the 5000-pixel layout.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Loads the admin tasks, picks the bean with taskId and opens the unfinished-members fragment
     * for it; if no task matches, null is passed to newInstance.
     */
    private TaskMgrUnFinishFragment openUnfinished(int taskId) {
        viewModel.loadAdminTasks();
        TestServer.await(() -> viewModel.getTasksBeansLiveData().getValue() != null);
        TaskManagerBean task = null;
        // The loop does not break, so with duplicate ids the last match wins.
        for (TaskManagerBean t : viewModel.getTasksBeansLiveData().getValue()) {
            if (t.getTaskId() == taskId) {
                task = t;
            }
        }
        TaskMgrUnFinishFragment fragment = TaskMgrUnFinishFragment.newInstance(task);
        // commitNow attaches the fragment synchronously, so getView() is not null in the wait
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the fragment inflates its default-view stub when the first list arrives
        TestServer.await(() -> fragment.getView().findViewById(R.id.vs_default) == null);
        // Laid out again after the list has arrived, so its rows are created as children.
        layOut(fragment.getView());
        return fragment;
    }

    private static void layOut(View root) {
        // Exact specs of 1080 by 5000 pixels give each list a fixed size tall enough for every
        // seeded row.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
    }

    private List<MgrUnfinishTaskBean> unfinished(String taskId) {
        // Clearing the value first makes the await below wait for the fresh response instead of
        // returning the previous list at once.
        viewModel.getUnFinishBeansLiveData().setValue(null);
        viewModel.loadUnfinishDetails(taskId);
        TestServer.await(() -> viewModel.getUnFinishBeansLiveData().getValue() != null);
        return viewModel.getUnFinishBeansLiveData().getValue();
    }

    @Test
    public void adminListShowsEachTaskWithItsCounts() {
        viewModel.loadAdminTasks();
        TestServer.await(() -> viewModel.getTasksBeansLiveData().getValue() != null);

        RecyclerView list = show(new TaskMgrAdapter(), viewModel.getTasksBeansLiveData().getValue());

        // Four tasks are expected; row 0 is still running and shows a time-left tag, row 1 has
        // ended.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("春季新品开箱", text(list, 0, R.id.tv_task_title));
        assertTrue(text(list, 0, R.id.tv_task_status_tag).startsWith("还剩"));
        assertEquals("2人完成", text(list, 0, R.id.tv_finished_num));
        assertEquals("3人未完成", text(list, 0, R.id.tv_unfinished_num));
        assertEquals("已结束", text(list, 1, R.id.tv_task_status_tag));
    }

    @Test
    public void finishedDetailsRankMembersByPlays() {
        viewModel.loadFinishedDetails("9101");
        TestServer.await(() -> viewModel.getFinishBeansLiveData().getValue() != null);

        RecyclerView list = show(new FinishedTaskAdapter(), viewModel.getFinishBeansLiveData().getValue());

        // Two members are expected, ordered by plays, with rank labels 1 and 2 and row 0 showing
        // 5400 plays.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("林小满", text(list, 0, R.id.tv_member_name));
        assertEquals("团队排名 第1名", text(list, 0, R.id.tv_ranking_title));
        assertEquals("播放  5400", text(list, 0, R.id.tv_view_qty));
        assertEquals("团队排名 第2名", text(list, 1, R.id.tv_ranking_title));
    }

    @Test
    public void urgingOneMemberMarksThemUrgedToday() {
        TaskMgrUnFinishFragment fragment = openUnfinished(9101);
        RecyclerView list = fragment.rcyUnfinish;
        // Task 9101 has three unfinished members.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("周一一", text(list, 0, R.id.tv_member_name));
        TextView urge = list.getChildAt(0).findViewById(R.id.btn_urge);
        assertEquals("催他完成", urge.getText().toString());

        TestServer.tap(urge);
        // The button text changes only once the urge request has come back.
        TestServer.await(() -> "今日已催".equals(urge.getText().toString()));

        // Reloaded from the server: the first member (id 20002) is now flagged, the second is not,
        // so an urge affects only the tapped member.
        List<MgrUnfinishTaskBean> now = unfinished("9101");
        assertEquals(20002, now.get(0).getMemberId());
        assertEquals(1, now.get(0).getUrgeFlag());
        assertEquals(0, now.get(1).getUrgeFlag());
    }

    @Test
    public void urgeAllUrgesEveryUnfinishedMemberAndThenTurnsOff() {
        TaskMgrUnFinishFragment fragment = openUnfinished(9103);
        // Before urging, urge-all is clickable and drawn in edit_color.
        assertTrue(fragment.mUrgeAll.isClickable());
        assertEquals(host.getColor(R.color.edit_color), fragment.mUrgeAll.getCurrentTextColor());

        TestServer.tap(fragment.mUrgeAll);
        // Urge-all turning unclickable marks the end of the request; the relayout rebinds the rows
        // with their new button text.
        TestServer.await(() -> !fragment.mUrgeAll.isClickable());
        layOut(fragment.getView());

        assertEquals("今日已催", text(fragment.rcyUnfinish, 0, R.id.btn_urge));
        assertEquals(host.getColor(R.color.gray_400), fragment.mUrgeAll.getCurrentTextColor());
        // Each unfinished member of task 9103 must now carry the urge flag.
        for (MgrUnfinishTaskBean member : unfinished("9103")) {
            assertEquals(1, member.getUrgeFlag());
        }
    }

    @Test
    public void taskWithEveryoneFinishedShowsTheDefaultView() {
        // Task 9104 has no unfinished members.
        TaskMgrUnFinishFragment fragment = openUnfinished(9104);

        assertEquals(View.GONE, fragment.rcyUnfinish.getVisibility());
        assertEquals(View.VISIBLE, fragment.llTaskDefault.getVisibility());
        assertEquals(host.getString(R.string.mgr_dafault_unfinish_text),
                ((TextView) fragment.llTaskDefault.findViewById(R.id.tv_default)).getText().toString());
        // With nobody left to urge, the urge-all view gets no click listener.
        assertFalse(fragment.mUrgeAll.hasOnClickListeners());
    }
}
