/*
 * Shows a paged list of WorksItemBean entries and swaps in a placeholder layout, inflated from a
 * ViewStub, when the reported total is zero. onCreate builds MineWorksViewModel through
 * AppViewModelFactory before init runs, because initRecycler ends by observing that view model's
 * LiveData. Two observers share the screen: the PagedList observer feeds the adapter, and the
 * total-count observer decides whether the list or the placeholder is visible. Tapping an item
 * routes to /mine/MineVideoActivity with that item's task data.
 */
package com.renverix.brandCat.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.ugckit.utils.AntiClickUtils;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.mine.MineWorksRecyclerAdapter;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.model.WorksItemBean;
import com.renverix.brandCat.ui.mine.viewmodel.MineWorksViewModel;
import com.renverix.brandCat.utils.ToastUtils;

import java.util.ArrayList;

public class MineWorksActivity extends BaseActivity<MineWorksViewModel> implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rcy_works)
    RecyclerView rcyWorks;
    @BindView(R.id.vs_default)
    ViewStub vsDefault;
    /**
     * Stays null until the ViewStub inflates, and is set only by the inflate listener registered
     * in init.
     */
    LinearLayout llMineDefault;
    private static final String TAG = "MineWorksActivity";
    /**
     * 自定义适配器
     */
    MineWorksRecyclerAdapter mineVideosAdapter;

    /**
     * Guards vsDefault.inflate(), because a ViewStub can be inflated only once. The inflate
     * listener sets it to true.
     */
    private boolean isInflated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_task_list);

        //创建ViewModel 使用工厂模式
        viewModel = AppViewModelFactory.getInstance(getApplication()).create(MineWorksViewModel.class);
        //绑定Activity 页面关联
        viewModel.injectLifecycleProvider(this);
        //初始化
        init();
    }

    /**
     * 初始化资源
     */
    private void init() {
        ivBack.setOnClickListener(this);
        initRecycler();

        // The listener fires inside inflate() itself. So llMineDefault and isInflated are already
        // set when the count observer checks them right after calling inflate().
        vsDefault.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub inflate, View inflated) {
                llMineDefault = (LinearLayout) inflated;
                isInflated = true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 初始化RecyclerView
     */
    public void initRecycler() {

        mineVideosAdapter = new MineWorksRecyclerAdapter();

        // Rows are separated by the rcy_division drawable instead of the platform's default
        // divider.
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.rcy_division));
        rcyWorks.addItemDecoration(divider);
        rcyWorks.setLayoutManager(new LinearLayoutManager(mContext));

        rcyWorks.setAdapter(mineVideosAdapter);

        // Every extra except taskId comes from the first entry of item.getItems(), so that list
        // needs at least one entry. The whole list also travels as the taskItems parcelable list.
        mineVideosAdapter.setViewOnClickListener((item, position) -> {

            if (null != item) {
                // Navigation proceeds only when AntiClickUtils.isFastClick() returns true. A false
                // result shows a toast instead.
                if (AntiClickUtils.isFastClick()) {
                    ARouter.getInstance()
                            .build("/mine/MineVideoActivity")
                           .withString("ZanCount",item.getItems().get(0).getZanCount())
                            .withString("CommentCount",item.getItems().get(0).getCommentCount())
                            .withString("ShareCount",item.getItems().get(0).getShareCount())
                            .withString("exampleUrl", item.getItems().get(0).getExampleVideo())
                            .withString("fullUserUrl", item.getItems().get(0).getFullUserVideoUrl())
                            .withInt("taskId", item.getTaskId())
                            .withString("videoName", item.getItems().get(0).getTaskName())
                            .withInt("pageType", 1)
                            .withInt("viewType", 0)
                            .withParcelableArrayList("taskItems", (ArrayList) item.getItems())
                            .navigation(mContext);
                } else {
                    ToastUtils.showLong("点击太快");
                }

            }
        });

        // Called last, once mineVideosAdapter exists, because both observers below dereference it.
        loadVideoDatas();
    }

    /**
     * 请求视频列表
     */
    private void loadVideoDatas() {
        // Each emitted PagedList is handed whole to the adapter through submitList.
        viewModel.getPagedListMutableLiveData().observe(this, new Observer<PagedList<WorksItemBean>>() {
            @Override
            public void onChanged(PagedList<WorksItemBean> mineTaskInfos) {
                //更新UI
                mineVideosAdapter.submitList(mineTaskInfos);
            }
        });

        viewModel.getTotalElementMutableLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A null count falls through to the else branch and shows the list. Example: a
                // total of 0 hides rcyWorks, inflates the stub the first time, and shows the
                // placeholder. A later total of 5 hides the placeholder and shows the list again.
                if (null != integer && integer == 0) {
                    rcyWorks.setVisibility(View.GONE);
                    if (!isInflated) {
                        vsDefault.inflate();
                    }
                    if (llMineDefault != null) {
                        llMineDefault.setVisibility(View.VISIBLE);
                    }
                } else {
                    // llMineDefault is null if the stub was never inflated, so there is nothing to
                    // hide in that case.
                    if (llMineDefault != null) {
                        llMineDefault.setVisibility(View.GONE);
                    }
                    rcyWorks.setVisibility(View.VISIBLE);

                }
            }
        });
    }
}
