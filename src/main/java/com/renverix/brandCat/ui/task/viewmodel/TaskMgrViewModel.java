/*
 * Loads a manager's task list and, for one task, its finished and unfinished detail lists. All
 * three loads follow the same recipe: build a map from the stored brand id and user id, the app id
 * and the current time, sign it, serialize it to JSON and hand it to the repository. A success
 * response pushes the list into that load's own LiveData, which the screen reads through the three
 * getters. A login-expired code instead sets the base class's loginExpiredLiveData. The loads
 * share no state besides that flag, so they can be called in any order or repeatedly.
 */
package com.renverix.brandCat.ui.task.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.common.httplib.Utils.RxUtils;
import com.google.gson.Gson;
import com.renverix.brandCat.Repository.TaskRepository;
import com.renverix.brandCat.base.BaseViewModel;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.task.MgrFinishTaskBean;
import com.renverix.brandCat.model.task.MgrUnfinishTaskBean;
import com.renverix.brandCat.model.task.TaskManagerBean;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.SignUtil;
import com.renverix.brandCat.utils.ToastUtils;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskMgrViewModel extends BaseViewModel<TaskRepository> {

    //任务列表
    private MutableLiveData<List<TaskManagerBean>> tasksBeansLiveData = new MutableLiveData<>();
    //已完成列表
    private MutableLiveData<List<MgrFinishTaskBean>> finishBeansLiveData = new MutableLiveData<>();
    //未完成列表
    private MutableLiveData<List<MgrUnfinishTaskBean>> unFinishBeansLiveData = new MutableLiveData<>();

    /**
     * The repository passed here becomes the base class's model, which each load below calls.
     */
    public TaskMgrViewModel(Application application, TaskRepository model) {
        super(application, model);
    }

    /**
     * 获取任务订单
     */
    public void loadAdminTasks(){
        // Brand and openid are read from SPUtils on each call, so they reflect whatever ids were
        // stored most recently.
        Map<String, Object> map = new HashMap<>();
        map.put("brand",SPUtils.getInstance().getString("brandId"));
        // The timestamp is epoch milliseconds, so two calls with the same ids still produce
        // different maps and different signatures.
        map.put("timestamp",System.currentTimeMillis());
        map.put("appid", AppConstants.getAppid());
        map.put("openid",SPUtils.getInstance().getString("userId"));
        String sign = SignUtil.signParams(map);
        // The sign is added only after signParams has run, so it is not part of its own input; any
        // key put into the map after this line would be sent without being covered by the
        // signature.
        map.put("sign",sign);
        // The whole map, sign included, becomes one JSON string, and a new Gson instance is built
        // on each call.
        String param = new Gson().toJson(map);

        // onNext below calls LiveData.setValue, which Android only allows on the main thread, so
        // it depends on the scheduling that RxUtils.schedulersTransformer sets up.
        model.loadAdminTasks(param)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<List<TaskManagerBean>>>() {
                    @Override
                    public void onNext(ResponseBean<List<TaskManagerBean>> bean) {
                        //检查是否有异常信息：如账号过期
                        if(bean != null){
                            // Both isSuccess() and the string code "200" must hold. A response
                            // that meets only one of them leaves tasksBeansLiveData unchanged, so
                            // observers keep the previous list. A success whose response is null
                            // still sets null.
                            if (bean.isSuccess() && "200".equals(bean.getCode())) {
                                List<TaskManagerBean> list = bean.getResponse();
                                tasksBeansLiveData.setValue(list);
                            }
                            // This check is separate from the success check rather than an else
                            // branch. A login-expired code flags the base class's
                            // loginExpiredLiveData so that observing screens can react to the
                            // expired session.
                            if ("login::expired".equals(bean.getCode())){
                                loginExpiredLiveData.setValue(true);
                            }
                        }else {
                            // A null response only shows a long "service error, try again later"
                            // toast, and no LiveData receives a value.
                            ToastUtils.showLong("服务异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error that reaches here after the exception transformer only shows a
                        // toast, and observers get no value.
                        ToastUtils.showLong("网络连接异常，请稍后再试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取已完成任务详情
     */
    public void loadFinishedDetails(String taskId){
        // This uses the same signed-parameter recipe as loadAdminTasks, but taskId is added before
        // signing so that the signature covers it too.
        Map<String, Object> map = new HashMap<>();
        map.put("brand",SPUtils.getInstance().getString("brandId"));
        map.put("timestamp",System.currentTimeMillis());
        map.put("appid", AppConstants.getAppid());
        map.put("openid",SPUtils.getInstance().getString("userId"));
        map.put("taskId",taskId);
        String sign = SignUtil.signParams(map);
        map.put("sign",sign);
        String param = new Gson().toJson(map);

        model.loadFinishedDetails(param)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<List<MgrFinishTaskBean>>>() {
                    @Override
                    public void onNext(ResponseBean<List<MgrFinishTaskBean>> bean) {
                        //检查是否有异常信息：如账号过期
                        if(bean != null){
                            // On success, the finished list replaces finishBeansLiveData's value.
                            // Any other code leaves it as it was.
                            if (bean.isSuccess() && "200".equals(bean.getCode())) {
                                List<MgrFinishTaskBean> list = bean.getResponse();
                                finishBeansLiveData.setValue(list);
                            }
                            if ("login::expired".equals(bean.getCode())){
                                loginExpiredLiveData.setValue(true);
                            }
                        }else {
                            ToastUtils.showLong("网络连接异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLong("服务异常，请稍后再试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取未完成任务作品
     */
    public void loadUnfinishDetails(String taskId){
        // This builds the same signed map as loadFinishedDetails. The two differ only in the
        // repository call and in which LiveData receives the list.
        Map<String, Object> map = new HashMap<>();
        map.put("brand",SPUtils.getInstance().getString("brandId"));
        map.put("timestamp",System.currentTimeMillis());
        map.put("appid", AppConstants.getAppid());
        map.put("openid",SPUtils.getInstance().getString("userId"));
        map.put("taskId",taskId);
        String sign = SignUtil.signParams(map);
        map.put("sign",sign);
        String param = new Gson().toJson(map);

        model.loadUnfinishDetails(param)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new DisposableObserver<ResponseBean<List<MgrUnfinishTaskBean>>>() {
                    @Override
                    public void onNext(ResponseBean<List<MgrUnfinishTaskBean>> bean) {
                        //检查是否有异常信息：如账号过期
                        if(bean != null){
                            if (bean.isSuccess() && "200".equals(bean.getCode())) {
                                List<MgrUnfinishTaskBean> list = bean.getResponse();
                                // unFinishBeansLiveData is updated only on the combined success
                                // condition. A login-expired code is handled just below.
                                unFinishBeansLiveData.setValue(list);
                            }
                            if ("login::expired".equals(bean.getCode())){
                                loginExpiredLiveData.setValue(true);
                            }
                        }else {
                            ToastUtils.showLong("服务异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLong("服务异常，请稍后再试");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Each getter returns the MutableLiveData itself, so a caller can observe it and can also set
     * values into it.
     */
    public MutableLiveData<List<TaskManagerBean>> getTasksBeansLiveData() {
        return tasksBeansLiveData;
    }

    public MutableLiveData<List<MgrFinishTaskBean>> getFinishBeansLiveData() {
        return finishBeansLiveData;
    }

    public MutableLiveData<List<MgrUnfinishTaskBean>> getUnFinishBeansLiveData() {
        return unFinishBeansLiveData;
    }
}
