/*
 * Records a voice-over from the microphone against a muted example video and turns it into a
 * finished video whose sound is the recording. A tap on the record button checks permissions, runs
 * a three-second countdown and calls startRecord, which starts the players, the MediaRecorder and
 * a background HandlerThread loop that posts elapsed milliseconds to MyHandler on the UI thread.
 * When elapsed time reaches duration seconds, stopRecord(1) either joins the example and
 * follow-shot videos side by side or stacked (LR and UD layouts) and then mixes, or mixes straight
 * away (FULL and CENTER). The mix ends in onGenerateComplete, which returns the output path under
 * result code recordId. The isRecording flag is shared by the UI thread and the background loop,
 * and the task fields must be injected before initView runs.
 */
package com.renverix.brandCat.ui.camera.audio;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.record.MusicInfo;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.qcloud.ugckit.utils.VideoPathUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.tencent.ugc.TXVideoJoiner;
import com.renverix.brandCat.R;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.constants.Trakings;
import com.renverix.brandCat.model.task.TaskDetailBgImg;
import com.renverix.brandCat.model.task.TaskDetailExampleVideo;
import com.renverix.brandCat.model.task.TaskDetailPreviewHiddenVideo;
import com.renverix.brandCat.model.task.TaskDetailPreviewShowVideo;
import com.renverix.brandCat.model.task.TaskDetailSubText;
import com.renverix.brandCat.model.task.TaskDetailVideoPosition;
import com.renverix.brandCat.model.task.TaskFragmentStickBean;
import com.renverix.brandCat.ui.view.CommonPopuWindow;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.GlideToView;
import com.renverix.brandCat.utils.MyProgressDialog;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.lyric.LyricView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * ARouter opens this activity by this path; its task fields are package-private so the generated
 * Autowired class can fill them from the Intent.
 */
@Route(path = "/camera/audio/AudioRecordActivity")
public class AudioRecordActivity extends AppCompatActivity implements ITXVodPlayListener, View.OnClickListener, TXVideoEditer.TXVideoGenerateListener, TXVideoJoiner.TXVideoJoinerListener, TelephonyUtil.OnTelephoneListener {

    private static final String TAG = "AudioRecordActivity";
    private RelativeLayout.LayoutParams mLayoutParams;
    /**
     * Permission settings popup; set by showPopUpPermissionSettings and cleared when either of its
     * buttons is tapped.
     */
    private CommonPopuWindow mPopupSettings;
    @BindView(R.id.audio_reRecord)
    ImageView mAudioReRcord;
    @BindView(R.id.record_progress_time)
    TextView mProgressTime;
    @BindView(R.id.record_right_panel)
    LinearLayout mReRecordLayout;
    @BindView(R.id.audioRecordVideoView)
    TXCloudVideoView mAudioPlayerView;
    @BindView(R.id.task_record_back)
    ImageView mRecordBack;
    @BindView(R.id.recordSampleLayout)
    TXCloudVideoView mSampleVideoLayout;
    @BindView(R.id.shooting_guide_close)
    ImageView mShootGuideClose;
    @BindView(R.id.shooting_guide_ll)
    LinearLayout mShootGuideLayout;
    @BindView(R.id.shooting_guide_txt)
    TextView mShootGuideText;
    @BindView(R.id.iv_section_bg)
    ImageView ivRecordBg;
    @BindView(R.id.bthSkipTheWaitingFor)
    TextView btnSkipTheWaitingFor;
    @BindView(R.id.btnCountDownTimer)
    Button btnCountDownTimer;
    @BindView(R.id.record_audio)
    RelativeLayout mRecordAudio;
    @BindView(R.id.record_circle)
    View mRecordCircle;
    @BindView(R.id.record_description)
    LyricView mRecordDescription;
    @BindView(R.id.record_description_text)
    LinearLayout mRecordDescriptionLL;
    @BindView(R.id.record_description_close)
    ImageView mRecordDescriptionClose;
    @BindView(R.id.record_hint)
    RelativeLayout mRecordHintRL;
    @BindView(R.id.task_shoot_hint)
    RelativeLayout mTaskShootHint;
    @BindView(R.id.record_square)
    View mRecordSquare;
    @BindView(R.id.record_audio_progress_view)
    AudioRecordProgressView recordProgressView;
    /**
     * Microphone output file, built by initFilePath under the member task folder and named after
     * flag; each new take writes to the same path.
     */
    private String filePath;
    /**
     * Tracking parameter joined from taskId, taskName and templateFragmentId in initView.
     */
    private String externalId;
    private MediaRecorder mMediaRecorder;
    /**
     * Example video source from the "voiceVideoPath" extra; it is played muted during a take,
     * passed to the split join, and used as the video and length source for the mix.
     */
    String examplePlayerVideo;
    /**
     * True for LR and UD layouts; makes stopRecord(1) run the split join before the mix and makes
     * startMixBgm edit the joined file instead of the example.
     */
    private boolean mSplitFlag;
    /**
     * Local follow-shot file found by initLocalMaterialUrls; stays null when no file matches or in
     * FULL and CENTER layouts.
     */
    private String mFollowShotVideoPath;
    /**
     * Joined split-screen video written by splitVideoProcess and read by startMixBgm.
     */
    private String mSplitVideoOutputPath;
    private TXVodPlayer mTxvSamplePlayer;
    /**
     * Background handler on mThread; both are recreated for every take in startRecord and shut
     * down in stopRecord.
     */
    private Handler mHandler;
    private HandlerThread mThread;
    /**
     * Wall-clock millisecond at which the take began; the background loop derives timeCount from
     * it.
     */
    private long startTime;
    private long timeCount;
    /**
     * Message code for elapsed-time updates sent to MyHandler; the payload is a boxed long of
     * milliseconds.
     */
    private final int TIME_COUNT = 0x101;
    private CountDownTimer myCountDownTimer;
    /**
     * True from startRecord until stopRecord clears it; the background loop runs only while it
     * holds, and stopRecord does its stop work only when it is set.
     */
    private boolean isRecording;
    private MyHandler myHandler;
    /**
     * Target take length in seconds from the "voiceDuration" extra; recording stops once elapsed
     * milliseconds reach duration * 1000, and the progress view receives it truncated, so 15.8
     * becomes 15.
     */
    float duration;
    private boolean isCancle = false;
    /**
     * Mixed output path from generateVideoPath, returned as "outputPath" on success.
     */
    private String joinedMixedPath = "";
    private TXVodPlayer mAudioPlayer;
    private MyProgressDialog myProgressDialog;
    /**
     * Progress code for MyHandler, which matches it through the literal 100; the payload is a
     * boxed float between 0 and 1.
     */
    private final int FLAG_JOIN_EXCUTE_PROGRESS = 100;
    private final int FLAG_JOIN_EXCUTE_SUCCESS = 200;
    private final int FLAG_JOIN_EXCUTE_CANCLE = 300;
    private final int FLAG_JOIN_EXCUTE_FAIL = 400;
    /**
     * Read once when the activity object is built and passed to every tracking event.
     */
    private String authToken = SPUtils.getInstance().getString("user_token");
    int memberTaskId;
    private RelativeLayout.LayoutParams layoutParamTop;
    private RelativeLayout.LayoutParams layoutParamBottom;
    private RelativeLayout.LayoutParams layoutParamLeft;
    private RelativeLayout.LayoutParams layoutParamRight;
    private RelativeLayout.LayoutParams layoutParamCenter;


    TaskDetailPreviewShowVideo previewShowVideo;
    TaskDetailPreviewHiddenVideo previewHiddenVideo;
    TaskDetailExampleVideo exampleVideo;
    /**
     * Layout descriptor: its code (LR, UD, FULL or CENTER), width, height and shoot-first flag
     * drive view sizes, player creation and the split join.
     */
    TaskDetailVideoPosition position;
    String subText;
    TaskDetailBgImg coverPic;
    int taskId;
    /**
     * Names the recording and its local mp4 copy, and is returned under "flag" when the user backs
     * out.
     */
    int flag;
    String captureGuide;
    ArrayList<TaskDetailSubText> taskDesArrayBeans;
    TaskDetailBgImg sectionBg;
    ArrayList<TaskFragmentStickBean.StickImgBean> stickImgBeans;
    String taskName;
    int templateFragmentId;
    /**
     * Used as the success result code; the value 100 also copies the mixed video into the local
     * task folder.
     */
    int recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_audio_record);
        // Binding first gives initView non-null views.
        ButterKnife.bind(this);
        // Injection fills taskId, flag, position and the other task fields that initView and
        // initFilePath read.
        ARouter.getInstance().inject(this);
        initView();
    }

    private void initView() {
        initFilePath();
        // MyHandler is built here on the UI thread, so messages from the background loop and the
        // editor callbacks are handled on the UI thread.
        myHandler = new MyHandler(this);
        mRecordHintRL.setVisibility(View.INVISIBLE);
        mRecordDescriptionLL.setVisibility(View.VISIBLE);
        mRecordAudio.setOnClickListener(this);
        mAudioReRcord.setOnClickListener(this);
        mRecordBack.setOnClickListener(this);
        mRecordHintRL.setOnClickListener(this);
        mRecordDescriptionClose.setOnClickListener(this);
        mTaskShootHint.setOnClickListener(this);
        mShootGuideClose.setOnClickListener(this);
        btnSkipTheWaitingFor.setOnClickListener(this);
        // For taskId 12, taskName "demo" and templateFragmentId 3 this yields "12_demo_3"; a null
        // taskName appears as "null".
        externalId = taskId + "_" + taskName + "_" + templateFragmentId;
        // Empty or null subText hides the lyric panel, and an empty guide hides the guide hint
        // button.
        if (TextUtils.isEmpty(subText)) {
            mRecordDescriptionLL.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(captureGuide)) {
            mTaskShootHint.setVisibility(View.INVISIBLE);
        }

        mShootGuideText.setText(captureGuide);
        // The section background is shown only when it has a URL; otherwise its view is removed
        // from layout with GONE.
        if (sectionBg != null && sectionBg.getUrlPath() != null) {
            ivRecordBg.setVisibility(View.VISIBLE);
            Glide.with(this).load(sectionBg.getUrlPath()).into(ivRecordBg);
        } else {
            ivRecordBg.setVisibility(View.GONE);
        }
        GlideToView glideToView0 = new GlideToView(mAudioPlayerView);
        Glide.with(this).load(examplePlayerVideo).into(glideToView0);
        //进度条控制
        recordProgressView.setMinDuration((int) duration);

        // The lyric view gets the subtitle lines here and is later moved along by MyHandler
        // through setPlayerTime with elapsed seconds.
        mRecordDescription.setLrc(taskDesArrayBeans);
        mRecordDescription.init();
        // Cache settings for the sample player only; initPlayer builds an identical config for
        // mAudioPlayer.
        TXVodPlayConfig config = new TXVodPlayConfig();
        File file = this.getExternalFilesDir(null);
        if (file != null) {
            config.setCacheFolderPath(file.getAbsolutePath() + "/txcache");
        }
        config.setMaxCacheItems(5);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Top and bottom panes use integer math on rounded position sizes. With position 720x640
        // on a 1080x1920 screen the width is 720*1920/640 = 2160 and the height 640*1080/720/2 =
        // 480, so the top margin is 960 - 480 = 480 and the pane ends at the screen's middle.
        layoutParamTop = new RelativeLayout.LayoutParams(Math.round(position.getWidth()) * screenHeight / Math.round(position.getHeight()), Math.round(position.getHeight()) * screenWidth / Math.round(position.getWidth()) / 2);
        layoutParamTop.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParamTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParamTop.topMargin = screenHeight / 2 - layoutParamTop.height;
        layoutParamBottom = new RelativeLayout.LayoutParams(screenHeight * Math.round(position.getWidth()) / Math.round(position.getHeight()), Math.round(position.getHeight()) * screenWidth / Math.round(position.getWidth()) / 2);
        layoutParamBottom.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParamBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Mirrors the top pane: with the numbers above the bottom margin is also 480, so the
        // 480-high pane spans from 960 to 1440 and starts at the middle.
        layoutParamBottom.bottomMargin = screenHeight / 2 - (layoutParamBottom.height);
        // Left, right and center panes keep the position aspect ratio in float math: 640/720 *
        // 1080 / 2 = 480, so with the same numbers each side pane is 540x480 and the center pane
        // 1080x960.
        layoutParamLeft = new RelativeLayout.LayoutParams((screenWidth / 2), Math.round(position.getHeight() / position.getWidth() * (float) screenWidth / 2));
        layoutParamLeft.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParamLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParamRight = new RelativeLayout.LayoutParams((screenWidth / 2), Math.round(position.getHeight() / position.getWidth() * (float) screenWidth / 2));
        layoutParamRight.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParamRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamCenter = new RelativeLayout.LayoutParams((screenWidth), Math.round(position.getHeight() / position.getWidth() * (float) screenWidth));
        layoutParamCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The shoot-first flag decides which pane holds the recording view. FULL leaves the
        // recording view's layout params as the layout file set them, and a code matching no case
        // leaves both views as they are.
        switch (position.getCode()) {
            case "LR":
                if (position.isFirstVideoNeedShootFlag()) {
                    mAudioPlayerView.setLayoutParams(layoutParamLeft);
                    mSampleVideoLayout.setLayoutParams(layoutParamRight);
                } else {
                    mAudioPlayerView.setLayoutParams(layoutParamRight);
                    mSampleVideoLayout.setLayoutParams(layoutParamLeft);
                }
                break;
            case "UD":
                if (position.isFirstVideoNeedShootFlag()) {
                    mAudioPlayerView.setLayoutParams(layoutParamTop);
                    mSampleVideoLayout.setLayoutParams(layoutParamBottom);
                } else {
                    mAudioPlayerView.setLayoutParams(layoutParamBottom);
                    mSampleVideoLayout.setLayoutParams(layoutParamTop);
                }
                break;
            case "FULL":
                mSampleVideoLayout.setVisibility(View.INVISIBLE);
                break;
            case "CENTER":
                mSampleVideoLayout.setVisibility(View.INVISIBLE);
                mAudioPlayerView.setLayoutParams(layoutParamCenter);
        }
        // Outside FULL and CENTER the sample view is shown, and the local follow-shot file is
        // searched only when the preview video has a URL.
        if (position.getCode().equals("FULL") || position.getCode().equals("CENTER")) {
            mSampleVideoLayout.setVisibility(View.INVISIBLE);
        } else {
            mSampleVideoLayout.setVisibility(View.VISIBLE);
            if (previewShowVideo != null && previewShowVideo.getUrlPath() != null) {
                initLocalMaterialUrls();
            }
        }
        // The recording player is made in every layout but gets its view and source only in
        // startRecord.
        initPlayer();
        // The sample player exists only in split layouts, so mTxvSamplePlayer is null for FULL and
        // CENTER and the other methods test it before use. Split layouts read previewShowVideo's
        // URL here without a null check, so they need it set.
        if (position.getCode().equals("FULL") || position.getCode().equals("CENTER")) {
            mSplitFlag = false;
        } else {
            mSplitFlag = true;
            mTxvSamplePlayer = new TXVodPlayer(this);
            mTxvSamplePlayer.setPlayerView(mSampleVideoLayout);
            configAndStartPlay(mTxvSamplePlayer, config);
            GlideToView glideToView1 = new GlideToView(mSampleVideoLayout);

            Glide.with(this).load(previewShowVideo.getUrlPath()).into(glideToView1);
        }
    }

    /**
     * Scans the material folder for a file whose name before its first dot, read as an int, equals
     * previewShowVideo's id; "42.mp4" matches id 42. The last match in listFiles order wins, and a
     * missing folder leaves mFollowShotVideoPath unchanged.
     */
    private void initLocalMaterialUrls() {
        String LOCAL_MATERIAL_FILE_PATH = AppConstants.zex_remoting_material_dir;
        File file_folder = new File(LOCAL_MATERIAL_FILE_PATH);
        if (file_folder.exists()) {
            File[] files = file_folder.listFiles();
            for (int i = 0; i < files.length; i++) {
                String filename = files[i].getName();
                int indx = filename.indexOf(".");
                String shot = filename.substring(0, indx);
                if (Integer.parseInt(shot) == previewShowVideo.getId()) {
                    mFollowShotVideoPath = files[i].getAbsolutePath();
                }
            }
        }
    }

    /**
     * The recording player is muted and given its view only when a take starts; its cache config
     * matches the sample player's.
     */
    private void initPlayer() {
        mAudioPlayer = new TXVodPlayer(this);
        mAudioPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        mAudioPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        mAudioPlayer.setVodListener(this);

        TXVodPlayConfig config = new TXVodPlayConfig();
        File file = this.getExternalFilesDir(null);
        if (file != null) {
            config.setCacheFolderPath(file.getAbsolutePath() + "/txcache");
        }
        config.setMaxCacheItems(5);
        mAudioPlayer.setConfig(config);
    }

    /**
     * Configures without starting: autoplay makes the later startPlay call begin at once, and loop
     * repeats the sample for the whole take.
     */
    private void configAndStartPlay(TXVodPlayer player, TXVodPlayConfig config) {
        player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        player.setVodListener(this);
        player.setConfig(config);
        player.setAutoPlay(true);
        player.setLoop(true);
    }

    /**
     * With memberTaskId 7 and flag 2 the result is <external files>/zex/remote/audio/7/2.mp3;
     * missing parent folders are created first.
     */
    private void initFilePath() {
        String path = this.getExternalFilesDir(null) + File.separator + "zex" + File.separator + "remote" + File.separator + "audio" + File.separator + memberTaskId;
        File recordFile = new File(path);
        if (!recordFile.exists()) {
            recordFile.mkdirs();
        }
        filePath = recordFile + File.separator + flag + ".mp3";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Re-record discards the take with stopRecord(0), which skips processing, then
            // restores the record button; the next take builds a fresh recorder because stopRecord
            // nulled it.
            case R.id.audio_reRecord:
                stopRecord(0);
                mRecordAudio.setEnabled(true);
                mRecordCircle.setVisibility(View.VISIBLE);
                mRecordSquare.setVisibility(View.INVISIBLE);
                if(mTxvSamplePlayer!=null && mSampleVideoLayout!=null && mSampleVideoLayout.getVisibility()==View.VISIBLE){
                    mTxvSamplePlayer.pause();
                }
                TrackingEvent.tracking(this, Trakings.app_task_detail_shoot_reshoot.getEventId(), Trakings.app_task_detail_shoot_reshoot.getEventName(), authToken, TAG, externalId);
                break;
            // Acts only after a countdown was created; it cancels the countdown and starts at
            // once, so onFinish never runs for that countdown.
            case R.id.bthSkipTheWaitingFor:
                //跳过倒计时
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                    if (btnCountDownTimer.getAnimation() != null) {
                        btnCountDownTimer.clearAnimation();
                    }
                    btnCountDownTimer.setVisibility(View.INVISIBLE);
                    btnSkipTheWaitingFor.setVisibility(View.INVISIBLE);
                    startRecord();
                }
                break;
            case R.id.record_description_close:
                //配音说明
                mRecordHintRL.setVisibility(View.VISIBLE);
                mRecordDescriptionLL.setVisibility(View.INVISIBLE);
                break;
            case R.id.record_hint:
                //录音图标
                mRecordHintRL.setVisibility(View.INVISIBLE);
                mRecordDescriptionLL.setVisibility(View.VISIBLE);
                break;
            // When permissions are missing, hasPermission requests them and returns false; the
            // countdown then starts from onRequestPermissionsResult, which repeats this block.
            case R.id.record_audio:
                //开始录音
                if (hasPermission()) {
                    btnSkipTheWaitingFor.setVisibility(View.VISIBLE);
                    btnSkipTheWaitingFor.setClickable(true);
                    myCountDownTimer = new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long l) {
                            btnCountDownTimer.setEnabled(false);
                            // A tick with 2990 ms left shows 2990/1000+1 = 3, and one with 990 ms
                            // left shows 1.
                            btnCountDownTimer.setText(l / 1000 + 1 + "");
                            //设置alpha动画
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                            alphaAnimation.setDuration(1000);
                            btnCountDownTimer.startAnimation(alphaAnimation);
                            //设置放大动画
                            ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 2f, 0.5f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(1000);
                            btnCountDownTimer.startAnimation(scaleAnimation);
                        }

                        @Override
                        public void onFinish() {
                            btnCountDownTimer.setVisibility(View.INVISIBLE);
                            startRecord();
                        }
                    };
                    myCountDownTimer.start();
                }
                break;
            // Backing out clears the editor and countdown and returns result code 300 with the
            // current flag; a take still running is stopped by onDestroy.
            case R.id.task_record_back:
                //返回键
                release();
                TrackingEvent.tracking(this, Trakings.app_task_detail_shoot_return.getEventId(), Trakings.app_task_detail_shoot_return.getEventName(), authToken, TAG, externalId);
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                setResult(300, intent);
                finish();
                break;
            case R.id.shooting_guide_close:
                //指导说明
                mTaskShootHint.setVisibility(View.VISIBLE);
                mShootGuideLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.task_shoot_hint:
                //指导说明
                mShootGuideLayout.setVisibility(View.VISIBLE);
                mTaskShootHint.setVisibility(View.INVISIBLE);
                break;
            // The two popup buttons reach this listener because showPopUpPermissionSettings
            // registers it; both dismiss and forget the popup.
            case R.id.no_settings:
                //取消跳转权限管理
                if (mPopupSettings != null && mPopupSettings.isShowing()) {
                    mPopupSettings.dismiss();
                    mPopupSettings = null;
                }
                break;
            case R.id.go_settings:
                //跳转到权限管理
                AndroidUtil.chooseBrandPermissions(this);
                if (mPopupSettings != null && mPopupSettings.isShowing()) {
                    mPopupSettings.dismiss();
                    mPopupSettings = null;
                }
                break;
        }
    }


    /**
     * isRecording is set before the loop is posted, since the loop exits at once while it is
     * false.
     */
    private void startRecord() {
        mRecordAudio.setEnabled(false);
        mRecordCircle.setVisibility(View.INVISIBLE);
        btnSkipTheWaitingFor.setVisibility(View.INVISIBLE);
        mRecordSquare.setVisibility(View.VISIBLE);
        mReRecordLayout.setVisibility(View.VISIBLE);
        mProgressTime.setVisibility(View.VISIBLE);
        isRecording = true;

        //录制时间计数
        startTime = System.currentTimeMillis();
        // Each take gets its own HandlerThread, which stopRecord quits; startTime is taken just
        // before, so the first update is near zero.
        mThread = new HandlerThread("MyHandlerThread");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());

        //使用子线程来模拟后台操作
        mHandler.post(mBackgroundRunnable);
        // The example starts muted in the recording view, and in split layouts the sample video
        // starts alongside it.
        mAudioPlayer.setPlayerView(mAudioPlayerView);

                mAudioPlayer.startPlay(examplePlayerVideo);
                mAudioPlayer.setMute(true);
        if (!position.getCode().equals("FULL") && !position.getCode().equals("CENTER")) {
            mTxvSamplePlayer.startPlay(previewShowVideo.getUrlPath());
        }
        // A recorder exists here only before the first take or after stopRecord nulled it, so each
        // take gets a fresh one. MediaRecorder needs source, format, output file and encoder set
        // in this order before prepare.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            //设置录音的声音来源
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //设置录制的声音的输出格式（必须在设置声音编码格式之前设置）
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            //设置声音的输出的路径
            mMediaRecorder.setOutputFile(filePath);
            //设置声音的编码格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            // Mono AAC at 44100 Hz and 192000 bits per second.
            mMediaRecorder.setAudioChannels(1);
            mMediaRecorder.setAudioSamplingRate(44100);
            mMediaRecorder.setAudioEncodingBitRate(192000);
        }
        // Failure to prepare or start goes to abortRecord, which discards the take and re-enables
        // the record button.
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IllegalStateException e) {
            abortRecord(e);
        } catch (IOException e) {
            abortRecord(e);
        }
    }

    /**
     * stopRecord(0) sees isRecording set, so it quits the loop thread; the recorder's stop then
     * throws because it never started, and the catch resets and releases it.
     */
    private void abortRecord(Exception e) {
        Log.e(TAG, "recorder start failed", e);
        stopRecord(0);
        mRecordAudio.setEnabled(true);
        mRecordCircle.setVisibility(View.VISIBLE);
        mRecordSquare.setVisibility(View.INVISIBLE);
    }

    /**
     * flag 1 means the take finished and should be processed, which is what the timer does. flag 0
     * discards the take. The background loop posts it to the UI thread, where the UI handler can
     * also call it. The
     * isRecording check lets only the first call do the stop work.
     */
    private void stopRecord(int flag) {
        //停止录制
        mAudioPlayer.seek(0);
        // Both players are paused even when no take is running, so calls from re-record and
        // onDestroy always halt playback.
        mAudioPlayer.pause();
        if (mTxvSamplePlayer != null) {
            mTxvSamplePlayer.pause();
        }
        if (isRecording) {
            isRecording = false;
            // Quitting the thread and removing the runnable stop a loop that has not begun; a
            // running loop ends on its next isRecording check.
            mThread.quit();
            mHandler.removeCallbacks(mBackgroundRunnable);
            try {

                // stop finalizes the file before any processing; if it throws, as it does for a
                // take with no valid data, the catch skips processing and only frees the recorder.
                // The flag parameter hides the field of the same name.
                mMediaRecorder.stop();
                if (flag == 1) {
                    if (mSplitFlag) {
                        //Do video Split
                        splitVideoProcess(examplePlayerVideo);
                    } else {
                        startMixBgm(filePath);
                    }
                }
                // Release runs after processing starts; the join and mix read the finished file,
                // not the recorder.
                mMediaRecorder.release();
                mMediaRecorder = null;

            } catch (RuntimeException stopException) {
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    /**
     * launch the video process to do the video Splitting
     *
     * @param mRecordVideoPath recorded video path
     */
    private void splitVideoProcess(String mRecordVideoPath) {
        TXVideoJoiner mVideoJoiner = new TXVideoJoiner(this);
        List<String> pathList = new ArrayList<>();

        // Path order sets rect order below: the example video first, the follow-shot file second.
        pathList.add(mRecordVideoPath);
        pathList.add(mFollowShotVideoPath);

        mVideoJoiner.setVideoPathList(pathList);

        List<Float> audioList = new ArrayList<>();
        // The example keeps full volume and the follow shot is silent.
        audioList.add(1.0f);
        audioList.add(0f);
        mVideoJoiner.setVideoVolumes(audioList);

        mSplitVideoOutputPath = VideoPathUtil.getCustomVideoOutputPath("Split_Video_");
        // Pane sizes are the views' laid-out pixel sizes, which initView set from the position
        // descriptor.
        int videoWidth = mSampleVideoLayout.getWidth();
        int videoHeight = mSampleVideoLayout.getHeight();
        TXVideoEditConstants.TXAbsoluteRect mReRect = new TXVideoEditConstants.TXAbsoluteRect();
        mReRect.width = mAudioPlayerView.getWidth();
        mReRect.height = mAudioPlayerView.getHeight();

        TXVideoEditConstants.TXAbsoluteRect mFollowShotRect = new TXVideoEditConstants.TXAbsoluteRect();
        mFollowShotRect.width = videoWidth;
        mFollowShotRect.height = videoHeight;

        List<TXVideoEditConstants.TXAbsoluteRect> rectList = new ArrayList<>();
        // LR places the panes side by side on a canvas as wide as both views and as tall as the
        // recording view. With two 540x480 views and shoot-first set, the recording rect is at
        // (0,0), the follow shot at (540,0), and the canvas is 1080x480; the y offset centres a
        // shorter pane.
        if (position.getCode().equals("LR")) {
            if (position.isFirstVideoNeedShootFlag()) {
                mReRect.x = 0;
                mReRect.y = 0;
                mFollowShotRect.x = mReRect.x + mReRect.width;
                mFollowShotRect.y = (mAudioPlayerView.getHeight() - videoHeight) / 2;
            } else {
                mFollowShotRect.x = 0;
                mFollowShotRect.y = 0;
                mReRect.x = mFollowShotRect.x + mFollowShotRect.width;
                mReRect.y = (videoHeight - mAudioPlayerView.getHeight()) / 2;
            }
            rectList.add(mReRect);
            rectList.add(mFollowShotRect);

            mVideoJoiner.setSplitScreenList(rectList, mAudioPlayerView.getWidth() + videoWidth, mAudioPlayerView.getHeight());
        }
        // UD stacks the panes on a canvas as wide as the recording view and as tall as both;
        // shoot-first puts the recording on top, so with two 2160x480 views the follow shot starts
        // at y = 480.
        if (position.getCode().equals("UD")) {
            if (position.isFirstVideoNeedShootFlag()) {
                mReRect.x = 0;
                mReRect.y = 0;
                mFollowShotRect.x = mReRect.x;
                mFollowShotRect.y = mReRect.y + mAudioPlayerView.getHeight();
            } else {
                mFollowShotRect.x = 0;
                mFollowShotRect.y = 0;
                mReRect.x = mFollowShotRect.x;
                mReRect.y = mFollowShotRect.y + videoHeight;
            }

            rectList.add(mReRect);
            rectList.add(mFollowShotRect);
            mVideoJoiner.setSplitScreenList(rectList, mAudioPlayerView.getWidth(), mAudioPlayerView.getHeight() + videoHeight);
        }

        // Output resolution comes from UGCKitRecordConfig for position's pix value, and the
        // progress dialog opens once the join is started.
        mVideoJoiner.splitJoinVideo(UGCKitRecordConfig.getInstance().getVideoRecordPix(position.getPix()), mSplitVideoOutputPath);
        mVideoJoiner.setVideoJoinerListener(this);
        showDialog();
    }

    /**
     * Join progress from 0 to 1 goes straight to the dialog as a percent, 0.37 showing 37, unlike
     * generate progress, which passes through MyHandler.
     */
    @Override
    public void onJoinProgress(float progress) {
        //进度条
        myProgressDialog.setProgress((int) (progress * 100));
    }

    /**
     * Only a successful join moves on: the join dialog closes, any plain file at the remote output
     * path for this member task is deleted, and startMixBgm opens a new dialog for the mix; other
     * result codes start no mix.
     */
    @Override
    public void onJoinComplete(TXVideoEditConstants.TXJoinerResult result) {
        //完成
        if (result.retCode == TXVideoEditConstants.JOIN_RESULT_OK) {

            myProgressDialog.dismiss();
            String mergePath = AppConstants.ffmpeg_remote_out_dir + memberTaskId;
            File mergeFile = new File(mergePath);
            if (mergeFile.isFile()) {
                mergeFile.delete();
            }

            startMixBgm(filePath);
        }
    }

    /**
     * Builds a new dialog on every call and overwrites myProgressDialog, so dismiss calls and
     * progress updates reach the latest one.
     */
    private void showDialog() {
        myProgressDialog = new MyProgressDialog(this);
        myProgressDialog.setTitle("视频制作中");
        myProgressDialog.setMessage("音视频合成中，请耐心等待...");
        myProgressDialog.setCancelText("取消制作");
        myProgressDialog.setCanceledOnTouchOutside(false);
        myProgressDialog.setCancelable(true);
        myProgressDialog.setProgress(0);
        myProgressDialog.show();
    }

    /**
     * 启动合成
     */
    public void startMixBgm(String audioPath) {
        // The recording becomes the background track, looped at 0.9 volume, while the video's own
        // sound is set to 0.
        showDialog();
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.path = audioPath;
        // musicInfo.duration takes the field in whole seconds, 15.8 becoming 15; the local
        // duration declared next hides the field from here on.
        musicInfo.duration = Float.valueOf(duration).longValue();
        musicInfo.bgmVolume = 0.9f;
        // A new timestamped output path is taken for every mix.
        joinedMixedPath = generateVideoPath();
        int duration = 0;
        // MediaPlayer measures the example in milliseconds for the cut range; if setting the
        // source or preparing throws IOException, duration stays 0.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(examplePlayerVideo);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            mediaPlayer.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //---------------------读视频基本信息---------------------
        TXVideoEditConstants.TXVideoInfo videoInfo = TXVideoInfoReader.getInstance(UGCKit.getAppContext()).getVideoFileInfo(examplePlayerVideo);
        // Video info always comes from the example, also in split mode; without it the method
        // returns with the dialog still shown and no mix started.
        if (videoInfo == null) {
            return;
        }

        // 获取SDK实例
        VideoEditerSDK.getInstance().initSDK();
        // The editor comes from the shared VideoEditerSDK singleton that release later frees and
        // clears.
        TXVideoEditer mVideoEditer = VideoEditerSDK.getInstance().getEditer();

        VideoEditerSDK.getInstance().setTXVideoInfo(videoInfo);

        // Split layouts edit the joined file, others edit the example directly.
        if (mSplitFlag) {
            mVideoEditer.setVideoPath(mSplitVideoOutputPath);
        } else {
            mVideoEditer.setVideoPath(examplePlayerVideo);
        }

        mVideoEditer.setBGM(musicInfo.path);
        mVideoEditer.setBGMLoop(true);
        // ------------------ 设置音量大小 ---------------
        mVideoEditer.setVideoVolume(0f);
        mVideoEditer.setBGMVolume(musicInfo.bgmVolume);

        // ------------------ 设置裁剪 ---------------
        mVideoEditer.setCutFromTime(0, duration);
        // This activity receives progress and completion; the output is compressed to 720p at
        // joinedMixedPath.
        mVideoEditer.setVideoGenerateListener(this);
        mVideoEditer.generateVideo(TXVideoEditConstants.VIDEO_COMPRESSED_720P, joinedMixedPath);
    }

    /**
     * Progress is forwarded as a message so MyHandler updates the dialog on the UI thread.
     */
    @Override
    public void onGenerateProgress(float v) {
        //进度条
        android.os.Message message = android.os.Message.obtain();
        message.what = FLAG_JOIN_EXCUTE_PROGRESS;
        message.obj = v;
        myHandler.sendMessage(message);
    }

    /**
     * Only a successful mix returns: with recordId 100 the file is first copied to <external
     * files>/zex/local/<memberTaskId>/<flag>.mp4, then "outputPath" is set and recordId becomes
     * the result code. Other codes leave the activity open.
     */
    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        if (result.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
            myProgressDialog.dismiss();

            String localFilePath = this.getApplicationContext().getExternalFilesDir(null) + File.separator + "zex" + File.separator + "local" + File.separator + memberTaskId;

            Intent intent = new Intent();
            if( recordId == 100) {
                copyVideoPath(joinedMixedPath, localFilePath);
            }

            intent.putExtra("outputPath", joinedMixedPath);
            setResult(recordId, intent);
            release();
            finish();
        }
    }

    /**
     * Detaches and releases the shared editor, clears the SDK singleton and cancels any countdown;
     * the recorder and players are left to stopRecord and onDestroy.
     */
    private void release() {
        TXVideoEditer txVideoEditer = VideoEditerSDK.getInstance().getEditer();
        if (txVideoEditer != null) {
            txVideoEditer.setVideoGenerateListener(null);
            txVideoEditer.release();
        }
        VideoEditerSDK.getInstance().clear();

        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    /**
     * The telephony callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onIdle() {

    }

    @Override
    public void onRinging() {

    }

    @Override
    public void onOffhook() {

    }

    /**
     * Player network and event callbacks are ignored.
     */
    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {

    }

    /**
     * This method is used to generate an output path of video
     *
     * @return output path of video
     */
    public String generateVideoPath() {
        // Returns "" when there is no external files folder; otherwise it ensures <external
        // files>/TXUGC exists.
        File appDir = UGCKit.getAppContext().getExternalFilesDir(null);
        if (appDir == null) {
            return "";
        }
        String downloadPath = appDir + File.separator + "TXUGC";
        File destDir = new File(downloadPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        //生成视频文件名称
        String saveVideoPath = "";
        // The time is cut to whole seconds and padded back with "000", so two mixes within the
        // same second get the same name, joinedMusic_yyyyMMdd_HHmmss.mp4.
        String tempName = String.valueOf(System.currentTimeMillis() / 1000);
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(Long.valueOf(tempName + "000")));
        saveVideoPath = String.format("joinedMusic_%s.mp4", time);
        return destDir + "/" + saveVideoPath;
    }

    //文件拷贝函数
    private int copyVideoPath(String fromPath, String toPath) {
        // The do-while(false) lets the missing-source check break out with -1; toPath is treated
        // as a folder and created when absent.
        int result = 0;

        do {
            File fromFile = new File(fromPath);
            if (!fromFile.exists()) {
                result = -1; //failed
                break;
            }
            File toFile = new File(toPath);
            if (!toFile.exists()) {
                toFile.mkdirs();
            }
            CopySdcardFile(fromPath, toPath);
        } while (false);

        return result;
    }


    /**
     * Copies in 1024-byte chunks into <toFile>/<flag>.mp4, so flag 2 gives 2.mp4. Any exception
     * returns -1, and a finished copy returns 0.
     */
    private int CopySdcardFile(String fromFile, String toFile) {
        try {
            InputStream fosfrom = new FileInputStream(fromFile);
            OutputStream fosto = new FileOutputStream(toFile + File.separator + flag + ".mp4");
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
            return 0;

        } catch (Exception ex) {
            return -1;
        }
    }



    //子线程，实现后台操作,录音
    Runnable mBackgroundRunnable = new Runnable() {
        // Runs on mThread: about every 10 ms it posts elapsed milliseconds to MyHandler, and at
        // duration * 1000 it posts stopRecord(1) and leaves. With duration 15 the stop comes on
        // the first update at or past 15000 ms.
        @Override
        public void run() {
            while (isRecording) {
                Log.d(TAG, "正在录音");
                timeCount = System.currentTimeMillis() - startTime;
                android.os.Message message = android.os.Message.obtain();
                message.what = TIME_COUNT;
                message.obj = timeCount;
                myHandler.sendMessage(message);

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if ((float) timeCount >= duration * 1000) {
                    // The stop is posted to the UI thread, where MyHandler may also call
                    // stopRecord(1). The isRecording check keeps the join or mix from starting twice.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopRecord(1);
                        }
                    });
                    break;
                }
            }

            //停止录音,结束循环
            Log.d("AudioRecordActivity", "结束录音");
            // After either exit a final zero is sent, which MyHandler shows as 0.0秒 with an empty
            // progress bar; in the limit case it is queued behind the posted stopRecord(1).
            timeCount = 0;
            android.os.Message message = android.os.Message.obtain();
            message.what = TIME_COUNT;
            message.obj = timeCount;
            myHandler.sendMessage(message);
        }
    };

    /**
     * Runs on the UI thread's looper and holds the activity weakly, dropping messages once it is
     * gone.
     */
    private class MyHandler extends Handler {

        private WeakReference<AudioRecordActivity> weakReference;

        public MyHandler(AudioRecordActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            AudioRecordActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }

            // TIME_COUNT moves the lyric position, the time label and the progress view; count
            // 12345 gives 12.345 s and the label "12.3秒". Case 100 is FLAG_JOIN_EXCUTE_PROGRESS
            // from onGenerateProgress.
            switch (msg.what) {
                case TIME_COUNT:
                    long count = (long) msg.obj;
                    Log.d("AudioRecordActivity", "count == " + count);
                    float mCountTime = (float) count / 1000.0f;
                    activity.mRecordDescription.setPlayerTime(mCountTime);
                    activity.mProgressTime.setText(String.format(Locale.CHINA, "%.1f", mCountTime) + "秒");
                    activity.recordProgressView.setProgress((int) count);
                    if ((float) count >= activity.duration * 1000) {
                        activity.stopRecord(1);
                    }
                    break;
                case 100:
                    float v = (float) msg.obj;
                    activity.myProgressDialog.setProgress((int) (v * 100));
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Below Android M it returns true. Otherwise missing camera and microphone permissions are
     * requested together with request code 100 and it returns false, leaving the countdown to
     * onRequestPermissionsResult.
     */
    private boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                permissionList.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }

            if (permissionList.size() != 0) {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), 100);
                return false;
            }
        }

        return true;
    }

    /**
     * The request code is not compared; an empty result array, as when the request is interrupted,
     * leads to the settings popup.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every requested permission must be granted before the countdown starts.
        if (grantResults != null && grantResults.length > 0 && allGranted(grantResults)) {

            btnSkipTheWaitingFor.setVisibility(View.VISIBLE);
            btnSkipTheWaitingFor.setClickable(true);
            myCountDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long l) {
                    btnCountDownTimer.setEnabled(false);
                    btnCountDownTimer.setText(l / 1000 + 1 + "");
                    //设置alpha动画
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(1000);
                    btnCountDownTimer.startAnimation(alphaAnimation);
                    //设置放大动画
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 2f, 0.5f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(1000);
                    btnCountDownTimer.startAnimation(scaleAnimation);
                }

                @Override
                public void onFinish() {
                    btnCountDownTimer.setVisibility(View.INVISIBLE);
                    startRecord();
                }
            };
            myCountDownTimer.start();
        } else {
            showPopUpPermissionSettings();
        }
    }

    /**
     * Returns true for an empty array, which the caller rules out by checking the length first.
     */
    private boolean allGranted(int[] results) {
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The popup is 295 dp wide, dims the window to 0.3 and sits centred, 10 px down; its buttons
     * are handled in onClick by id.
     */
    private void showPopUpPermissionSettings() {
        View permissionView = LayoutInflater.from(this).inflate(R.layout.pupopview_permission_settings, null);
        TextView noPermissionSetting = permissionView.findViewById(R.id.no_settings);
        AppCompatButton goPermissionSetting = permissionView.findViewById(R.id.go_settings);
        noPermissionSetting.setOnClickListener(this);
        goPermissionSetting.setOnClickListener(this);

        mPopupSettings = new CommonPopuWindow.Builder(this)
                .setView(permissionView)
                .setWidthAndHeight(AndroidUtil.dip2px(this, 295), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.popWindow_animation)
                .create();
        mPopupSettings.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 10);
    }

    /**
     * Resumes both players after the activity returns; the sample player is null in FULL and
     * CENTER.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mAudioPlayer != null) {
            mAudioPlayer.resume();
        }
        if (mTxvSamplePlayer != null) {
            mTxvSamplePlayer.resume();
        }
    }

    /**
     * Pauses both players when leaving the foreground; the recorder is not stopped here, so a
     * running take keeps recording.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
        if (mTxvSamplePlayer != null) {
            mTxvSamplePlayer.pause();
        }
    }

    /**
     * stopRecord(0) discards an unfinished take before pending messages are dropped, so MyHandler
     * does not touch views afterwards; stopPlay(true) also clears the last frame.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRecord(0);
        myHandler.removeCallbacksAndMessages(null);
        if (mAudioPlayer != null) {
            mAudioPlayer.stopPlay(true);
            mAudioPlayer = null;
        }
        if (mTxvSamplePlayer != null) {
            mTxvSamplePlayer.stopPlay(true);
            mTxvSamplePlayer = null;
        }
    }
}
