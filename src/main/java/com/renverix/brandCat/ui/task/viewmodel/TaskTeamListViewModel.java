/*
 * Loads a page of team tasks, selected by query type and classification, and exposes that page's
 * content list through getTaskBeanList. The constructor wires a TaskListDataSourceFactory to this
 * view model as its ILoadDataInterface. refreshMineWorks builds a ten-item paged LiveData from
 * that factory. An expired login is routed to the base class's loginExpiredLiveData rather than to
 * the list.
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

public class TaskTeamListViewModel extends BaseViewModel<TaskRepository> implements TaskListDataSourceFactory.ILoadDataInterface{

    private MutableLiveData<List<TaskBean>> taskBeanListData = new MutableLiveData<>();
    private LiveData<PagedList<List<TaskBean>>> taskBeanLiveData;
    private TaskListDataSourceFactory factory;

    public TaskTeamListViewModel(Application application, TaskRepository model) {
        super(application, model);
        // Data sources built by the factory receive this view model, so they can call its two load
        // methods.
        factory = new TaskListDataSourceFactory(this);
        //调用create方法会创建第一个DataSource
        factory.create();
    }
    //刷新 会调用DataSource的loadInitial
    public void refreshMineWorks() {
        // The config is ten items per page with placeholders enabled, and a prefetch starts when
        // access comes within three items of the loaded edge.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(10)
                .setPrefetchDistance(3)
                .build();
        // Each refresh assigns a brand-new LiveData, and observers of the previous instance are
        // not switched over to it.
        taskBeanLiveData = new LivePagedListBuilder(factory,config).build();
    }
    /**
     * 获取任务列表
     */
    public void getTaskList(int queryType, int taskClassify, int page, int size){
        // Paging is driven entirely by the caller's page and size. This class stores no cursor
        // between calls.
        model.loadTaskList(queryType,taskClassify,page,size)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<TaskListBean>>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBean<TaskListBean> bean) {
                        // An expired login takes precedence. Otherwise, any response carrying data
                        // replaces the list, regardless of its code.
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

                    // Failures are swallowed, and the list keeps whatever value it had before.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
    @Override
    public void loadInitialTaskVideos(int index,int pageSize, PositionalDataSource.LoadInitialCallback<TaskBean> callback) {

    }
    @Override
    public void loadRangeTaskVideos(int index,int pageSize,PositionalDataSource.LoadRangeCallback<TaskBean> callback) {

    }
    //任务列表
    public MutableLiveData<List<TaskBean>> getTaskBeanList() {
        return taskBeanListData;
    }
}
