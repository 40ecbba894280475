package com.renverix.brandCat.ui.task.taskdetails;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.tencent.qcloud.ugckit.bean.UGCTaskDetailSticker;
import com.tencent.qcloud.ugckit.bean.UGCTaskMaterialBean;
import com.tencent.qcloud.ugckit.utils.ScreenUtils;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.ugc.TXVideoEditer;
import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.constants.Trakings;
import com.renverix.brandCat.model.task.TaskCoverTemplateBean;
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
import com.renverix.brandCat.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 脚本故事板页面
 */
public class TaskDescriptionActivity extends BaseActivity<TaskDescriptionViewModel> implements ITXVodPlayListener,
        TelephonyUtil.OnTelephoneListener, View.OnClickListener, CompareVideoDialogFragment.CompareVideoListener,
        ChangeVideoDialogFragment.ChangeVideoListener, MyProgressDialog.OnCancelListener,
        TXVideoEditer.TXVideoGenerateListener, BeautifyVideoDialogFragment.BeautifyVideoListener {
    /**
     * Both the record screen and the audio record screen get this request code, so their results
     * come back under one code.
     */
    private final static int REQUEST_CODE_CHOOSE = 100;
    private final String authToken;
    private final TextView[] textViews;
    private int downMaterialFlag;
    private int downMaterialTotal;
    private TXVodPlayer mDemoPlayer;
    private Context mContext;
    private Map<Integer, String> materialLocalUrls;
    private List<UGCTaskMaterialBean> materialBeanList;
    private String externalId;
    private String externalIdSource;
    private List<TaskCoverTemplateBean.PreViewCoverBean> preViewCoverBeans;
    /**
     * Its size counts the sections already recorded and is the index used for everything about the
     * current section.
     */
    private final List<String> userRecordUrls = new ArrayList<>();
    private String userCoverChooseUrl;
    private boolean mMainPlayerPaused;
    private TXVodPlayer mMainPlayer;
    //已下载到本地的贴纸数量
    private int stickFlag;
    @BindView(R.id.task_shoot_hint)
    RelativeLayout mTaskShootHint;
    @BindView(R.id.demo_compare_layout)
    RelativeLayout mDemoCompareLayout;
    @BindView(R.id.shooting_guide_ll)
    LinearLayout mShootGuideLayout;
    @BindView(R.id.audio_record_text)
    LinearLayout mAudioRecordText;
    @BindView(R.id.layout_record)
    LinearLayout mRecordLayout;
    String taskName;
    private String videoOverUrl;
    private String voiceOverUrl;
    private TaskDetailBeanNew taskDetailNewBean;
    private int isFragmentPreview;
    int taskId;
    int memberTaskId;
    private Button mNewRecord;
    private List<TaskDetailSection> taskStoryBoardBeanList;
    private final List<String> storyBoardUrls = new ArrayList<>();
    private final Map<Integer, TaskDetailBgImg> voicePic = new HashMap<>();
    private final Map<Integer, Float> voiceDuration = new HashMap<>();
    private List<UGCTaskDetailSticker> stickImgBeans = new ArrayList<>();

    //录制下一条视频
    private void recordNext() {
        // mNewRecord is added back at the end of this method. A view can have only one parent, so
        // it must be detached first, or addView throws IllegalStateException.
        mRecordLayout.removeAllViews();
        // userRecordUrls.size() is the index of the next section to record. It must stay below the
        // sizes of taskStoryBoardBeanList, storyBoardUrls and textViews, or the lookups in this
        // method throw IndexOutOfBoundsException. A null capture type makes this String switch
        // throw NullPointerException. A type other than "v", "av", "a" or "u" leaves the button
        // with its earlier text and listener.
        switch (taskStoryBoardBeanList.get(userRecordUrls.size()).getCaptureType()) {
            case "v":
                //添加拍摄按钮
                mNewRecord.setText("\u62cd\u6444");
                mNewRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //视频地址
                        videoOverUrl = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "videoOver" + File.separator + userRecordUrls.size() + File.separator + userRecordUrls.size() + ".mp4";
                        //转码后存放地址
                        String audioDir = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "videoOver" + File.separator + userRecordUrls.size();

                        // The shoot flow starts only once this section's voice-over video is on
                        // disk. Otherwise the user gets a toast and nothing else happens.
                        if (videoOverUrl != null && new File(videoOverUrl).isFile()) {
                            //暂停所有播放器
                            onPause();

                            // The flag is cleared right after the pause above, because this pause
                            // is made by the code and not by the user.
                            mMainPlayerPaused = false;
                            String dstAudioPath = audioDir + File.separator + userRecordUrls.size() + ".m4a";
                            // -vn drops the video stream. The audio is encoded as AAC at 96 kbit/s
                            // in an mp4 container and written under the .m4a name.
                            String cmd = "-i " + videoOverUrl + " -vn -c:a aac -b:a 96k -f mp4 " + dstAudioPath;
                            // Audio is extracted only once per section. Later taps reuse the
                            // existing .m4a and take the branch below.
                            if (!new File(dstAudioPath).exists()) {
                                // This call blocks until FFmpeg finishes. A return value of 0
                                // means success.
                                int resultCode = FFmpeg.execute(cmd);
                                if (resultCode != 0) {
                                    // Result 400 gets its own message. Every other non-zero code
                                    // gets the second message.
                                    if (resultCode == 400) {
                                        ToastUtils.showLong("\u97f3\u9891\u63d0\u53d6\u5931\u8d25");
                                    } else {
                                        ToastUtils.showLong("\u8d44\u6e90\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                    }
                                } else {
                                    // This loads the stickers for the current section into
                                    // stickImgBeans, so the count below is made against this
                                    // section only.
                                    addStickData(userRecordUrls.size());
                                    //计算当前贴纸 下载数量是否和脚本话外音贴纸总数量一致，不一致 则显示下载进度
                                    for (int i = 0; i < stickImgBeans.size(); i++) {
                                        // A sticker counts as ready when its id is a key in
                                        // materialLocalUrls.
                                        if (materialLocalUrls.containsKey(stickImgBeans.get(i).getStickerId())) {
                                            stickFlag++;
                                        }
                                    }
                                    // When some stickers are not yet local, the screen shows
                                    // download progress as downMaterialFlag/downMaterialTotal, for
                                    // example 3/5. It restarts playback and reloads the local
                                    // material map instead of navigating. The user has to tap
                                    // again.
                                    if (stickFlag < stickImgBeans.size()) {
                                        ToastUtils.showLong("\u89c6\u9891\u7d20\u6750\u4e0b\u8f7d\u4e2d..." + downMaterialFlag + "/" + downMaterialTotal);
                                        restartPlay();
                                        initLocalMaterialUrls();
                                    } else {
                                        //音频提取成功　跳转录像页面
                                        ARouterMap.JumpToRecordActivity(
                                                userRecordUrls.size(),
                                                taskId,
                                                memberTaskId,
                                                REQUEST_CODE_CHOOSE,
                                                taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionId(),
                                                taskName,
                                                taskStoryBoardBeanList.get(userRecordUrls.size()).getCameraMirror(),
                                                taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionDuration(),
                                                taskDetailNewBean.getIsFragmentPreview(),
                                                taskStoryBoardBeanList.get(userRecordUrls.size()).getCaptureType(),
                                                taskStoryBoardBeanList.get(userRecordUrls.size()).getCaptureGuide(),
                                                taskStoryBoardBeanList.get(userRecordUrls.size()).getSubText(),
                                                dstAudioPath,
                                                taskStoryBoardBeanList.get(userRecordUrls.size()).getPosition(),
                                                taskStoryBoardBeanList.get(userRecordUrls.size()).getExampleVideo(),
                                                taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionBg(),
                                                taskStoryBoardBeanList.get(userRecordUrls.size()).getPreviewShowVideo(),
                                                taskStoryBoardBeanList.get(userRecordUrls.size()).getPreviewHiddenVideo(),
                                                (ArrayList<UGCTaskDetailSticker>) stickImgBeans,
                                                (ArrayList<UGCTaskMaterialBean>) materialBeanList,
                                                (ArrayList<TaskDetailSubText>) taskStoryBoardBeanList.get(userRecordUrls.size()).getSubTextList(),
                                                TaskDescriptionActivity.this,
                                                userRecordUrls.size()
                                        );
                                        // The tracking id joins the source id and the section id,
                                        // for example "abc" and 12 give "abc_12".
                                        externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionId();
                                        TrackingEvent.tracking(mContext, Trakings.app_task_detail_shoot.getEventId(),
                                                Trakings.app_task_detail_shoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                                    }
                                }
                            } else {
                                // The audio already exists here, so this branch repeats the
                                // sticker readiness check without extracting.
                                addStickData(userRecordUrls.size());
                                //计算当前贴纸 下载数量是否和脚本话外音贴纸总数量一致，不一致 则显示下载进度
                                for (int i = 0; i < stickImgBeans.size(); i++) {
                                    if (materialLocalUrls.containsKey(stickImgBeans.get(i).getStickerId())) {
                                        stickFlag++;
                                    }
                                }

                                // The rule is the same as in the branch above: navigation happens
                                // only when every sticker of the section is local.
                                if (stickFlag < stickImgBeans.size()) {
                                    ToastUtils.showLong("\u89c6\u9891\u7d20\u6750\u4e0b\u8f7d\u4e2d..." + downMaterialFlag + "/" + downMaterialTotal);
                                    restartPlay();
                                    initLocalMaterialUrls();
                                } else {
                                    //音频已存在　跳转录像页面
                                    ARouterMap.JumpToRecordActivity(
                                            userRecordUrls.size(),
                                            taskId,
                                            memberTaskId,
                                            REQUEST_CODE_CHOOSE,
                                            taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionId(),
                                            taskName,
                                            taskStoryBoardBeanList.get(userRecordUrls.size()).getCameraMirror(),
                                            taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionDuration(),
                                            taskDetailNewBean.getIsFragmentPreview(),
                                            taskStoryBoardBeanList.get(userRecordUrls.size()).getCaptureType(),
                                            taskStoryBoardBeanList.get(userRecordUrls.size()).getCaptureGuide(),
                                            taskStoryBoardBeanList.get(userRecordUrls.size()).getSubText(),
                                            dstAudioPath,
                                            taskStoryBoardBeanList.get(userRecordUrls.size()).getPosition(),
                                            taskStoryBoardBeanList.get(userRecordUrls.size()).getExampleVideo(),
                                            taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionBg(),
                                            taskStoryBoardBeanList.get(userRecordUrls.size()).getPreviewShowVideo(),
                                            taskStoryBoardBeanList.get(userRecordUrls.size()).getPreviewHiddenVideo(),
                                            (ArrayList<UGCTaskDetailSticker>) stickImgBeans,
                                            (ArrayList<UGCTaskMaterialBean>) materialBeanList,
                                            (ArrayList<TaskDetailSubText>) taskStoryBoardBeanList.get(userRecordUrls.size()).getSubTextList(),
                                            TaskDescriptionActivity.this,
                                            userRecordUrls.size()
                                    );
                                    // The tracking id has the same form as above, source id + "_"
                                    // + section id.
                                    externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionId();
                                    TrackingEvent.tracking(mContext, Trakings.app_task_detail_shoot.getEventId(),
                                            Trakings.app_task_detail_shoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                                }
                            }
                        } else {
                            ToastUtils.showLong("\u5c0f\u827e\u6b63\u5728\u51c6\u5907\u4e2d...\u8bf7\u7a0d\u540e\u518d\u8bd5!");
                        }
                    }
                });

                break;
            case "av":
                //添加拍摄按钮
                mNewRecord.setText("\u62cd\u6444");
                mNewRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In this mode no voice-over file is required, so the players are paused
                        // before any check.
                        onPause();
                        mMainPlayerPaused = false;
                        //计算当前贴纸 下载数量是否和脚本话外音贴纸总数量一致，不一致 则显示下载进度
                        addStickData(userRecordUrls.size());
                        // The counter is zeroed before counting so each tap starts from the
                        // current state.
                        stickFlag = 0;
                        for (int i = 0; i < stickImgBeans.size(); i++) {
                            if (materialLocalUrls.containsKey(stickImgBeans.get(i).getStickerId())) {
                                stickFlag++;
                            }
                        }

                        // Navigation is held back until every sticker is local. The record screen
                        // then gets null as the audio path, because this mode does not extract
                        // audio.
                        if (stickFlag < stickImgBeans.size()) {
                            ToastUtils.showLong("\u89c6\u9891\u7d20\u6750\u4e0b\u8f7d\u4e2d..." + downMaterialFlag + "/" + downMaterialTotal);
                            restartPlay();
                            initLocalMaterialUrls();
                        } else {
                            //跳转录像页面
                            ARouterMap.JumpToRecordActivity(
                                    userRecordUrls.size(),
                                    taskId,
                                    memberTaskId,
                                    REQUEST_CODE_CHOOSE,
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionId(),
                                    taskName,
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getCameraMirror(),
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionDuration(),
                                    taskDetailNewBean.getIsFragmentPreview(),
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getCaptureType(),
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getCaptureGuide(),
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getSubText(),
                                    null,
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getPosition(),
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getExampleVideo(),
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionBg(),
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getPreviewShowVideo(),
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getPreviewHiddenVideo(),
                                    (ArrayList<UGCTaskDetailSticker>) stickImgBeans,
                                    (ArrayList<UGCTaskMaterialBean>) materialBeanList,
                                    (ArrayList<TaskDetailSubText>) taskStoryBoardBeanList.get(userRecordUrls.size()).getSubTextList(),
                                    TaskDescriptionActivity.this,
                                    userRecordUrls.size()
                            );
                            // The tracking id takes the form source id + "_" + section id.
                            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionId();
                            TrackingEvent.tracking(mContext, Trakings.app_task_detail_shoot.getEventId(),
                                    Trakings.app_task_detail_shoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                        }
                    }
                });
                break;
            case "a":
                mNewRecord.setText("\u5f55\u97f3");
                mNewRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the voice-over folder for the section. For memberTaskId 7 and
                        // index 2 it is zex_remoting_dir + "7/voice/2".
                        String lookVoiceDir = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "voice" + File.separator + userRecordUrls.size();//原话外音地址
                        // The file name repeats the index, for example ".../7/voice/2/2.mp4".
                        voiceOverUrl = lookVoiceDir + File.separator + userRecordUrls.size() + ".mp4";

                        // The audio record screen opens only when the original voice-over file
                        // exists. Otherwise the user gets the waiting toast.
                        if (FileUtil.fileIsExists(voiceOverUrl)) {
                            // The players are paused only once navigation is certain, so a failed
                            // tap leaves playback running.
                            onPause();
                            mMainPlayerPaused = false;
                            //跳转录音页面
                            ARouterMap.JumpToAudioRecordActivity(
                                    voiceOverUrl,
                                    taskName,
                                    voicePic.get(userRecordUrls.size()),
                                    voiceDuration.get(userRecordUrls.size()),
                                    userRecordUrls.size(),
                                    taskId,
                                    REQUEST_CODE_CHOOSE,
                                    memberTaskId,
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getCaptureGuide(),
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getSubText(),
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getPosition(),
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getExampleVideo(),
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionBg(),
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getPreviewShowVideo(),
                                    taskStoryBoardBeanList.get(userRecordUrls.size()).getPreviewHiddenVideo(),
                                    (ArrayList<UGCTaskDetailSticker>) stickImgBeans,
                                    (ArrayList<TaskDetailSubText>) taskStoryBoardBeanList.get(userRecordUrls.size()).getSubTextList(),
                                    TaskDescriptionActivity.this,
                                    userRecordUrls.size()
                            );
                            // The tracking id is built the same way as in the shoot modes.
                            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionId();
                            TrackingEvent.tracking(mContext, Trakings.app_task_detail_shoot.getEventId(),
                                    Trakings.app_task_detail_shoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                        } else {
                            ToastUtils.showLong("\u5c0f\u827e\u6b63\u5728\u51c6\u5907\u4e2d...\u8bf7\u7a0d\u540e\u518d\u8bd5!");
                        }
                    }
                });

                break;
            case "u":
                mNewRecord.setText("\u4e0a\u4f20");
                mNewRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Upload mode skips the sticker and audio checks and hands the section
                        // index to the picker.
                        onPause();
                        chooseVideo(userRecordUrls.size());
                    }
                });
                break;
        }
        //添加属性
        mNewRecord.setTextColor(getResources().getColor(R.color.white));
        mNewRecord.setGravity(Gravity.CENTER);
        mNewRecord.setBackground(getDrawable(R.drawable.new_record_shape));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(mContext, 120),
                ScreenUtils.dp2px(mContext, 50));
        // These margins are raw pixels, while the size above is converted from dp.
        lp.setMargins(50, 0, 0, 10);
        mNewRecord.setLayoutParams(lp);
        // The button is re-added on every call, which relies on removeAllViews at the top.
        mRecordLayout.addView(mNewRecord);
        //章节展示
        for (int i = 0; i < userRecordUrls.size(); i++) {
            // 已完成章节进度条
            textViews[i].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
        }
        // When cover templates exist and no cover has been chosen yet, the first bar is marked
        // instead of the current section.
        if (preViewCoverBeans == null || preViewCoverBeans.size() == 0 || userCoverChooseUrl != null) {
            //当前进行章节进度条
            textViews[userRecordUrls.size()].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
        } else {
            textViews[0].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
        }
        //停止示例视频播放，隐藏拍摄提示
        mDemoPlayer.stopPlay(true);
        // The shoot hint is hidden and the shoot guide shown, so the screen moves from the example
        // to recording mode.
        mTaskShootHint.setVisibility(View.INVISIBLE);
        mShootGuideLayout.setVisibility(View.VISIBLE);
        mAudioRecordText.setVisibility(View.VISIBLE);
        // The guide text follows the current section index.
        showShootGuide(userRecordUrls.size());
        //禁止跳对比页面
        mDemoCompareLayout.setVisibility(View.INVISIBLE);
        //叠加贴纸加载
        addStickData(userRecordUrls.size());
        // storyBoardUrls must line up with taskStoryBoardBeanList by index, so the main player
        // shows the current section's storyboard video.
        mMainPlayer.startPlay(storyBoardUrls.get(userRecordUrls.size()));
    }
}
