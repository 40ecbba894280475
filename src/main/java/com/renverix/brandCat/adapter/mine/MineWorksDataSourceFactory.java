/*
 * Supplies paged WorksItemBean lists for a works screen by passing each page request to the
 * ILoadDataSourceInterface given in the constructor. The Paging library calls create() whenever it
 * needs a new source. The source is kept in a field and posted to a LiveData, and its loadInitial
 * and loadRange forward the start position, size and callback to the loader.
 */
package com.renverix.brandCat.adapter.mine;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PositionalDataSource;

import com.renverix.brandCat.model.WorksItemBean;

public class MineWorksDataSourceFactory extends DataSource.Factory<Integer, WorksItemBean> {


    private MutableLiveData<MineWorksDataSource> sourceMutableLiveData =
            new MutableLiveData<>();

    private ILoadDataSourceInterface iLoadDataSourceInterface;
    private MineWorksDataSource source;

    public MineWorksDataSourceFactory(ILoadDataSourceInterface iLoadDataSourceInterface) {
        this.iLoadDataSourceInterface = iLoadDataSourceInterface;
    }


    @Override
    public DataSource<Integer, WorksItemBean> create() {
        source = new MineWorksDataSource();
        sourceMutableLiveData.postValue(source);

        return source;
    }

    private class MineWorksDataSource extends PositionalDataSource<WorksItemBean> {

        @Override
        public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<WorksItemBean> callback) {
            // With a null loader, neither load calls its callback, so the list receives no data
            // for that request.
            if(iLoadDataSourceInterface!=null){
                iLoadDataSourceInterface.loadInitialData(params.requestedStartPosition,params.pageSize,callback);
            }
        }

        @Override
        public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<WorksItemBean> callback) {
            if(iLoadDataSourceInterface!=null){
                // startPosition and loadSize come from the Paging library, so the loader is asked
                // for exactly that slice of the list.
                iLoadDataSourceInterface.loadRangeData(params.startPosition,params.loadSize,callback);
            }
        }
    }

    public interface ILoadDataSourceInterface{
        void loadInitialData(int startPosition, int pageSize, PositionalDataSource.LoadInitialCallback<WorksItemBean> callback);
        void loadRangeData(int startPosition, int pageSize, PositionalDataSource.LoadRangeCallback<WorksItemBean> callback);
    }
}
