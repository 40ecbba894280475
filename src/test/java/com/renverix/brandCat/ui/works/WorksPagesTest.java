/*
 * Checks the works lists of member 10001 split by status, using view models from
 * AppViewModelFactory and paged adapters. Each view model's PagedList LiveData is fed to its
 * adapter, and the test waits until the first item has loaded. It then lays out a RecyclerView in
 * a plain AppCompatActivity and reads rows by position. The finished page holds one work with its
 * channel list; the publishing page holds two works, whose tip text and colour and whose republish
 * button depend on each work's status.
 */
package com.renverix.brandCat.ui.works;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.adapter.base.BaseRecyclerHolder;
import com.renverix.brandCat.adapter.works.FinishedWorksAdapter;
import com.renverix.brandCat.adapter.works.PublishingWorksAdapter;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.model.WorksItemBean;
import com.renverix.brandCat.ui.works.viewmodel.FinishedWorksViewModel;
import com.renverix.brandCat.ui.works.viewmodel.PublishingWorksViewModel;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStubServer;
import apistub.Member;

/** The demo member's works by status: one published to all its channels, two still publishing. */
@RunWith(RobolectricTestRunner.class)
public class WorksPagesTest {

    /**
     * Fetched once per test in login(), after the token is stored.
     */
    private AppViewModelFactory factory;
    private AppCompatActivity host;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void login() {
        ApiStubServer server = TestServer.get();
        Member demo = server.state().member(10001);
        SPUtils.getInstance().put("user_token", server.state().issueToken(demo));
        // Both view models in this class are created from this factory.
        factory = AppViewModelFactory.getInstance(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Submits the view model's pages to the adapter and waits for the first page. */
    private RecyclerView show(LiveData<PagedList<WorksItemBean>> pages,
                              PagedListAdapter<WorksItemBean, BaseRecyclerHolder> adapter) {
        // observeForever needs no lifecycle owner, so each PagedList is handed to the adapter as
        // soon as it is set; the observer is never removed.
        pages.observeForever(adapter::submitList);
        // A paged list can report items whose entries are still null; waiting for a non-null first
        // entry makes sure real data is bound.
        TestServer.await(() -> adapter.getItemCount() > 0 && adapter.getCurrentList().get(0) != null);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // Measured and laid out at a fixed 1080 by 5000 pixels, so rows are created as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static TextView view(RecyclerView list, int row, int id) {
        // row indexes attached child views, which match adapter positions only while all rows fit
        // in the layout.
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void finishedPageHoldsTheWorksPublishedEverywhere() {
        FinishedWorksViewModel vm = factory.create(FinishedWorksViewModel.class);
        RecyclerView list = show(vm.getPagedListMutableLiveData(), new FinishedWorksAdapter(host));

        // The list and the total-finished count agree on one finished work.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Integer.valueOf(1), vm.getTotalFinishedMutableLiveData().getValue());
        assertEquals("春季新品开箱", view(list, 0, R.id.tv_video_title).getText().toString());
        assertEquals("2人完成", view(list, 0, R.id.tv_finished_num).getText().toString());
        // Each finished row holds its own nested RecyclerView of channels, here three.
        RecyclerView channels = list.getChildAt(0).findViewById(R.id.publish_to_channel);
        assertEquals(3, channels.getAdapter().getItemCount());
    }

    @Test
    public void publishingPageShowsEachWorksTipNewestFirst() {
        PublishingWorksViewModel vm = factory.create(PublishingWorksViewModel.class);
        RecyclerView list = show(vm.getPagedListMutableLiveData(), new PublishingWorksAdapter(host));

        // Two works still publishing, newest first: row 0 is in progress in grey, row 1 has failed
        // in red.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("周末穿搭", view(list, 0, R.id.tv_video_title).getText().toString());
        assertEquals("抖音发布中", view(list, 0, R.id.show_tips).getText().toString());
        assertEquals(host.getColor(R.color.grey), view(list, 0, R.id.show_tips).getCurrentTextColor());
        assertEquals("快手发布失败", view(list, 1, R.id.show_tips).getText().toString());
        assertEquals(host.getColor(R.color.red), view(list, 1, R.id.show_tips).getCurrentTextColor());
        // The republish button shows only on the failed work.
        assertEquals(View.GONE, view(list, 0, R.id.to_re_publish).getVisibility());
        assertEquals(View.VISIBLE, view(list, 1, R.id.to_re_publish).getVisibility());
    }
}
