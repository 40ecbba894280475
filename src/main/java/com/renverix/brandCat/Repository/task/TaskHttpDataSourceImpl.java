/*
 * Adapts the task data-source interface onto ApiTaskMgr and keeps a shared instance in a static
 * field until destroyInstance clears it. Methods that take a string body wrap their JSON text in
 * an application/json UTF-8 RequestBody; the others forward ints and strings unchanged.
 * queryBindChannel also reads the stored user token from SPUtils and passes it first. The returned
 * Observables come straight from ApiTaskMgr, with no threading or error handling added.
 */
package com.renverix.brandCat.Repository.task;

import com.renverix.brandCat.api.ApiTaskMgr;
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
import com.renverix.brandCat.utils.SPUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TaskHttpDataSourceImpl implements ITaskHttpDataSource {

    /**
     * Volatile so that unlocked reads in getInstance see a fully constructed object.
     */
    private static volatile TaskHttpDataSourceImpl INSTANCE;
    private ApiTaskMgr apiTaskMgr;

    /**
     * Double-checked locking; the argument matters only when no instance exists yet. Otherwise the
     * existing instance is returned, whatever ApiTaskMgr is passed.
     */
    public static TaskHttpDataSourceImpl getInstance(ApiTaskMgr apiTaskMgr) {
        if (INSTANCE == null) {
            synchronized (TaskHttpDataSourceImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskHttpDataSourceImpl(apiTaskMgr);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Public, unlike the mine data source's constructor, so code can also build separate instances
     * that getInstance never returns.
     */
    public TaskHttpDataSourceImpl(ApiTaskMgr apiTaskMgr) {
        this.apiTaskMgr = apiTaskMgr;
    }

    /**
     * The next getInstance call builds a fresh instance; holders of the old one keep it.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }


    @Override
    public Observable<ResponseBean<List<TaskManagerBean>>> loadAdminTasks(String strbody) {
        // The JSON text is encoded as UTF-8 per the media type and sent without being parsed here;
        // the admin detail calls below repeat this step.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strbody);
        return apiTaskMgr.loadAdminTasks(body);
    }

    @Override
    public Observable<ResponseBean<List<MgrFinishTaskBean>>> loadFinishedDetails(String strbody) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strbody);
        return apiTaskMgr.loadFinishedDetails(body);
    }

    @Override
    public Observable<ResponseBean<List<MgrUnfinishTaskBean>>> loadUnfinishDetails(String strbody) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strbody);
        return apiTaskMgr.loadUnfinishDetails(body);
    }

    @Override
    public Observable<ResponseBean<TaskListBean>> loadTaskList(int timeSort, int status, int page, int size) {
        return apiTaskMgr.loadTaskList(timeSort, status, page, size);
    }

    @Override
    public Observable<ResponseBean<TaskClassifyBean>> loadTaskClassify(int status) {
        return apiTaskMgr.loadTaskClassify(status);
    }

    @Override
    public Observable<ResponseBean<List<BindChannelBean>>> queryBindChannel(String brand, String appid, String openid,
                                                                            long timestamp, String sign) {
        // The token read under "user_token" on each call goes first, ahead of the caller's signed
        // parameters.
        return apiTaskMgr.queryBindChannel(

                SPUtils.getInstance().getString( "user_token"), brand, appid, openid, timestamp,
                sign);
    }

    @Override
    public Observable<ResponseBean<ThirdPartyAuthResBean>> channelAuthBind(String type, String parameter,
                                                                           String auth_code, boolean bindApp) {
        return apiTaskMgr.channelAuthBind(type, parameter, auth_code, bindApp);
    }


    @Override
    public Observable<ResponseBean<ResponseResult>> checkBindChannel(String strBody) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strBody);
        return apiTaskMgr.checkBindChannel(body);
    }

    @Override
    public Observable<ResponseBean> cancelTask(String jsonBody) {
        // Cancel and appeal share the JSON wrapping and take no separate id parameter, so the body
        // alone tells the API which task is meant.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
        return apiTaskMgr.cancelTask(body);
    }
    @Override
    public Observable<ResponseBean> appealTask(String jsonBody) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
        return apiTaskMgr.appealTask(body);
    }

    @Override
    public Observable<ResponseBean<MineTaskPlayCount>> refreshTask(int memberTaskId) {
        // memberTaskId goes into the API call as is, with no range check; getTaskDetails does the
        // same.
        return apiTaskMgr.refreshTask(memberTaskId);
    }

    @Override
    public Observable<ResponseBean<TaskDetailBeanNew>> getTaskDetails(int memberTaskId) {
        return apiTaskMgr.getTaskDetails(memberTaskId);
    }

}
