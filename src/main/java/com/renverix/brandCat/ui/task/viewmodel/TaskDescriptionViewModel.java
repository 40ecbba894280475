/*
 * Fetches a task's detail, cover templates, materials, share texts and transcode commands from the
 * backend and publishes each result through its own MutableLiveData. Credentials are read once
 * from AppConstants and SPUtils when the instance is built. Most requests use Retrofit callbacks;
 * getTaskDetails goes through the repository with RxJava. A successful getTaskDetailBean chains
 * into getVideoCoverTemplateList. Any reply whose code is "login::expired" sets the inherited
 * loginExpiredLiveData. getMaterialList reuses the timestamp and sign left by the latest
 * getTaskDetailBean, so calls should follow that order.
 */
package com.renverix.brandCat.ui.task.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.common.httplib.HttpUtils;
import com.common.httplib.Utils.RxUtils;
import com.google.gson.Gson;
import com.renverix.brandCat.Repository.TaskRepository;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.api.ApiTask;
import com.renverix.brandCat.base.BaseViewModel;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.NewResponBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.task.MaterialBean;
import com.renverix.brandCat.model.task.TaskCoverTemplateBean;
import com.renverix.brandCat.model.task.TaskDetailBean;
import com.renverix.brandCat.model.task.TaskDetailBeanNew;
import com.renverix.brandCat.model.task.TaskTitleBean;
import com.renverix.brandCat.model.task.TransformReq;
import com.renverix.brandCat.model.task.TransformRespBean;
import com.renverix.brandCat.utils.MD5Util;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.ToastUtils;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskDescriptionViewModel extends BaseViewModel<TaskRepository> {
    /**
     * Filled by getTaskDetailBean, while the next field is filled by getTaskDetails.
     */
    private MutableLiveData<TaskDetailBean> taskDetailLiveData = new MutableLiveData<>();
    private MutableLiveData<TaskDetailBeanNew> taskDetailNewLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<MaterialBean>> materialBeanLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<TaskTitleBean>> taskTitleBeanLiveData = new MutableLiveData<>();
    private MutableLiveData<TaskCoverTemplateBean> taskCoverTemplateBeanLiveData = new MutableLiveData<>();
    private MutableLiveData<NewResponBean<TransformRespBean>> transformRespBeanMutableLiveData = new MutableLiveData<>();

    /**
     * Read at construction, so a later change to the stored user, brand or token is seen only by a
     * new instance.
     */
    private final String appid = AppConstants.getAppid();
    private final String openid = SPUtils.getInstance().getString("userId");
    private final String brandId = SPUtils.getInstance().getString("brandId");
    private final String authToken = SPUtils.getInstance().getString("user_token");
    // salt appended to the signed parameter string
    private final String mStr = "YOUR_SIGN_SECRET";

    /**
     * Written by getTaskDetailBean and read again by getMaterialList. Before the first detail
     * request, timestamp is 0 and sign is null.
     */
    private long timestamp;
    private String sign;

    public TaskDescriptionViewModel(Application application, TaskRepository model) {
        super(application, model);
    }

    /**
     * 获取任务详情
     *
     * @param memberTaskId
     */

    public void getTaskDetailBean(int memberTaskId) {
        timestamp = System.currentTimeMillis();
        // The sign is the MD5 of the parameters in alphabetical key order, joined as key=value
        // with "&", then the salt with no separator. For example:
        // appid=a&brandId=b&memberTaskId=5&openId=o&timestamp=t followed by the salt. The same
        // timestamp must be sent alongside it.
        sign = MD5Util.getMD5str("appid=" + appid + "&brandId=" + brandId + "&memberTaskId=" + memberTaskId + "&openId=" + openid + "&timestamp=" + timestamp + mStr);
        HttpUtils.getInstance().create(ApiTask.class).getVideoDetail(authToken, brandId, appid, openid, memberTaskId, timestamp, sign)
                .enqueue(new Callback<ResponseBean<TaskDetailBean>>() {
                    @Override
                    public void onResponse(Call<ResponseBean<TaskDetailBean>> call, Response<ResponseBean<TaskDetailBean>> response) {
                        // Any body is published, even one whose payload is null, and the
                        // cover-template request then starts with the same id as a string.
                        if (response.body() != null) {
                            TaskDetailBean task = response.body().getResponse();
                            taskDetailLiveData.setValue(task);
                            getVideoCoverTemplateList(String.valueOf(memberTaskId));
                        }

                        // This check is separate from the one above, so a login-expired body still
                        // gets published and still starts the cover request.
                        if (response.body() != null && "login::expired".equals(response.body().getCode())) {
                            loginExpiredLiveData.setValue(true);
                        }
                    }

                    // Failures publish nothing, and observers keep their last value.
                    @Override
                    public void onFailure(Call<ResponseBean<TaskDetailBean>> call, Throwable t) {
                    }
                });
    }
    /**
     * Unlike getTaskDetailBean, this goes through the repository's Observable and reads the
     * payload from getData.
     */
    public void getTaskDetails(int memberTaskId){
        model.getTaskDetails(memberTaskId).compose(RxUtils.schedulersTransformer()) //线程调度
                .compose(RxUtils.exceptionTransformer())  //网络错误的异常转换, 这里可以换成自己的ExceptionHandle
                .subscribe(new DisposableObserver<ResponseBean<TaskDetailBeanNew>>() {
                    @Override
                    public void onNext(ResponseBean<TaskDetailBeanNew> taskDetailBeanNewResponseBean) {
                        if ("login::expired".equals(taskDetailBeanNewResponseBean.getCode())) {
                            loginExpiredLiveData.setValue(true);
                        }

                        // A login-expired reply is not "200", so it also lands in the else branch
                        // and shows its message.
                        if (taskDetailBeanNewResponseBean.getCode().equals("200")) {
                            TaskDetailBeanNew video = taskDetailBeanNewResponseBean.getData();
                            taskDetailNewLiveData.setValue(video);
                        } else {
                            ToastUtils.showLong(taskDetailBeanNewResponseBean.getMessage());
                        }
                    }

                    // Errors are swallowed, and no value is published.
                    @Override
                    public void onError(Throwable e) {
                        e.toString();
                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }

    public void getVideoCoverTemplateList(String memberTaskId) {
        ApiService.getApiTask().getCoverTemplate(authToken, appid, 1, "null", brandId, openid, memberTaskId).enqueue(new Callback<ResponseBean<TaskCoverTemplateBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<TaskCoverTemplateBean>> call, Response<ResponseBean<TaskCoverTemplateBean>> response) {
                // An error response with no body publishes nothing.
                if (response.body() != null && response.body().getResponse() != null) {
                    TaskCoverTemplateBean coverTemplateBean = response.body().getResponse();
                    taskCoverTemplateBeanLiveData.setValue(coverTemplateBean);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<TaskCoverTemplateBean>> call, Throwable t) {
            }
        });
    }

    public void getMaterialList(String taskId) {
        // Reuses the timestamp and sign from the latest getTaskDetailBean. Those were built over
        // that call's parameters, not over taskId.
        ApiService.getApiTask().getMaterialList(authToken, brandId, appid, openid, taskId, timestamp,
                sign, true).enqueue(new Callback<ResponseBean<ArrayList<MaterialBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<MaterialBean>>> call, Response<ResponseBean<ArrayList<MaterialBean>>> response) {
                // A null or empty list is not published, so observers keep the previous list.
                if (response.body() != null && response.body().getResponse() != null && response.body().getResponse().size() != 0) {
                    ArrayList<MaterialBean> materialBeans = response.body().getResponse();
                    materialBeanLiveData.setValue(materialBeans);
                }

                if (response.body() != null && "login::expired".equals(response.body().getCode())) {
                    loginExpiredLiveData.setValue(true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<MaterialBean>>> call, Throwable t) {
            }
        });
    }

    /**
     * 获取分享文案
     *
     * @param taskId
     */
    public void getShareText(int taskId) {
        ApiService.getApiTask().getTaskVideoTitle(authToken, taskId).enqueue(new Callback<ResponseBean<ArrayList<TaskTitleBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<TaskTitleBean>>> call, Response<ResponseBean<ArrayList<TaskTitleBean>>> response) {
                // Reads getData, not getResponse, and publishes it even when it is null.
                if (response.body() != null) {
                    ArrayList<TaskTitleBean> list = response.body().getData();
                    taskTitleBeanLiveData.setValue(list);
                }

                if (response.body() != null && "login::expired".equals(response.body().getCode())) {
                    loginExpiredLiveData.setValue(true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<TaskTitleBean>>> call, Throwable t) {
            }
        });

    }

    /**
     * Posts the given text as an info-level log entry with fixed category and requestId fields.
     * The outcome only reaches Logcat.
     */
    public void reportCpuInfo(String cpuInfo){
        Map<String, Object> map = new HashMap<>();
        map.put("appid",AppConstants.getAppid());
        map.put("category","transcode");
        map.put("level","info");
        map.put("requestId", "1");
        map.put("content", cpuInfo);

        String postData = new Gson().toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData);

        ApiService.getApiLogin().postErrorLog(authToken,requestBody).enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {

                if (response.body() != null && "login::expired".equals(response.body().getCode())) {
                    loginExpiredLiveData.setValue(true);
                }


                // Checks the HTTP status, not the body's code; for example, a 200 with an
                // expired-login body logs success and also sets the flag above.
                if (response.code() == 200) {
                    Log.e("errorLog","上传成功");
                } else {
                    Log.e("errorLog","上传失败");
                }
            }
            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                Log.e("errorLog",String.valueOf(t.getMessage()));
            }
        });
    }

    public void getTransformCommand(TransformReq transformReq){
        // The request object is serialized with Gson as the JSON body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(transformReq));
        HttpUtils.getInstance().create(ApiTask.class)
                .getTransformCommand(authToken,requestBody)
                .enqueue(new Callback<NewResponBean<TransformRespBean>>() {
                    @Override
                    public void onResponse(Call<NewResponBean<TransformRespBean>> call, Response<NewResponBean<TransformRespBean>> response) {
                        // Any 2xx reply publishes its body, which may be null, while a non-2xx
                        // reply shows a toast. A network failure, handled in onFailure, does
                        // nothing.
                        if (response != null && response.isSuccessful()){
                            transformRespBeanMutableLiveData.setValue(response.body());
                        }else {
                            ToastUtils.showLong("网络问题，转码错误");
                        }

                        if (response != null && response.body() != null && "login::expired".equals(response.body().getCode())) {
                            loginExpiredLiveData.setValue(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<NewResponBean<TransformRespBean>> call, Throwable t) {

                    }
                });
    }

    /**
     * The getters return the MutableLiveData itself, so callers can both observe values and set
     * them.
     */
    public MutableLiveData<TaskDetailBean> getTaskDetailData() {
        return taskDetailLiveData;
    }

    public MutableLiveData<TaskDetailBeanNew> getTaskDetailNewData() {
        return taskDetailNewLiveData;
    }

    public MutableLiveData<ArrayList<MaterialBean>> getMaterialBeanLiveData() {
        return materialBeanLiveData;
    }

    public MutableLiveData<ArrayList<TaskTitleBean>> getTaskTitleBeanLiveData() {
        return taskTitleBeanLiveData;
    }

    public MutableLiveData<TaskCoverTemplateBean> getTaskCoverTemplateBeanLiveData() {
        return taskCoverTemplateBeanLiveData;
    }

    public MutableLiveData<NewResponBean<TransformRespBean>> getTransformRespBeanMutableLiveData() {
        return transformRespBeanMutableLiveData;
    }


}
