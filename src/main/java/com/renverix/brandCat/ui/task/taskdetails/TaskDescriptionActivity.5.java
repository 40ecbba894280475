package com.renverix.brandCat.ui.task.taskdetails;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.tencent.qcloud.ugckit.bean.UGCTaskDetailSticker;
import com.tencent.qcloud.ugckit.bean.UGCTaskMaterialBean;
import com.tencent.qcloud.ugckit.utils.AntiClickUtils;
import com.tencent.qcloud.ugckit.utils.ScreenUtils;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.ugc.TXVideoEditer;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.task.TaskCoverTemplateAdapter;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.constants.Trakings;
import com.renverix.brandCat.model.task.TaskCoverTemplateBean;
import com.renverix.brandCat.model.task.TaskDetailBeanNew;
import com.renverix.brandCat.model.task.TaskDetailBgImg;
import com.renverix.brandCat.model.task.TaskDetailSection;
import com.renverix.brandCat.model.task.TaskDetailSubText;
import com.renverix.brandCat.model.task.TaskTitleBean;
import com.renverix.brandCat.ui.camera.BeautifyVideoDialogFragment;
import com.renverix.brandCat.ui.camera.ChangeVideoDialogFragment;
import com.renverix.brandCat.ui.camera.CompareVideoDialogFragment;
import com.renverix.brandCat.ui.task.viewmodel.TaskDescriptionViewModel;
import com.renverix.brandCat.ui.view.CommonPopuWindow;
import com.renverix.brandCat.utils.ARouterMap;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.FileUtil;
import com.renverix.brandCat.utils.MyProgressDialog;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.SaveFileUtils;
import com.renverix.brandCat.utils.ToastUtils;
import com.renverix.brandCat.utils.WechatShareManager;
import com.renverix.brandCat.utils.dialog.CommonTipDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDescriptionActivity extends BaseActivity<TaskDescriptionViewModel> implements ITXVodPlayListener, TelephonyUtil.OnTelephoneListener, View.OnClickListener, CompareVideoDialogFragment.CompareVideoListener, ChangeVideoDialogFragment.ChangeVideoListener, MyProgressDialog.OnCancelListener, TXVideoEditer.TXVideoGenerateListener, BeautifyVideoDialogFragment.BeautifyVideoListener {
    @BindView(R.id.linearLayout_storyboard)
    LinearLayout mStoryBoardLayout;
    @BindView(R.id.audio_record_text)
    LinearLayout mAudioRecordText;
    @BindView(R.id.video_seekBar)
    SeekBar mVideoSeekBar;
    @BindView(R.id.record_next)
    TextView mCoverRecordNext;
    @BindView(R.id.demo_close_voice)
    ImageView mDemoCloseVoice;
    @BindView(R.id.task_shoot_hint)
    RelativeLayout mTaskShootHint;
    @BindView(R.id.cover)
    TextView mCover;
    @BindView(R.id.shooting_guide_ll)
    LinearLayout mShootGuideLayout;
    @BindView(R.id.cover_layout)
    LinearLayout mCoverLayout;
    @BindView(R.id.cover_img_layout)
    RelativeLayout mCoverImgLayout;
    @BindView(R.id.cover_img)
    ImageView mCoverImg;
    @BindView(R.id.cover_default_shadow)
    ImageView mCoverDefaultShadow;
    @BindView(R.id.cover_default_checked)
    ImageView mCoverDefaultChecked;
    @BindView(R.id.accelerate_icon)
    LinearLayout mAccelerate;
    @BindView(R.id.accelerate_ll)
    LinearLayout mAccelerateLl;
    @BindView(R.id.speed_change0)
    ImageView mSpeedChange0;
    @BindView(R.id.speed_change1)
    ImageView mSpeedChange1;
    @BindView(R.id.speed_change2)
    ImageView mSpeedChange2;
    @BindView(R.id.rl_down_redo)
    RelativeLayout mRlDownReDo;
    @BindView(R.id.layout_record)
    LinearLayout mRecordLayout;
    @BindView(R.id.transpond_ll)
    LinearLayout mTranspondLL;
    @BindView(R.id.demo_compare_layout)
    RelativeLayout mDemoCompareLayout;
    private TaskCoverTemplateAdapter taskCoverTemplateAdapter;
    private Button mRephotograph;
    private Button mNewRecord;
    private TXVodPlayer mMainPlayer;
    private TXVodPlayer mDemoPlayer;
    private ArrayList<TaskTitleBean> taskTitleBeanList;
    private TextView shareDialogText;
    private final TextView[] textViews;

    private WechatShareManager wechatShareManager;

    int memberTaskId, taskId;
    String taskName;
    private int stickFlag, shareFlag, coverFlag;
    private long timeFlag;
    private float mSpeedFlag;
    private int downMaterialFlag, downMaterialTotal;
    private boolean mMainPlayerPaused;
    private boolean isMute;
    private String demoVideoUrl;
    private String externalId, externalIdSource;
    private String voiceOverUrl;
    private String videoOverUrl;
    private String userCoverChooseUrl, userCoverCompositionUrl;

    private List<TaskCoverTemplateBean.PreViewCoverBean> preViewCoverBeans;
    private List<UGCTaskDetailSticker> stickImgBeans = new ArrayList<>();
    private List<UGCTaskMaterialBean> materialBeanList;
    private Map<Integer, String> materialLocalUrls;
    private final List<String> storyBoardUrls = new ArrayList<>();
    private final List<String> userRecordUrls = new ArrayList<>();

    private final Map<Integer, TaskDetailBgImg> voicePic = new HashMap<>();
    private final Map<Integer, Float> voiceDuration = new HashMap<>();
    private List<TaskDetailSection> taskStoryBoardBeanList;
    private List<String> mSpeedChanges;
    private TaskDetailBeanNew taskDetailNewBean;

    CommonPopuWindow mPopupWindow;
    CommonPopuWindow mPopupSettings;

    private int flag = 0, rephotographFlag = 0;

    private Context mContext;

    private boolean isViewComposeVideoStart;
    private boolean SpeedChangeComposeFlag;
    private Uri localCoverImgUri;
    private final String authToken;

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int index = (int) v.getTag();
            if (v.getId() == textViews[index].getId()) {
                // Views with a tag are the storyboard segment tabs, where the tag is the segment
                // index into textViews. Views without a tag fall through to the id switch below.
                dismissAllStick();
                // When cover templates exist, the user must choose a cover before leaving it. A
                // cover that was chosen is snapshotted from its layout before the view switches
                // away.
                if (preViewCoverBeans != null && preViewCoverBeans.size() != 0) {
                    if (userCoverChooseUrl == null) {
                        showCoverTips();
                        return;
                    } else {
                        ViewSnapshot(mCoverImgLayout);
                    }
                }
                mCoverLayout.setVisibility(View.INVISIBLE);
                // userRecordUrls holds one entry per recorded segment. Once it is longer than
                // storyBoardUrls, its last entry is the composed video. The seek bar is shown only
                // while that composed entry is selected.
                if (userRecordUrls.size() > storyBoardUrls.size() && index == userRecordUrls.size() - 1) {
                    mVideoSeekBar.setVisibility(View.VISIBLE);
                } else {
                    mVideoSeekBar.setVisibility(View.INVISIBLE);
                }
                if (userCoverChooseUrl != null) {
                    mCover.setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                } else {
                    mCover.setBackground(getResources().getDrawable(R.mipmap.story_board_unfocused));
                }
                //判断静音开关背景
                mDemoCloseVoice.setBackground(getResources().getDrawable(R.mipmap.sound_off));
                //判断展示片段状态
                if (userRecordUrls.size() < storyBoardUrls.size()) {
                    externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(index).getSectionId();
                    TrackingEvent.tracking(mContext, Trakings.app_task_detail_fragment_click.getEventId(), Trakings.app_task_detail_fragment_click.getEventName(), authToken, "TaskDescriptionActivity", externalId);

                    // A segment is locked until every segment before it is recorded. It only shows
                    // a popup anchored on its tab.
                    if (index > userRecordUrls.size()) {
                        showPopupView(getString(R.string.tip_record_previous), textViews[index]);
                    } else {
                        flag = index;
                        mShootGuideLayout.setVisibility(View.INVISIBLE);
                        mTaskShootHint.setVisibility(View.INVISIBLE);
                        mAudioRecordText.setVisibility(View.INVISIBLE);
                        // This is an already recorded segment. The user's clip plays in the main
                        // player, and the segment's demo plays muted in the compare box.
                        if (index < userRecordUrls.size()) {
                            addStickData(index);
                            startPlay(userRecordUrls.get(index), index);
                            mDemoCompareLayout.setVisibility(View.VISIBLE);
                            mDemoPlayer.startPlay(storyBoardUrls.get(index));
                            showDemoBg(index);//显示素材底图
                            mDemoPlayer.setMute(true);//设置静音
                            isMute = true;
                            rephotographFlag = index;
                            initRecordView();
                        }
                        // This is the next segment to record. The demo plays in the main player,
                        // and the compare box and demo player are stopped.
                        if (index == userRecordUrls.size()) {//当前待录制的片段
                            mDemoCompareLayout.setVisibility(View.INVISIBLE);
                            mDemoPlayer.stopPlay(true);
                            addStickData(index);
                            startPlay(storyBoardUrls.get(index), index);
                            mAudioRecordText.setVisibility(View.VISIBLE);
                            mShootGuideLayout.setVisibility(View.VISIBLE);
                            mTaskShootHint.setVisibility(View.INVISIBLE);
                            showShootGuide(index);
                            // The action row is rebuilt from scratch on every selection, so
                            // buttons from the previous state never stack up.
                            mRecordLayout.removeAllViews();
                            mNewRecord.setTextColor(getResources().getColor(R.color.white));
                            mNewRecord.setBackground(getDrawable(R.drawable.new_record_shape));
                            mNewRecord.setGravity(Gravity.CENTER);
                            // a录音，u上传视频，v拍摄，av直接进入拍摄
                            switch (taskStoryBoardBeanList.get(index).getCaptureType()) {
                                case "a":
                                    mNewRecord.setText("录音");
                                    mNewRecord.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The audio for an "a" segment is expected at
                                            // <remoting
                                            // dir>/<memberTaskId>/voice/<index>/<index>.mp4. If
                                            // that file is absent, it is treated as a download
                                            // that has not finished.
                                            String dirDelFile = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "voice" + File.separator + index;
                                            voiceOverUrl = dirDelFile + File.separator + index + ".mp4";
                                            if (FileUtil.fileIsExists(voiceOverUrl)) {
                                                // Playback is paused before leaving the screen.
                                                // mMainPlayerPaused is cleared so the pause counts
                                                // as a navigation pause and not a user pause.
                                                onPause();
                                                mMainPlayerPaused = false;
                                                ARouterMap.JumpToAudioRecordActivity(
                                                        voiceOverUrl, taskName, voicePic.get(index), voiceDuration.get(index),
                                                        index, taskId, 100, memberTaskId, taskStoryBoardBeanList.get(index).getCaptureGuide(), taskStoryBoardBeanList.get(index).getSubText(),
                                                        taskStoryBoardBeanList.get(index).getPosition(), taskStoryBoardBeanList.get(index).getExampleVideo(), taskStoryBoardBeanList.get(index).getSectionBg(),
                                                        taskStoryBoardBeanList.get(index).getPreviewShowVideo(), taskStoryBoardBeanList.get(index).getPreviewHiddenVideo(), (ArrayList<UGCTaskDetailSticker>) stickImgBeans, (ArrayList<TaskDetailSubText>) taskStoryBoardBeanList.get(index).getSubTextList(), TaskDescriptionActivity.this, flag);
                                                externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(index).getSectionId();
                                                TrackingEvent.tracking(mContext, Trakings.app_task_detail_shoot.getEventId(), Trakings.app_task_detail_shoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                                            } else {
                                                //音频素材下载错误
                                                ToastUtils.showLong("您的网络不好，请稍后再试");
                                            }
                                        }
                                    });
                                    break;
                                case "u":
                                    mNewRecord.setText("上传");
                                    mNewRecord.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onPause();
                                            chooseVideo(index);
                                        }
                                    });
                                    break;
                                case "av":
                                    // This runs at selection time, not on a click. An "av" segment
                                    // goes straight to recording whenever it becomes the current
                                    // segment.
                                    onPause();
                                    mMainPlayerPaused = false;
                                    addStickData(index);
                                    stickFlag = 0;
                                    // Each sticker needs its material in materialLocalUrls before
                                    // recording can open. stickFlag counts how many stickers are
                                    // ready.
                                    for (int i = 0; i < stickImgBeans.size(); i++) {
                                        if (materialLocalUrls.containsKey(stickImgBeans.get(i).getStickerId())) {
                                            stickFlag++;
                                        }
                                    }
                                    // If any sticker material is missing, recording does not open.
                                    // Progress is shown as downMaterialFlag/downMaterialTotal,
                                    // playback resumes, and the material download is started
                                    // again.
                                    if (stickFlag < stickImgBeans.size()) {
                                        ToastUtils.showLong("视频素材下载中..." + downMaterialFlag + "/" + downMaterialTotal);
                                        restartPlay();
                                        initLocalMaterialUrls();
                                    } else {
                                        ARouterMap.JumpToRecordActivity(
                                                index, taskId, memberTaskId, 100, taskStoryBoardBeanList.get(index).getSectionId(), taskName, taskStoryBoardBeanList.get(index).getCameraMirror(), taskStoryBoardBeanList.get(index).getSectionDuration(),
                                                taskDetailNewBean.getIsFragmentPreview(), taskStoryBoardBeanList.get(index).getCaptureType(), taskStoryBoardBeanList.get(index).getCaptureGuide(), taskStoryBoardBeanList.get(index).getSubText(), null, taskStoryBoardBeanList.get(index).getPosition(),
                                                taskStoryBoardBeanList.get(index).getExampleVideo(), taskStoryBoardBeanList.get(index).getSectionBg(), taskStoryBoardBeanList.get(index).getPreviewShowVideo(),
                                                taskStoryBoardBeanList.get(index).getPreviewHiddenVideo(), (ArrayList<UGCTaskDetailSticker>) stickImgBeans, (ArrayList<UGCTaskMaterialBean>) materialBeanList, (ArrayList<TaskDetailSubText>) taskStoryBoardBeanList.get(index).getSubTextList(), this, index);
                                        externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(index).getSectionId();
                                        TrackingEvent.tracking(mContext, Trakings.app_task_detail_shoot.getEventId(), Trakings.app_task_detail_shoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                                    }
                                    // 之后与v一样设置拍摄按钮
                                case "v":
                                    mNewRecord.setText("拍摄");
                                    mNewRecord.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The source video for a "v" segment lives at
                                            // <remoting
                                            // dir>/<memberTaskId>/videoOver/<index>/<index>.mp4.
                                            // If that file is missing, the download is treated as
                                            // unfinished.
                                            videoOverUrl = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "videoOver" + File.separator + index + File.separator + index + ".mp4";
                                            String dirDelFile = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "videoOver" + File.separator + index;

                                            if (videoOverUrl != null && new File(videoOverUrl).isFile()) {
                                                onPause();
                                                mMainPlayerPaused = false;
                                                String audioMusicUrl = dirDelFile + File.separator + index + ".m4a";
                                                // This extracts only the audio track: -vn drops
                                                // video, and the audio is encoded to AAC at 96
                                                // kbit/s in an mp4 container. It is written beside
                                                // the video as <index>.m4a, which the recorder
                                                // receives as background audio.
                                                String cmd = "-i " + videoOverUrl + " -vn -c:a aac -b:a 96k -f mp4 " + audioMusicUrl;
                                                // The extraction runs once. A later click reuses the
                                                // existing .m4a and skips FFmpeg.
                                                if (!new File(audioMusicUrl).exists()) {
                                                    // FFmpeg.execute runs synchronously on the UI
                                                    // thread. A return code of 0 means success.
                                                    int result = FFmpeg.execute(cmd);
                                                    if (result == 0) {// 转换成功
                                                        addStickData(index);
                                                        stickFlag = 0;
                                                        for (int i = 0; i < stickImgBeans.size(); i++) {
                                                            if (materialLocalUrls.containsKey(stickImgBeans.get(i).getStickerId())) {
                                                                stickFlag++;
                                                            }
                                                        }
                                                        if (stickFlag < stickImgBeans.size()) {
                                                            ToastUtils.showLong("视频素材下载中..." + downMaterialFlag + "/" + downMaterialTotal);
                                                            restartPlay();
                                                            initLocalMaterialUrls();
                                                        } else {
                                                            ARouterMap.JumpToRecordActivity(
                                                                    index, taskId, memberTaskId, 100, taskStoryBoardBeanList.get(index).getSectionId(), taskName, taskStoryBoardBeanList.get(index).getCameraMirror(), taskStoryBoardBeanList.get(index).getSectionDuration(),
                                                                    taskDetailNewBean.getIsFragmentPreview(), taskStoryBoardBeanList.get(index).getCaptureType(), taskStoryBoardBeanList.get(index).getCaptureGuide(), taskStoryBoardBeanList.get(index).getSubText(), audioMusicUrl, taskStoryBoardBeanList.get(index).getPosition(),
                                                                    taskStoryBoardBeanList.get(index).getExampleVideo(), taskStoryBoardBeanList.get(index).getSectionBg(), taskStoryBoardBeanList.get(index).getPreviewShowVideo(),
                                                                    taskStoryBoardBeanList.get(index).getPreviewHiddenVideo(), (ArrayList<UGCTaskDetailSticker>) stickImgBeans, (ArrayList<UGCTaskMaterialBean>) materialBeanList, (ArrayList<TaskDetailSubText>) taskStoryBoardBeanList.get(index).getSubTextList(), TaskDescriptionActivity.this, index);
                                                            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(index).getSectionId();
                                                            TrackingEvent.tracking(mContext, Trakings.app_task_detail_shoot.getEventId(), Trakings.app_task_detail_shoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);

                                                        }

                                                    } else {
                                                        // A return code of 400 gets its own failure message.
                                                        // Any other nonzero code is reported as resources
                                                        // still downloading.
                                                        if (result != 400) {
                                                            ToastUtils.showLong("音频提取资源下载中,请稍后重试失败");
                                                        } else {
                                                            ToastUtils.showLong("音频提取失败");
                                                        }
                                                    }
                                                } else {
                                                    // This path is the same as the success path above,
                                                    // but it uses the .m4a that already exists.
                                                    addStickData(index);
                                                    stickFlag = 0;
                                                    for (int i = 0; i < stickImgBeans.size(); i++) {
                                                        if (materialLocalUrls.containsKey(stickImgBeans.get(i).getStickerId())) {
                                                            stickFlag++;
                                                        }
                                                    }
                                                    if (stickFlag < stickImgBeans.size()) {
                                                        ToastUtils.showLong("视频素材下载中..." + downMaterialFlag + "/" + downMaterialTotal, 1);
                                                        restartPlay();
                                                        initLocalMaterialUrls();
                                                    } else {
                                                        ARouterMap.JumpToRecordActivity(
                                                                index, taskId, memberTaskId, 100, taskStoryBoardBeanList.get(index).getSectionId(), taskName, taskStoryBoardBeanList.get(index).getCameraMirror(), taskStoryBoardBeanList.get(index).getSectionDuration(),
                                                                taskDetailNewBean.getIsFragmentPreview(), taskStoryBoardBeanList.get(index).getCaptureType(), taskStoryBoardBeanList.get(index).getCaptureGuide(), taskStoryBoardBeanList.get(index).getSubText(), audioMusicUrl, taskStoryBoardBeanList.get(index).getPosition(),
                                                                taskStoryBoardBeanList.get(index).getExampleVideo(), taskStoryBoardBeanList.get(index).getSectionBg(), taskStoryBoardBeanList.get(index).getPreviewShowVideo(),
                                                                taskStoryBoardBeanList.get(index).getPreviewHiddenVideo(), (ArrayList<UGCTaskDetailSticker>) stickImgBeans, (ArrayList<UGCTaskMaterialBean>) materialBeanList, (ArrayList<TaskDetailSubText>) taskStoryBoardBeanList.get(index).getSubTextList(), TaskDescriptionActivity.this, index);
                                                        externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(index).getSectionId();
                                                        TrackingEvent.tracking(mContext, Trakings.app_task_detail_shoot.getEventId(), Trakings.app_task_detail_shoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                                                    }
                                                }
                                            } else {
                                                ToastUtils.showLong("您的网络不好，请稍后再试");
                                            }
                                        }
                                    });
                                    break;
                            }

                            // The button is 120×50 dp. The margins are given in raw pixels, not
                            // dp.
                            LinearLayout.LayoutParams paramsNewRecord = new LinearLayout.LayoutParams(ScreenUtils.dp2px(mContext, 120), ScreenUtils.dp2px(mContext, 50));
                            paramsNewRecord.setMargins(50, 0, 0, 10);
                            mNewRecord.setLayoutParams(paramsNewRecord);
                            mRecordLayout.addView(mNewRecord);
                        }
                        // The `<=` is deliberate. Every recorded segment, plus the next one to
                        // record, gets the focused background. The selected tab then gets the
                        // completed background.
                        for (int i = 0; i <= userRecordUrls.size(); i++) {
                            textViews[i].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                        }
                        textViews[index].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
                        // While a cover is required but not chosen, the first tab keeps the
                        // focused state and not the completed state.
                        if (preViewCoverBeans != null && preViewCoverBeans.size() != 0 && userCoverChooseUrl == null) {
                            textViews[0].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                        }

                    }
                } else {
                    // From here on, every segment is recorded, and possibly composed too. Index
                    // can be any tab, including the composed one at storyBoardUrls.size().
                    flag = index;
                    mAudioRecordText.setVisibility(View.INVISIBLE);
                    // The composed tab has no storyboard section, so tracking and stickers apply
                    // only to real segment indexes.
                    if (index < storyBoardUrls.size()) {
                        externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(index).getSectionId();
                        TrackingEvent.tracking(mContext, Trakings.app_task_detail_fragment_click.getEventId(), Trakings.app_task_detail_fragment_click.getEventName(), authToken, "TaskDescriptionActivity", externalId);

                    }
                    if (index < storyBoardUrls.size()) {
                        addStickData(index);
                    }
                    startPlay(userRecordUrls.get(index), index);
                    mDemoCompareLayout.setVisibility(View.VISIBLE);
                    mShootGuideLayout.setVisibility(View.INVISIBLE);
                    mTaskShootHint.setVisibility(View.INVISIBLE);
                    mAudioRecordText.setVisibility(View.INVISIBLE);

                    // The composed tab compares against the task's whole demo video, not against
                    // one segment's demo.
                    if (index == storyBoardUrls.size()) {
                        mDemoPlayer.startPlay(demoVideoUrl);
                        initRecordView();
                    } else {
                        mDemoPlayer.startPlay(storyBoardUrls.get(index));
                        rephotographFlag = index;
                    }
                    showDemoBg(index);//显示素材底图
                    mDemoPlayer.setMute(true);//设置静音
                    isMute = true;
                    for (int i = 0; i < userRecordUrls.size(); i++) {
                        textViews[i].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                    }
                    textViews[index].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
                    if (preViewCoverBeans != null && preViewCoverBeans.size() != 0 && userCoverChooseUrl == null) {
                        textViews[0].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                    }
                    //获取当前播放的是哪个片段
                    if (userRecordUrls.size() == storyBoardUrls.size()) {
                        rephotographFlag = index;
                        if (index == userRecordUrls.size() - 1) {
                            initRecordView();
                        } else {
                            mRlDownReDo.setVisibility(View.INVISIBLE);
                            mRecordLayout.removeAllViews();
                            if (taskStoryBoardBeanList.get(index).getCaptureType().equals("u")) {
                                mRephotograph.setText("重传");
                            } else {
                                mRephotograph.setText("重拍");
                            }
                            mRephotograph.setGravity(Gravity.CENTER);
                            mRephotograph.setTextColor(getResources().getColor(R.color.click_accept));
                            mRephotograph.setBackground(getDrawable(R.drawable.rephotograph_shape));
                            mNewRecord.setTextColor(getResources().getColor(R.color.white));
                            mRephotograph.setGravity(Gravity.CENTER);
                            mNewRecord.setBackground(getDrawable(R.drawable.new_record_shape));
                            mRecordLayout.addView(mRephotograph);
                            mNewRecord.setText("看成片");
                            LinearLayout.LayoutParams paramsNewRecord = new LinearLayout.LayoutParams(ScreenUtils.dp2px(mContext, 120), ScreenUtils.dp2px(mContext, 50));
                            paramsNewRecord.setMargins(50, 0, 0, 10);
                            mNewRecord.setLayoutParams(paramsNewRecord);
                            mRecordLayout.addView(mNewRecord);
                            mNewRecord.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VideoComposition();
                                }
                            });
                        }
                    }
                    // When a composed video exists, the last tab is that video. Selecting it plays
                    // the composition, and selecting any other tab ends that playback and offers
                    // reshoot or publish.
                    if (userRecordUrls.size() > storyBoardUrls.size()) {
                        rephotographFlag = index;
                        if (index == userRecordUrls.size() - 1) {
                            if (taskDetailNewBean.isSpeedAdjustFlag()) {
                                // A true value under the key memberTaskId hides the speed control
                                // for this task. The control appears only when the task allows
                                // speed adjustment.
                                if (SPUtils.getInstance().getBoolean(String.valueOf(memberTaskId))) {
                                    mAccelerate.setVisibility(View.INVISIBLE);
                                } else {
                                    mAccelerate.setVisibility(View.VISIBLE);
                                }
                            }
                            initRecordView();
                            composeVideoStart(); // 播放成片
                            TrackingEvent.tracking(mContext, Trakings.app_task_detail_composed_video_click.getEventId(), Trakings.app_task_detail_composed_video_click.getEventName(), authToken, "TaskDescriptionActivity", externalIdSource);

                        } else {
                            // Composed playback is ended before the main player is reused for a
                            // single segment.
                            if (isViewComposeVideoStart) {
                                composeVideoEnd();
                            }
                            mSeekBar();
                            mRlDownReDo.setVisibility(View.VISIBLE);
                            mAccelerate.setVisibility(View.INVISIBLE);
                            mAccelerateLl.setVisibility(View.INVISIBLE);
                            mRecordLayout.removeAllViews();
                            if (taskStoryBoardBeanList.get(index).getCaptureType().equals("u")) {
                                mRephotograph.setText("重传");
                            } else {
                                mRephotograph.setText("重拍");
                            }
                            mRephotograph.setTextColor(getResources().getColor(R.color.click_accept));
                            mRephotograph.setGravity(Gravity.CENTER);
                            mRephotograph.setTextColor(getResources().getColor(R.color.theme_color));
                            mRephotograph.setBackground(getDrawable(R.drawable.rephotograph_shape));
                            mNewRecord.setTextColor(getResources().getColor(R.color.white));
                            mRephotograph.setGravity(Gravity.CENTER);
                            mNewRecord.setBackground(getDrawable(R.drawable.new_record_shape));
                            mRecordLayout.addView(mRephotograph);
                            mNewRecord.setText("发布");
                            LinearLayout.LayoutParams paramsNewRecord = new LinearLayout.LayoutParams(ScreenUtils.dp2px(mContext, 120), ScreenUtils.dp2px(mContext, 50));
                            paramsNewRecord.setMargins(50, 0, 0, 10);
                            mNewRecord.setLayoutParams(paramsNewRecord);
                            mRecordLayout.addView(mNewRecord);
                            mNewRecord.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    judgeComposeVideo();
                                }
                            });
                        }

                    }
                }
            }
        } else {
            switch (v.getId()) {
                case R.id.share_close_dialog:
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                    }
                    mDemoPlayer.resume();
                    mMainPlayer.resume();
                    break;
                // There is no break here. After opening the permission settings, this falls into
                // no_settings so the settings popup is dismissed as well.
                case R.id.go_settings:
                    //跳转到设置权限页面 然后就消除弹框
                    AndroidUtil.chooseBrandPermissions(mContext);
                case R.id.no_settings:
                    if (mPopupSettings != null && mPopupSettings.isShowing()) {
                        mPopupSettings.dismiss();
                        mPopupSettings = null;
                    }
                    break;
                case R.id.share_change_text:
                    if (taskTitleBeanList != null && taskTitleBeanList.size() != 0) {
                        // This picks a random title: Math.random() * size truncates to 0..size-1.
                        // Example: with size 5, 0.99 × 5 gives 4. If no titles are loaded yet,
                        // they are requested from the view model instead.
                        int index = (int) (Math.random() * taskTitleBeanList.size());
                        String changeText = taskTitleBeanList.get(index).getName();
                        shareDialogText.setText(changeText);
                        // The chosen text is also copied to the clipboard so the user can paste it
                        // into the share.
                        FileUtil.copyContentToClipboard(changeText, mContext);
                    } else {
                        viewModel.getShareText(taskId);
                    }
                    break;
                case R.id.share_circle_of_friends:
                    if (WechatShareManager.isWeixinAvilible(this)) {
                        timeFlag = System.currentTimeMillis();
                        // The composed video, which is always the last entry, is saved to the
                        // album before sharing. timeFlag timestamps the saved file.
                        SaveFileUtils.saveFileToAlbum(this, userRecordUrls.get(userRecordUrls.size() - 1), timeFlag);
                        ToastUtils.showLong("视频已经保存到本地相册");
                        // shareFlag 1 is the friends share chosen through showPopUpShareView(1).
                        // It sends the text through the share manager. Any other value only opens
                        // the WeChat app.
                        if (shareFlag == 1) {
                            WechatShareManager.ShareContentText textObj = (WechatShareManager.ShareContentText) wechatShareManager.
                                    getShareContentText(shareDialogText.getText().toString());
                            wechatShareManager.shareByWechat(textObj, 0);
                            TrackingEvent.tracking(mContext, Trakings.app_task_compose_video_share_wx_q2.getEventId(), shareDialogText.getText().toString(), authToken, "TaskDescriptionActivity", externalIdSource);
                        } else {
                            wechatShareManager.getWechatApi();
                            TrackingEvent.tracking(mContext, Trakings.app_task_compose_video_share_wx_pyq2.getEventId(), shareDialogText.getText().toString(), authToken, "TaskDescriptionActivity", externalIdSource);
                        }
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                            mPopupWindow = null;
                        }
                    } else {
                        ToastUtils.showLong("您还没有安装微信,请先安装微信客户端");
                    }
                    break;
                case R.id.transpond:
                    if (mTranspondLL.getVisibility() == View.INVISIBLE) {
                        mTranspondLL.setVisibility(View.VISIBLE);
                        TrackingEvent.tracking(mContext, Trakings.app_task_compose_video_share.getEventId(), Trakings.app_task_compose_video_share.getEventName(), authToken, "TaskDescriptionActivity", externalIdSource);

                    } else {
                        mTranspondLL.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.circle_of_friends:
                    mDemoPlayer.pause();
                    mMainPlayer.pause();
                    showPopUpShareView(2);
                    TrackingEvent.tracking(mContext, Trakings.app_task_compose_video_share_wx_pyq.getEventId(), Trakings.app_task_compose_video_share_wx_pyq.getEventName(), authToken, "TaskDescriptionActivity", externalIdSource);
                    break;
                case R.id.wechat_friends:
                    mDemoPlayer.pause();
                    mMainPlayer.pause();
                    showPopUpShareView(1);
                    TrackingEvent.tracking(mContext, Trakings.app_task_compose_video_share_wx_q.getEventId(), Trakings.app_task_compose_video_share_wx_q.getEventName(), authToken, "TaskDescriptionActivity", externalIdSource);
                    break;
                case R.id.demo_compare:
                    // When isFastClick() returns false, the click is ignored, so quick repeated
                    // clicks do not open the dialog more than once.
                    if (!AntiClickUtils.isFastClick()) {
                        return;
                    }
                    // An index at or past the segment count means the composed video. It is
                    // compared against demoVideoUrl and tracked with the task-level id.
                    if (rephotographFlag >= storyBoardUrls.size()) {
                        showCompareVideoDialog(demoVideoUrl, userRecordUrls.get(rephotographFlag), 0, externalIdSource);
                    } else {
                        externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(rephotographFlag).getSectionId();
                        showCompareVideoDialog(storyBoardUrls.get(rephotographFlag), userRecordUrls.get(rephotographFlag), 0, externalId);
                    }
                    TrackingEvent.tracking(mContext, Trakings.app_task_detail_compare.getEventId(), Trakings.app_task_detail_compare.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                    break;
                case R.id.task_back:
                    // Composed playback is ended before both players are stopped and the activity
                    // finishes.
                    if (isViewComposeVideoStart) {
                        composeVideoEnd();
                    }
                    mMainPlayer.stopPlay(true);
                    mDemoPlayer.stopPlay(true);
                    finish();
                    TrackingEvent.tracking(mContext, Trakings.app_task_detail_return.getEventId(), Trakings.app_task_detail_return.getEventName(), authToken, "TaskDescriptionActivity", externalIdSource);
                    break;
                case R.id.shooting_guide_close:
                    mTaskShootHint.setVisibility(View.VISIBLE);
                    mShootGuideLayout.setVisibility(View.INVISIBLE);
                    break;
                case R.id.task_shoot_hint:
                    mShootGuideLayout.setVisibility(View.VISIBLE);
                    mTaskShootHint.setVisibility(View.INVISIBLE);
                    break;
                case R.id.demo_close_voice:
                    if (isMute) {
                        mDemoPlayer.setMute(false);//取消静音
                        mDemoCloseVoice.setBackground(getResources().getDrawable(R.mipmap.sound_on));
                        isMute = false;
                        // The mute tracking id is only refreshed for real segment indexes. On the
                        // composed tab, the last externalId is sent again.
                        if (flag < storyBoardUrls.size()) {
                            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(flag).getSectionId() + "_打开";
                        }
                    } else {
                        mDemoPlayer.setMute(true);//设置静音
                        mDemoCloseVoice.setBackground(getResources().getDrawable(R.mipmap.sound_off));
                        isMute = true;
                        if (flag < storyBoardUrls.size()) {
                            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(flag).getSectionId() + "_关闭";
                        }
                    }
                    TrackingEvent.tracking(mContext, Trakings.app_task_detail_volume_click.getEventId(), Trakings.app_task_detail_volume_click.getEventName(), authToken, "TaskDescriptionActivity", externalId);

                    break;
                case R.id.cover:
                    onPause();
                    mCoverLayout.setVisibility(View.VISIBLE);
                    if (userCoverChooseUrl != null) {
                        setDrawableRight(mCover);
                    }
                    // Opening the cover editor ends composed playback and moves the composed tab
                    // out of the selected state.
                    if (userRecordUrls.size() > storyBoardUrls.size()) {
                        textViews[userRecordUrls.size() - 1].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                        if (isViewComposeVideoStart) {
                            composeVideoEnd();
                        }
                    }
                    mCover.setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
                    textViews[flag].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                    break;
                case R.id.cover_choose_img:
                    Intent intentImg = new Intent(Intent.ACTION_PICK);
                    intentImg.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 1000 identifies the gallery image picked for the cover in the
                    // activity result.
                    startActivityForResult(intentImg, 1000);
                    break;
                case R.id.cover_default_bg:
                    // The value -1 selects the default cover and clears the template selection in
                    // the adapter.
                    coverFlag = -1;
                    taskCoverTemplateAdapter.setSelect(-1);
                    mCoverDefaultShadow.setVisibility(View.INVISIBLE);
                    mCoverDefaultChecked.setVisibility(View.VISIBLE);
                    // A picked gallery image comes first. After that comes the cover already
                    // chosen, and last the bundled default image.
                    if (localCoverImgUri != null) {
                        mCoverImgLayout.removeAllViews();
                        InputStream input = null;
                        try {
                            input = getContentResolver().openInputStream(localCoverImgUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        mCoverImg.setImageBitmap(bitmap);
                        mCoverImgLayout.addView(mCoverImg);
                    } else {
                        Bitmap bitmap;
                        if (userCoverChooseUrl != null) {
                            bitmap = BitmapFactory.decodeFile(userCoverChooseUrl);
                        } else {
                            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_bg_default);
                        }
                        mCoverImg.setImageBitmap(bitmap);
                    }
                    mCoverImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Changing the cover makes any composed video stale. The composed file and its
                    // entry are removed, and its tab is hidden, so the user has to compose again
                    // through "看成片".
                    if (userRecordUrls.size() > storyBoardUrls.size()) {
                        mCoverRecordNext.setText("看成片");
                        userCoverCompositionUrl = null;
                        textViews[storyBoardUrls.size()].setVisibility(View.INVISIBLE);
                        deleteMyFile(userRecordUrls.get(userRecordUrls.size() - 1));
                        userRecordUrls.remove(userRecordUrls.size() - 1);
                        initRecordView();
                    }
                    break;
                case R.id.iv_down_video:
                    timeFlag = System.currentTimeMillis();
                    SaveFileUtils.saveFileToAlbum(this, userRecordUrls.get(userRecordUrls.size() - 1), timeFlag);
                    ToastUtils.showLong("视频已成功下载到手机相册");
                    TrackingEvent.tracking(mContext, Trakings.app_task_compose_video_download.getEventId(), Trakings.app_task_compose_video_download.getEventName(), authToken, "TaskDescriptionActivity", externalIdSource);
                    break;
                case R.id.iv_re_do_task:
                    CommonTipDialog.with(this)
                            .setContent(getString(R.string.re_do_task_hint))
                            .setNegativeButton(getString(R.string.cancel), (v1) -> {

                            })
                            .setPositiveButton(getString(R.string.ensure_re_do), (v1) -> {
                                mVideoSeekBar.setVisibility(View.INVISIBLE);
                                // Redoing the task deletes this task's output directory and every
                                // recorded URL, then rebuilds the storyboard tabs from the start.
                                FileUtil.deleteLocalFile(AppConstants.ffmpeg_remote_out_dir + memberTaskId);
                                userRecordUrls.clear();
                                mStoryBoardLayout.removeAllViews();
                                initStoryBoardUrls();
                                mRlDownReDo.setVisibility(View.INVISIBLE);
                                mAccelerate.setVisibility(View.INVISIBLE);
                                mAccelerateLl.setVisibility(View.INVISIBLE);
                                ToastUtils.showLong(getString(R.string.clear_done));
                            })
                            .setCancelable(true)
                            .show();
                    break;
                // Each speed option highlights its own icon and reads its factor from
                // mSpeedChanges at the same position. The composed video restarts, and then the
                // rate is applied. SpeedChangeComposeFlag records that a speed was picked.
                case R.id.speed_change0:
                    mSpeedChange0.setBackground(getDrawable(R.mipmap.accelerate_fouse));
                    mSpeedChange1.setBackground(getDrawable(R.mipmap.accelerate));
                    mSpeedChange2.setBackground(getDrawable(R.mipmap.accelerate));
                    mAccelerateLl.setVisibility(View.INVISIBLE);
                    mSpeedFlag = Float.parseFloat(mSpeedChanges.get(0));
                    // setRate is called after startPlay because a fresh startPlay happens first,
                    // and the rate is applied to that new playback.
                    startPlay(userRecordUrls.get(userRecordUrls.size() - 1), flag);
                    mMainPlayer.setRate(mSpeedFlag);
                    SpeedChangeComposeFlag = true;
                    break;
                case R.id.speed_change1:
                    mSpeedChange0.setBackground(getDrawable(R.mipmap.accelerate));
                    mSpeedChange1.setBackground(getDrawable(R.mipmap.accelerate_fouse));
                    mSpeedChange2.setBackground(getDrawable(R.mipmap.accelerate));
                    mAccelerateLl.setVisibility(View.INVISIBLE);
                    mSpeedFlag = Float.parseFloat(mSpeedChanges.get(1));
                    startPlay(userRecordUrls.get(userRecordUrls.size() - 1), flag);
                    mMainPlayer.setRate(mSpeedFlag);
                    SpeedChangeComposeFlag = true;
                    break;
                case R.id.speed_change2:
                    mSpeedChange0.setBackground(getDrawable(R.mipmap.accelerate));
                    mSpeedChange1.setBackground(getDrawable(R.mipmap.accelerate));
                    mSpeedChange2.setBackground(getDrawable(R.mipmap.accelerate_fouse));
                    mAccelerateLl.setVisibility(View.INVISIBLE);
                    mSpeedFlag = Float.parseFloat(mSpeedChanges.get(2));
                    startPlay(userRecordUrls.get(userRecordUrls.size() - 1), flag);
                    mMainPlayer.setRate(mSpeedFlag);
                    SpeedChangeComposeFlag = true;
                    break;
                case R.id.record_next:
                    // The next step depends on progress. With segments still left it moves to the
                    // next recording. With all segments recorded it composes. If a composed video
                    // and a composed cover both exist, it goes to the compose check, and otherwise
                    // it recomposes with the new snapshot.
                    if (userCoverChooseUrl != null) {
                        mCoverLayout.setVisibility(View.INVISIBLE);
                        setDrawableRight(mCover);
                        mCover.setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                        if (userRecordUrls.size() < storyBoardUrls.size()) {
                            ViewSnapshot(mCoverImgLayout);
                            recordNext();
                        } else if (userRecordUrls.size() == storyBoardUrls.size()) {
                            ViewSnapshot(mCoverImgLayout);
                            VideoComposition();
                        } else {
                            if (userCoverCompositionUrl != null) {
                                judgeComposeVideo();
                            } else {
                                ViewSnapshot(mCoverImgLayout);
                                VideoComposition();
                            }
                        }
                    } else {
                        showCoverTips();
                    }
                    break;
                case R.id.accelerate_icon:
                    if (mAccelerateLl.getVisibility() == View.INVISIBLE) {
                        mAccelerateLl.setVisibility(View.VISIBLE);
                    } else {
                        mAccelerateLl.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }

}
