package com.renverix.brandCat.ui.task.taskdetails;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.picker.data.TCVideoFileInfo;
import com.tencent.qcloud.ugckit.utils.AntiClickUtils;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.renverix.brandCat.R;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.constants.Trakings;
import com.renverix.brandCat.model.BindChannelBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.task.TaskDetailBeanNew;
import com.renverix.brandCat.model.task.TaskDetailNoNeedVideo;
import com.renverix.brandCat.model.task.TaskDetailSection;
import com.renverix.brandCat.ui.camera.BeautifyVideoDialogFragment;
import com.renverix.brandCat.ui.camera.ChangeVideoDialogFragment;
import com.renverix.brandCat.ui.camera.CompareVideoDialogFragment;
import com.renverix.brandCat.ui.task.viewmodel.TaskDescriptionViewModel;
import com.renverix.brandCat.ui.view.CommonPopuWindow;
import com.renverix.brandCat.ui.view.RoundTxCVideoView;
import com.renverix.brandCat.utils.ARouterMap;
import com.renverix.brandCat.utils.ExMultipartBody;
import com.renverix.brandCat.utils.FFmpegTask;
import com.renverix.brandCat.utils.GetVideoDuration;
import com.renverix.brandCat.utils.JudgeLoginExpiredUtils;
import com.renverix.brandCat.utils.MD5Util;
import com.renverix.brandCat.utils.MyProgressDialog;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Task detail screen that records and trims one clip per storyboard section, plays each clip
 * beside its demo, and then composes or publishes the result. It acts as the listener for players,
 * the editor, the dialogs and phone state.
 */
public class TaskDescriptionActivity extends BaseActivity<TaskDescriptionViewModel> implements ITXVodPlayListener, TelephonyUtil.OnTelephoneListener, ChangeVideoDialogFragment.ChangeVideoListener, View.OnClickListener,
        CompareVideoDialogFragment.CompareVideoListener, MyProgressDialog.OnCancelListener, TXVideoEditer.TXVideoGenerateListener, BeautifyVideoDialogFragment.BeautifyVideoListener {
    private boolean mMainPlayerPaused;
    int memberTaskId;
    int taskId;
    String taskName;
    int surplusNum;
    private Context mContext;
    private String demoVideoUrl;
    private MyProgressDialog cutProgressDialog;
    private final List<String> storyBoardUrls = new ArrayList<>();
    private final Map<Integer, String> localNoNeedShootUrls = new HashMap<>();
    private final List<String> userRecordUrls = new ArrayList<>();

    private String cutVideoPath;
    private TXVodPlayer mDemoPlayer;
    private TXVodPlayer mMainPlayer;
    private final ArrayList<TCVideoFileInfo> urlList = new ArrayList<>();
    private float mSpeedFlag, stayViewTime;
    private long timestamp;
    private String sign, externalId, externalIdSource;
    private FFmpegTask fFmpegTask;

    @BindView(R.id.player_view_compare)
    RoundTxCVideoView mDemoVideoView;
    @BindView(R.id.demo_compare_layout)
    RelativeLayout mDemoCompareLayout;
    @BindView(R.id.accelerate_icon)
    LinearLayout mAccelerate;
    @BindView(R.id.speed_change0)
    ImageView mSpeedChange0;
    @BindView(R.id.speed_change1)
    ImageView mSpeedChange1;
    @BindView(R.id.speed_change2)
    ImageView mSpeedChange2;
    @BindView(R.id.accelerate_ll)
    LinearLayout mAccelerateLl;
    private String ImgFirstFrame;
    private long startViewTime;
    private long endViewTime;
    private boolean SpeedChangeComposeFlag;
    private MyProgressDialog myProgressDialog;
    private TimerTask mCheckTask;
    private Timer mCheckTimer;
    private boolean isMute;
    private int mTemplateFragmentId;
    private String[] noNeedShootUrlCode;
    private String[] noNeedShootUrls;
    private TaskDetailBeanNew taskDetailNewBean;
    private List<TaskDetailNoNeedVideo> taskNoNeedShootBeanList;
    private List<TaskDetailSection> taskStoryBoardBeanList;
    private int rephotographFlag = 0;
    private final String openid;
    private final String brandId;
    private final String appid;
    private final String authToken;
    private final TextView[] textViews;
    private String currentJoinType;
    private boolean isViewComposeVideoStart;

    /**
     * Trims the clip at path to at most mDuration and writes it to a per-task file named by flag.
     * flag is also the clip's slot in userRecordUrls.
     */
    private void startCutVideo(String path, long mDuration, int flag) {
        long duration = Long.valueOf(GetVideoDuration.getVideoInfo(path).getDuration());
        // The cut end is clamped to the real length, so a 3000 ms clip asked to cut to 5000 ms is
        // cut to 3000.
        if (duration < mDuration) {
            mDuration = duration;
        }
        cutProgressDialog.show();
        cutProgressDialog.setProgress(0);
        TXVideoInfoReader txVideoInfoReader = TXVideoInfoReader.getInstance(UGCKit.getAppContext());
        TXVideoEditConstants.TXVideoInfo videoInfo = txVideoInfoReader.getVideoFileInfo(path);
        // If the file info cannot be read, nothing is generated and the list is left unchanged.
        if (videoInfo != null) {
            VideoEditerSDK.getInstance().initSDK();
            TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
            VideoEditerSDK.getInstance().setTXVideoInfo(videoInfo);
            editer.setVideoPath(path);
            //设置裁剪范围的起始时间、截止时间
            editer.setCutFromTime(0, mDuration);
            editer.setVideoGenerateListener(this);
            //设置视频文件输出路径
            final String mSavePath = this.getApplicationContext().getExternalFilesDir(null) + File.separator + "zex" + File.separator + "local" + File.separator + memberTaskId;
            File save = new File(mSavePath);
            if (!save.exists()) {
                save.mkdirs();
            }
            cutVideoPath = mSavePath + File.separator + flag + ".mp4";
            //启动视频生成
            editer.generateVideo(3, cutVideoPath);
            // Keeps one slot per storyboard section in userRecordUrls. Once every section has a
            // clip, the slot at flag is overwritten. Otherwise an existing slot is replaced, or
            // the path is inserted at flag. For example, with 3 sections and 2 clips, flag 2
            // appends and flag 1 overwrites.
            if (userRecordUrls.size() >= storyBoardUrls.size()) {
                userRecordUrls.set(flag, cutVideoPath);
            } else {
                if (flag < userRecordUrls.size()) {
                    userRecordUrls.set(flag, cutVideoPath);
                } else {
                    userRecordUrls.add(flag, cutVideoPath);
                }
            }
            // Marks the last slot as the one to reshoot next.
            rephotographFlag = userRecordUrls.size() - 1;
        }
    }

    @Override
    public void onGenerateProgress(float progress) {
        //暂停播放并更新进度
        onPause();
        // Progress arrives as 0..1 and the dialog takes 0..100; 0.42 shows as 42. Playback is
        // paused while generation runs.
        cutProgressDialog.setProgress((int) (progress * 100));
    }

    //视频截取完成
    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
        //已经录制完成之后,进行重拍
        if (userRecordUrls.size() > storyBoardUrls.size()) {
            textViews[storyBoardUrls.size()].setVisibility(View.INVISIBLE);
            deleteMyFile(userRecordUrls.get(userRecordUrls.size() - 1));
            userRecordUrls.remove(userRecordUrls.size() - 1);
        }
        initRecordView();
        // From here on, size()-1 is the section just finished. It picks the label, the demo clip,
        // the background and the section id together, so all of them must use the same index.
        setDrawableRight(textViews[userRecordUrls.size() - 1]);
        //播放用户录制内容
        startPlay(cutVideoPath, userRecordUrls.size() - 1);
        //显示示例对比画面
        mDemoCompareLayout.setVisibility(View.VISIBLE);
        cutProgressDialog.dismiss();

        //参考视频播放参数设置
        mDemoPlayer = new TXVodPlayer(mContext);
        mDemoPlayer.setPlayerView(mDemoVideoView);
        mDemoPlayer.setAutoPlay(true);
        mDemoPlayer.startPlay(storyBoardUrls.get(userRecordUrls.size() - 1));
        //显示背景画面
        showDemoBg(userRecordUrls.size() - 1);
        mDemoPlayer.setVodListener(this);
        mDemoPlayer.setMute(true);
        isMute = true;
        //释放编辑器
        release();
        //埋点 生成视频
        String fragmentDuration = GetVideoDuration.getVideoInfo(cutVideoPath).getDuration();
        // The reported duration is in milliseconds; 4500 becomes 4.5 seconds in the tracking id.
        float fDuration = Integer.valueOf(fragmentDuration) / 1000.0f;
        // The tracking id has the form source_sectionId_done_seconds.
        externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(userRecordUrls.size() - 1).getSectionId() + "_done_" + fDuration;
        TrackingEvent.tracking(mContext, Trakings.app_task_fragment_done.getEventId(), Trakings.app_task_fragment_done.getEventName(), authToken, "TaskDescriptionActivity", externalId);
    }

    /**
     * Detaches this listener before releasing the editor, so no callbacks reach the activity
     * afterward. The SDK holder is then cleared so the next cut calls initSDK again.
     */
    private void release() {
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer != null) {
            editer.setVideoGenerateListener(null);
            editer.release();
        }
        VideoEditerSDK.getInstance().clear();
    }

    /**
     * 重拍上传视频
     */
    private void uploadVideo(String url, int taskId, String fragmentDuration, String videoFirstImg) {
        //上传进度条弹窗
        MyProgressDialog uploadVideoProgress = new MyProgressDialog(this);
        uploadVideoProgress.setTitle("视频处理中");
        uploadVideoProgress.setMessage("视频处理中，请耐心等待...");
        uploadVideoProgress.setCanceledOnTouchOutside(false);
        uploadVideoProgress.setCancelable(false);
        uploadVideoProgress.show();
        uploadVideoProgress.setProgress(0);

        timestamp = System.currentTimeMillis();
        // The sign input lists the keys in alphabetical order, with sort fixed at 0, and ends with
        // the secret before the MD5 is taken. The same values must also be sent as form fields, or
        // the signature will not match.
        String mString = "appid=" + appid + "&brandId=" + brandId + "&duration=" + fragmentDuration + "&openid=" + openid + "&sort=" + 0 + "&taskId=" + taskId + "&timestamp=" + timestamp + "YOUR_SIGN_SECRET";
        sign = MD5Util.getMD5str(mString);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(url);

        builder.addFormDataPart("brandId", brandId);
        builder.addFormDataPart("appid", appid);
        builder.addFormDataPart("openid", openid);
        builder.addFormDataPart("taskId", String.valueOf(taskId));
        builder.addFormDataPart("timestamp", String.valueOf(timestamp));
        builder.addFormDataPart("sign", sign);
        builder.addFormDataPart("duration", fragmentDuration);
        builder.addFormDataPart("sort", String.valueOf(0));
        builder.addFormDataPart("userVideoFirstFrameUrl", videoFirstImg);
        builder.addFormDataPart("description", "");
        builder.addFormDataPart("video", file.getName(), RequestBody.create(MediaType.parse("video/mp4"), file));
        //设置进度回调
        ExMultipartBody mRequestBody = new ExMultipartBody(builder.build(), new ExMultipartBody.UploadProgressListener() {
            @Override
            public void onProgress(long total, long current) {
                // Converts the bytes sent into a percent. For example, 50 of 200 bytes gives 25.
                long mCurrent = (current * 100) / total;
                uploadVideoProgress.setProgress((int) mCurrent);
            }
        });
        ApiService.getApiTask().uploadTaskVideo(authToken, mRequestBody).enqueue(new Callback<ResponseBean<BindChannelBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<BindChannelBean>> call, Response<ResponseBean<BindChannelBean>> response) {
                // A missing body is treated as a network error, and the progress dialog is left
                // showing.
                if (response.body() != null) {
                    //登录token过期监测
                    JudgeLoginExpiredUtils.judgeLoginExpired(response.body().getCode());
                    uploadVideoProgress.dismiss();
                    // After a successful upload, playback restarts at the slot after the last
                    // recorded clip, paired with the full demo video.
                    startPlay(url, userRecordUrls.size());
                    mDemoPlayer.startPlay(demoVideoUrl);
                    showDemoBg(userRecordUrls.size());
                    initRecordView();
                } else {
                    ToastUtils.showLong("网络连接异常，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<BindChannelBean>> call, Throwable t) {
                if (t.getMessage() != null && t.getMessage().contains("timeout")) {
                    ToastUtils.showLong("上传超时，请检查网络，重新上传");
                } else {
                    ToastUtils.showLong("上传失败，请检查网络，重新上传");
                }
            }
        });
    }

    //更换片头
    private void showCoverTips() {
        View mCvView = LayoutInflater.from(mContext).inflate(R.layout.layout_cover_choose, null);
        ImageView dialog_erroring_close = mCvView.findViewById(R.id.iv_close_dialog);
        AppCompatButton cover_choose_img = mCvView.findViewById(R.id.cover_choose_img);
        dialog_erroring_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reference is cleared after dismiss so the next popup is built fresh.
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                    }
                }
            }
        });
        cover_choose_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 1000 identifies the cover image pick in the result handler.
                startActivityForResult(intent, 1000);
            }
        });
        showPopupView(mCvView);
    }

    CommonPopuWindow mPopupWindow;

    private void VideoComposition() {
        // Composition runs only when isFastClick returns true; otherwise the tap is ignored.
        if (!AntiClickUtils.isFastClick()) {
            return;
        }
        // Any pending check timer and task are cancelled before composing, so they cannot fire
        // during or after the merge.
        if (mCheckTimer != null) {
            mCheckTimer.cancel();
            mCheckTimer = null;
        }
        if (mCheckTask != null) {
            mCheckTask.cancel();
            mCheckTask = null;
        }
        //示例视频下载完毕
        if (localNoNeedShootUrls != null && localNoNeedShootUrls.size() >= noNeedShootUrls.length) {
            //埋点 合成视频
            TrackingEvent.tracking(mContext, Trakings.app_task_detail_compose.getEventId(), Trakings.app_task_detail_compose.getEventName(), authToken, "TaskDescriptionActivity", externalId);
            onPause();
            mMainPlayerPaused = false;
            //视频排序
            List<String> sortStringList = compareBySort();
            urlList.clear();
            //组装待合成的视频列表
            for (int i = 0; i < sortStringList.size(); i++) {
                TCVideoFileInfo fileInfo = new TCVideoFileInfo();
                fileInfo.setFilePath(sortStringList.get(i));
                urlList.add(fileInfo);
            }
            loadTramformCommand();
        } else {
            ToastUtils.showLong("小艾视频资源正在准备中...请稍后再试！");
            // Only indices at or past the current local count are downloaded again. The section id
            // and code at the same index go with each URL.
            for (int i = 0; i < noNeedShootUrls.length; i++) {
                if (i >= localNoNeedShootUrls.size()) {
                    mTemplateFragmentId = taskNoNeedShootBeanList.get(i).getSectionId();
                    downNoNeedShootMp4(i, noNeedShootUrls[i], mTemplateFragmentId, noNeedShootUrlCode[i]);
                }
            }
        }
    }

    private void PublishVideo() {
        //开启倍速时，使用FFmpeg本地合成倍速视频
        if (taskDetailNewBean.isSpeedAdjustFlag() && mSpeedFlag > 1 && SpeedChangeComposeFlag) {
            currentJoinType = "FFmpegJoinerType";
            myProgressDialog.setMessage("视频倍速合成中，请稍后...");
            myProgressDialog.show();
            myProgressDialog.setProgress(0);
            TextView negativeButton = myProgressDialog.findViewById(R.id.dialog_common_negative);
            // The cancel button is blanked and disabled so the FFmpeg job cannot be cancelled
            // midway.
            negativeButton.setText("");
            negativeButton.setClickable(false);
            if (!new File(AppConstants.zex_cache_speed_dir).exists()) {
                new File(AppConstants.zex_cache_speed_dir).mkdirs();
            }
            // The output name is always 1000.mp4, and -y overwrites it, so each speed run replaces
            // the last one.
            String speedChangeOutputPath = AppConstants.zex_cache_speed_dir + 1000 + ".mp4";
            float totalSpeedDuration = fFmpegTask.getVideoDuration(userRecordUrls.get(userRecordUrls.size() - 1));
            float v1 = 1.0f / mSpeedFlag;
            // Video timestamps are scaled by 1/speed and audio tempo by speed. At 2x, setpts
            // becomes 0.5*PTS and atempo becomes 2. A single atempo filter in FFmpeg accepts only
            // 0.5 to 2.0.
            String SpeedChangeCmd = "-hide_banner -y -i " + userRecordUrls.get(userRecordUrls.size() - 1) + " " + "-filter_complex " + "\"[0:v]" + "setpts=" + v1 + "*PTS" + "[vout];[0:a]" + "atempo=" + mSpeedFlag + "[aout]\" -map [vout] -map [aout] -c:v libx264 -crf 21 -c:a aac -b:a 96k -y " + speedChangeOutputPath;
            fFmpegTask.excuteFFmpegCmdAsync(SpeedChangeCmd, totalSpeedDuration);
            //记录倍速视频是否存在
            SPUtils.getInstance().put(String.valueOf(memberTaskId), true);
        } else {
            //首个镜头缩略图
            ImgFirstFrame = getVideoThumb(userRecordUrls.get(0));
            //最后一个镜头缩略图
            String userVideoFirstFrameUrl = getVideoThumb(userRecordUrls.get(userRecordUrls.size() - 1));
            //离开界面，结束合成埋点
            if (isViewComposeVideoStart) {
                composeVideoEnd();
            }
            //关闭视频发布界面的倍速面板
            mAccelerateLl.setVisibility(View.INVISIBLE);
            mSpeedChange0.setBackground(getDrawable(R.mipmap.accelerate));
            mSpeedChange1.setBackground(getDrawable(R.mipmap.accelerate));
            mSpeedChange2.setBackground(getDrawable(R.mipmap.accelerate));
            //非原速-不展示
            if (mSpeedFlag > 1.0) {
                mAccelerate.setVisibility(View.INVISIBLE);
            }
            ARouterMap.JumpToVideoPublishActivity(taskId, memberTaskId, surplusNum, taskName, ImgFirstFrame, userRecordUrls.get(userRecordUrls.size() - 1), userVideoFirstFrameUrl);
            //埋点
            TrackingEvent.tracking(mContext, Trakings.app_task_detail_publish.getEventId(), Trakings.app_task_detail_publish.getEventName(), authToken, "TaskDescriptionActivity", externalIdSource);
        }
    }

    private void composeVideoStart() {
        isViewComposeVideoStart = true;
        startViewTime = System.currentTimeMillis();
        // The event id has the form taskId_merge_video_<playback position>.
        String eventId = taskId + "_merge_video_" + mMainPlayer.getCurrentPlaybackTime();
        TrackingEvent.tracking(mContext, Trakings.app_video_compose_start.getEventId(), Trakings.app_video_compose_start.getEventName(), authToken, "TaskDescriptionActivity", eventId);
    }

    private void composeVideoEnd() {
        isViewComposeVideoStart = false;
        endViewTime = System.currentTimeMillis();
        // Time on the view is given in seconds; 4500 ms gives 4.5.
        stayViewTime = (endViewTime - startViewTime) / 1000.0F;
        String eventId = taskId + "_merge_video_" + mMainPlayer.getCurrentPlaybackTime() + "_" + stayViewTime;
        TrackingEvent.tracking(mContext, Trakings.app_video_compose_end.getEventId(), Trakings.app_video_compose_end.getEventName(), authToken, "TaskDescriptionActivity", eventId);
    }
}
