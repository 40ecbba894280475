package com.renverix.brandCat.ui.task.taskdetails;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.tencent.qcloud.ugckit.bean.UGCTaskDetailSticker;
import com.tencent.qcloud.ugckit.bean.UGCTaskMaterialBean;
import com.tencent.qcloud.ugckit.utils.ScreenUtils;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.ugc.TXVideoEditer;
import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.constants.Trakings;
import com.renverix.brandCat.model.task.TaskDetailBeanNew;
import com.renverix.brandCat.model.task.TaskDetailBgImg;
import com.renverix.brandCat.model.task.TaskDetailSection;
import com.renverix.brandCat.model.task.TaskDetailSubText;
import com.renverix.brandCat.ui.camera.BeautifyVideoDialogFragment;
import com.renverix.brandCat.ui.camera.ChangeVideoDialogFragment;
import com.renverix.brandCat.ui.camera.CompareVideoDialogFragment;
import com.renverix.brandCat.ui.task.viewmodel.TaskDescriptionViewModel;
import com.renverix.brandCat.utils.ARouterMap;
import com.renverix.brandCat.utils.FileUtil;
import com.renverix.brandCat.utils.MyProgressDialog;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that walks the user through a task's storyboard one section at a time. It shows what has
 * been recorded, offers a reshoot of the current section, and moves on to the next section, the
 * final preview or publishing. It listens to the player, phone, dialog and video-generation
 * callbacks it implements.
 */
public class TaskDescriptionActivity extends BaseActivity<TaskDescriptionViewModel> implements ITXVodPlayListener,
        TelephonyUtil.OnTelephoneListener,
        View.OnClickListener,
        CompareVideoDialogFragment.CompareVideoListener,
        ChangeVideoDialogFragment.ChangeVideoListener,
        MyProgressDialog.OnCancelListener,
        TXVideoEditer.TXVideoGenerateListener,
        BeautifyVideoDialogFragment.BeautifyVideoListener{

    @BindView(R.id.layout_record)
    LinearLayout mRecordLayout;
    @BindView(R.id.record_next)
    TextView mCoverRecordNext;
    @BindView(R.id.video_seekBar)
    SeekBar mVideoSeekBar;
    private Button mNewRecord;
    private Button mRephotograph;
    @BindView(R.id.shooting_guide_ll)
    LinearLayout mShootGuideLayout;
    @BindView(R.id.audio_record_text)
    LinearLayout mAudioRecordText;
    @BindView(R.id.rl_down_redo)
    RelativeLayout mRlDownReDo;
    @BindView(R.id.accelerate_icon)
    LinearLayout mAccelerate;
    @BindView(R.id.task_shoot_hint)
    RelativeLayout mTaskShootHint;

    private Context mContext;
    private boolean mMainPlayerPaused;
    /**
     * Index into taskStoryBoardBeanList of the section the reshoot button acts on. Every reshoot
     * branch reads the section bean, the voice maps and the on-disk folders with this index, so it
     * must stay inside the list's bounds.
     */
    private int rephotographFlag = 0;

    int taskId;
    int memberTaskId;
    String taskName;
    private int isFragmentPreview;
    private TaskDetailBeanNew taskDetailNewBean;
    private List<TaskDetailSection> taskStoryBoardBeanList;
    private final List<String> storyBoardUrls = new ArrayList<>();
    private final List<String> userRecordUrls = new ArrayList<>();
    /**
     * Keyed by section index; the audio-rerecord branch reads it with rephotographFlag.
     */
    private final Map<Integer, TaskDetailBgImg> voicePic = new HashMap<>();
    /**
     * Keyed by section index like voicePic; the audio-rerecord branch passes the value straight
     * through, and a missing key gives null.
     */
    private final Map<Integer, Float> voiceDuration = new HashMap<>();
    private String videoOverUrl;
    private String voiceOverUrl;
    private String externalId;
    private String externalIdSource;
    private final String authToken;

    private List<UGCTaskDetailSticker> stickImgBeans = new ArrayList<>();
    /**
     * downMaterialFlag and downMaterialTotal only feed the "downloading n/m" toast here, so they
     * must be kept current elsewhere for that count to be right.
     */
    private int downMaterialFlag;
    private int downMaterialTotal;
    private List<UGCTaskMaterialBean> materialBeanList;

    /**
     * Sticker ids whose material is already on local storage. The reshoot branches count
     * stickImgBeans against this map and only open the recorder once every sticker has an entry.
     */
    private Map<Integer, String> materialLocalUrls;
    private int stickFlag;

    /**
     * Rebuilds the bottom button row from how many sections have been recorded compared with how
     * many storyboard sections exist. Fewer recorded than planned shows "next section". Equal
     * counts show "view final video". More recorded than planned shows "publish" with the speed
     * seekbar. This method must be run again after any change to userRecordUrls.
     */
    private void initRecordView() {
        // With nothing recorded yet there is no section to reshoot, so the guide goes straight to
        // recording the first section.
        if (0 == userRecordUrls.size()) {
            //没有拍摄的视频
            recordNext();
        } else {
            mShootGuideLayout.setVisibility(View.INVISIBLE);
            mTaskShootHint.setVisibility(View.INVISIBLE);
            mAudioRecordText.setVisibility(View.INVISIBLE);
            // Clear the row first so repeated calls never add the same button twice. addView would
            // fail on a child that already has a parent.
            mRecordLayout.removeAllViews();
            // Only set the reshoot label while the recorded count still maps onto a storyboard
            // section. The size is at least 1 here, so size() - 1 is the last recorded section.
            // For example, 2 recorded clips label the button from section 1.
            if (userRecordUrls.size() <= storyBoardUrls.size()) {
                // Upload sections ("u") are redone by picking a file again, so the button says
                // re-upload rather than reshoot.
                if (taskStoryBoardBeanList.get(userRecordUrls.size() - 1).getCaptureType().equals("u")) {
                    mRephotograph.setText("重传");
                } else {
                    mRephotograph.setText("重拍");
                }
            }

            mRephotograph.setGravity(Gravity.CENTER);
            mRephotograph.setTextColor(getResources().getColor(R.color.theme_color));
            mRephotograph.setBackground(getDrawable(R.drawable.rephotograph_shape));
            mNewRecord.setTextColor(getResources().getColor(R.color.white));
            mNewRecord.setBackground(getDrawable(R.drawable.new_record_shape));
            //重拍布局
            mRecordLayout.addView(mRephotograph);
            // The button is a fixed 120×50 dp. The margins are raw pixels, not dp, so the gap
            // beside the reshoot button changes with screen density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(mContext, 120), ScreenUtils.dp2px(mContext, 50));
            lp.setMargins(50, 0, 0, 10);
            mNewRecord.setLayoutParams(lp);
            if (userRecordUrls.size() < storyBoardUrls.size()) {
                mCoverRecordNext.setText("拍下一段");
                mNewRecord.setText("拍下一段");
                mRecordLayout.addView(mNewRecord);
                mNewRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissAllStick();
                        recordNext();
                        mShootGuideLayout.setVisibility(View.VISIBLE);
                        mAudioRecordText.setVisibility(View.VISIBLE);
                        // The size is read after recordNext(). It is strictly less than the
                        // storyboard count in this branch, so it indexes the section about to be
                        // recorded. With 1 clip of 3, the event id ends in section 1's id.
                        externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionId();
                        TrackingEvent.tracking(mContext, Trakings.app_task_detail_shoot_next.getEventId(), Trakings.app_task_detail_shoot_next.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                    }
                });
            } else if (userRecordUrls.size() == storyBoardUrls.size()) {
                //视频拍摄完成，显示看成片
                mCoverRecordNext.setText("看成片");
                // Speed and redo controls belong to the publish state and stay hidden until
                // everything is composed.
                mVideoSeekBar.setVisibility(View.INVISIBLE);
                mRlDownReDo.setVisibility(View.INVISIBLE);
                mNewRecord.setText("看成片");
                mRecordLayout.addView(mNewRecord);
                mNewRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoComposition();
                    }
                });
            } else {
                mCoverRecordNext.setText("发布");
                mVideoSeekBar.setVisibility(View.VISIBLE);
                mRlDownReDo.setVisibility(View.VISIBLE);
                        //判断是否显示加速按钮
                if (taskDetailNewBean.isSpeedAdjustFlag()) {
                    // A stored boolean under the memberTaskId key hides the speed-up hint once it
                    // has been seen for this task.
                    if (SPUtils.getInstance().getBoolean(String.valueOf(memberTaskId))) {  // 如果存在key值看成片  则隐藏
                        mAccelerate.setVisibility(View.INVISIBLE);
                    } else mAccelerate.setVisibility(View.VISIBLE);
                }
                mSeekBar();
                // This clears the reshoot button added above, so the publish state shows only the
                // single publish button.
                mRecordLayout.removeAllViews();
                mNewRecord.setTextColor(getResources().getColor(R.color.white));
                mRephotograph.setGravity(Gravity.CENTER);
                mNewRecord.setBackground(getDrawable(R.drawable.new_record_shape));
                mNewRecord.setText("发布");
                mRecordLayout.addView(mNewRecord);
                mNewRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        judgeComposeVideo();
                    }
                });
            }
            // Reshoot dispatch by the section's capture type. Every branch pauses playback first
            // so the clip does not keep playing behind the next screen. mMainPlayerPaused is reset
            // so the player is not treated as user-paused when this screen resumes. Capture types
            // not listed here do nothing.
            mRephotograph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPause();
                    mMainPlayerPaused = false;
                    switch (taskStoryBoardBeanList.get(rephotographFlag).getCaptureType()) {
                        case "a": {   //音轨重录

                            // The section's voice file must already sit at <remote
                            // dir>/<memberTaskId>/voice/<index>/<index>.mp4. For example, member
                            // task 12 and section 3 give .../12/voice/3/3.mp4.
                            String voiceUrlDir = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "voice" + File.separator + rephotographFlag;
                            voiceOverUrl = voiceUrlDir + File.separator + rephotographFlag + ".mp4";
                            boolean isLoadingVoice = FileUtil.fileIsExists(voiceOverUrl);
                            // The file is only present once its download has finished. Without it
                            // the audio recorder cannot open, so the user is asked to retry.
                            if (isLoadingVoice) {
                                onPause();
                                mMainPlayerPaused = false;
                                // 200 is passed as the request code. The result is matched on that
                                // value when this screen gets it back.
                                ARouterMap.JumpToAudioRecordActivity(voiceOverUrl, taskName,
                                        voicePic.get(rephotographFlag),
                                        voiceDuration.get(rephotographFlag),
                                        rephotographFlag,
                                        taskId,
                                        200,
                                        memberTaskId,
                                        taskStoryBoardBeanList.get(rephotographFlag).getCaptureGuide(),
                                        taskStoryBoardBeanList.get(rephotographFlag).getSubText(),
                                        taskStoryBoardBeanList.get(rephotographFlag).getPosition(),
                                        taskStoryBoardBeanList.get(rephotographFlag).getExampleVideo(),
                                        taskStoryBoardBeanList.get(rephotographFlag).getSectionBg(),
                                        taskStoryBoardBeanList.get(rephotographFlag).getPreviewShowVideo(),
                                        taskStoryBoardBeanList.get(rephotographFlag).getPreviewHiddenVideo(),
                                        (ArrayList<UGCTaskDetailSticker>) stickImgBeans,
                                        (ArrayList<TaskDetailSubText>) taskStoryBoardBeanList.get(rephotographFlag).getSubTextList(),
                                        TaskDescriptionActivity.this,
                                        rephotographFlag
                                );

                                externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(rephotographFlag).getSectionId();
                                TrackingEvent.tracking(mContext, Trakings.app_task_detail_reshoot.getEventId(), Trakings.app_task_detail_reshoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                                break;
                            } else {
                                // This is a return, not a break, so no tracking event is sent for
                                // a reshoot that did not start.
                                ToastUtils.showLong("您的网络不好，请稍后再试!");
                                return;
                            }
                        }
                        case "u": {//上传
                            onPause();
                            // Upload sections skip the sticker and material checks and go straight
                            // to the video picker for this section.
                            chooseVideo(rephotographFlag);
                            break;
                        }
                        case "v": {//截背景视频的视频轨道重录
                            //1、获取音频，截取一个m4a到本地
                            videoOverUrl = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "videoOver" + File.separator + rephotographFlag + File.separator + rephotographFlag + ".mp4";
                            String recordUrl = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "videoOver" + File.separator + rephotographFlag;

                            // The background video for this section has to be fully on disk before
                            // its audio can be cut from it. Otherwise the user is told to wait.
                            if ( videoOverUrl == null || !(new File(videoOverUrl).isFile() )) {
                                ToastUtils.showLong("小艾正在准备中...请稍后再试!");
                                return;
                            }

                            onPause();
                            mMainPlayerPaused = false;
                            // The audio track is saved beside the source as <index>.m4a. The
                            // recorder then plays it under the new video track.
                            String audioFileName = recordUrl + File.separator + rephotographFlag + ".m4a";
                            // -vn drops video, and the audio is re-encoded to 96 kbit/s AAC inside
                            // an mp4 container. Paths are joined with spaces, so a path with a
                            // space would split the argument list.
                            String cmd1 = "-i " + videoOverUrl + " -vn -c:a aac -b:a 96k -f mp4 " + audioFileName;

                            File audioFile = new File(audioFileName);
                            // Extraction runs only once per section. On later reshoots the
                            // existing .m4a is reused, so a half-written file from a failed run
                            // would also be reused.
                            if(!audioFile.exists()){
                                // FFmpeg.execute runs synchronously on the calling thread, here
                                // the UI thread, until the extraction ends. Only 0 continues to
                                // the recorder. 400 and any other code only show a toast.
                                int rc = FFmpeg.execute(cmd1);
                                switch (rc) {
                                    case 0:
                                        addStickData(rephotographFlag);
                                        stickFlag = 0;
                                        // Count the stickers that already have local material.
                                        // Duplicate sticker ids are each counted, matching size()
                                        // below.
                                        for (int i = 0; i < stickImgBeans.size(); i++) {
                                            if (materialLocalUrls.containsKey(stickImgBeans.get(i).getStickerId())) stickFlag++;
                                        }
                                        // Any sticker without local material blocks recording.
                                        // Playback restarts and the material download is started
                                        // again, and the user taps reshoot later. An empty sticker
                                        // list passes straight through.
                                        if (stickFlag < stickImgBeans.size()) {
                                            ToastUtils.showLong("视频素材下载中..." + downMaterialFlag + "/" + downMaterialTotal);
                                            restartPlay();
                                            initLocalMaterialUrls();
                                        } else{
                                            // The extracted audio path goes to the recorder so the
                                            // new footage is laid over the section's original
                                            // sound.
                                            ARouterMap.JumpToRecordActivity(rephotographFlag,
                                                    taskId,
                                                    memberTaskId,
                                                    200,
                                                    taskStoryBoardBeanList.get(rephotographFlag)
                                                            .getSectionId(),
                                                    taskName,
                                                    taskStoryBoardBeanList.get(rephotographFlag)
                                                            .getCameraMirror(),
                                                    taskStoryBoardBeanList.get(rephotographFlag)
                                                            .getSectionDuration(),
                                                    taskDetailNewBean.getIsFragmentPreview(),
                                                    taskStoryBoardBeanList.get(rephotographFlag)
                                                            .getCaptureType(),
                                                    taskStoryBoardBeanList.get(rephotographFlag)
                                                            .getCaptureGuide(),
                                                    taskStoryBoardBeanList.get(rephotographFlag)
                                                            .getSubText(),
                                                    audioFileName,
                                                    taskStoryBoardBeanList.get(rephotographFlag)
                                                            .getPosition(),
                                                    taskStoryBoardBeanList.get(rephotographFlag)
                                                            .getExampleVideo(),
                                                    taskStoryBoardBeanList.get(rephotographFlag)
                                                            .getSectionBg(),
                                                    taskStoryBoardBeanList.get(rephotographFlag)
                                                            .getPreviewShowVideo(),
                                                    taskStoryBoardBeanList.get(rephotographFlag).
                                                getPreviewHiddenVideo(),
                                                (ArrayList<UGCTaskDetailSticker>) stickImgBeans,
                                                (ArrayList<UGCTaskMaterialBean>) materialBeanList,
                                                (ArrayList<TaskDetailSubText>) taskStoryBoardBeanList.
                                                        get(rephotographFlag).getSubTextList(),
                                                TaskDescriptionActivity.this,
                                                rephotographFlag);
                                            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(rephotographFlag).getSectionId();
                                            TrackingEvent.tracking(mContext, Trakings.app_task_detail_reshoot.getEventId(), Trakings.app_task_detail_reshoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                                        }
                                        break;
                                    case 400:
                                        ToastUtils.showLong("音频提取失败");
                                        break;
                                    default:
                                        ToastUtils.showLong("资源下载中，请稍后重试");
                                        break;
                                }
                            }else {
                                // This is the same flow as the extraction success case, using the
                                // .m4a already on disk.
                                addStickData(rephotographFlag);
                                stickFlag = 0;
                                for (int i = 0; i < stickImgBeans.size(); i++) {
                                    if (materialLocalUrls.containsKey(stickImgBeans.get(i).getStickerId())) stickFlag++;
                                }
                                if (stickFlag < stickImgBeans.size()) {
                                    ToastUtils.showLong("视频素材下载中..." + downMaterialFlag + "/" + downMaterialTotal);
                                    restartPlay();
                                    initLocalMaterialUrls();
                                } else{
                                    ARouterMap.JumpToRecordActivity(rephotographFlag,
                                            taskId,
                                            memberTaskId,
                                            200,
                                            taskStoryBoardBeanList.get(rephotographFlag)
                                                    .getSectionId(),
                                            taskName,
                                            taskStoryBoardBeanList.get(rephotographFlag)
                                                    .getCameraMirror(),
                                            taskStoryBoardBeanList.get(rephotographFlag)
                                                    .getSectionDuration(),
                                            taskDetailNewBean.getIsFragmentPreview(),
                                            taskStoryBoardBeanList.get(rephotographFlag)
                                                    .getCaptureType(),
                                            taskStoryBoardBeanList.get(rephotographFlag)
                                                    .getCaptureGuide(),
                                            taskStoryBoardBeanList.get(rephotographFlag)
                                                    .getSubText(),
                                            audioFileName,
                                            taskStoryBoardBeanList.get(rephotographFlag)
                                                    .getPosition(),
                                            taskStoryBoardBeanList.get(rephotographFlag)
                                                    .getExampleVideo(),
                                            taskStoryBoardBeanList.get(rephotographFlag)
                                                    .getSectionBg(),
                                            taskStoryBoardBeanList.get(rephotographFlag)
                                                    .getPreviewShowVideo(),
                                            taskStoryBoardBeanList.get(rephotographFlag).
                                                    getPreviewHiddenVideo(),
                                            (ArrayList<UGCTaskDetailSticker>) stickImgBeans,
                                            (ArrayList<UGCTaskMaterialBean>) materialBeanList,
                                            (ArrayList<TaskDetailSubText>) taskStoryBoardBeanList.
                                                    get(rephotographFlag).getSubTextList(),
                                            TaskDescriptionActivity.this,
                                            rephotographFlag);
                                    externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(rephotographFlag).getSectionId();
                                    TrackingEvent.tracking(mContext, Trakings.app_task_detail_reshoot.getEventId(), Trakings.app_task_detail_reshoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                                }
                            }
                            break;
                        }
                        // The "av" sections record picture and sound together. No extracted audio
                        // is needed, so null is passed where the other video branch passes the
                        // .m4a path.
                        case "av": {
                            onPause();
                            mMainPlayerPaused = false;
                            addStickData(rephotographFlag);
                            stickFlag = 0;
                            for (int i = 0; i < stickImgBeans.size(); i++) {
                                if (materialLocalUrls.containsKey(stickImgBeans.get(i).getStickerId())) stickFlag++;
                            }
                            if (stickFlag < stickImgBeans.size()) {
                                ToastUtils.showLong("视频素材下载中..." + downMaterialFlag + "/" + downMaterialTotal);
                                restartPlay();
                                initLocalMaterialUrls();
                            } else {
                                ARouterMap.JumpToRecordActivity(rephotographFlag,
                                        taskId,
                                        memberTaskId,
                                        200,
                                        taskStoryBoardBeanList.get(rephotographFlag)
                                                .getSectionId(),
                                        taskName,
                                        taskStoryBoardBeanList.get(rephotographFlag)
                                                .getCameraMirror(),
                                        taskStoryBoardBeanList.get(rephotographFlag)
                                                .getSectionDuration(),
                                        taskDetailNewBean.getIsFragmentPreview(),
                                        taskStoryBoardBeanList.get(rephotographFlag)
                                                .getCaptureType(),
                                        taskStoryBoardBeanList.get(rephotographFlag)
                                                .getCaptureGuide(),
                                        taskStoryBoardBeanList.get(rephotographFlag)
                                                .getSubText(),
                                        null,
                                        taskStoryBoardBeanList.get(rephotographFlag)
                                                .getPosition(),
                                        taskStoryBoardBeanList.get(rephotographFlag)
                                                .getExampleVideo(),
                                        taskStoryBoardBeanList.get(rephotographFlag)
                                                .getSectionBg(),
                                        taskStoryBoardBeanList.get(rephotographFlag)
                                                .getPreviewShowVideo(),
                                        taskStoryBoardBeanList.get(rephotographFlag)
                                                .getPreviewHiddenVideo(),
                                        (ArrayList<UGCTaskDetailSticker>) stickImgBeans,
                                        (ArrayList<UGCTaskMaterialBean>) materialBeanList,
                                        (ArrayList<TaskDetailSubText>) taskStoryBoardBeanList.
                                                get(rephotographFlag).getSubTextList(),
                                        TaskDescriptionActivity.this,
                                        rephotographFlag);
                                externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(rephotographFlag).getSectionId();
                                TrackingEvent.tracking(mContext, Trakings.app_task_detail_reshoot.getEventId(), Trakings.app_task_detail_reshoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                            }
                            break;
                        }
                    }
                }
            });
        }
    }

}
