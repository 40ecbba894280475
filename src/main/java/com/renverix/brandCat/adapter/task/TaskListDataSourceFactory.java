/*
 * Supplies the paging library with positional data sources for TaskBean lists and leaves the
 * actual fetching to an ILoadDataInterface given at construction. Each create() call builds a
 * fresh TaskDataSource, keeps it and publishes it through a LiveData so that other code can reach
 * the current source. The inner source forwards initial loads and range loads, with their start
 * position, size and callback, to the loader, which delivers results through that callback.
 */
package com.renverix.brandCat.adapter.task;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PositionalDataSource;

import com.renverix.brandCat.model.task.TaskBean;

public class TaskListDataSourceFactory extends DataSource.Factory<Integer, TaskBean> {
    /**
     * postValue can be called from a background thread and sets the value on the main thread
     * later, which suits create() being invoked off the main thread.
     */
    private MutableLiveData<TaskDataSource> sourceMutableLiveData = new MutableLiveData<>();
    private ILoadDataInterface iLoadDataInterface;
    private TaskDataSource source;

    public TaskListDataSourceFactory(ILoadDataInterface iLoadDataInterface) {
        this.iLoadDataInterface = iLoadDataInterface;
    }

    @NonNull
    @Override
    public DataSource<Integer, TaskBean> create() {
        // Paging calls create() again whenever the previous source is invalidated, so each call
        // replaces the stored instance with a new one.
        source = new TaskDataSource();
        sourceMutableLiveData.postValue(source);
        return source;
    }

    public class TaskDataSource extends PositionalDataSource<TaskBean> {
        @Override
        public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<TaskBean> callback) {
            if (iLoadDataInterface != null) {
                // requestedStartPosition and pageSize are the paging library's hints; the loader
                // decides what it actually returns through callback.onResult.
                iLoadDataInterface.loadInitialTaskVideos(params.requestedStartPosition, params.pageSize, callback);
            }
        }

        @Override
        public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<TaskBean> callback) {
            if (iLoadDataInterface != null) {
                // Range loads pass the exact start and size the list needs next, e.g. start 20
                // with loadSize 20 for the third page of 20.
                iLoadDataInterface.loadRangeTaskVideos(params.startPosition, params.loadSize, callback);
            }
        }
    }

    public interface ILoadDataInterface {
        void loadInitialTaskVideos(int startPosition, int loadCount, @NonNull PositionalDataSource.LoadInitialCallback<TaskBean> callback);

        void loadRangeTaskVideos(int startPosition, int loadCount, @NonNull PositionalDataSource.LoadRangeCallback<TaskBean> callback);
    }
}
