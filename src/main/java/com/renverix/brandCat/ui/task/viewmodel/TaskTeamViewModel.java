/*
 * Requests the task classification for a query type and publishes it through
 * taskClassifyBeanMutableLiveData, which is exposed by a getter. The view model also serves as the
 * loader interface of a TaskListDataSourceFactory created in the constructor, and refreshMineWorks
 * builds a paged LiveData of ten-item pages from that factory. An expired login raises the base
 * class's loginExpiredLiveData and leaves the classification as it was.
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
import com.renverix.brandCat.model.task.TaskClassifyBean;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.List;

public class TaskTeamViewModel  extends BaseViewModel<TaskRepository> implements TaskListDataSourceFactory.ILoadDataInterface{

    private MutableLiveData<TaskClassifyBean> taskClassifyBeanMutableLiveData = new MutableLiveData<>();
    private LiveData<PagedList<List<TaskBean>>> taskBeanLiveData;
    private TaskListDataSourceFactory factory;

    public TaskTeamViewModel(Application application, TaskRepository model) {
        super(application, model);
        // The factory holds this view model as its ILoadDataInterface, so its data sources can
        // reach the load methods below.
        factory = new TaskListDataSourceFactory(TaskTeamViewModel.this);
        factory.create();

    }
    //更新数据，会调用DataSource的loadInitial
    public void refreshMineWorks() {
        // Pages hold ten items with placeholders on, and the next load is requested three items
        // before the loaded range ends.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(10)
                .setPrefetchDistance(3)
                .build();
        // Every call creates and assigns a new paged LiveData. Existing observers of the old
        // instance are not moved to it.
        taskBeanLiveData = new LivePagedListBuilder(factory,config).build();
    }
    /**
     *获取任务分类
     */
    public void getTaskClassify(int queryType){
        // The classification request depends only on queryType. The response is handled after both
        // RxUtils transformers.
        model.loadTaskClassify(queryType)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<TaskClassifyBean>>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBean<TaskClassifyBean> bean) {
                        // A login-expired code is checked first and publishes nothing else.
                        if ("login::expired".equals(bean.getCode())){
                            loginExpiredLiveData.setValue(true);
                        }else {
                            // Non-null data is published for any code other than login expiry.
                            if (bean.getData() != null){
                                TaskClassifyBean classifyBean = bean.getData();
                                taskClassifyBeanMutableLiveData.setValue(classifyBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error message is read but not used, so the classification keeps its
                        // old value and no toast appears.
                        e.getMessage();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadInitialTaskVideos(int index,int pageSize,PositionalDataSource.LoadInitialCallback<TaskBean> callback) {

    }
    @Override
    public void loadRangeTaskVideos(int index,int pageSize,PositionalDataSource.LoadRangeCallback<TaskBean> callback) {

    }

    //任务分类
    public MutableLiveData<TaskClassifyBean> getTaskClassifyBeanMutableLiveData() {
        return taskClassifyBeanMutableLiveData;
    }
}
