/*
 * Fetches the task classification for a query type and publishes it through
 * taskClassifyBeanMutableLiveData, which the screen reads with its getter. The view model also
 * acts as the loader interface for a TaskListDataSourceFactory made in the constructor.
 * refreshMineWorks turns that factory into a paged LiveData with ten-item pages. A login-expired
 * response sets the base class's loginExpiredLiveData and leaves the classification untouched.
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

public class TaskRecommendViewModel  extends BaseViewModel<TaskRepository> implements TaskListDataSourceFactory.ILoadDataInterface{

    private MutableLiveData<TaskClassifyBean> taskClassifyBeanMutableLiveData = new MutableLiveData<>();
    private LiveData<PagedList<List<TaskBean>>> taskBeanLiveData;
    private TaskListDataSourceFactory factory;

    public TaskRecommendViewModel(Application application, TaskRepository model) {
        super(application, model);
        // Passing this view model lets data sources from the factory reach the two load methods
        // declared below.
        factory = new TaskListDataSourceFactory(TaskRecommendViewModel.this);
        factory.create();

    }
    //更新数据，会调用DataSource的loadInitial
    public void refreshMineWorks() {
        // Ten items per page with placeholders enabled, and the next page is requested three items
        // before the loaded data runs out.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(10)
                .setPrefetchDistance(3)
                .build();
        // A new paged LiveData is assigned on every call. Observers have to read the new instance,
        // because the old one is not updated.
        taskBeanLiveData = new LivePagedListBuilder(factory,config).build();
    }
    /**
     *获取任务分类
     */
    public void getTaskClassify(int queryType){
        // The request takes only queryType. Its result arrives on the observer below after both
        // RxUtils transformers have been applied.
        model.loadTaskClassify(queryType)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<TaskClassifyBean>>() {
                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBean<TaskClassifyBean> bean) {
                        // An expired login short-circuits, and nothing is published for the
                        // classification.
                        if ("login::expired".equals(bean.getCode())){
                            loginExpiredLiveData.setValue(true);
                        }else {
                            // Any non-login-expired response with non-null data is published. The
                            // response code is not otherwise tested.
                            if (bean.getData() != null){
                                TaskClassifyBean classifyBean = bean.getData();
                                taskClassifyBeanMutableLiveData.setValue(classifyBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the message is read and discarded, so the classification keeps
                        // its previous value and nothing is shown.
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
