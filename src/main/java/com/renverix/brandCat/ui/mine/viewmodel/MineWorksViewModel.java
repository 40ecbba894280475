/*
 * Feeds the user's works to the UI as a paged list, plus two ranking lists, all through LiveData.
 * The constructor links a MineVideoTaskDataSourceFactory back to this view model. The Paging
 * library's initial and range loads then arrive through the two ILoadDataInterface methods at the
 * end of the class, and both call loadMineWorks. That method signs the request and calls the
 * repository. On success it answers whichever Paging callback is non-null; on failure it hands
 * both callbacks to the factory's loadFailed. The two ranking methods are separate one-shot
 * requests, and each publishes into its own LiveData.
 */
package com.renverix.brandCat.ui.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;

import com.common.httplib.Utils.RxUtils;
import com.renverix.brandCat.Repository.MineRepository;
import com.renverix.brandCat.adapter.mine.MineVideoTaskDataSourceFactory;
import com.renverix.brandCat.base.BaseViewModel;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.MineWorksBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.WorksItemBean;
import com.renverix.brandCat.model.list.TaskListRankBean;
import com.renverix.brandCat.model.list.VideoListRankBean;
import com.renverix.brandCat.utils.MD5Util;
import com.renverix.brandCat.utils.SPUtils;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.List;

public class MineWorksViewModel extends BaseViewModel<MineRepository> implements MineVideoTaskDataSourceFactory.ILoadDataInterface {

    /**
     * Holds the total item count the server reports. It is updated on every successful page load,
     * range loads included, not only on the first load.
     */
    private MutableLiveData<Integer> totalElementMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<List<VideoListRankBean>> videoRankMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<List<TaskListRankBean>> taskRankMutableLiveData = new MutableLiveData<>();
    private DataSource<Integer, WorksItemBean> dataSource;
    /**
     * Built once in the constructor. LivePagedListBuilder emits a new PagedList to observers
     * whenever the factory supplies a fresh data source.
     */
    private LiveData<PagedList<WorksItemBean>> pagedListMutableLiveData;

    private MineVideoTaskDataSourceFactory mineDataSourceFactory;

    public MineWorksViewModel(@NonNull Application application, MineRepository model) {
        super(application, model);
        // Passing this view model as the ILoadDataInterface lets the factory's data sources call
        // back into loadInitialMineVideoTasks and loadRangeMineVideoTasks.
        mineDataSourceFactory = new MineVideoTaskDataSourceFactory(this);
        dataSource = mineDataSourceFactory.create();
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(10)
                .setPrefetchDistance(3)
                .setInitialLoadSizeHint(30)
                .setMaxSize(655360)
                .build();
        // The page size here is 10. With no config passed, Paging's default initial load hint is
        // three pages, so the first request asks for 30 items.
        pagedListMutableLiveData = new LivePagedListBuilder<>(mineDataSourceFactory, 10).build();
    }

    //加载我的作品
    public void loadMineWorks(final int pageSize, final int requestedStartPosition, PositionalDataSource.LoadInitialCallback<WorksItemBean> initialCallback, PositionalDataSource.LoadRangeCallback<WorksItemBean> rangeCallback) {
        String brandId = SPUtils.getInstance().getString("brandId");
        String appid = AppConstants.getAppid();
        String userId = SPUtils.getInstance().getString("userId");
        long timestamp = System.currentTimeMillis();
        // Converts a 0-based position into a 1-based page. For example, the initial load with
        // start 0 and size 30 gives page 1, and a later range load with start 30 and size 10 gives
        // page 4, which covers items 30 to 39. Integer division drops any remainder.
        int page = requestedStartPosition / pageSize + 1;
        // The MD5 sign covers exactly this string, so field order, separators and the trailing
        // constant must stay as they are, and the values must be the same ones sent in the call
        // below.
        StringBuilder builder = new StringBuilder()
                .append("brand=").append(brandId)
                .append("&appid=").append(appid)
                .append("&openid=").append(userId)
                .append("&size=").append(pageSize)
                .append("&page=").append(page)
                .append("&timestamp=").append(timestamp)
                .append("YOUR_SIGN_SECRET");
        String sign = MD5Util.getMD5str(builder.toString());
        // The brand, appid, user, size, page and timestamp passed here are the same values that
        // went into the signed string.
        model.getMineWoks(brandId, appid, userId, pageSize, page, timestamp, sign, 1)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<MineWorksBean>>() {
                    @Override
                    public void onNext(@NonNull ResponseBean<MineWorksBean> mineWorksResponseBean) {
                        // A null response calls neither callback nor loadFailed, so that load gets
                        // no answer.
                        if (mineWorksResponseBean != null) {
                            // Only a success flag together with code "200" delivers items. Any
                            // other outcome ends the load with no items.
                            if (mineWorksResponseBean.isSuccess() && "200".equals(mineWorksResponseBean.getCode())) {
                                MineWorksBean mineWorksBean = mineWorksResponseBean.getResponse();
                                totalElementMutableLiveData.setValue(mineWorksBean.getTotalElements());
                                if (initialCallback != null) {
                                    // Results are placed at requestedStartPosition, and the server
                                    // total is passed along so placeholders can size the whole
                                    // list.
                                    initialCallback.onResult(mineWorksBean.getContent(), requestedStartPosition, mineWorksBean.getTotalElements());
                                }
                                if (rangeCallback != null) {
                                    rangeCallback.onResult(mineWorksBean.getContent());
                                }
                            } else {
                                // Either the success flag or a code other than "200" ends the load
                                // here with no items.
                                mineDataSourceFactory.loadFailed(initialCallback, rangeCallback);
                            }
                            // Checked separately from the success test, so an expired session both
                            // fails the load and raises the inherited login-expired flag.
                            if ("login::expired".equals(mineWorksResponseBean.getCode())) {
                                loginExpiredLiveData.setValue(true);
                            }

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network errors, and errors passed on by the exception transformer, end
                        // the load the same way as an unsuccessful response.
                        mineDataSourceFactory.loadFailed(initialCallback, rangeCallback);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //获取作品排行
    public void getVideoRank() {
        // Publishes the video ranking only when the code is "200". Errors are ignored, so the
        // LiveData keeps its last value.
        model.getVideoRank()
                .compose(RxUtils.exceptionTransformer())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new DisposableObserver<ResponseBean<List<VideoListRankBean>>>() {
                    @Override
                    public void onNext(@NonNull ResponseBean<List<VideoListRankBean>> responseBean) {
                        if("login::expired".equals(responseBean.getCode())){
                            loginExpiredLiveData.setValue(true);
                        }
                        if (responseBean != null) {
                            if (responseBean.getCode().equals("200")) {
                                videoRankMutableLiveData.setValue(responseBean.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        String message = e.getMessage();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //获取任务排行
    public void getTaskRank() {
        // Same pattern as getVideoRank, for task rankings: only code "200" publishes, and a
        // login-expired code raises the inherited flag.
        model.getTaskRank()
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<List<TaskListRankBean>>>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBean<List<TaskListRankBean>> responseBean) {

                        if("login::expired".equals(responseBean.getCode())){
                            loginExpiredLiveData.setValue(true);
                        }

                        if (responseBean != null) {
                            if (responseBean.getCode().equals("200")) {
                                taskRankMutableLiveData.setValue(responseBean.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public MutableLiveData<Integer> getTotalElementMutableLiveData() {
        return totalElementMutableLiveData;
    }

    public LiveData<PagedList<WorksItemBean>> getPagedListMutableLiveData() {
        return pagedListMutableLiveData;
    }

    public MutableLiveData<List<VideoListRankBean>> getVideoRankMutableLiveData() {
        return videoRankMutableLiveData;
    }

    public MutableLiveData<List<TaskListRankBean>> getTaskRankMutableLiveData() {
        return taskRankMutableLiveData;
    }

    @Override
    public void loadInitialMineVideoTasks(int requestedStartPosition, int requestedLoadSize, @NonNull PositionalDataSource.LoadInitialCallback<WorksItemBean> callback) {
        // The argument order flips here, because loadMineWorks takes the size before the position.
        loadMineWorks(requestedLoadSize, requestedStartPosition, callback, null);
    }

    @Override
    public void loadRangeMineVideoTasks(int startPosition, int loadCount, @NonNull PositionalDataSource.LoadRangeCallback<WorksItemBean> callback) {
        // Range loads reuse the same request, with loadCount as the page size; the page arithmetic
        // is in loadMineWorks.
        loadMineWorks(loadCount, startPosition, null, callback);
    }
}
