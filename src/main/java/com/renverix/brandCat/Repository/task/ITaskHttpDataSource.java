/*
 * Declares the network calls for tasks. These cover admin-side task lists with their finished and
 * unfinished detail lists, the task hall list and its categories, and channel binding checks. They
 * also cover cancel, appeal, refresh and detail requests for a single member task. Each call
 * returns an RxJava Observable of the shared ResponseBean envelope.
 */
package com.renverix.brandCat.Repository.task;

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

public interface ITaskHttpDataSource {

    Observable<ResponseBean<List<TaskManagerBean>>> loadAdminTasks(String strbody);   //管理后台任务

    Observable<ResponseBean<List<MgrFinishTaskBean>>> loadFinishedDetails(String strbody);  //列出指定管理后台任务里的已达成

    Observable<ResponseBean<List<MgrUnfinishTaskBean>>> loadUnfinishDetails(String strbody);  //列出指定管理后台任务里的待达成

    /**
     * The task hall page takes timeSort, status, page and size as plain ints, which are passed
     * straight to the API.
     */
    Observable<ResponseBean<TaskListBean>> loadTaskList(int timeSort, int status,
                                                        int page, int size);  // 任务大厅

    Observable<ResponseBean<TaskClassifyBean>> loadTaskClassify(int status); //任务分类

    /**
     * Same signature as the mine data source's call; the implementation supplies the stored user
     * token itself.
     */
    Observable<ResponseBean<List<BindChannelBean>>> queryBindChannel(String brand, String appid, String openid,
                                                                     long timestamp, String sign);
    Observable<ResponseBean<ThirdPartyAuthResBean>> channelAuthBind(String type, String parameter,
                                                                    String auth_code, boolean bindApp);


    Observable<ResponseBean<ResponseResult>> checkBindChannel(String jsonBody);

    /**
     * Cancel and appeal take JSON text and return an untyped ResponseBean, so only the common
     * envelope can be read.
     */
    Observable<ResponseBean> cancelTask(String jsonBody);
    Observable<ResponseBean> appealTask(String jsonBody);

    /**
     * Both per-task calls identify the task by memberTaskId. refreshTask yields a play-count
     * result, and getTaskDetails yields a TaskDetailBeanNew.
     */
    Observable<ResponseBean<MineTaskPlayCount>> refreshTask(int memberTaskId);

    Observable<ResponseBean<TaskDetailBeanNew>> getTaskDetails(int memberTaskId);
}
