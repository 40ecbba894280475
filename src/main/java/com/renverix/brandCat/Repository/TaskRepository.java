/*
 * Provides one shared access point for task data: admin task lists, finished and unfinished
 * details, task lists and categories, channel binding, cancel and appeal, play-count refresh, and
 * task detail. Every method forwards its arguments to the single HTTP data source and returns that
 * source's Observable without changing it. getInstance creates the repository lazily from the
 * first data source it is given, and destroyInstance drops it so that the next call builds a new
 * one.
 */
package com.renverix.brandCat.Repository;

import com.renverix.brandCat.Repository.task.ITaskHttpDataSource;
import com.renverix.brandCat.base.BaseModel;
import com.renverix.brandCat.model.BindChannelBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.ResponseResult;
import com.renverix.brandCat.model.ThirdPartyAuthResBean;
import com.renverix.brandCat.model.task.MgrFinishTaskBean;
import com.renverix.brandCat.model.task.MgrUnfinishTaskBean;
import com.renverix.brandCat.model.task.TaskClassifyBean;
import com.renverix.brandCat.model.task.TaskDetailBeanNew;
import com.renverix.brandCat.model.task.TaskListBean;
import com.renverix.brandCat.model.task.TaskManagerBean;
import com.renverix.brandCat.ui.minenew.viewmodel.MineTaskPlayCount;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class TaskRepository extends BaseModel implements ITaskHttpDataSource {

    /**
     * Not final, but assigned only in the constructor, so an instance keeps the source it was
     * built with.
     */
    private ITaskHttpDataSource mHttpDataSource;
    /**
     * Volatile so that the unlocked read in getInstance never sees a half-built repository.
     */
    private static volatile TaskRepository INSTANCE = null;

    private TaskRepository(ITaskHttpDataSource httpDataSource) {
        mHttpDataSource = httpDataSource;
    }

    /**
     * Same double-checked creation as the other repositories; the argument is ignored once an
     * instance exists.
     */
    public static TaskRepository getInstance(ITaskHttpDataSource httpDataSource) {
        if (INSTANCE == null) {
            // Locks on MineRepository.class, so creating this repository waits behind, and blocks,
            // creation of the other repositories that lock on the same class object.
            synchronized (MineRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskRepository(httpDataSource);
                }
            }
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        // Cleared without the lock; existing references keep the old instance.
        INSTANCE = null;
    }

    @Override
    public Observable<ResponseBean<List<TaskManagerBean>>> loadAdminTasks(String body) {
        return mHttpDataSource.loadAdminTasks(body);
    }

    @Override
    public Observable<ResponseBean<List<MgrFinishTaskBean>>> loadFinishedDetails(String body) {
        return mHttpDataSource.loadFinishedDetails(body);
    }

    @Override
    public Observable<ResponseBean<List<MgrUnfinishTaskBean>>> loadUnfinishDetails(String body) {
        return mHttpDataSource.loadUnfinishDetails(body);
    }

    @Override
    public Observable<ResponseBean<TaskListBean>> loadTaskList(int queryType, int taskClassify, int pageIndex, int pageSize) {
        // queryType and taskClassify come before the paging values and are passed in this order to
        // the HTTP source.
        return mHttpDataSource.loadTaskList(queryType,taskClassify,pageIndex,pageSize);
    }

    @Override
    public Observable<ResponseBean<TaskClassifyBean>> loadTaskClassify(int queryType) {
        return mHttpDataSource.loadTaskClassify(queryType);
    }

    @Override
    public Observable<ResponseBean<List<BindChannelBean>>> queryBindChannel(String accountId, String projectId, String openId, long timestamp, String sign) {
        // The same three binding calls, queryBindChannel, channelAuthBind and checkBindChannel,
        // also exist on MineRepository; this copy goes through the task HTTP source instead.
        return mHttpDataSource.queryBindChannel(accountId,projectId,openId,timestamp,sign);
    }

    @Override
    public Observable<ResponseBean<ThirdPartyAuthResBean>> channelAuthBind(String openId, String accountName, String authCode, boolean isSwitch) {
        return mHttpDataSource.channelAuthBind( openId,accountName,authCode,  isSwitch);
    }

    @Override
    public Observable<ResponseBean<ResponseResult>> checkBindChannel(String body) {
        return mHttpDataSource.checkBindChannel(body);
    }

    @Override
    public Observable<ResponseBean> cancelTask(String body) {
        return mHttpDataSource.cancelTask(body);
    }

    @Override
    public Observable<ResponseBean> appealTask(String body) {
        return mHttpDataSource.appealTask(body);
    }

    @Override
    public Observable<ResponseBean<MineTaskPlayCount>> refreshTask(int memberTaskId) {
        // Both refreshTask and getTaskDetails key on the member task id, not a task id.
        return mHttpDataSource.refreshTask(memberTaskId);
    }

    @Override
    public Observable<ResponseBean<TaskDetailBeanNew>> getTaskDetails(int memberTaskId) {
        return mHttpDataSource.getTaskDetails(memberTaskId);
    }
}
