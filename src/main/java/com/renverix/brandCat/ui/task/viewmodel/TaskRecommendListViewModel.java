/*
 * Fetches one page of tasks for a query type and classification, and publishes that page's content
 * list through taskBeanListData, which the screen reads with getTaskBeanList. The view model also
 * serves as the ILoadDataInterface for a TaskListDataSourceFactory made in the constructor.
 * refreshMineWorks builds a paged LiveData from that factory. A login-expired code goes to the
 * base class's loginExpiredLiveData instead of the list.
 */
package com.renverix.brandCat.ui.task.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;

import com.common.httplib.Utils.RxUtils;
import com.renverix.brandCat.Repository.TaskRepository;
import com.renverix.brandCat.adapter.task.TaskListDataSourceFactory;
import com.renverix.brandCat.base.BaseViewModel;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.task.TaskBean;
import com.renverix.brandCat.model.task.TaskListBean;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class TaskRecommendListViewModel extends BaseViewModel<TaskRepository> implements TaskListDataSourceFactory.ILoadDataInterface{

    private MutableLiveData<List<TaskBean>> taskBeanListData = new MutableLiveData<>();
    private LiveData<PagedList<List<TaskBean>>> taskBeanLiveData;
    private TaskListDataSourceFactory factory;

    public TaskRecommendListViewModel(Application application, TaskRepository model) {
        super(application, model);
        // The factory receives this view model as its loader interface, so data sources it creates
        // can call back into loadInitialTaskVideos and loadRangeTaskVideos.
        factory = new TaskListDataSourceFactory(TaskRecommendListViewModel.this);
        factory.create();

    }
    //更新数据，会调用DataSource的loadInitial
    public void refreshMineWorks() {
        // Placeholders are enabled, pages hold ten items, and a further load is requested once
        // access comes within three items of the edge of the loaded data.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(10)
                .setPrefetchDistance(3)
                .build();
        // Each call replaces taskBeanLiveData with a fresh LiveData, so anything observing an
        // earlier instance does not see the new one.
        taskBeanLiveData = new LivePagedListBuilder(factory,config).build();
    }
    /**
     * 获取任务列表
     */
    public void getTaskList(int queryType, int taskClassify, int page, int size){
        // page and size go straight to the repository, and no paging position is kept here between
        // calls.
        model.loadTaskList(queryType,taskClassify,page,size)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<TaskListBean>>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBean<TaskListBean> bean) {
                        // Login expiry is tested first. Any other code with non-null data
                        // publishes the content list, whatever that code is.
                        if ("login::expired".equals(bean.getCode())){
                            loginExpiredLiveData.setValue(true);
                        }else {
                            if (bean.getData() != null){
                                ArrayList<TaskBean> list = bean.getData().getContent();
                                taskBeanListData.setValue(list);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {
                    }

                    // Errors are dropped silently, and taskBeanListData keeps its previous value.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
    @Override
    public void loadInitialTaskVideos(int index,int pageSize,PositionalDataSource.LoadInitialCallback<TaskBean> callback) {

    }
    @Override
    public void loadRangeTaskVideos(int index,int pageSize,PositionalDataSource.LoadRangeCallback<TaskBean> callback) {

    }

    //任务列表
    public MutableLiveData<List<TaskBean>> getTaskBeanList() {
        return taskBeanListData;
    }
}
