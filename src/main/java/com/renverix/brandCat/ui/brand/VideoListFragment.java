/*
 * Shows video ranking entries in a two-column staggered grid. onCreate gets a MineWorksViewModel
 * from the app factory. onViewCreatedInit then requests the rank data, observes the view model's
 * LiveData and builds the list, and each delivered list replaces the adapter's contents.
 */
package com.renverix.brandCat.ui.brand;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.GridSpacingItemDecoration;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseFragment;
import com.renverix.brandCat.model.list.VideoListRankBean;
import com.renverix.brandCat.ui.brand.adapter.VideoListAdapter;
import com.renverix.brandCat.ui.mine.viewmodel.MineWorksViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频排行列表页面
 */
public class VideoListFragment extends BaseFragment<MineWorksViewModel> {
    @BindView(R.id.rcy_video_list)
    RecyclerView mRecyclerView;
    private VideoListAdapter videoListAdapter;
    //默认数据
    private List<VideoListRankBean> mVideoListRankBean = new ArrayList<>();

    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARouter 参数注入
        ARouter.getInstance().inject(this);
        //view model 绑定
        viewModel = AppViewModelFactory.getInstance(getActivity().getApplication()).create(MineWorksViewModel.class);
        viewModel.injectLifecycleProvider(this);
    }

    private void initData() {
        //获取数据
        viewModel.getVideoRank();

        //拿到数据
        viewModel.getVideoRankMutableLiveData().observe(this, (mVideoListRankBean -> {
            // The lambda parameter shadows this field, so the explicit this is needed. The latest
            // list is kept here as well as handed to the adapter.
            this.mVideoListRankBean = mVideoListRankBean;
            videoListAdapter.setNewData(mVideoListRankBean);
        }));
    }

    private void initView() {
        initRecyclerView();
    }

    //初始化RecyclerView列表
    private void initRecyclerView() {
        videoListAdapter = new VideoListAdapter();

        // Staggered rows let cells of different heights pack into two vertical columns without
        // lining up.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(videoListAdapter);

        // The span count of 2 matches the layout manager's two columns, so change both together.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, 0, true);
        mRecyclerView.addItemDecoration(decoration);
    }


    //-------------------初始化基本模板---------------------------------
    @Override
    protected void onViewCreatedInit() {
        // The observer uses videoListAdapter, which initView creates, so the adapter must exist by
        // the time the LiveData delivers a value.
        initData();
        initView();
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_video_list;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void hideLoad() {
    }
    //-------------------初始化基本模板---------------------------------
}
