package com.renverix.brandCat.ui.task.taskdetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.arthenica.mobileffmpeg.Config;
import com.common.httplib.HttpUtils;
import com.google.gson.Gson;
import com.tencent.qcloud.ugckit.utils.AntiClickUtils;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.renverix.brandCat.R;
import com.renverix.brandCat.api.ApiTask;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.NewResponBean;
import com.renverix.brandCat.model.task.DeviceInfo;
import com.renverix.brandCat.model.task.TaskDetailBeanNew;
import com.renverix.brandCat.model.task.TaskDetailNoNeedVideo;
import com.renverix.brandCat.model.task.TaskDetailSection;
import com.renverix.brandCat.model.task.TaskDownMaterial;
import com.renverix.brandCat.model.task.TaskTitleBean;
import com.renverix.brandCat.model.task.TransformReq;
import com.renverix.brandCat.model.task.TransformRespBean;
import com.renverix.brandCat.ui.camera.BeautifyVideoDialogFragment;
import com.renverix.brandCat.ui.camera.ChangeVideoDialogFragment;
import com.renverix.brandCat.ui.camera.CompareVideoDialogFragment;
import com.renverix.brandCat.ui.task.jointask.IVideoJoinInterface;
import com.renverix.brandCat.ui.task.jointask.JoinerContext;
import com.renverix.brandCat.ui.task.jointask.JoinerFactory;
import com.renverix.brandCat.ui.task.viewmodel.TaskDescriptionViewModel;
import com.renverix.brandCat.ui.view.CommonPopuWindow;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.FFmpegTask;
import com.renverix.brandCat.utils.FileUtil;
import com.renverix.brandCat.utils.GetVideoDuration;
import com.renverix.brandCat.utils.JudgeLoginExpiredUtils;
import com.renverix.brandCat.utils.MyProgressDialog;
import com.renverix.brandCat.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskDescriptionActivity extends BaseActivity<TaskDescriptionViewModel> implements ITXVodPlayListener,
        TelephonyUtil.OnTelephoneListener, View.OnClickListener, CompareVideoDialogFragment.CompareVideoListener,
        ChangeVideoDialogFragment.ChangeVideoListener, MyProgressDialog.OnCancelListener,
        TXVideoEditer.TXVideoGenerateListener, BeautifyVideoDialogFragment.BeautifyVideoListener {

    private Context mContext;

    private final List<String> storyBoardUrls = new ArrayList<>();
    private final Map<Integer, String> localNoNeedShootUrls = new HashMap<>();
    private final List<String> userRecordUrls = new ArrayList<>();
    private List<TaskDetailSection> taskStoryBoardBeanList;
    private List<TaskDetailNoNeedVideo> taskNoNeedShootBeanList;


    @BindView(R.id.demo_compare_layout)
    RelativeLayout mDemoCompareLayout;
    private TXVodPlayer mMainPlayer;
    private TXVodPlayer mDemoPlayer;
    private String demoVideoUrl;
    private float mSpeedFlag;
    private TaskDetailBeanNew taskDetailNewBean;
    int taskId;
    private int shareFlag;
    private float mFfmpegTotalTime;
    private int mFfmpegInputSize;
    @BindView(R.id.accelerate_icon)
    LinearLayout mAccelerate;
    private int rephotographFlag = 0;
    private FFHandler mFFhandler;
    private TextView shareDialogText;
    private final TextView[] textViews;
    private MyProgressDialog myProgressDialog;
    IVideoJoinInterface iVideoJoinInterface;
    private JoinTask mJoinTask;
    private FFmpegTask fFmpegTask;
    private int localComposeVideoFlag;
    private int mLastFragmentFlag;
    private int mFragmentSortId;
    CommonPopuWindow mPopupWindow;
    private String currentJoinType;
    private String bgImageUrl;
    private String bgmUrl;
    private ArrayList<TaskTitleBean> taskTitleBeanList;
    private ArrayList<TaskDownMaterial> materialBeanArrayList;
    private final String authToken;

    public void loadTramformCommand() {
        // Nothing is requested without task details or at least one recorded clip.
        if (taskDetailNewBean == null || userRecordUrls.size() <= 0) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        TransformReq transformReq = new TransformReq();
        transformReq.setMemberTaskId(taskDetailNewBean.getMemberTaskId());
        String out_file = AppConstants.ffmpeg_transform_out_dir + File.separator + "trans" + taskDetailNewBean.getTaskId() + ".mp4";
        transformReq.setOutputPath(out_file);
        transformReq.setTmpdir(AppConstants.ffmpeg_transform_out_dir);

        transformReq.setScreenWidth(dm.widthPixels);
        transformReq.setScreenHeight(dm.heightPixels);

        if (!TextUtils.isEmpty(bgmUrl)) {
            transformReq.setBgmUrl(bgmUrl);
        }
        if (!TextUtils.isEmpty(bgImageUrl)) {
            transformReq.setBgImageUrl(bgImageUrl);
        }

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setCpuCore(AndroidUtil.getNumCores()+"");
        // getCPUMaxFreqKHz is divided by 1,000,000, so e.g. 2,400,000 kHz becomes 2.4.
        deviceInfo.setCpuRatio(AndroidUtil.getCPUMaxFreqKHz()/1000000.0);
        deviceInfo.setDeviceModel(AndroidUtil.getSystemModel());
        deviceInfo.setDeviceName(AndroidUtil.getSystemDevice());
        deviceInfo.setMemoryFree(AndroidUtil.getTotalAvailbRAMMemory(mContext));
        deviceInfo.setMemoryTotal(AndroidUtil.getTotalRAMMemory(mContext));

        transformReq.setDeviceInfo(deviceInfo);
        transformReq.setTransSdkVer(Config.getVersion());

        List<TransformReq.StoryBoard> videos = new ArrayList<>();

        // Indexes userRecordUrls with each storyboard position, so userRecordUrls must have at
        // least as many entries as taskStoryBoardBeanList or get(i) throws.
        for (int i = 0; i < taskStoryBoardBeanList.size(); i++) {
            TransformReq.StoryBoard storyBoard = new TransformReq.StoryBoard();
            storyBoard.setTemplateFragmentId(taskStoryBoardBeanList.get(i).getSectionId());
            storyBoard.setLocalVideoUrl(userRecordUrls.get(i));
            storyBoard.setDuration(fFmpegTask.getVideoDuration(userRecordUrls.get(i)));// 转码 检索时间
            storyBoard.setVolInfo(fFmpegTask.getVideoVolumeInfo(userRecordUrls.get(i))); // 音量信息

            GetVideoDuration.VideoInfo videoInfo = GetVideoDuration.getVideoInfo(userRecordUrls.get(i));
            // Width and height come back as strings and are parsed here; a non-numeric or null
            // value throws NumberFormatException and aborts building the request.
            storyBoard.setWidth(Integer.parseInt(videoInfo.getWidth())); // 转码需要设置
            storyBoard.setHeight(Integer.parseInt(videoInfo.getHeight()));// 转码需要设置

            videos.add(storyBoard);
        }

        Gson gson = new Gson();

        // Iterates by localNoNeedShootUrls.size() but reads taskNoNeedShootBeanList by index, so
        // that list must hold at least as many entries; the map is read with keys 0..size-1, so a
        // missing key yields a null local URL.
        for (int i = 0; i < localNoNeedShootUrls.size(); i++) {
            TaskDetailNoNeedVideo taskDetailNoNeedVideo = taskNoNeedShootBeanList.get(i);
            TransformReq.StoryBoard storyBoard = new TransformReq.StoryBoard();
            storyBoard.setTemplateFragmentId(taskDetailNoNeedVideo.getSectionId());
            storyBoard.setLocalVideoUrl(localNoNeedShootUrls.get(i));
            storyBoard.setDuration(taskDetailNoNeedVideo.getSectionDuration());
            storyBoard.setVolInfo(fFmpegTask.getVideoVolumeInfo(localNoNeedShootUrls.get(i)));

            // Positions carry fractional sizes; Math.round then the int cast turns e.g. 719.6 into
            // 720.
            storyBoard.setWidth((int) Math.round(taskDetailNoNeedVideo.getPosition().getWidth())); // 转码需要设置
            storyBoard.setHeight((int) Math.round(taskDetailNoNeedVideo.getPosition().getHeight()));// 转码需要设置

            videos.add(storyBoard);
        }


        currentJoinType = "FFmpegJoinerType";

        TransformReq.CoverBean coverBean = new TransformReq.CoverBean();
        coverBean.setWidth(null); // 转码需要设置
        coverBean.setHeight(null);// 转码需要设置
        coverBean.setUrl(null); // 转码需要设置
        transformReq.setCover(coverBean);

        transformReq.setVideos(videos);

        if (materialBeanArrayList != null && materialBeanArrayList.size() != 0) {
            Map<Integer, TransformReq.MaterialCache> materialBeans = new HashMap<>();

            for (int i = 0; i < materialBeanArrayList.size(); i++) {
                TransformReq.CacheBean cacheBean = new TransformReq.CacheBean();
                cacheBean.setCompleted(true);
                cacheBean.setLocalUrl(materialBeanArrayList.get(i).getUrlPath());//  本地地址
                TransformReq.MaterialCache materialCache = new TransformReq.MaterialCache();
                materialCache.setCache(cacheBean);
                materialCache.setSource(materialBeanArrayList.get(i));

                materialBeans.put(materialBeanArrayList.get(i).getId(), materialCache);
            }
            transformReq.setMaterialCache(materialBeans);

            // Only set when materials exist; otherwise mFfmpegInputSize keeps its previous value,
            // which feeds the local-versus-remote choice in the response handler.
            mFfmpegInputSize = transformReq.getVideos().size() + transformReq.getMaterialCache().size();
        }

        getTransformCommand(transformReq);

    }

    public void getTransformCommand(TransformReq transformReq) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(transformReq));
        ApiTask getApi = HttpUtils.getInstance().create(ApiTask.class);
        getApi.getTransformCommand(authToken, requestBody).enqueue(new Callback<NewResponBean<TransformRespBean>>() {
            @Override
            public void onResponse(Call<NewResponBean<TransformRespBean>> call, Response<NewResponBean<TransformRespBean>> response) {
                if (response.body() != null) {
                    // The login-expiry check runs on every body, whether or not the call
                    // succeeded.
                    JudgeLoginExpiredUtils.judgeLoginExpired(response.body().getCode());
                }
                // Success needs a body, isSuccess() true and code "200"; any other outcome falls
                // back to remote composition and shows the server message if there is a body.
                if (response.body() != null && response.body().isSuccess() && response.body().getCode().equals("200")) {
                    TransformRespBean respData = response.body().getData();
                    List<String> cmdlist = respData.getCmds();
                    List<Float> translist = respData.getTransdurations();

                    // mFfmpegTotalTime is only ever added to and never reset here, so a second
                    // request adds on top of the first total.
                    for (int i = 0; i < translist.size(); i++) {
                        mFfmpegTotalTime += translist.get(i);
                    }
                    // Composition goes to the server only when both limits are exceeded: more than
                    // 10 inputs and more than 30 seconds of transcode time, e.g. 12 inputs and
                    // 35.5 seconds. Otherwise the returned commands run locally with the progress
                    // dialog shown.
                    if (mFfmpegInputSize > 10 && mFfmpegTotalTime > 30) {
                        remoteComposeVideo();
                    } else {
                        myProgressDialog.show();
                        myProgressDialog.setProgress(0);

                        iVideoJoinInterface = JoinerFactory.creator(mContext, mFFhandler, "FFmpegJoinerType");

                        JoinerContext joinerContext = new JoinerContext.Builder()
                                .setCmds(cmdlist)
                                .setTransdurations(translist)
                                .setOutDuration((long) respData.getOut_duration())
                                .setTargetPath(transformReq.getOutputPath())
                                .setRequestId(response.body().getRequestId())
                                .setContext(mContext)
                                .build();

                        iVideoJoinInterface.startJoin(joinerContext);
                    }
                } else {
                    remoteComposeVideo();
                    if (response.body() != null) {
                        ToastUtils.showLong(response.body().getMessage());
                    }
                }
            }

            // A network failure does nothing, so no local or remote composition starts.
            @Override
            public void onFailure(Call<NewResponBean<TransformRespBean>> call, Throwable t) {

            }
        });
    }

    /* 合成成功 */
    public void afterTxVideoJoined(String outputPath) { // 合成成功回调
        myProgressDialog.dismiss();

        if (taskDetailNewBean.isSpeedAdjustFlag()) {  //  是否能够加速
            mAccelerate.setVisibility(View.VISIBLE);
        }
        mDemoCompareLayout.setVisibility(View.VISIBLE);

        mDemoPlayer.setMute(true);
        // Taken before the composed output is appended below, so it points at the last recorded
        // clip.
        rephotographFlag = userRecordUrls.size() - 1;

        TXVideoEditConstants.TXVideoInfo info = null;
        if (outputPath != null) {
            info = TXVideoInfoReader.getInstance().getVideoFileInfo(outputPath);
        }
        // A missing file, or one with zero duration, width or height, counts as a failed local
        // join and switches to remote composition.
        if (info == null || info.duration == 0 || info.width == 0 || info.height == 0) {
            remoteComposeVideo();
            return;
        }

        //  播放板 合成完成
        for (int i = 0; i < storyBoardUrls.size(); i++) { //  设置 分镜页 为 focused
            textViews[i].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
        }
        // The slot just after the storyboard tabs shows the finished result, so textViews must
        // have at least storyBoardUrls.size() + 1 entries.
        textViews[storyBoardUrls.size()].setVisibility(View.VISIBLE);
        textViews[storyBoardUrls.size()].setText(getString(R.string.slices));
        textViews[storyBoardUrls.size()].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));

        // Appending at index size() is a plain add, so the composed video always ends up after
        // every recorded clip.
        userRecordUrls.add(userRecordUrls.size(), outputPath);//  合成完成的放在了最后面

        /*如果 直接在本地合成视频  则上传服务器*/
        if (localComposeVideoFlag == 1) {
            uploadVideo(outputPath, taskId, String.valueOf(mMainPlayer.getDuration()), "app");
        } else {
            startPlay(outputPath, storyBoardUrls.size());
            mDemoPlayer.startPlay(demoVideoUrl);  /* 合成完成 播放示例   */
            showDemoBg(storyBoardUrls.size());

            initRecordView();
            composeVideoStart();
        }
    }

    public void ffmpegExcuteProgress(int percent) { //  progress百分比 传过来
        Log.e("TaskDescriptionActivity", "FFmpeg 合成进度=" + percent);
        myProgressDialog.setProgress(percent);
    }

    public void ffmpegExcuteCancel(String file) {
        restartPlay();
        mDemoPlayer.resume();
        if (file != null) { // 删除生成的合成视频
            deleteMyFile(file);
        }
    }

    private void joinFail(String msg, String outputPath) {
        ffmpegExcuteCancel(outputPath);

        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.setProgress(0);
            myProgressDialog.dismiss();
        }

        // Remote composition is only the fallback at normal or slower speed; with a speed above 1
        // the failure just shows the toast.
        if (mSpeedFlag <= 1) {
            remoteComposeVideo(); // 远程合成视频
        }
        ToastUtils.showLong("合成失败");
    }
    private void remoteComposeVideo() {
        //  离线或者本地合成视频失败 走远程合成视频
        mFragmentSortId = 0;

        // mFragmentSortId was just set to 0, so this marks the first fragment as the last one
        // exactly when there are fewer than two recorded clips.
        if (mFragmentSortId + 1 < userRecordUrls.size()) {
            mLastFragmentFlag = 0;
        } else {
            mLastFragmentFlag = 1;
        }
        // Uploads start at fragment 0 and go one at a time; userRecordUrls must not be empty or
        // get(0) throws.
        uploadFragmentVideo(userRecordUrls.get(mFragmentSortId), taskStoryBoardBeanList.get(mFragmentSortId).getSectionId(), mFragmentSortId);
    }

    @Override
    public void onCancel(View view) {
        // Both the joiner and any JoinTask are cancelled because either one may be running the
        // composition.
        myProgressDialog.dismiss();
        if (iVideoJoinInterface != null) {
            iVideoJoinInterface.cancleJoin();
        }
        if (mJoinTask != null) {
            mJoinTask.cancel(true);
        }
    }

    private void showPopUpShareView(int shareFlag) {
        this.shareFlag = shareFlag;
        View view;
        // shareFlag 1 picks the friends layout; any other value picks the plain share layout.
        if (shareFlag == 1) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_share_wechat_friends, null);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_share_wechat, null);
        }
        ImageView close_view = view.findViewById(R.id.share_close_dialog);
        Button change_text = view.findViewById(R.id.share_change_text);
        AppCompatButton circle_of_friends = view.findViewById(R.id.share_circle_of_friends);

        shareDialogText = view.findViewById(R.id.share_dialog_text);

        // The first title is copied to the clipboard as soon as the dialog opens so it can be
        // pasted into the share.
        if (taskTitleBeanList != null && taskTitleBeanList.size() != 0) {
            String text = taskTitleBeanList.get(0).getName();
            shareDialogText.setText(text);
            FileUtil.copyContentToClipboard(text, mContext);
        }

        close_view.setOnClickListener(this);
        change_text.setOnClickListener(this);
        circle_of_friends.setOnClickListener(this);

        showPopupView(view);
    }

    private void showPopupView(View view) {
        mPopupWindow = new CommonPopuWindow.Builder(TaskDescriptionActivity.this).setView(view)
                .setWidthAndHeight(AndroidUtil.dip2px(this, 295), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.popWindow_animation).create();

        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 10);
    }

    private void showPopupView(String tip, View view) {
        if (view != null) {
            View tipView = LayoutInflater.from(mContext).inflate(R.layout.popupview_tip_layout, null);
            TextView tvTip = tipView.findViewById(R.id.tv_tip);
            tvTip.setText(tip);

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            mPopupWindow = new CommonPopuWindow.Builder(mContext).setView(tipView)
                    .setBackGroundLevel(1f)
                    .setAnimationStyle(R.style.popWindow_animation).create();

            int x = AndroidUtil.dip2px(mContext, 162);
            // Moves the tip 162dp left of the anchor so it sits beside the view rather than
            // starting at its left edge.
            mPopupWindow.showAtLocation(view, 0, location[0] - x, location[1]);

            // Message 600 is posted to dismiss the tip after 2.5 seconds.
            Message msg = mFFhandler.obtainMessage();
            msg.what = 600;
            mFFhandler.sendMessageDelayed(msg, 2500);
        }
    }

    private void hidPopupView() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void showRecordNextTip() {
        mPopupWindow = new CommonPopuWindow.Builder(mContext).setView(R.layout.popup_tip_next_record)
                .setBackGroundLevel(1f)
                .setAnimationStyle(R.style.popWindow_animation).create();

        // 17 is Gravity.CENTER, so the tip sits in the middle of the window.
        mPopupWindow.showAtLocation(getWindow().getDecorView(), 17, 0, 0);

        Message msg = mFFhandler.obtainMessage();
        msg.what = 600;
        mFFhandler.sendMessageDelayed(msg, 2500);
    }

    private String getVideoThumb(String path) {
        String firstFramePath = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(path);
            Bitmap bitmap = media.getFrameAtTime();

            String savePath = getApplicationContext().getExternalFilesDir(null)
                    + File.separator + "zex" + File.separator + "remoting" + File.separator + "firstFrame";
            File filePath = new File(savePath);

            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // A timestamp name keeps each thumbnail separate, so the delete below only matters on
            // a name clash.
            firstFramePath = savePath + File.separator + System.currentTimeMillis() + ".jpg";
            file = new File(firstFramePath);

            if (file.exists()) {
                file.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if the file is missing, or if any step throws before the name is set; once
        // the name is set, a later failure still returns that path.
        return firstFramePath;
    }

    private void chooseVideo(int requestCode) {
        // Ignores the tap when it counts as a rapid repeat click.
        if (!AntiClickUtils.isFastClick()) {  //  防止连点
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK); // 选择
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(intent, requestCode);
    }
}
