/*
 * Loads the user's finished works page by page through the Paging library and reports the server's
 * total count alongside the paged list. The constructor hands this view model to a
 * MineVideoTaskDataSourceFactory as its load interface. The two interface methods pass initial and
 * range loads into loadFinishedWorks, giving the matching callback and null for the other. Each
 * load reads the brand and user ids from SPUtils, signs the request with an MD5 digest and calls
 * the repository. A success gives the page to whichever callback is set and updates the total,
 * while any other response or an error goes to factory.loadFailed.
 */
package com.renverix.brandCat.ui.works.viewmodel;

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
import com.renverix.brandCat.utils.MD5Util;
import com.renverix.brandCat.utils.SPUtils;

import io.reactivex.rxjava3.observers.DisposableObserver;

public class FinishedWorksViewModel extends BaseViewModel<MineRepository> implements MineVideoTaskDataSourceFactory.ILoadDataInterface {

    private LiveData<PagedList<WorksItemBean>> worksPageListLiveData;

    /**
     * Holds totalElements from the latest successful response; both initial and range loads set
     * it, so it follows the most recent page.
     */
    private MutableLiveData<Integer> totalFinishedMutableLiveData;

    private LiveData<PagedList<WorksItemBean>> pagedListMutableLiveData;

    MineVideoTaskDataSourceFactory factory;

    private DataSource<Integer, WorksItemBean> dataSource;

    public FinishedWorksViewModel(@NonNull Application application, MineRepository regionRepository) {
        super(application, regionRepository);
        totalFinishedMutableLiveData = new MutableLiveData<>();
        factory = new MineVideoTaskDataSourceFactory(this);
        dataSource = factory.create();

        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(true)//设置占位符
                .setPageSize(10)//每页加载的数量
                .setPrefetchDistance(3)//距离底部多少条的时候会预加载
                .setInitialLoadSizeHint(30)//第一次加载的数量
                .setMaxSize(10 * 64 * 1024)//最大加载的数量
                .build();
        // Uses a page size of 10 and the library defaults for everything else; this is the
        // LiveData that getPagedListMutableLiveData returns.
        pagedListMutableLiveData = new LivePagedListBuilder<>(factory, 10).build();

    }

    /**
     * Builds worksPageListLiveData over the same factory, with placeholders, 10-item pages and a
     * prefetch distance of 3, and then invalidates that shared factory.
     */
    public void refreshMineWorks() {
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(10)
                .setPrefetchDistance(3)
                .build();
        worksPageListLiveData = new LivePagedListBuilder<>(factory, config).build();
        factory.invalidate();
    }

    /**
     * 加载作品数据
     *
     * @param pageSize          每页的数量
     * @param startPosition     开始位置
     * @param initialCallback   首次加载的回调，可为空
     * @param rangeLoadCallback 分页加载的回调，可为空
     */
    public void loadFinishedWorks(int pageSize, int startPosition, PositionalDataSource.LoadInitialCallback<WorksItemBean> initialCallback, PositionalDataSource.LoadRangeCallback<WorksItemBean> rangeLoadCallback) {
        String brandId = SPUtils.getInstance().getString("brandId");
        String appid = AppConstants.getAppid();
        String wxOpenid = SPUtils.getInstance().getString("userId");
        // Read once so that the timestamp that is signed and the timestamp that is sent are the
        // same value.
        long currentTimestamp = System.currentTimeMillis();
        // Turns a zero-based item position into a one-based page: with size 10, position 0 gives
        // page 1 and position 20 gives page 3, and position 25 also gives page 3 because integer
        // division truncates; pageSize must not be zero.
        int page = startPosition / pageSize + 1;

        // Fields are signed in a fixed order (brand, appid, openid, size, page, timestamp)
        // followed by a constant suffix; each value also goes to getMineWoks, so a change on one
        // side must be copied to the other or the signature stops matching the request.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("brand=").append(brandId);
        stringBuilder.append("&appid=").append(appid);
        stringBuilder.append("&openid=").append(wxOpenid);
        stringBuilder.append("&size=").append(pageSize);
        stringBuilder.append("&page=").append(page);
        stringBuilder.append("&timestamp=").append(currentTimestamp);
        stringBuilder.append("YOUR_API_SIGNATURE_KEY");

        String sign = MD5Util.getMD5str(stringBuilder.toString());

        // The last argument is 1 here and 2 in PublishingWorksViewModel, the only difference
        // between the two requests.
        model.getMineWoks(brandId,
                appid,
                wxOpenid,
                pageSize,
                page,
                currentTimestamp,
                sign, 1)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<MineWorksBean>>() {
                    @Override
                    public void onNext(ResponseBean<MineWorksBean> mResponseBean) {
                        // A null response is dropped entirely: no callback runs, no failure is
                        // reported and the total stays as it was.
                        if (mResponseBean != null) {

                            // Both the success flag and the string code "200" must hold; any other
                            // combination counts as a failed load.
                            if (mResponseBean.isSuccess() && "200".equals(mResponseBean.getCode())) {
                                MineWorksBean mineWorksBean = mResponseBean.getResponse();
                                // setValue works only on the main thread, so this relies on
                                // schedulersTransformer delivering onNext there.
                                totalFinishedMutableLiveData.setValue(mineWorksBean.getTotalElements());

                                if (initialCallback != null) {
                                    // With placeholders on, totalElements sets the full list size,
                                    // so startPosition plus the content size must not exceed it.
                                    initialCallback.onResult(mineWorksBean.getContent(), startPosition, mineWorksBean.getTotalElements());
                                }

                                if (rangeLoadCallback != null) {
                                    rangeLoadCallback.onResult(mineWorksBean.getContent());
                                }


                            } else {
                                factory.loadFailed(initialCallback, rangeLoadCallback);
                            }

                            //token过期
                            if ("login::expired".equals(mResponseBean.getCode())) {
                                loginExpiredLiveData.setValue(true);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception takes the same failure path as a non-200 response, leaving
                        // the total and the login flag untouched.
                        factory.loadFailed(initialCallback, rangeLoadCallback);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returned as MutableLiveData, so callers can also write the total.
     */
    public MutableLiveData<Integer> getTotalFinishedMutableLiveData() {
        return totalFinishedMutableLiveData;
    }

    public LiveData<PagedList<WorksItemBean>> getPagedListMutableLiveData() {
        return pagedListMutableLiveData;
    }

    @Override
    public void loadInitialMineVideoTasks(int startPosition, int pageSize, PositionalDataSource.LoadInitialCallback<WorksItemBean> callback) {
        // The interface order (startPosition, pageSize) is swapped to (pageSize, startPosition)
        // here; the range callback is null so only the initial path runs.
        loadFinishedWorks(pageSize, startPosition, callback, null);
    }

    @Override
    public void loadRangeMineVideoTasks(int startPosition, int pageSize, PositionalDataSource.LoadRangeCallback<WorksItemBean> callback) {
        // Same swap as the initial load, with the initial callback null so only rangeLoadCallback
        // receives the page.
        loadFinishedWorks(pageSize, startPosition, null, callback);
    }

}
