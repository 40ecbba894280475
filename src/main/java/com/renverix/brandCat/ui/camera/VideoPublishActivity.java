/*
 * Lets a user pick a title and target channels for a task video, uploads the video when it is not
 * yet on the server, then asks the server to publish it. Channel data from PublishViewModel
 * rebuilds mPublishChannels and mustBindChannels, which publishClick checks before sending
 * anything. After publishing, the screen either finishes, hands off to a manual Douyin share
 * (downloading the file first when no local copy exists), or opens a WeChat share dialog. Douyin
 * results come back through a broadcast receiver, and every resume re-reads the task state, which
 * can lock the title or close the screen.
 */
package com.renverix.brandCat.ui.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.qcloud.ugckit.utils.AntiClickUtils;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.qcloud.ugckit.utils.ToastUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.PublishAccountAdapter;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.constants.Trakings;
import com.renverix.brandCat.model.BindChannelBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.ResponseBeanNew;
import com.renverix.brandCat.model.ThirdPartyAuthResBean;
import com.renverix.brandCat.model.VideoPublishResponseBean;
import com.renverix.brandCat.model.task.TaskTitleBean;
import com.renverix.brandCat.model.task.TaskVideoState;
import com.renverix.brandCat.model.task.UnPublishedChannelBean;
import com.renverix.brandCat.ui.camera.viewmodel.PublishViewModel;
import com.renverix.brandCat.ui.mine.EnSureBindDialog;
import com.renverix.brandCat.ui.mine.ShareWeChatDialog;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.ExMultipartBody;
import com.renverix.brandCat.utils.FileUtil;
import com.renverix.brandCat.utils.GetVideoDuration;
import com.renverix.brandCat.utils.LogReportZex;
import com.renverix.brandCat.utils.MD5Util;
import com.renverix.brandCat.utils.MessageEvent;
import com.renverix.brandCat.utils.MyLogUtil;
import com.renverix.brandCat.utils.MyProgressDialog;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.SaveFileUtils;
import com.renverix.brandCat.utils.ThirdPartSdkAuthUtils;
import com.renverix.brandCat.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The package-private fields below are filled from intent extras by the generated ARouter injector
 * under this route.
 */
@Route(path = "/task/VideoPublishActivity")
public class VideoPublishActivity extends BaseActivity<PublishViewModel> implements ITXVodPlayListener, TelephonyUtil.OnTelephoneListener, View.OnClickListener, ShareWeChatDialog.PublishToWeChatListener, EnSureBindDialog.EnsureBindListener {

    private static final String TAG = "VideoPublishActivity";
    /**
     * Channel currently being bound. It is set when an unbound row's button is clicked and reused
     * by the auth and force-bind callbacks that confirm that binding.
     */
    public int channelId;
    /**
     * Tracking label built from externalIdSource plus the channel name. It stays null until a bind
     * click sets it, so earlier tracking calls pass null.
     */
    private String externalId;
    /**
     * Set in initView to taskId + "_" + taskName, for example 12_demo for task 12 named demo.
     */
    private String externalIdSource;
    int memberTaskId;
    @BindView(R.id.title_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.show_title)
    EditText mShowTitle;
    @BindView(R.id.ivCover)
    RoundedImageView ivCover;
    @BindView(R.id.tvChange)
    TextView tvChange;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_acount_mgr)
    TextView tvAccountMgr;
    @BindView(R.id.rcy_account)
    RecyclerView rcyAccount;
    /**
     * Codes of bound channels to publish to. The list is reseeded with every bound channel on each
     * channel update, then toggled by row selection, and publishVideo joins it with commas.
     */
    List<String> mPublishChannels = new ArrayList<>();
    /**
     * Bracketed names of required channels that are still unbound, such as 【A】 【B】. A non-empty
     * value blocks publishClick.
     */
    private String mustBindChannels = "";
    private ArrayList<TaskTitleBean> taskTitleBeanList = new ArrayList<>();
    private String appid = AppConstants.getAppid();
    private String mStr = "YOUR_SIGN_SECRET";
    private String openid = SPUtils.getInstance().getString("userId");
    private String brandId = SPUtils.getInstance().getString("brandId");
    /**
     * timestamp and sign are computed in initView and again in uploadVideo, and publishVideo sends
     * whichever pair was computed last.
     */
    private long timestamp;
    private String sign;
    private String authToken = SPUtils.getInstance().getString("user_token");
    private MyProgressDialog myProgressDialog;
    private TitleAdapter adapter;
    String outputPath;
    int taskId;
    String ImgFirstFrame;
    String videoCover;
    String taskName;
    /**
     * Set when the publish response lists a manual non-WeChat channel at status 0, which skips the
     * WeChat and finish branch. It is cleared only when the response's isReturn flag is true.
     */
    private boolean haveManual = false;
    /**
     * Decided by publishVideoByManual: true when no local copy of the video was found, so it has
     * to be fetched through DownLoadVideo first.
     */
    private boolean isDownload;
    private String mDownLoadVideoPath;

    private DownLoadVideo mDownLoadVideoTask;
    /**
     * Byte counters and percent of the running DownLoadVideo. FileLength is the connection's
     * reported content length.
     */
    private int FileLength;
    private int DownedFileLength = 0;
    private int mProgress = 0;
    /**
     * The stream and connection fields are opened and written on DownLoadVideo's background
     * thread.
     */
    private InputStream inputStream;
    private OutputStream outputStream;
    private URLConnection httpConnection;
    /**
     * Upload dialog the user can't dismiss. It stays up through upload and publish and is closed
     * by the failure and completion branches of those calls and of the share callbacks.
     */
    private MyProgressDialog uploadVideoProgress;
    private boolean isPushSucc = false;
    /**
     * WeChat link from the latest task-state response, passed into ShareWeChatDialog.
     */
    private String wxExtendedLinkUrl;
    String taskTitle;
    String taskStatus;
    /**
     * Channels not yet published for this task. The list first comes from the launching intent, is
     * replaced by the task-state response when the task is in publish_begin, and is handed to the
     * adapter to mark rows.
     */
    ArrayList<UnPublishedChannelBean> unPublishedChannelBeanLists;
    /**
     * When this is 0, each success path also posts a MessageEvent carrying memberTaskId on
     * EventBus.
     */
    int surplusNum;
    String userVideoFirstFrameUrl;
    /**
     * Inputs for the Douyin share. orderId comes from publishVideoByManual; topic and the applet
     * config come from the publish or task-state responses.
     */
    private String orderId;
    private String topic;
    private VideoPublishResponseBean.DyWxAppletsCfg dyWxAppletsCfg;
    private ShareWeChatDialog shareWeChatDialog;
    PublishAccountAdapter publishAccountAdapter;
    private String publishStatus;
    /**
     * Maps channel id to bean for the latest list. It is cleared and rebuilt on each non-empty
     * update.
     */
    private Map<Integer, BindChannelBean> channelMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_publish);
        // initVideoAccount registers observers on this view model, so the model has to exist
        // before that call.
        viewModel = AppViewModelFactory.getInstance(getApplication()).create(PublishViewModel.class);
        viewModel.injectLifecycleProvider(this);

        // initView reads taskId and taskName for the tracking label and the first signature, and
        // it creates the title adapter and dialogs that later callbacks use.
        initView();
        initVideoAccount();
    }

    private int times = 0;

    /**
     * Wires the account list: registers the Douyin receiver (unregistered in onDestroy), sets up
     * the channel list, requests channels and observes bind results.
     */
    private void initVideoAccount() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DOUYIN_AUTHO);
        filter.addAction(ACTION_DOUYIN_SHARE);
        // Registered as not exported, so only broadcasts sent from within this app reach it. The
        // two actions carry a Douyin auth code and a share result.
        ContextCompat.registerReceiver(this, douYinAuthoReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        tvAccountMgr.setOnClickListener(this);
        publishAccountAdapter = new PublishAccountAdapter();
        // canScrollVertically returns false, so this list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rcyAccount.setLayoutManager(layoutManager);
        rcyAccount.setAdapter(publishAccountAdapter);
        viewModel.queryChannels();
        viewModel.getBindChannelBeansMutableLiveData().observe(this, new Observer<List<BindChannelBean>>() {
            @Override
            public void onChanged(List<BindChannelBean> bindChannelBeans) {
                // A null or empty list leaves the previous state untouched, including
                // mustBindChannels and the current selection.
                if (bindChannelBeans != null && !bindChannelBeans.isEmpty()) {
                    // All derived state is rebuilt from scratch, so repeated emissions don't pile
                    // up codes or names.
                    mustBindChannels = "";
                    publishAccountAdapter.clear();
                    mPublishChannels.clear();
                    channelMap.clear();
                    for (int i = 0; i < bindChannelBeans.size(); i++) {
                        BindChannelBean bean = bindChannelBeans.get(i);
                        channelMap.put(bean.getChannelId(), bean);
                        if (bean.isBind()) {
                            // Each bound channel's code is added, so by default a publish targets
                            // all bound channels until a row is deselected.
                            mPublishChannels.add(bean.getCode());
                        } else {
                            // Only channels with isRequired == 1 are collected. Optional unbound
                            // channels neither block publishing nor join the publish list.
                            if (bean.getIsRequired() == 1 && !bean.isBind()) {
                                // The first name gets no leading space and later ones get one, so
                                // required channels A and B give 【A】 【B】.
                                if (TextUtils.isEmpty(mustBindChannels)) {
                                    mustBindChannels = mustBindChannels + "【" + bean.getChannelName() + "】";
                                } else {
                                    mustBindChannels = mustBindChannels + " 【" + bean.getChannelName() + "】";
                                }
                            }
                        }
                    }
                    // The unpublished-channel list is handed to the adapter before the rows are
                    // added, so the new rows can be marked against it.
                    publishAccountAdapter.setSelectedIndex(-1, unPublishedChannelBeanLists, mContext);
                    publishAccountAdapter.addAll(bindChannelBeans);
                    publishAccountAdapter.notifyDataSetChanged();
                }
            }
        });

        publishAccountAdapter.setOnBtnClickListener(new PublishAccountAdapter.OnBtnClickListener() {
            @Override
            public void onClick(View v, BindChannelBean item, int position) {
                // An unbound row starts binding. The channel id is remembered for the auth and
                // force-bind observers, a tracking event is sent, and the view model starts that
                // channel's bind flow.
                if (item != null && !item.isBind()) {
                    channelId = item.getChannelId();
                    externalId = externalIdSource + "_" + item.getChannelName() + "_绑定";
                    TrackingEvent.tracking(mContext, Trakings.app_task_publish_bind.getEventId(), Trakings.app_task_publish_bind.getEventName(), authToken, TAG, externalId);
                    viewModel.startBindChannel((Activity) mContext, item);
                }
                // A bound row's button goes straight to publishClick with the current selection.
                if (item.isBind()) {
                    publishClick();
                }
            }

            @Override
            public void onSelectedItem(BindChannelBean item, int position) {
                if (item != null) {
                    // Selection only matters for bound channels. The contains checks keep each
                    // code in the list at most once on this path and remove it only if present.
                    if (item.isBind()) {
                        if (item.isSelected()) {
                            if (!mPublishChannels.contains(item.getCode())) {
                                mPublishChannels.add(item.getCode());
                            }
                        } else {
                            if (mPublishChannels.contains(item.getCode()) && !item.isSelected()) {
                                mPublishChannels.remove(item.getCode());
                            }
                        }
                    } else {
                        // Selecting an unbound row only shows a prompt to bind the account first.
                        ToastUtils.showLong("请先绑定账号");
                    }
                }
            }
        });

        // After a successful authorization, binding is confirmed for the remembered channelId with
        // the flag "false". The force-bind observer below may repeat the call with "true".
        viewModel.getThirdPartyAuthResBeanLiveData().observe(this, new Observer<ThirdPartyAuthResBean>() {
            @Override
            public void onChanged(ThirdPartyAuthResBean thirdPartyAuthResBean) {
                ToastUtils.showLong("授权成功");
                viewModel.checkBindChannel(channelId, "false");
            }
        });

        // The bind answer is keyed by code. 500 retries the bind with "true"; 2001 shows a confirm
        // dialog carrying the map's message, whose confirm does the same retry; anything else
        // reloads the channel list.
        viewModel.getForceBindChannel().observe(this, new Observer<Map<String, String>>() {
            @Override
            public void onChanged(Map<String, String> stringStringMap) {
                if (stringStringMap.containsKey("500")) {
                    viewModel.checkBindChannel(channelId, "true");
                } else if (stringStringMap.containsKey("2001")) {
                    EnSureBindDialog enSureBindDialog = new EnSureBindDialog(mContext, stringStringMap.get("2001"));
                    enSureBindDialog.show(getSupportFragmentManager(), "EnSureBindDialog");
                } else {
                    viewModel.queryChannels();
                }
            }
        });
    }

    /**
     * Confirm button of the 2001 dialog; it makes the same call as the 500 branch.
     */
    @Override
    public void onEnsureBindConfirm() {
        viewModel.checkBindChannel(channelId, "true");
    }

    /**
     * Sets the first signature, requests server titles and builds both progress dialogs. The title
     * is prefilled and locked when publishing has already begun.
     */
    private void initView() {
        externalIdSource = taskId + "_" + taskName;
        timestamp = System.currentTimeMillis();
        // Signed fields are concatenated in alphabetical key order, mStr is appended right after
        // the timestamp with no separator, and the MD5 of that string becomes the sign.
        sign = MD5Util.getMD5str("appid=" + appid + "&brand=" + brandId + "&openid=" + openid + "&taskId=" + taskId + "&timestamp=" + timestamp + mStr);

        // The callback of this request fills adapter, which initRecyclerView creates later in this
        // method. Retrofit runs the callback on a later main-thread turn, after this method has
        // returned.
        getVideoTitle();

        tvChange.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // Once publishing has begun, the stored taskTitle is shown and the field can't be edited.
        if (taskTitle != null && taskStatus != null && taskStatus.equals("publish_begin")) {
            mShowTitle.setText(taskTitle);
            mShowTitle.setEnabled(false);
        }

        // The download dialog can be cancelled with back but not by touching outside it.
        myProgressDialog = new MyProgressDialog(mContext);
        myProgressDialog.setTitle("视频下载");
        myProgressDialog.setMessage("下载视频到本地相册");
        myProgressDialog.setCancelText("取消下载");
        myProgressDialog.setCanceledOnTouchOutside(false);
        myProgressDialog.setCancelable(true);

        // The upload dialog can't be closed by the user, only by the code paths below.
        uploadVideoProgress = new MyProgressDialog(mContext);
        uploadVideoProgress.setTitle("视频上传中");
        uploadVideoProgress.setMessage("视频上传中，请耐心等待...");
        uploadVideoProgress.setCanceledOnTouchOutside(false);
        uploadVideoProgress.setCancelable(false);
        uploadVideoProgress.setProgress(0);

        Glide.with(mContext).load(videoCover).into(ivCover);
        initRecyclerView();
    }

    /**
     * Title suggestion list. Tapping a suggestion copies it into the title field unless the task
     * is in publish_begin.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new TitleAdapter(this, true);

        adapter.setOnSetTitle(title -> {
            if (taskStatus != null && taskStatus.equals("publish_begin")) {
                ToastUtils.showShort("视频已经部分发布，标题不能修改了哦～");
            } else {
                mShowTitle.setText(title);
                TrackingEvent.tracking(mContext, Trakings.app_task_publish_click_title.getEventId(), Trakings.app_task_publish_click_title.getEventName(), authToken, TAG, externalId);
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Gatekeeper for publishing. Checks run in order: debounce, at least one channel, a non-empty
     * title, and no required channel still unbound. The first failure shows a toast and stops.
     */
    public void publishClick() {

        // The click goes on only when isFastClick returns true.
        if (!AntiClickUtils.isFastClick()) return;

        if (mPublishChannels == null || mPublishChannels.isEmpty()) {
            ToastUtils.showLong("请选择发布的渠道");
            return;
        }

        if (mShowTitle.getText().toString().length() == 0) {
            ToastUtils.showLong("请选择视频发布的标题");
            return;
        }

        if (!TextUtils.isEmpty(mustBindChannels)) {
            ToastUtils.showLong("请先绑定 " + mustBindChannels + " 渠道");
            return;
        }

        // A task in publish_begin already has its video on the server, so only the publish call is
        // made. Otherwise the file at outputPath is uploaded first, and publishVideo runs from the
        // upload callback.
        if (taskStatus != null && taskStatus.contains("publish_begin")) {
            publishVideo();
        } else {
            // The frame URL field is overwritten with the literal "app" before upload, and
            // publishVideo later sends this same value.
            userVideoFirstFrameUrl = "app";
            uploadVideo(outputPath, taskId, userVideoFirstFrameUrl);
        }
        // Tracking fires once the checks pass, right after the request is queued, not after it
        // succeeds.
        TrackingEvent.tracking(mContext, Trakings.app_task_publish_submit.getEventId(), Trakings.app_task_publish_submit.getEventName(), authToken, TAG, externalId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvChange:
                adapter.changeData();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_acount_mgr:
                // Started for a result, so onActivityResult can reload channels when the account
                // page closes.
                ARouter.getInstance().build("/mine/ManagerVideoAccountActivity").navigation((Activity) mContext, PublishViewModel.REQUIRE_H5_FOR_AUTH_OR_ACCOUNT_MGR);
                break;
        }
    }

    /**
     * Loads title suggestions for taskId. The first suggestion fills the title field and the whole
     * list goes to the adapter; a failure only shows a toast.
     */
    private void getVideoTitle() {
        ApiService.getApiTask().getTaskVideoTitle(authToken, taskId).enqueue(new Callback<ResponseBean<ArrayList<TaskTitleBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<TaskTitleBean>>> call, Response<ResponseBean<ArrayList<TaskTitleBean>>> response) {
                if (response.body() != null && response.body().getData() != null) {
                    taskTitleBeanList = response.body().getData();
                    mShowTitle.setText(taskTitleBeanList.get(0).getName());
                    adapter.setNewData(taskTitleBeanList);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<TaskTitleBean>>> call, Throwable t) {
                ToastUtils.showLong("获取视频标题失败，请检查网络");
            }
        });
    }

    /**
     * Uploads the image at ImgFirstFrame as multipart part "file", stores the returned value as
     * userVideoFirstFrameUrl, then publishes. If the file does not exist, the method returns
     * without sending anything.
     */
    private void uploadFirstFrame() {
        File file = new File(ImgFirstFrame);    // 创建文件
        if (!file.exists()) {
            return;    // 如果文件不存在，则返回
        }
        // 使用 RequestBody 封装文件，指定它的 MediaType 为 "multipart/form-data"
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // 使用 MultipartBody.Part 封装 RequestBody
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        ApiService.getApiCompany().uploadBusinessLicense(ImgFirstFrame, part).enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    // The response payload is converted to a string and used as the frame URL that
                    // publishVideo sends.
                    userVideoFirstFrameUrl = response.body().getResponse().toString();
                    publishVideo();
                } else {
                    if (response.body() != null) {
                        ToastUtils.showLong(response.body().getMessage());
                    }
                    uploadVideoProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                ToastUtils.showLong("视频第一帧上传超时,请检查网络,重新上传");
            }
        });
    }

    /**
     * Uploads the local video as a signed multipart form and calls publishVideo on success. Upload
     * progress drives the upload dialog.
     */
    private void uploadVideo(String url, int taskId, String userVideoFirstFrameUrl) {

        // The duration value is divided by 1000f, so 15300 becomes 15.3.
        float videoDuration = Integer.valueOf(GetVideoDuration.getVideoInfo(outputPath).getDuration()) / 1000f;

        uploadVideoProgress.show();
        // A fresh timestamp and sign replace the ones from initView. This signed string adds
        // duration and sort and uses brandId as the key instead of brand, and publishVideo then
        // reuses the same pair.
        timestamp = System.currentTimeMillis();
        sign = MD5Util.getMD5str("appid=" + appid + "&brandId=" + brandId + "&duration=" + videoDuration + "&openid=" + openid + "&sort=" + 0 + "&taskId=" + taskId + "&timestamp=" + timestamp + mStr);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        File file = new File(url);
        builder.addFormDataPart("brandId", brandId);
        builder.addFormDataPart("appid", appid);
        builder.addFormDataPart("openid", openid);
        builder.addFormDataPart("taskId", String.valueOf(taskId));
        builder.addFormDataPart("timestamp", String.valueOf(timestamp));
        builder.addFormDataPart("sign", sign);
        // The duration is sent as the float's string form, the same text that went into the
        // signature.
        builder.addFormDataPart("duration", videoDuration + "");
        builder.addFormDataPart("sort", 0 + "");
        builder.addFormDataPart("userVideoFirstFrameUrl", userVideoFirstFrameUrl);
        builder.addFormDataPart("description", "");
        builder.addFormDataPart("video", file.getName(), RequestBody.create(MediaType.parse("video/mp4"), file));

        // Bytes written are turned into an integer percent, so 3 MB of 12 MB gives 25.
        ExMultipartBody exMultipartBody = new ExMultipartBody(builder.build(), new ExMultipartBody.UploadProgressListener() {
            @Override
            public void onProgress(long totalLength, long currentLength) {
                long l = currentLength * 100 / totalLength;// 计算文件上传的进度
                uploadVideoProgress.setProgress((int) (l));
            }
        });
        // The token is read again from SPUtils here with an empty default instead of using
        // authToken.
        ApiService.getApiTask().uploadTaskVideo(SPUtils.getInstance().getString("user_token", ""), exMultipartBody).enqueue(new Callback<ResponseBean<BindChannelBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<BindChannelBean>> call, Response<ResponseBean<BindChannelBean>> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    publishVideo();
                } else {
                    uploadVideoProgress.dismiss();
                    if (response.body() != null) {
                        ToastUtils.showLong(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<BindChannelBean>> call, Throwable t) {

                uploadVideoProgress.dismiss();
                // A timeout gets a fixed retry message; any other failure shows the throwable's
                // own message.
                if (t.getMessage() != null && t.getMessage().contains("timeout")) {
                    ToastUtils.showLong("上传超时,请检查网络,重新上传");
                } else {
                    ToastUtils.showLong(t.getMessage());
                }
            }
        });
    }


    /**
     * Sends a JSON publish request with the title and the comma-joined channel codes, then routes
     * on the result. A manual non-WeChat channel at status 0 goes to publishVideoByManual.
     * Otherwise a WeChat channel opens the share dialog and starts a download, and anything else
     * ends the screen with a success toast.
     */
    private void publishVideo() {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap();
        map.put("brand", brandId);
        map.put("appid", appid);
        map.put("openid", openid);
        map.put("memberTaskId", String.valueOf(memberTaskId));
        map.put("title", mShowTitle.getText().toString());
        String channels = "";

        // Codes are joined in list order, so [a, b, c] becomes a,b,c.
        for (String channel : mPublishChannels) {
            if (TextUtils.isEmpty(channels)) {
                channels = channels + channel;
            } else {
                channels = channels + "," + channel;
            }
        }
        map.put("channels", channels);
        // The timestamp and sign sent here come from initView, or from uploadVideo if an upload
        // ran.
        map.put("timestamp", String.valueOf(timestamp));
        map.put("sign", sign);
        map.put("userVideoFirstFrameUrl", userVideoFirstFrameUrl);
        String jsonData = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonData);

        ApiService.getApiTask().publishTaskVideo(authToken, body).enqueue(new Callback<ResponseBean<VideoPublishResponseBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<VideoPublishResponseBean>> call, Response<ResponseBean<VideoPublishResponseBean>> response) {
                // The dialog closes on any response, before the outcome is examined.
                uploadVideoProgress.dismiss();
                if (response.body() != null && response.body().isSuccess()) {
                    times = 0;
                    VideoPublishResponseBean response1 = response.body().getResponse();
                    // A true isReturn clears haveManual and skips the manual scan.
                    if (response1.isReturn()) {
                        haveManual = false;
                    } else {
                        List<VideoPublishResponseBean.ResultDTOList> resultDTOList = response1.getResultDTOList();
                        for (int i = 0; i < resultDTOList.size(); i++) {
                            // Each manual channel whose code lacks "wx" and whose publishStatus is
                            // 0 calls publishVideoByManual, which acts only for channel id 2.
                            if (resultDTOList.get(i).isManual() && !resultDTOList.get(i).getChannelCode().contains("wx") && resultDTOList.get(i).getPublishStatus() == 0) {
                                haveManual = true;
                                topic = response1.getTopic();
                                dyWxAppletsCfg = response1.getDyWxAppletsCfg();
                                publishVideoByManual(resultDTOList.get(i).getChannelId(), resultDTOList.get(i).getOrderId());
                            }
                        }
                    }
                    if (!haveManual) {
                        // If WeChat is among the publish channels, the share dialog opens and the
                        // video is downloaded at the same time. The dialog's callback then
                        // finishes the screen.
                        if (response1.getPublishChannel().contains("wx")) {
                            shareWeChatDialog = new ShareWeChatDialog(mContext, taskTitle, topic, wxExtendedLinkUrl, taskTitleBeanList);
                            shareWeChatDialog.show(getSupportFragmentManager(), "ShareWeChatDialog");
                            mDownLoadVideoTask = new DownLoadVideo();
                            // outputPath may hold a local file path or a URL, and DownLoadVideo
                            // accepts both.
                            mDownLoadVideoTask.execute(outputPath);
                        } else {
                            String result = getString(R.string.publish_success);
                            if (surplusNum == 0) {
                                EventBus.getDefault().post(new MessageEvent(memberTaskId));
                            }
                            ToastUtils.showLong(result);
                            finish();
                        }
                    }
                } else if (response.body() != null) {
                    ToastUtils.showLong(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<VideoPublishResponseBean>> call, Throwable t) {
                uploadVideoProgress.dismiss();
                ToastUtils.showLong(t.getMessage());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PublishViewModel model = viewModel;
        // Both an OK and a cancelled result from the account page reload the channel list, since
        // bindings may have changed there.
        if (requestCode == PublishViewModel.REQUIRE_H5_FOR_AUTH_OR_ACCOUNT_MGR && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
            // 从账号管理页返回后刷新渠道列表
            viewModel.queryChannels();
        }
    }

    /**
     * The phone-state callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onOffhook() {

    }

    @Override
    public void onRinging() {

    }

    @Override
    public void onIdle() {

    }

    /**
     * Copies the video from a local path or URL to zex/download/<memberTaskId>.mp4 under the app's
     * external files dir, saves it to the album, then hands off to Douyin. The copy runs on
     * AsyncTask's background thread, while the dialog hooks run on the main thread.
     */
    private class DownLoadVideo extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            myProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            URL url = null;
            try {
                // A path naming an existing file is opened as a file URL. Anything else is parsed
                // as a URL, so a malformed string returns null from here.
                url = new File(strings[0]).isFile() ? new File(strings[0]).toURI().toURL() : new URL(strings[0]);
                httpConnection = url.openConnection();
                httpConnection.setRequestProperty("User-Agent", "NetFox");
                inputStream = new BufferedInputStream(httpConnection.getInputStream(), 1024);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // getExternalFilesDir returns null when external storage is unavailable. The task then
            // ends without writing anything, but onPostExecute still runs.
            File file1 = mContext.getExternalFilesDir(null);
            if (file1 == null) {
                return null;
            }
            String filePath = file1 + File.separator + "zex" + File.separator + "download";
            File saveFile = new File(filePath);
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }
            // outputPath is overwritten with the local destination, for example
            // <files>/zex/download/42.mp4 for memberTaskId 42.
            outputPath = filePath + File.separator + memberTaskId + ".mp4";

            try {
                outputStream = new FileOutputStream(outputPath);
                byte[] buffer = new byte[1024];
                int temp = -1;
                // Progress is DownedFileLength * 100 / FileLength in integer math, so 300 KB of
                // 1200 KB gives 25.
                FileLength = httpConnection.getContentLength();
                while ((temp = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, temp);
                    DownedFileLength += temp;
                    mProgress = DownedFileLength * 100 / FileLength;
                    publishProgress(mProgress);
                    Log.i("-------->", DownedFileLength + "");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            SaveFileUtils.saveFileToAlbum(mContext, outputPath, Long.valueOf(memberTaskId));
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            myProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            myProgressDialog.dismiss();
            if (AndroidUtil.checkAppInstalled(mContext, "com.ss.android.ugc.aweme")) {
                //分享到抖音
                String shareFilePath = AppConstants.rootPath + File.separator + memberTaskId + ".mp4";
                publishToDouyin(shareFilePath);
            } else {
                ToastUtil.toastLongMessage("请检查是否安装抖音APP");
                if (uploadVideoProgress.isShowing()) {
                    uploadVideoProgress.dismiss();
                }
            }
        }

        @Override
        protected void onCancelled() {
            // Cancelling resets the dialog's bar to 0.
            myProgressDialog.setProgress(0);
        }
    }

    /**
     * Broadcast actions that carry Douyin authorization codes and share results back to this
     * screen.
     */
    private static final String ACTION_DOUYIN_AUTHO = "com.renverix.brandCat.OnDouYinAuthResp";
    private static final String ACTION_DOUYIN_SHARE = "com.renverix.brandCat.OnDouYinShareResp";

    /**
     * 指定视频文件的路径
     *
     * @param shareFilePath 分享时指定的视频文件或表情包文件路径(视频文件的路径)
     */
    public void publishToDouyin(String shareFilePath) {
        // The title goes on the clipboard, prefixed with # plus the topic and a space when a topic
        // is known, such as "#summer My title". The share then starts with the file, topic,
        // orderId and applet config.
        if (topic != null) {
            FileUtil.copyContentToClipboard("#" + topic + " " + mShowTitle.getText().toString(), mContext);
        } else {
            FileUtil.copyContentToClipboard(mShowTitle.getText().toString(), mContext);
        }
        ThirdPartSdkAuthUtils.publishVideoToDouYin(shareFilePath, topic, orderId, dyWxAppletsCfg, this);
    }

    /**
     * Handles the two Douyin actions registered in initVideoAccount.
     */
    BroadcastReceiver douYinAuthoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            switch (intent.getAction()) {
                case ACTION_DOUYIN_AUTHO:
                    String douyinToken = bundle.getString("douyinAuthCode");
                    // An auth code binds the trill channel through the view model, which uses the
                    // bind parameters it holds.
                    viewModel.channelBind("trill", viewModel.appbindParamters, douyinToken, false);
                    Log.e("===============", "授权码auth_code已获取");
                    break;

                case ACTION_DOUYIN_SHARE:
                    int douyinShareCode = bundle.getInt("douyinShareCode");
                    int douyinShareSubCode = bundle.getInt("douyinShareSubCode");
                    String douyinShareId = bundle.getString("douyinShareId");
                    Log.e("LCW", "share_id:" + douyinShareId);
                    Log.e("LCW", "share_code:" + douyinShareCode);
                    Log.e("LCW", "share_subcode:" + douyinShareSubCode);
                    // Share code 0 counts as success: the share id is reported, success events are
                    // posted and the screen finishes.
                    if (douyinShareCode == 0) {
                        viewModel.getGivingShareId(douyinShareId);
                        isPushSucc = true;
                        String result = getString(R.string.publish_success);
                        if (surplusNum == 0) {
                            EventBus.getDefault().post(new MessageEvent(memberTaskId));
                        }
                        // Besides the surplusNum event, this path also posts a MessageEvent with
                        // the success text, which the other success paths do not.
                        EventBus.getDefault().post(new MessageEvent(result));
                        ToastUtils.showLong(result);
                        uploadVideoProgress.dismiss();
                        finish();
                    } else {
                        // On failure, the sub code is mapped to a message, the current title is
                        // kept in taskTitle with the field locked, and the codes are reported.
                        String douyinMsg = AppConstants.getDouyinMsg(douyinShareSubCode);
                        ToastUtils.showLong(douyinMsg);
                        uploadVideoProgress.dismiss();
                        taskTitle = mShowTitle.getText().toString();
                        mShowTitle.setEnabled(false);
                        LogReportZex.postLogReport("code:" + douyinShareCode + "_subcode:" + douyinShareSubCode, "douyin", "error");
                    }
                    break;
            }
        }
    };

    /**
     * The player callbacks are required by ITXVodPlayListener and do nothing here.
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {

    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Re-queries the task state on each resume, including after coming back from a share, so a
        // task the server reports as publish_end closes the screen.
        getTaskVideoState();
    }

    /**
     * Fetches the video state for taskId and stores the title, topic, status and WeChat link.
     * publish_begin locks the title, switches the cover and outputPath to the server's first-frame
     * URL and refreshes the channel marks; publish_end shows success and finishes.
     */
    private void getTaskVideoState() {
        Map<String, Object> map = new HashMap<>();
        map.put("appid", appid);
        map.put("brand", brandId);
        map.put("openid", openid);
        map.put("memberTaskId", String.valueOf(memberTaskId));
        map.put("timestamp", 1);
        map.put("sign", "sign");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        ApiService.getApiTask().getTaskVideoStateNew(authToken, taskId).enqueue(new Callback<ResponseBean<TaskVideoState>>() {
            @Override
            public void onResponse(Call<ResponseBean<TaskVideoState>> call, Response<ResponseBean<TaskVideoState>> response) {
                if (response.body() != null && response.body().getData() != null) {
                    TaskVideoState data = response.body().getData();
                    taskTitle = data.getTitle();
                    topic = data.getTopic();
                    taskStatus = data.getTaskStatus();
                    wxExtendedLinkUrl = data.getWxExtendedLinkUrl();

                    switch (taskStatus) {
                        case "publish_begin":
                            if (taskTitle != null && mShowTitle != null) {
                                mShowTitle.setText(taskTitle);
                                mShowTitle.setEnabled(false);
                            }
                            // outputPath now holds a remote URL, which DownLoadVideo opens as a
                            // URL.
                            outputPath = data.getFullUserVideoFirstFrameUrl();
                            Glide.with(mContext).load(outputPath).into(ivCover);
                            unPublishedChannelBeanLists = (ArrayList<UnPublishedChannelBean>) data.getResultDTOList();
                            publishAccountAdapter.setSelectedIndex(-1, unPublishedChannelBeanLists, mContext);
                            publishAccountAdapter.notifyDataSetChanged();

                            break;
                        case "publish_end": {
                            String result = getString(R.string.publish_success);
                            if (surplusNum == 0) {
                                EventBus.getDefault().post(new MessageEvent(memberTaskId));
                            }
                            ToastUtils.showLong(result);
                            finish();
                        }
                        break;
                    }
                    // The upload dialog is closed for any response that carries data, whatever the
                    // status.
                    if (uploadVideoProgress != null && uploadVideoProgress.isShowing()) {
                        uploadVideoProgress.dismiss();
                    }

                }
                isFirst = false;
            }

            @Override
            public void onFailure(Call<ResponseBean<TaskVideoState>> call, Throwable t) {
                MyLogUtil.e("getTaskVideoStateNew onFailure");
            }
        });
    }

    boolean isFirst = true;

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Prepares a manual Douyin share for channel id 2; other ids only store orderid. It looks for
     * an existing local copy and downloads only when none is found.
     */
    private void publishVideoByManual(int channelId, String orderid) {
        orderId = orderid;
        switch (channelId) {
            case 2:
                String localPath = null;
                File downFolder = mContext.getApplicationContext().getExternalFilesDir(null);
                localPath = downFolder + File.separator + "zex" + File.separator + "local" + File.separator + memberTaskId;
                File localFileDir = new File(localPath);
                // Under zex/local/<memberTaskId>, the first of 101.mp4, 100.mp4 and 99.mp4 that
                // exists is used. If none exists, a download is needed.
                if (localFileDir.exists()) {
                    // 依次查找 101.mp4、100.mp4、99.mp4
                    mDownLoadVideoPath = localPath + File.separator + "101.mp4";
                    if (!new File(mDownLoadVideoPath).exists()) {
                        mDownLoadVideoPath = localPath + File.separator + "100.mp4";
                        if (!new File(mDownLoadVideoPath).exists()) {
                            mDownLoadVideoPath = localPath + File.separator + "99.mp4";
                            if (!new File(mDownLoadVideoPath).exists()) {
                                isDownload = true;
                            } else {
                                isDownload = false;
                            }
                        } else {
                            isDownload = false;
                        }
                    } else {
                        isDownload = false;
                    }
                } else {
                    //检查是否在 download 已经存在
                    String downloadPath = downFolder + File.separator + "zex" + File.separator + "download";
                    // Without a local folder, an earlier download at
                    // zex/download/<memberTaskId>.mp4 is reused if it exists.
                    File downloadFileDir = new File(downloadPath);
                    if (downloadFileDir.exists()) {
                        mDownLoadVideoPath = downloadPath + File.separator + memberTaskId + ".mp4";
                        if (!new File(mDownLoadVideoPath).exists()) {
                            isDownload = true;
                        } else {
                            isDownload = false;
                        }
                    } else {
                        isDownload = true;
                    }
                }

                // A download runs through DownLoadVideo, whose onPostExecute continues to the
                // Douyin share. Otherwise the found file is saved to the album and shared
                // directly.
                if (isDownload) {
                    mDownLoadVideoTask = new DownLoadVideo();
                    mDownLoadVideoTask.execute(outputPath);
                } else {
                    if (AndroidUtil.checkAppInstalled(mContext, "com.ss.android.ugc.aweme")) {
                        //分享到抖音
                        SaveFileUtils.saveFileToAlbum(mContext, mDownLoadVideoPath, memberTaskId);
                        String filePath = AppConstants.rootPath + File.separator + memberTaskId + ".mp4";
                        publishToDouyin(filePath);
                    } else {
                        ToastUtil.toastLongMessage("请检查是否安装抖音APP");
                        if (uploadVideoProgress.isShowing()) {
                            uploadVideoProgress.dismiss();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registration in initVideoAccount.
        unregisterReceiver(douYinAuthoReceiver);
    }

    @Override
    public void onPublishToWeChatCompleted(int publishStatus) {
        if (publishStatus == 1) {
            shareToWechatCompleted();
            shareWeChatDialog.dismiss();
            String result = getString(R.string.publish_success);
            if (surplusNum == 0) {
                EventBus.getDefault().post(new MessageEvent(memberTaskId));
            }
            ToastUtils.showLong(result);
            uploadVideoProgress.dismiss();
            finish();
        } else {
            uploadVideoProgress.dismiss();
        }
    }

    /**
     * Reports to the server that the WeChat share finished. The JSON body uses the literal
     * timestamp 1 and sign "sign", and both callbacks ignore the result.
     */
    private void shareToWechatCompleted() {
        Map<String, Object> map = new HashMap<>();
        map.put("appid", appid);
        map.put("brand", brandId);
        map.put("openid", openid);
        map.put("memberTaskId", String.valueOf(memberTaskId));
        map.put("timestamp", 1);
        map.put("sign", "sign");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        ApiService.getApiTask().shareToWechatComplete(authToken, body).enqueue(new Callback<ResponseBeanNew>() {
            @Override
            public void onResponse(Call<ResponseBeanNew> call, Response<ResponseBeanNew> response) {
            }

            @Override
            public void onFailure(Call<ResponseBeanNew> call, Throwable t) {

            }
        });
    }
}
