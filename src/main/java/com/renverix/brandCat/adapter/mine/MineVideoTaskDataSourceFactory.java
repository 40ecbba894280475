/*
 * Supplies paged WorksItemBean lists for a video-task screen by handing each page request to the
 * ILoadDataInterface given in the constructor. The Paging library calls create() for every new
 * list, which stores the new positional source in a field and posts it to a LiveData. Each source
 * forwards loadInitial and loadRange to getInitialData and getRangeData, which pass the start,
 * size and callback to the loader. The loader answers through the callback or through loadFailed.
 * invalidate() and loadFailed() act on the newest source, so create() must have run first.
 */
package com.renverix.brandCat.adapter.mine;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PositionalDataSource;

import com.renverix.brandCat.model.WorksItemBean;

import java.util.Collections;

public class MineVideoTaskDataSourceFactory extends DataSource.Factory<Integer, WorksItemBean> {


    private MutableLiveData<MineVideoTaskVideoDataSource> sourceMutableLiveData =
            new MutableLiveData<>();

    private ILoadDataInterface iLoadDataInterface;
    /**
     * Replaced in every create(), so it always refers to the most recent source.
     */
    private MineVideoTaskVideoDataSource source;


    public MineVideoTaskDataSourceFactory(ILoadDataInterface iLoadDataInterface) {
        this.iLoadDataInterface = iLoadDataInterface;
    }

    @Override
    public DataSource<Integer, WorksItemBean> create() {
        source = new MineVideoTaskVideoDataSource();
        sourceMutableLiveData.postValue(source);

        return source;
    }

    private class MineVideoTaskVideoDataSource extends PositionalDataSource<WorksItemBean> {

        @Override
        public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<WorksItemBean> callback) {
            getInitialData(params.requestedStartPosition, params.pageSize, callback);
        }

        @Override
        public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<WorksItemBean> callback) {
            getRangeData(params.startPosition, params.loadSize, callback);
        }
    }

    public void getInitialData(int startPosition, int pageSize, PositionalDataSource.LoadInitialCallback<WorksItemBean> callback) {
        // With no loader, the request returns without ever calling its callback.
        if (iLoadDataInterface == null) {
            return;
        }
        iLoadDataInterface.loadInitialMineVideoTasks(startPosition,pageSize, callback);
    }


    public void getRangeData(int startPosition, int pageSize, PositionalDataSource.LoadRangeCallback<WorksItemBean> callback) {
        if (iLoadDataInterface == null) {
            return;
        }
        iLoadDataInterface.loadRangeMineVideoTasks(startPosition,pageSize, callback);
    }




    /** Drops the newest source, so the list loads again from a new one. */
    public void invalidate() {
        source.invalidate();
    }

    /** Ends a load that brought no data: an empty first page, or a fresh list for a later page. */
    public void loadFailed(PositionalDataSource.LoadInitialCallback<WorksItemBean> initialCallback, PositionalDataSource.LoadRangeCallback<WorksItemBean> rangeCallback) {
        // Calling onResult with an empty list, position 0 and total 0 tells the list that it has
        // no rows.
        if (initialCallback != null) {
            initialCallback.onResult(Collections.emptyList(), 0, 0);
        }
        if (rangeCallback != null) {
            // A failed later page gets no callback answer. Instead the newest source is
            // invalidated, so the library calls create() and loads from the start again.
            invalidate();
        }
    }

    public interface ILoadDataInterface {
        /**
         * 加载初始数据
         */
        void loadInitialMineVideoTasks(int startPosition, int pageSize, PositionalDataSource.LoadInitialCallback<WorksItemBean> callback);

        /**
         * 分页加载数据
         */
        void loadRangeMineVideoTasks(int startPosition, int pageSize, PositionalDataSource.LoadRangeCallback<WorksItemBean> callback);
    }
}
