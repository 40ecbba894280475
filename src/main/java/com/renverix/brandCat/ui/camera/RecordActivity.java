/*
 * Records one storyboard fragment with UGCKitVideoRecord. onCreate reads all parameters from the
 * Intent extras and copies the sticker materials' local paths into the shared UGCKitRecordConfig.
 * initView then sets up the guides, click handling, optional voice-over background music and a
 * muted looping example player, plus a second muted player for LR or UD layouts. One tap starts a
 * single recording of duration; onRecordComplete returns the path under result code recordId, and
 * the back button returns flag under code 300.
 */
package com.renverix.brandCat.ui.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.ugckit.UGCKitVideoRecord;
import com.tencent.qcloud.ugckit.bean.UGCTaskMaterialBean;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.tencent.qcloud.ugckit.utils.FileUtils;
import com.tencent.qcloud.ugckit.utils.RoundTxVideoView;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.constants.Trakings;
import com.renverix.brandCat.model.task.TaskDetailExampleVideo;
import com.renverix.brandCat.model.task.TaskDetailPreviewShowVideo;
import com.renverix.brandCat.model.task.TaskDetailVideoPosition;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍摄一个分镜：相机画面、示例小窗 (可收起)、分屏时的跟拍画面和拍摄指引。点画面开始拍摄，拍满分镜时长后
 * 把视频交回任务描述页：setResult(recordId, {"outputPath"})，新拍 (recordId 100) 的同时存为本任务的第 flag 段；
 * 返回键交回 setResult(300, {"flag"})。
 */
@Route(path = "/camera/RecordActivity")
public class RecordActivity extends AppCompatActivity implements View.OnClickListener,
        UGCKitVideoRecord.OnRecordListener {

    private static final String TAG = "RecordActivity";
    @BindView(R.id.video_record_layout)
    UGCKitVideoRecord mUGCKitVideoRecord;
    @BindView(R.id.task_record_back)
    ImageView mRecordBack;
    @BindView(R.id.record_description_text)
    LinearLayout mRecordDescriptionLL;
    @BindView(R.id.record_description_close)
    ImageView mRecordDescriptionClose;
    @BindView(R.id.record_hint)
    RelativeLayout mRecordHintRL;
    @BindView(R.id.shooting_guide_ll)
    LinearLayout mShootGuideLayout;
    @BindView(R.id.shooting_guide_close)
    ImageView mShootGuideClose;
    @BindView(R.id.shooting_guide_txt)
    TextView mShootGuideText;
    @BindView(R.id.task_shoot_hint)
    RelativeLayout mTaskShootHint;
    @BindView(R.id.small_player_view)
    RoundTxVideoView smallPlayerView;
    @BindView(R.id.sample_player_view)
    TXCloudVideoView samplePlayerView;
    @BindView(R.id.video_play_layout)
    RelativeLayout mVideoPlayLayout;
    @BindView(R.id.enlarge_layout)
    RelativeLayout mEnlargeLayout;
    @BindView(R.id.reduce)
    ImageView mReduce;
    @BindView(R.id.enlarge)
    ImageView mEnlarge;

    /**
     * Read once when the activity is constructed; a token changed while this screen is open is not
     * picked up.
     */
    private final String authToken = SPUtils.getInstance().getString("user_token");
    /**
     * Index of this fragment within the task. It is echoed back on return and used as the saved
     * file name for a new recording.
     */
    private int flag;
    private int taskId;
    private int memberTaskId;
    /**
     * Doubles as the result code of a successful recording; 100 also marks a new recording whose
     * file is saved locally.
     */
    private int recordId;
    private int templateFragmentId;
    private String taskName;
    private float duration;
    private String captureGuide;
    private String subText;
    private String voiceUrl;
    private TaskDetailVideoPosition position;
    private TaskDetailExampleVideo exampleVideo;
    private TaskDetailPreviewShowVideo previewShowVideo;
    private String externalId;
    private boolean isRecording;
    /**
     * mSmallPlayer is always created in initView. mSamplePlayer exists only for LR/UD layouts with
     * a preview URL, so the lifecycle methods null-check both.
     */
    private TXVodPlayer mSmallPlayer;
    private TXVodPlayer mSamplePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_video_record);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", 0);
        taskId = intent.getIntExtra("taskId", 0);
        memberTaskId = intent.getIntExtra("memberTaskId", 0);
        recordId = intent.getIntExtra("recordId", 0);
        templateFragmentId = intent.getIntExtra("templateFragmentId", 0);
        taskName = intent.getStringExtra("taskName");
        duration = intent.getFloatExtra("duration", 0);
        captureGuide = intent.getStringExtra("captureGuide");
        subText = intent.getStringExtra("subText");
        voiceUrl = intent.getStringExtra("voiceUrl");
        position = intent.getParcelableExtra("position");
        exampleVideo = intent.getParcelableExtra("exampleVideo");
        previewShowVideo = intent.getParcelableExtra("previewShowVideo");
        // 贴纸素材的本地文件交给录制配置，任务描述页按素材 id 从这里取贴纸图片
        ArrayList<UGCTaskMaterialBean> materials = intent.getParcelableArrayListExtra("materialLocalUrls");
        // The extra is optional. When present, each material's url is put into the process-wide
        // config singleton keyed by material id, not into this activity.
        if (materials != null) {
            for (UGCTaskMaterialBean material : materials) {
                UGCKitRecordConfig.getInstance().materialLocalUrls.put(material.getId(), material.getUrl());
            }
        }
        // Must run after the extras are read, since initView uses captureGuide, subText, voiceUrl,
        // position and the example and preview videos.
        initView();
    }

    private void initView() {
        // Joins the three values with underscores, e.g. taskId 12, taskName "A",
        // templateFragmentId 5 gives "12_A_5"; a null taskName appears as "null".
        externalId = taskId + "_" + taskName + "_" + templateFragmentId;
        mShootGuideText.setText(captureGuide);
        // The text is set first, then the guide is hidden when there is none; INVISIBLE keeps its
        // space in the layout.
        if (TextUtils.isEmpty(captureGuide)) {
            mShootGuideLayout.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(subText)) {
            mRecordHintRL.setVisibility(View.VISIBLE);
        }
        mRecordBack.setOnClickListener(this);
        mRecordDescriptionClose.setOnClickListener(this);
        mRecordHintRL.setOnClickListener(this);
        mShootGuideClose.setOnClickListener(this);
        mTaskShootHint.setOnClickListener(this);
        mReduce.setOnClickListener(this);
        mEnlarge.setOnClickListener(this);
        // The recorder view itself is clickable: a tap on the camera area starts recording.
        mUGCKitVideoRecord.setOnClickListener(this);
        mUGCKitVideoRecord.setOnRecordListener(this);
        // 话外音分镜：拍摄时放原声，录进视频
        if (voiceUrl != null) {
            mUGCKitVideoRecord.setBGM(voiceUrl);
        }
        // 示例小窗：静音循环播放本分镜的示例
        mSmallPlayer = new TXVodPlayer(this);
        mSmallPlayer.setPlayerView(smallPlayerView);
        mSmallPlayer.setLoop(true);
        mSmallPlayer.setMute(true);
        // Without an example URL the small player is still created but never started.
        if (exampleVideo != null && exampleVideo.getUrlPath() != null) {
            mSmallPlayer.startPlay(exampleVideo.getUrlPath());
        }
        // 左右、上下分屏：旁边放跟拍画面
        if (position != null && ("LR".equals(position.getCode()) || "UD".equals(position.getCode()))
                && previewShowVideo != null && previewShowVideo.getUrlPath() != null) {
            // All four conditions must hold: a position, code LR or UD, a preview video and its
            // URL. Otherwise the view keeps its layout visibility and mSamplePlayer stays null.
            samplePlayerView.setVisibility(View.VISIBLE);
            mSamplePlayer = new TXVodPlayer(this);
            mSamplePlayer.setPlayerView(samplePlayerView);
            mSamplePlayer.setLoop(true);
            mSamplePlayer.setMute(true);
            mSamplePlayer.startPlay(previewShowVideo.getUrlPath());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_record_layout:
                //开始拍摄
                if (!isRecording) {
                    // Set before startRecord, so further taps are ignored until onRecordComplete
                    // clears it.
                    isRecording = true;
                    mShootGuideLayout.setVisibility(View.INVISIBLE);
                    mUGCKitVideoRecord.startRecord(duration);
                }
                break;
            case R.id.task_record_back:
                //返回键
                mUGCKitVideoRecord.stopRecord();
                // The recording is stopped before leaving, then the return is tracked with the
                // token and externalId.
                TrackingEvent.tracking(this, Trakings.app_task_detail_shoot_return.getEventId(), Trakings.app_task_detail_shoot_return.getEventName(), authToken, TAG, externalId);
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                // Code 300 with only flag marks this exit apart from a finished recording, which
                // returns outputPath under recordId.
                setResult(300, intent);
                finish();
                break;
            case R.id.record_description_close:
                // The description panel and its hint toggle each other; shooting_guide_close and
                // task_shoot_hint do the same for the shooting guide.
                mRecordHintRL.setVisibility(View.VISIBLE);
                mRecordDescriptionLL.setVisibility(View.INVISIBLE);
                break;
            case R.id.record_hint:
                mRecordHintRL.setVisibility(View.INVISIBLE);
                mRecordDescriptionLL.setVisibility(View.VISIBLE);
                break;
            case R.id.shooting_guide_close:
                mTaskShootHint.setVisibility(View.VISIBLE);
                mShootGuideLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.task_shoot_hint:
                mShootGuideLayout.setVisibility(View.VISIBLE);
                mTaskShootHint.setVisibility(View.INVISIBLE);
                break;
            case R.id.reduce:
                //收起示例小窗
                mVideoPlayLayout.setVisibility(View.INVISIBLE);
                // reduce and enlarge swap the example window and its restore button; the small
                // player keeps playing while hidden.
                mEnlargeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.enlarge:
                mVideoPlayLayout.setVisibility(View.VISIBLE);
                mEnlargeLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onRecordComplete(int retCode, String videoPath) {
        // Cleared for both outcomes, so the user can tap to record again after a failure.
        isRecording = false;
        // Any nonzero code is a failure: a toast asks for a retake, and the activity stays open
        // without a result.
        if (retCode != 0) {
            ToastUtils.showLong("拍摄失败，请重新拍摄");
            return;
        }
        // 新拍的分镜存为本任务的第 flag 段；重拍的等任务描述页确认替换后再存
        if (recordId == 100) {
            // Saved as the external files dir plus zex/local/<memberTaskId>/<flag>.mp4, e.g.
            // memberTaskId 7 and flag 2 give .../zex/local/7/2.mp4.
            String localFilePath = getExternalFilesDir(null) + File.separator + "zex" + File.separator + "local" + File.separator + memberTaskId;
            FileUtils.copyFile(videoPath, localFilePath + File.separator + flag + ".mp4");
        }
        Intent intent = new Intent();
        intent.putExtra("outputPath", videoPath);
        // The result code is recordId itself. The path returned is the recorder's own file, not
        // the copy made above.
        setResult(recordId, intent);
        finish();
    }

    @Override
    protected void onPause() {
        // Both preview players pause with the activity so they don't keep playing behind other
        // screens.
        super.onPause();
        if (mSmallPlayer != null) {
            mSmallPlayer.pause();
        }
        if (mSamplePlayer != null) {
            mSamplePlayer.pause();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mSmallPlayer != null) {
            mSmallPlayer.resume();
        }
        if (mSamplePlayer != null) {
            mSamplePlayer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recorder on any destroy, even when the activity closes without the back button
        // or a completed recording.
        mUGCKitVideoRecord.stopRecord();
        if (mSmallPlayer != null) {
            mSmallPlayer.stopPlay(true);
        }
        if (mSamplePlayer != null) {
            mSamplePlayer.stopPlay(true);
        }
    }
}
