/*
 * Shows task classifications as a tab strip above a ViewPager of TaskClassifyListFragment pages,
 * with pull-to-refresh and one video view shared by every page. The view model's classification
 * result rebuilds both the tabs and the pages. Each page reports the URL of its snapped item
 * through startPlay(String), and this fragment plays it on the single TXVodPlayer. The current
 * page's cover image is hidden when the first video frame arrives and shown again when a page drag
 * begins, while visibility and lifecycle callbacks pause or stop the player.
 */
package com.renverix.brandCat.ui.task.taskMain;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseFragment;
import com.renverix.brandCat.model.task.TeamTaskClassify;
import com.renverix.brandCat.ui.task.viewmodel.TaskTeamViewModel;
import com.renverix.brandCat.utils.MyLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskClassifyFragment extends BaseFragment<TaskTeamViewModel> {

    @BindView(R.id.vpTaskType)
    ViewPager vpTaskType;
    @BindView(R.id.tlSecondary)
    TabLayout tlSecondary;
    @BindView(R.id.srlRefresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.mPlayView)
    TXCloudVideoView mPlayView;
    /**
     * Tab titles, kept in the same order as the pages handed to the adapter, so tab i maps to page
     * i.
     */
    private List<String> titleList2 = new ArrayList<>();
    private ArrayList<TeamTaskClassify> myTeamTaskClassify = new ArrayList<>();
    private int index0 = 0;
    private int index1 = 0;
    private boolean mIsVisibleToUser = true;
    private TXVodPlayer mPlayer;
    private TaskClassifyAdapterForViewPager mAdapter;
    /**
     * URL last supplied by a page. It survives stopPlay so that startPlay() can replay the same
     * video, and it is cleared only when new classifications arrive.
     */
    private String videoUrl;

    public static TaskClassifyFragment newInstance() {
        return new TaskClassifyFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_task_classify;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        //getActivity().getApplication() 等同于 getApplication
        viewModel = AppViewModelFactory.getInstance(getActivity().getApplication()).create(TaskTeamViewModel.class);
        viewModel.injectLifecycleProvider(this);
    }

    @Override
    protected void onViewCreatedInit() {
        viewModel.getTaskClassify(0);
        // bindData, called from this observer, uses mAdapter, so initView must have created the
        // adapter before the first value is delivered.
        viewModel.getTaskClassifyBeanMutableLiveData().observe(getViewLifecycleOwner(), taskClassifyBean -> {
            MyLogUtil.obg(taskClassifyBean);
            titleList2.clear();
            // With the URL cleared, nothing plays after a reload until a page supplies the URL of
            // its own item.
            videoUrl = null;
            myTeamTaskClassify = taskClassifyBean.getMyTeamTaskClassify();
            bindData();
        });
        initView();
    }

    private void initPlayer() {
        TXVodPlayConfig playConfig = new TXVodPlayConfig();
        //外部存储/Android/data/包名/files/txcache目录下
        File sdcardDir = mContext.getExternalFilesDir(null);
        if (sdcardDir != null) {
            playConfig.setCacheFolderPath(sdcardDir.getAbsolutePath() + "/txcache");
        }
        playConfig.setMaxCacheItems(5);
        mPlayer = new TXVodPlayer(mContext);
        configAndStartPlay(mPlayer, playConfig);
        mPlayer.setPlayerView(mPlayView);
        mPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                    // The current page may not be instantiated yet, so the lookup is null-checked
                    // before its cover is hidden.
                    if (mAdapter.getFragment(vpTaskType.getCurrentItem()) != null) {
                        mAdapter.getFragment(vpTaskType.getCurrentItem()).initCover(View.GONE);
                    }
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {

            }
        });
    }

    /**
     * Starts nothing itself. With autoplay and loop set, each later startPlay(url) begins playing
     * at once and repeats the video.
     */
    private void configAndStartPlay(TXVodPlayer player, TXVodPlayConfig playConfig) {
        //设置画面旋转角度
        player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        //视频长宽不同时设置长宽以什么形式填满，默认设置为0（填充方式）
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        player.setConfig(playConfig);
        //设置自动播放
        player.setAutoPlay(true);
        //设置循环播放
        player.setLoop(true);
    }


    /**
     * Each classification is tagged in place with query type 2. Its type name becomes the tab
     * title at the same index as its page.
     */
    private void bindData() {
        List<TeamTaskClassify> teamTaskClassify = new ArrayList<>();
        for (int i = 0; i < myTeamTaskClassify.size(); i++) {
            TeamTaskClassify classify = myTeamTaskClassify.get(i);
            titleList2.add(classify.getTypeName());
            classify.setQueryType(2);
            teamTaskClassify.add(classify);
        }
        addTab(titleList2, 0);
        mAdapter.setNewData(teamTaskClassify);
    }

    /**
     * Stops the shared player before reloading so the old video is not left showing. The new
     * result arrives through the observer registered in onViewCreatedInit.
     */
    public void refresh() {
        stopPlay();
        viewModel.getTaskClassify(0);
    }

    private void initView() {
        initTab();
        initPlayer();
        vpTaskType.setCurrentItem(0);
        // Keeps one page on each side of the current one alive, so getFragment can also return
        // neighbours. Pages further away are destroyed and dropped from the adapter's cache.
        vpTaskType.setOffscreenPageLimit(1);
        tlSecondary.setHorizontalScrollBarEnabled(true);
        tlSecondary.setFocusable(true);
        vpTaskType.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes; the listener in initTab handles the
                // opposite direction.
                tlSecondary.selectTab(tlSecondary.getTabAt(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a drag starts, the current page's cover is shown and playback stops. When
                // scrolling goes idle, startPlay() replays whatever URL was last supplied.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (mAdapter.getFragment(vpTaskType.getCurrentItem()) != null) {
                        mAdapter.getFragment(vpTaskType.getCurrentItem()).initCover(View.VISIBLE);
                    }
                    stopPlay();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    startPlay();
                }
            }
        });
        srlRefresh.setHeaderMaxDragRate(1);
        srlRefresh.setHeaderTriggerRate(0.5f);
        srlRefresh.setEnableRefresh(true);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
                // The header closes 300 ms after the request is sent, not when the data arrives.
                srlRefresh.finishRefresh(300);
            }
        });
        // mAdapter is null until this line runs, which is why setUserVisibleHint only touches it
        // once classifications have loaded.
        mAdapter = new TaskClassifyAdapterForViewPager(getChildFragmentManager());
        vpTaskType.setAdapter(mAdapter);
    }


    /**
     * Replaces every tab with one per title and selects the tab at selectPosition. Selecting a tab
     * also moves the pager, through the listener from initTab.
     */
    private void addTab(List<String> titles, int selectPosition) {
        tlSecondary.removeAllTabs();
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tlSecondary.newTab();
            tab.setText(titles.get(i));
            tlSecondary.addTab(tab);
        }
        tlSecondary.selectTab(tlSecondary.getTabAt(selectPosition));

    }


    private void initTab() {
        tlSecondary.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                vpTaskType.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Called by a page with the URL of its snapped item. The URL is kept so that drag-idle and
     * onResume can replay it.
     */
    public void startPlay(String videoUrl) {
        this.videoUrl = videoUrl;
        startPlay();

    }

    public void startPlay() {
        // Without a URL, for example right after a reload, this does nothing.
        if (mPlayer != null && videoUrl != null) {
            mPlayer.startPlay(videoUrl);
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stopPlay(true); // true 代表清除最后一帧画面
            // Unlike the lifecycle stops below, this also removes the video view from mPlayView.
            mPlayView.removeVideoView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogUtil.e("onResume ");
        // Playback resumes only if the last visibility hint said the fragment is shown; the flag
        // starts as true.
        if (mIsVisibleToUser) {
            startPlay();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisibleToUser = isVisibleToUser;
        // The list is only non-empty after bindData has run, and by then mAdapter and vpTaskType
        // are set, so early hints never touch them. Passing the hint to the current page lets it
        // replay its own item or show its cover.
        if (myTeamTaskClassify.size() > 0) {
            if (mAdapter.getFragment(vpTaskType.getCurrentItem()) != null) {
                mAdapter.getFragment(vpTaskType.getCurrentItem()).setUserVisibleHint(isVisibleToUser);
            }
        }
        if (mIsVisibleToUser) {
            startPlay();
        } else {
            // When hidden, the player is paused rather than stopped, so it keeps its current
            // video.
            if (mPlayer != null) {
                mPlayer.pause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From onStop on, the player is stopped and its last frame cleared instead of paused.
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
        }
    }

    @Override
    protected void hideLoad() {

    }
}
