/*
 * Shows one classification's tasks as a vertical list that snaps to one item at a time, loading
 * them page by page from TaskRecommendListViewModel. Each time scrolling comes to rest, the
 * snapped item's example video is sent to the parent TaskClassifyFragment, which owns the only
 * player. Reaching the last loaded item requests the next page. flag holds the snapped index and
 * is shared by the scroll listener, the data observer and setUserVisibleHint, so all three start
 * the same item's video.
 */
package com.renverix.brandCat.ui.task.taskMain;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renverix.brandCat.R;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseFragment;
import com.renverix.brandCat.model.task.TaskBean;
import com.renverix.brandCat.ui.task.viewmodel.TaskRecommendListViewModel;
import com.renverix.brandCat.utils.MyLogUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskClassifyListFragment extends BaseFragment<TaskRecommendListViewModel> {
    @BindView(R.id.task_list)
    RecyclerView mTaskList;
    private List<TaskBean> taskBeanList = new ArrayList<>();
    /**
     * Index of the snapped item, set from the adapter position when scrolling stops; it stays 0
     * until the first scroll.
     */
    private int flag = 0;
    private TaskClassifyListRecyclerViewAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private int taskClassify;
    private int position;
    private int queryType;
    /**
     * isScrollStateChanged arms the stop-on-scroll logic after the first onScrolled.
     * isScrollStateing marks that the current gesture has already stopped playback, and it is
     * reset when scrolling goes idle.
     */
    boolean isScrollStateChanged = false;
    boolean isScrollStateing = false;
    /**
     * page starts at 1 and advances only in loadMore. size is both the page size requested and the
     * threshold below which paging ends.
     */
    boolean isLoadMore = true;
    int page = 1;
    int size = 10;
    private boolean mIsVisibleToUser = true;

    /**
     * Packs the three values as arguments so onCreate can read them back, including when the
     * fragment is recreated from saved state.
     */
    public static TaskClassifyListFragment getCopy(int queryType, int taskClassify, int position) {
        TaskClassifyListFragment fragment = new TaskClassifyListFragment();
        Bundle args = new Bundle();
        args.putInt("queryType", queryType);
        args.putInt("taskClassify", taskClassify);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = AppViewModelFactory.getInstance(getActivity().getApplication()).create(TaskRecommendListViewModel.class);
        viewModel.injectLifecycleProvider(this);
        ARouter.getInstance().inject(this);
        Bundle args = getArguments();
        // Without arguments, the three fields keep their default of 0.
        if (args != null) {
            taskClassify = args.getInt("taskClassify");
            queryType = args.getInt("queryType");
            position = args.getInt("position");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_task_classify_list;
    }

    @Override
    protected void hideLoad() {

    }


    @Override
    protected void lazyLoad() {

    }


    @Override
    protected void onViewCreatedInit() {
        MyLogUtil.d("onViewCreatedInit " + position);
        initView();
        addListener();
        initData();
    }

    /**
     * Both helpers cast the parent, so hosting this fragment anywhere other than a
     * TaskClassifyFragment throws ClassCastException.
     */
    private void startPlay(String videoUrl) {
        ((TaskClassifyFragment) getParentFragment()).startPlay(videoUrl);
    }

    private void stopPlay() {
        ((TaskClassifyFragment) getParentFragment()).stopPlay();
    }

    private void initData() {
        // The first page is requested here. Later pages requested by loadMore come back through
        // the same observer and are appended.
        viewModel.getTaskList(queryType, taskClassify, page, size);
        viewModel.getTaskBeanList().observe(this, new Observer<List<TaskBean>>() {
            @Override
            public void onChanged(List<TaskBean> taskBeans) {
                MyLogUtil.obg("position " + position + " " + taskBeans.size());
                if (taskBeans.size() > 0) {
                    TaskClassifyListFragment.this.taskBeanList.addAll(taskBeans);
                    mAdapter.notifyDataSetChanged();
                    if (mIsVisibleToUser) {
                        startPlay(TaskClassifyListFragment.this.taskBeanList.get(flag).getExampleVideo());
                    }
                }
                // A short batch ends paging. For example, with size 10, a batch of 7 or an empty
                // batch sets isLoadMore to false, so the next loadMore only shows a toast.
                if (taskBeans.size() < size) {
                    isLoadMore = false;
                }

            }
        });
    }

    private void initView() {
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mTaskList);
        // The adapter is given taskBeanList, the list the observer appends to before calling
        // notifyDataSetChanged.
        mAdapter = new TaskClassifyListRecyclerViewAdapter(taskBeanList);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mTaskList.setLayoutManager(layoutManager);
        mTaskList.setAdapter(mAdapter);
    }

    /**
     * 监听列表滑动
     */
    private void addListener() {
        mTaskList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The first onScrolled call only arms the flag below. After that, the first call
                // of each gesture shows the cover and stops playback once.
                if (!isScrollStateing) {
                    if (isScrollStateChanged && !isScrollStateing) {
                        isScrollStateing = true;
                        initCover(View.VISIBLE);
                        stopPlay();
                    }
                }
                if (!isScrollStateChanged) {
                    isScrollStateChanged = true;
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // pos is negative when the snapped view has no adapter position, and then
                    // nothing plays or loads.
                    View view = snapHelper.findSnapView(layoutManager);
                    int pos = recyclerView.getChildAdapterPosition(view);
                    // For example, with 10 items loaded, settling on index 9 starts its video and
                    // then calls loadMore.
                    flag = pos;
                    if (pos >= 0) {
                        startPlay(taskBeanList.get(pos).getExampleVideo());
                        //滑动到最后一条时，加载更多
                        if (flag == taskBeanList.size() - 1) {
                            loadMore();
                        }
                    }
                    isScrollStateing = false;
                }
            }
        });
    }

    public void loadMore() {
        if (isLoadMore) {
            // page advances before the request, so page 2 is fetched after the first batch.
            page++;
            viewModel.getTaskList(queryType, taskClassify, page, size);
        } else {
            showToast("已加载全部数据");
        }
    }

    /**
     * Sets the snapped item's cover to the given visibility. It does nothing before initView has
     * run, after the list view has been cleared, or when no item is snapped.
     */
    public void initCover(int gone) {
        MyLogUtil.d("initCover" + gone);
        if (snapHelper != null && layoutManager != null) {
            View view = snapHelper.findSnapView(layoutManager);
            if (view != null && mTaskList != null) {
                // The cast requires every list item to be bound with a TaskClassifyListViewHolder.
                TaskClassifyListViewHolder viewHolder = (TaskClassifyListViewHolder) mTaskList.getChildViewHolder(view);
                viewHolder.ivCover.setVisibility(gone);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MyLogUtil.e("onResume " + position);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        MyLogUtil.d("setUserVisibleHint: " + isVisibleToUser + " position " + position);
        // The hint can arrive before the view exists; the empty-list check and initCover's null
        // checks make such an early call do nothing.
        if (mIsVisibleToUser) {
            if (taskBeanList.size() > 0) {
                startPlay(taskBeanList.get(flag).getExampleVideo());
            }
        } else {
            initCover(View.VISIBLE);
        }
    }
}
