/*
 * Hosts two ranking views switched by a TabLayout. Tab 0 shows a child VideoListFragment in
 * fl_video_rank, and any other tab shows a RecyclerView of task ranks. The view model is created
 * in onViewCreatedInit, and its task-rank LiveData feeds the adapter. The task ranking is fetched
 * each time a non-first tab is selected, not in lazyLoad.
 */
package com.renverix.brandCat.ui.brand;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renverix.brandCat.R;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseFragment;
import com.renverix.brandCat.ui.brand.adapter.TaskListAdapter;
import com.renverix.brandCat.ui.mine.viewmodel.MineWorksViewModel;

/**
 * 首页第二个 tab：排行榜。"视频榜" 是 VideoListFragment，"任务榜" 是任务排行列表。
 */
public class BrandListFragment extends BaseFragment<MineWorksViewModel> {

    private TaskListAdapter taskListAdapter;

    public static BrandListFragment newInstance() {
        return new BrandListFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_brand_list;
    }

    @Override
    protected void onViewCreatedInit() {
        viewModel = AppViewModelFactory.getInstance(getActivity().getApplication()).create(MineWorksViewModel.class);
        viewModel.injectLifecycleProvider(this);
        // The child fragment manager ties VideoListFragment to this fragment's lifecycle; replace
        // leaves a single copy in the container if the view is created again.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_video_rank, VideoListFragment.newInstance())
                .commit();

        View flVideoRank = getView().findViewById(R.id.fl_video_rank);
        RecyclerView rcyTaskRank = getView().findViewById(R.id.rcy_task_rank);
        taskListAdapter = new TaskListAdapter();
        rcyTaskRank.setLayoutManager(new LinearLayoutManager(mContext));
        rcyTaskRank.setAdapter(taskListAdapter);
        // Observed with the fragment as owner; each emitted list goes to setNewData.
        viewModel.getTaskRankMutableLiveData().observe(this, list -> taskListAdapter.setNewData(list));

        TabLayout tlRank = getView().findViewById(R.id.tl_rank);
        tlRank.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only position 0 counts as the video tab; any other position is treated as the
                // task tab.
                boolean videoRank = tab.getPosition() == 0;
                flVideoRank.setVisibility(videoRank ? View.VISIBLE : View.GONE);
                rcyTaskRank.setVisibility(videoRank ? View.GONE : View.VISIBLE);
                if (!videoRank) {
                    // Requested on every selection of the task tab, so switching back fetches the
                    // ranking again. Tapping the tab while it is already selected does nothing,
                    // because onTabReselected is empty.
                    viewModel.getTaskRank();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void hideLoad() {
    }
}
