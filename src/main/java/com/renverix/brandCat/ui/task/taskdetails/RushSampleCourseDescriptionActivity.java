/*
 * Plays a task's example or course video in a looping player, and lets the user scrub it, go on to
 * the task, share it to WeChat or save it to the gallery. onCreate binds the views, lets the
 * router inject the launch extras, then calls initView, which reads both to start playback, log a
 * start event and wire a single onClick dispatcher. The same dispatcher also serves the buttons
 * inside popups that are built later. A Timer polls the player every 50 ms to move the seek bar
 * unless a drag is in progress. Share titles arrive asynchronously in taskTitleBeanList, which the
 * share popup reads. Downloads run in an AsyncTask that reports percent to a progress dialog and
 * sets hasDownload when it finishes.
 */
package com.renverix.brandCat.ui.task.taskdetails;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.ugckit.utils.AntiClickUtils;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.constants.Trakings;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.task.TaskTitleBean;
import com.renverix.brandCat.model.task.UnPublishedChannelBean;
import com.renverix.brandCat.ui.mine.PortraitPolicyDialog;
import com.renverix.brandCat.ui.view.CommonPopuWindow;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.FileUtil;
import com.renverix.brandCat.utils.JudgeLoginExpiredUtils;
import com.renverix.brandCat.utils.MD5Util;
import com.renverix.brandCat.utils.MyProgressDialog;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.SaveFileUtils;
import com.renverix.brandCat.utils.TimeUtil;
import com.renverix.brandCat.utils.ToastUtils;
import com.renverix.brandCat.utils.WechatShareManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click, dialog-cancel, player and telephone listener. The player and
 * telephone callbacks have empty bodies, so only clicks and dialog cancel carry behaviour.
 */
public class RushSampleCourseDescriptionActivity extends AppCompatActivity implements ITXVodPlayListener, TelephonyUtil.OnTelephoneListener, View.OnClickListener, MyProgressDialog.OnCancelListener {
    private static final String TAG = "RushSampleCourseDescriptionActivity";

    /**
     * Values stored in shareFlag by showPopUpShareView. 1 picks the chat-friends layout and shares
     * text through the manager. Any other value picks the Moments layout and opens WeChat itself.
     */
    private static final int SHARE_FRIENDS = 1;
    private static final int SHARE_MOMENTS = 2;

    private Context mContext;
    private TXVodPlayer mExamplePlayer;

    @BindView(R.id.example_player_view)
    TXCloudVideoView mVideoView;

    @BindView(R.id.task_demo_back)
    ImageView mDemoBack;

    @BindView(R.id.task_description)
    TextView mDescription;

    @BindView(R.id.do_task)
    Button mDoTask;

    @BindView(R.id.task_back_bottom)
    Button mTaskBack;

    @BindView(R.id.task_name)
    TextView mTaskName;

    @BindView(R.id.rush_course_sample)
    TextView mTaskType;

    @BindView(R.id.task_hint)
    RelativeLayout mTaskHintLayout;

    @BindView(R.id.task_description_close)
    ImageView mTaskDescriptionClose;

    @BindView(R.id.task_description_text)
    LinearLayout mTaskDescriptionText;

    @BindView(R.id.transpond)
    LinearLayout mTranspond;

    @BindView(R.id.wechat_friends)
    ImageView mWechatFriends;

    @BindView(R.id.circle_of_friends)
    ImageView mCircleOfFriends;

    @BindView(R.id.downloadVideo)
    ImageView mDownloadVideo;

    @BindView(R.id.transpond_ll)
    LinearLayout mTranspondLL;

    @BindView(R.id.video_seekBar)
    SeekBar mVideoSeekBar;

    @BindView(R.id.show_time)
    TextView mShowTime;

    /**
     * Millisecond time taken in onCreate; it is one of the inputs to sign.
     */
    private long timestamp;
    private int shareFlag;
    /**
     * True while the user drags the seek bar, and again from onDestroy onward. While it is true,
     * the polling timer does not overwrite the thumb position.
     */
    private boolean isSeekBarChanging;
    private GestureDetector mGestureDetector;
    /**
     * A horizontal fling counts only if it moves more than 50 px along x. Because the minimum
     * velocity is 0, any nonzero x speed passes.
     */
    private static final int    FLING_MIN_DISTANCE = 50;
    private static final int    FLING_MIN_VELOCITY = 0;
    /**
     * Set true only in onPostExecute. It stops the download button and the share button from
     * starting another download.
     */
    private boolean hasDownload;
    private TextView shareDialogText;
    private WechatShareManager wechatShareManager;
    private OutputStream outputStream;
    private InputStream inputStream;
    /**
     * Byte counts for the current download: the total reported by the server, and the bytes
     * written so far. doInBackground turns them into a percent.
     */
    private int FileLength, DownedFileLength = 0;
    private Timer timer;
    private MediaScannerConnection mMediaScannerConnection;
    private long startViewTime;//开始观看时间
    private long endViewTime;   //结束观看时间
    /**
     * Seconds watched, computed when the user leaves as (endViewTime - startViewTime) / 1000. For
     * example, 12,500 ms gives 12.5.
     */
    private float stayViewTime;
    private int mProgress = 0;
    private MyProgressDialog myProgressDialog;
    /**
     * The most recent download task, kept so the progress dialog's cancel action and a permission
     * grant can reach it.
     */
    private downLoadVideo mDownLoadVideoTask;
    /**
     * Shared between the connect and copy steps of doInBackground, which needs its content length
     * after opening the stream.
     */
    private HttpURLConnection httpConnection;
    /**
     * Millisecond time at download start. It names the saved .mp4 and is also passed to
     * SaveFileUtils.
     */
    private long timeFlag;
    /**
     * Built as taskId + "_" + taskName, for example 42_Demo. externalIdSource holds the same
     * string and is sent as the parameter of most tracking events.
     */
    private String externalId;
    private String externalIdSource;

    // 签名参数appid
    private final String appid = AppConstants.getAppid();
    // 签名密钥
    private final String mStr = "YOUR_SIGN_SECRET";

    /**
     * Digest returned by MD5Util for the parameter string built in onCreate.
     */
    private String sign;

    /**
     * Field initialisers run when the activity object is constructed, so these preference values
     * are read once. Later changes to them are not seen by this screen.
     */
    private final String openid = SPUtils.getInstance().getString("userId");
    private final String brandId = SPUtils.getInstance().getString("brandId");
    private CommonPopuWindow mPopupSettings;
    private final String authToken = SPUtils.getInstance().getString("user_token");

    /**
     * Package-visible so the router injector can assign these fields from the intent extras. They
     * keep their defaults until inject runs in onCreate. A taskType of 1 means sample video; any
     * other value means course video.
     */
    int taskType;
    int taskId;
    int memberTaskId;
    String taskName;
    String description;
    String exampleVideo;
    /**
     * A text flag that initView parses with Integer.parseInt. "1" shows the share bar and any
     * other number hides it. Null or non-numeric text makes parseInt throw.
     */
    String isDownload;
    String outputPath;
    String taskTitle;
    String taskStatus;
    String ImgFirstFrame;
    ArrayList<UnPublishedChannelBean> unPublishedChannelBeanLists;

    /**
     * Starts empty and is replaced only when getShareText receives non-null data. While it is
     * empty, the share dialog keeps the layout's own text and the change-text button fetches the
     * list again.
     */
    private ArrayList<TaskTitleBean> taskTitleBeanList = new ArrayList<>();
    private CommonPopuWindow mPopupWindow;

    /**
     * The order of these steps matters. Views must be bound and extras injected before initView
     * reads them, and both sign and getShareText need the injected taskId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rush_course_description);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        mContext = this;
        initView();
        // The connection is made without a client callback and is disconnected in onDestroy.
        mMediaScannerConnection = new MediaScannerConnection(this, null);
        mMediaScannerConnection.connect();

        wechatShareManager = WechatShareManager.getInstance(this);

        //生成毫秒级时间戳
        timestamp = System.currentTimeMillis();

        // Keys are joined in alphabetical order, and the secret is appended straight after the
        // timestamp with no separator. For example:
        // appid=a&brand=b&openid=o&taskId=7&timestamp=123 followed by the secret.
        sign = MD5Util.getMD5str("appid=" + appid + "&"
                + "brand=" + brandId + "&"
                + "openid=" + openid + "&"
                + "taskId=" + taskId + "&"
                + "timestamp=" + timestamp + mStr);

        getShareText();
    }

    /**
     * initPlayer must run first, because every player call below needs mExamplePlayer to exist.
     */
    private void initView() {
        initPlayer();
        externalId = taskId + "_" + taskName;
        externalIdSource = externalId;
        /*
         * 设置渲染View
         */
        mExamplePlayer.setPlayerView(mVideoView);

        /*
         * 设置播放URL
         */
        mExamplePlayer.startPlay(exampleVideo);
        //自动播放
        mExamplePlayer.setAutoPlay(true);
        // Autoplay and looping are set after startPlay has already been called. Looping makes the
        // video restart, so the polling timer keeps running over repeated passes.
        mExamplePlayer.setLoop(true);
        // The start time for stayViewTime, which both the back buttons and the do-task button
        // compute.
        startViewTime = System.currentTimeMillis();

        // The start event's parameter is taskId, the video kind and the position read right after
        // startPlay, for example 42_example_video_ followed by that position. For a course video,
        // the description panel also starts hidden.
        if (taskType == 1) {
            mTaskType.setText(getString(R.string.rush_sample));
            String eventParam = taskId + "_example_video_" + mExamplePlayer.getCurrentPlaybackTime();
            TrackingEvent.tracking(mContext,
                    Trakings.app_video_rushSample_start.getEventId(),
                    Trakings.app_video_rushSample_start.getEventName(),
                    authToken, TAG, eventParam); //开始观看样片

        } else {
            mTaskType.setText(getString(R.string.task_course));
            mTaskDescriptionText.setVisibility(View.INVISIBLE);
            String eventParam = taskId + "_course_video_" + mExamplePlayer.getCurrentPlaybackTime();
            TrackingEvent.tracking(mContext,
                    Trakings.app_video_course_start.getEventId(),
                    Trakings.app_video_course_start.getEventName(),
                    authToken, TAG, eventParam); //开始观看培训课程
        }

        // Only isDownload equal to 1 shows the share and download bar.
        if (Integer.parseInt(isDownload) == 1) {
            mTranspond.setVisibility(View.VISIBLE);
        } else {
            mTranspond.setVisibility(View.INVISIBLE);
        }

        mTaskName.setText(taskName);
        mDescription.setText(description);
        mDemoBack.setOnClickListener(this);
        mDoTask.setOnClickListener(this);
        mTaskBack.setOnClickListener(this);

        mTaskHintLayout.setOnClickListener(this);
        mTaskDescriptionClose.setOnClickListener(this);

        mTranspond.setOnClickListener(this);
        mWechatFriends.setOnClickListener(this);
        mCircleOfFriends.setOnClickListener(this);
        mDownloadVideo.setOnClickListener(this);
        // The dialog is cancelable but ignores touches outside it. Its cancel action calls
        // onCancel, which stops the running download.
        myProgressDialog = new MyProgressDialog(this);
        myProgressDialog.setTitle("视频下载");
        myProgressDialog.setMessage("下载视频到本地相册，可以分享到朋友圈");
        myProgressDialog.setCancelText("取消下载");
        myProgressDialog.setCanceledOnTouchOutside(false);
        myProgressDialog.setCancelable(true);
        myProgressDialog.setOnCancelListener(this);

        // A maximum of 1000 gives the seek bar a resolution of one thousandth of the video.
        mVideoSeekBar.setMax(1000);
        timer = new Timer();
        // TimerTask runs on the timer's own thread, starting at once and repeating every 50 ms.
        // Progress is position / duration × 1000. For example, position 15 of a 60 duration gives
        // 250.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skipped while the user is dragging, so the poll does not fight the finger.
                if (!isSeekBarChanging) {
                    int progress = (int) (mExamplePlayer.getCurrentPlaybackTime()
                            / mExamplePlayer.getDuration() * 1000);
                    mVideoSeekBar.setProgress(progress);
                }
            }
        }, 0, 50);
        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
    }

    /**
     * 进度条拖动事件
     */
    class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Acts only during a drag. It maps thousandths of the bar to player time, so 250 of a 60
         * duration gives 15. It seeks and shows "current/total" only while the player is playing.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isSeekBarChanging) {
                int seekTime = (int) (seekBar.getProgress() / 1000.0f * mExamplePlayer.getDuration());
                if (mExamplePlayer.isPlaying()) {
                    mExamplePlayer.seek(seekTime);
                    mShowTime.setText(TimeUtil.getTimeString(seekTime) + "/" + TimeUtil.getTimeString((int) mExamplePlayer.getDuration()));
                    mShowTime.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Set as the drag starts, so the timer stops moving the thumb and onProgressChanged
            // starts seeking.
            isSeekBarChanging = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Performs the final seek on release, then hides the time label. Clearing the flag
            // afterwards lets the timer drive the bar again.
            int seekTime = (int) (seekBar.getProgress() / 1000.0f * mExamplePlayer.getDuration());
            if (mExamplePlayer.isPlaying()) {
                mExamplePlayer.seek(seekTime);
            }
            mShowTime.setVisibility(View.INVISIBLE);
            isSeekBarChanging = false;
        }
    }

    /**
     * 监听用户触摸手势
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Only logs whether the scroll began in the right or left fifth of the screen. For
         * example, on a width of 1080 that means x above 864 or below 216. It then defers to the
         * default handling.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float startX = e1.getX();
            float startY = e1.getY();

            float endY = e2.getRawY();

            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            int Width = defaultDisplay.getWidth();
            int Height = defaultDisplay.getHeight();
            if (startX > Width * 4.0 / 5) {
                Log.e("LCW", "右边滑动");
            } else if (startX < Width / 5.0) {
                Log.e("LCW", "左边滑动");
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A left fling sets the bar to the swipe distance itself without seeking, so 300 px
            // sets the bar to 300. A right fling adds the distance to the current progress and
            // seeks: progress 200 plus a 300 px swipe gives a bar of 500 and a seek to 0.5.
            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                Log.e("LCW", "向左手势");
                Log.e("LCW", "距离" + String.valueOf(e1.getX() - e2.getX()));
                mVideoSeekBar.setProgress((int) (e1.getX() - e2.getX()));
            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                Log.e("LCW", "向右手势");
                Log.e("LCW", "距离" + String.valueOf(e2.getX() - e1.getX()));
                int mVideoProgress = mVideoSeekBar.getProgress();
                mVideoSeekBar.setProgress((int) (e2.getX() - e1.getX()) + mVideoProgress);
                mExamplePlayer.seek((mVideoProgress + e2.getX() - e1.getX()) / 1000);

            }
            // Returning false means the fling is not reported as consumed, so onTouchEvent falls
            // through to its own handling.
            return false;
        }
    }

    //使用GestureDetector的手势识别
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees each event first, and the event stops here only if the
        // detector reports it consumed.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }

        // ACTION_MASK strips the pointer-index bits, so a finger lifting is recognised whatever
        // pointer it is. The only effect here is a log line.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                Log.e("LCW", "endGesture()");
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Portrait rotation and full-fill mode are set on the player, and this activity listens to it.
     * The cache goes under the app's external files directory in txcache only when that directory
     * exists, and holds up to 5 items.
     */
    private void initPlayer() {
        mExamplePlayer = new TXVodPlayer(this);
        // 设置播放窗口的旋转角度
        mExamplePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        // 设置播放画面显示模式
        mExamplePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);

        // 设置监听
        mExamplePlayer.setVodListener(this);

        //设置缓存
        TXVodPlayConfig config = new TXVodPlayConfig();
        File sdcardDir = getExternalFilesDir(null);
        if (sdcardDir != null) {
            config.setCacheFolderPath(sdcardDir.getAbsolutePath() + "/txcache");
        }
        config.setMaxCacheItems(5); //缓存个数
        mExamplePlayer.setConfig(config);
    }

    /**
     * A single dispatcher, matched by view id, serves this page's buttons and the views inside the
     * share and permission popups, which also register this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.do_task:
                // A stored portraitClickFlag of 1 lets the user proceed straight away. Otherwise
                // the policy dialog is shown, and its completion only routes onward: no tracking
                // runs and the activity is not finished.
                if (SPUtils.getInstance().getInt("portraitClickFlag") == 1) {
                    // When AntiClickUtils.isFastClick() returns false, RouterActivity navigates
                    // nowhere, yet the lines below still track, stop the player and finish.
                    RouterActivity();
                    endViewTime = System.currentTimeMillis();
                    stayViewTime = (float) (endViewTime - startViewTime) / 1000;
                    if (taskType == 1) {
                        TrackingEvent.tracking(mContext,
                                Trakings.app_task_example_video_action.getEventId(),
                                Trakings.app_task_example_video_action.getEventName(),
                                authToken, TAG, externalIdSource);  //立刻尝试拍摄
                        // Format is taskId_kind_position_seconds, for example 42_example_video_
                        // followed by the position and then _12.5.
                        String eventText = taskId + "_example_video_" + mExamplePlayer.getCurrentPlaybackTime() + "_" + stayViewTime;
                        TrackingEvent.tracking(mContext,
                                Trakings.app_video_rushSample_end.getEventId(),
                                Trakings.app_video_rushSample_end.getEventName(),
                                authToken, TAG, eventText); //结束观看样片
                    } else {
                        TrackingEvent.tracking(mContext,
                                Trakings.app_task_course_video_action.getEventId(),
                                Trakings.app_task_course_video_action.getEventName(),
                                authToken, TAG, externalIdSource);  //我要上课
                        String eventText = taskId + "_course_video_" + mExamplePlayer.getCurrentPlaybackTime() + "_" + stayViewTime;
                        TrackingEvent.tracking(mContext,
                                Trakings.app_video_course_end.getEventId(),
                                Trakings.app_video_course_end.getEventName(),
                                authToken, TAG, eventText); //结束观看培训课程
                    }
                    // Stops and clears the player before finishing, rather than leaving it to
                    // onDestroy.
                    mExamplePlayer.stopPlay(true);
                    finish();
                } else {
                    showPortraitDialog(1);
                }
                break;
            // Both back buttons share one exit path: an action event, an end-of-viewing event, a
            // player stop, then finish.
            case R.id.task_back_bottom:
            case R.id.task_demo_back:
                endViewTime = System.currentTimeMillis();
                stayViewTime = (float) (endViewTime - startViewTime) / 1000;
                if (taskType == 1) {
                    TrackingEvent.tracking(mContext,
                            Trakings.app_task_example_video_return.getEventId(),
                            Trakings.app_task_example_video_return.getEventName(),
                            authToken, TAG, externalIdSource);//返回
                    String eventText = taskId + "_example_video_" + mExamplePlayer.getCurrentPlaybackTime() + "_" + stayViewTime;
                    TrackingEvent.tracking(mContext,
                            Trakings.app_video_rushSample_end.getEventId(),
                            Trakings.app_video_rushSample_end.getEventName(),
                            authToken, TAG, eventText); //结束观看样片
                } else {
                    TrackingEvent.tracking(mContext,
                            Trakings.app_task_course_video_return.getEventId(),
                            Trakings.app_task_course_video_return.getEventName(),
                            authToken, TAG, externalIdSource);  //返回
                    String eventText = taskId + "_course_video_" + mExamplePlayer.getCurrentPlaybackTime() + "_" + stayViewTime;
                    TrackingEvent.tracking(mContext,
                            Trakings.app_video_course_end.getEventId(),
                            Trakings.app_video_course_end.getEventName(),
                            authToken, TAG, eventText); //结束观看培训课程
                }
                mExamplePlayer.stopPlay(true);
                finish();
                break;
            // Tapping the hint swaps it for the full description. The close button below swaps
            // them back.
            case R.id.task_hint:
                mTaskHintLayout.setVisibility(View.INVISIBLE);
                mTaskDescriptionText.setVisibility(View.VISIBLE);
                break;
            case R.id.task_description_close:
                mTaskHintLayout.setVisibility(View.VISIBLE);
                mTaskDescriptionText.setVisibility(View.INVISIBLE);
                break;
            case R.id.transpond:
                // Toggles the share bar, and logs a share event only when the bar opens.
                if (mTranspondLL.getVisibility() == View.INVISIBLE) {
                    mTranspondLL.setVisibility(View.VISIBLE);
                    TrackingEvent.tracking(mContext,
                            Trakings.app_task_example_video_share.getEventId(),
                            Trakings.app_task_example_video_share.getEventName(),
                            authToken, TAG, externalIdSource);  //分享
                } else {
                    mTranspondLL.setVisibility(View.INVISIBLE);
                }
                break;
            // Playback is paused before the popup opens. share_close_dialog resumes it.
            case R.id.wechat_friends:
                mExamplePlayer.pause();
                showPopUpShareView(SHARE_FRIENDS);
                TrackingEvent.tracking(mContext,
                        Trakings.app_task_example_video_share_wx_q.getEventId(),
                        Trakings.app_task_example_video_share_wx_q.getEventName(),
                        authToken, TAG, externalIdSource); //分享微信
                break;
            // Moments uses the same tracking event as the friends button. Only shareFlag differs.
            case R.id.circle_of_friends:
                mExamplePlayer.pause();
                showPopUpShareView(SHARE_MOMENTS);
                TrackingEvent.tracking(mContext,
                        Trakings.app_task_example_video_share_wx_q.getEventId(),
                        Trakings.app_task_example_video_share_wx_q.getEventName(),
                        authToken, TAG, externalIdSource); //分享微信
                break;
            case R.id.downloadVideo:
                // hasPermission may start a permission request and return false. In that case the
                // case falls through to share_close_dialog, and the download event is not logged.
                if (hasPermission()) {
                    if (hasDownload) {
                        ToastUtils.showLong("视频已下载");
                    } else {
                        mDownLoadVideoTask = new downLoadVideo();
                        mDownLoadVideoTask.execute(exampleVideo);
                    }
                    TrackingEvent.tracking(mContext,
                            Trakings.app_task_example_video_download.getEventId(),
                            Trakings.app_task_example_video_download.getEventName(),
                            authToken, TAG, externalIdSource); //视频下载
                    break;
                }
                // 无权限时继续执行下面的关闭分享弹窗
            case R.id.share_close_dialog:
                // The popup is dismissed and dropped, so each share opens a freshly built one.
                // Playback paused when it opened is then resumed.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                mExamplePlayer.resume();
                break;
            case R.id.share_change_text:
                // Picks a random index in [0, size). For example, size 4 gives Math.random() × 4
                // truncated to 0–3. The chosen title is shown and copied to the clipboard. With no
                // titles, the list is fetched again and the text stays as it is for now.
                if (taskTitleBeanList != null && taskTitleBeanList.size() != 0) {
                    int flag = (int) (Math.random() * taskTitleBeanList.size());
                    String targetText = taskTitleBeanList.get(flag).getName();
                    shareDialogText.setText(targetText);
                    FileUtil.copyContentToClipboard(targetText, mContext);
                } else {
                    getShareText();
                }
                break;
            // Both buttons of the permission popup close it. go_settings first opens the app's
            // permission settings.
            case R.id.no_settings:
                if (mPopupSettings != null && mPopupSettings.isShowing()) {
                    mPopupSettings.dismiss();
                    mPopupSettings = null;
                }
                break;
            case R.id.go_settings:
                AndroidUtil.chooseBrandPermissions(mContext);
                if (mPopupSettings != null && mPopupSettings.isShowing()) {
                    mPopupSettings.dismiss();
                    mPopupSettings = null;
                }
                break;
            case R.id.share_circle_of_friends:
                // Requires storage permission and an installed WeChat. It starts a download if
                // none has finished, without waiting for it, then shares. Each tracking event here
                // uses the current share text as its event name.
                if (hasPermission()) {
                    if (isWeixinAvilible(this)) {
                        if (!hasDownload) {
                            mDownLoadVideoTask = new downLoadVideo();
                            mDownLoadVideoTask.execute(exampleVideo);
                        }
                        if (shareFlag == SHARE_FRIENDS) {
                            // 0 selects the chat-session scene of the share manager, as the
                            // trailing comment notes.
                            WechatShareManager.ShareContentText shareContentText = (WechatShareManager.ShareContentText) wechatShareManager.getShareContentText(shareDialogText.getText().toString());
                            wechatShareManager.shareByWechat(shareContentText, 0); // 0: 微信会话
                            TrackingEvent.tracking(mContext,
                                    Trakings.app_task_example_video_share_wx_q2.getEventId(),
                                    shareDialogText.getText().toString(), authToken,
                                    TAG, externalIdSource); //分享到微信好友
                        } else {
                            // Moments sharing opens WeChat itself; the user posts the saved video
                            // from there.
                            getWechatApi();
                            TrackingEvent.tracking(mContext,
                                    Trakings.app_task_example_video_share_wx_pyq2.getEventId(),
                                    shareDialogText.getText().toString(), authToken,
                                    TAG, externalIdSource); //到朋友圈分享微信

                        }
                        // The popup closes, but playback stays paused here. onPostResume resumes
                        // it when the activity returns to the foreground.
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                            mPopupWindow = null;
                        }
                    } else {
                        ToastUtils.showLong("您还没有安装微信,请先安装微信客户端");
                    }
                }
                break;
        }
    }

    /**
     * Starts WeChat's launcher activity by explicit component in a new task. If that activity
     * cannot be found, the user sees a toast and nothing else happens.
     */
    private void getWechatApi() {

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showLong("您还没有安装微信,请先安装微信客户端");
        }
    }

    /**
     * Stores the target in shareFlag so the share button knows which path to take. Both layouts
     * must contain the four ids looked up below. When titles have arrived, the first one is
     * prefilled and copied to the clipboard.
     */
    private void showPopUpShareView(int flag) {
        shareFlag = flag;
        View inflate = null;
        if (flag == SHARE_FRIENDS) {
            inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_share_wechat_friends, null);
        } else {
            inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_share_wechat, null);
        }
        ImageView closeImage = inflate.findViewById(R.id.share_close_dialog);
        Button changeText = inflate.findViewById(R.id.share_change_text);
        AppCompatButton shareCircleOfFriends = inflate.findViewById(R.id.share_circle_of_friends);
        shareDialogText = inflate.findViewById(R.id.share_dialog_text);

        if (taskTitleBeanList != null && taskTitleBeanList.size() != 0) {
            String targetText = taskTitleBeanList.get(0).getName();
            shareDialogText.setText(targetText);
            FileUtil.copyContentToClipboard(targetText, mContext);
        }


        closeImage.setOnClickListener(this);
        changeText.setOnClickListener(this);
        shareCircleOfFriends.setOnClickListener(this);


        showPopupView(inflate, 1);
    }

    /**
     * A flag of 1 keeps the popup in mPopupWindow; any other value keeps it in mPopupSettings, so
     * share and permission popups are dismissed separately. Both are 295 dp wide, dim the
     * background to 0.3 and show centred, 10 px down.
     */
    private void showPopupView(View inflate, int flag) {
        //暂停播放
        mExamplePlayer.pause();
        if (flag == 1) {
            mPopupWindow = new CommonPopuWindow.Builder(this)
                    .setView(inflate)
                    .setWidthAndHeight(AndroidUtil.dip2px(this, 295), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.3f)
                    .setAnimationStyle(R.style.popWindow_animation)
                    .create();
            mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 10);
        } else {
            mPopupSettings = new CommonPopuWindow.Builder(this)
                    .setView(inflate)
                    .setWidthAndHeight(AndroidUtil.dip2px(this, 295), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.3f)
                    .setAnimationStyle(R.style.popWindow_animation)
                    .create();
            mPopupSettings.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 10);
        }
    }

    //获取分享标题
    private void getShareText() {
        // Retrofit delivers these callbacks on the main thread, so the list is replaced there. A
        // null body shows a network toast. A null data field keeps the previous list. The response
        // code is passed to the login-expiry check.
        ApiService.getApiTask().getTaskVideoTitle(authToken, taskId).enqueue(new Callback<ResponseBean<ArrayList<TaskTitleBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<TaskTitleBean>>> call, Response<ResponseBean<ArrayList<TaskTitleBean>>> response) {
                if (response.body() != null) {
                    JudgeLoginExpiredUtils.judgeLoginExpired(response.body().getCode());
                    if (response.body().getData() != null) {
                        taskTitleBeanList = response.body().getData();
                    }
                } else {
                    ToastUtils.showLong("网络连接异常，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<TaskTitleBean>>> call, Throwable t) {
                ToastUtils.showLong("获取分享标题失败,请稍后重试");

            }
        });
    }

    /**
     * 判断微信是否可用
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for WeChat's package name and returns true on the first
        // match. It returns false when the list is null or has no match.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Player events and network status are not handled. The seek bar relies on the polling timer
     * instead.
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }

    /**
     * Runs on first start too, after the player has been created in onCreate. The null checks
     * matter because onDestroy sets mVideoView to null.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mVideoView != null)
            mVideoView.onResume();
        if (mExamplePlayer != null)
            mExamplePlayer.resume();
    }


    /**
     * Pauses rendering and playback whenever the activity leaves the foreground. onPostResume
     * undoes this.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null)
            mVideoView.onPause();
        if (mExamplePlayer != null)
            mExamplePlayer.pause();
    }

    /**
     * Releases the video view, player, media scanner connection and timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Raised first, so a timer tick that is already queued skips the seek bar before the timer
        // is cancelled below.
        isSeekBarChanging = true;
        if (mVideoView != null) {
            mVideoView.onDestroy();
            mVideoView = null;
        }
        mExamplePlayer.stopPlay(true);

        if (mMediaScannerConnection != null) {
            mMediaScannerConnection.disconnect();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    //获取存储卡读写权限
    private boolean hasPermission() {
        // Below Android M it always returns true. From M on, it collects whichever of write or
        // read storage permission is missing, requests them with code 100 and returns false. The
        // answer comes back in onRequestPermissionsResult.
        List<String> mRequestPermission=new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    !=PackageManager.PERMISSION_GRANTED){
                mRequestPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if(ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)
                    !=PackageManager.PERMISSION_GRANTED){
                mRequestPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if(mRequestPermission.size()!=0){
                ActivityCompat.requestPermissions(this,mRequestPermission
                                                .toArray(new String[mRequestPermission.size()]),
                        100);
                return false;
            }
        }
        return true;
    }

    /**
     * 下载目标视频到本地目录
     */
    private class downLoadVideo extends AsyncTask<String, Integer, String> {

        // 后台线程执行之前
        protected void onPreExecute() {
            // Runs on the main thread before the background work starts, so the dialog is up
            // before any bytes arrive.
            myProgressDialog.show();
        }

        // 后台线程执行
        protected String doInBackground(String... params) {
            // A bad URL or a failure to open the stream cancels the task, so onCancelled closes
            // the dialog instead of onPostExecute. The file is written to the external files
            // directory under zex/download/<millis>.mp4.
            URL url = null;
            try {
                url = new URL(params[0]);
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setRequestProperty("User-Agent", "NetFox");
                inputStream = new BufferedInputStream(httpConnection.getInputStream(), 1024);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                cancel(false);
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                cancel(false);
                return null;
            }
            File sdcardDir = getApplicationContext().getExternalFilesDir(null);
            if (sdcardDir == null) {
                return null;
            }
            String path = sdcardDir + File.separator
                    + "zex" + File.separator + "download";
            File targetFile = new File(path);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
            // Taken just before the file is created, so each download gets its own name.
            timeFlag = System.currentTimeMillis();
            String fileTarget = path + File.separator + timeFlag + ".mp4";
            try {
                // 以保存的文件名建立一个文件
                outputStream = new FileOutputStream(fileTarget);
                byte[] buffer = new byte[1024];
                int hasRead;
                FileLength = httpConnection.getContentLength();
                DownedFileLength = 0;
                // isCancelled is checked before each 1 KB read, so cancel(true) from onCancel
                // stops the loop at the next chunk. Percent is written × 100 / total; for example,
                // 51,200 of 204,800 bytes gives 25.
                while (!isCancelled() && (hasRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, hasRead);
                    DownedFileLength += hasRead;
                    mProgress = DownedFileLength * 100 / FileLength;
                    publishProgress(mProgress);
                    Log.i("-------->", "" + DownedFileLength);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                cancel(false);
            } catch (IOException e) {
                e.printStackTrace();
                cancel(false);
            }
            if (isCancelled()) {
                return null;
            }
            //保存到相册
            SaveFileUtils.saveFileToAlbum(RushSampleCourseDescriptionActivity.this.getApplicationContext(), fileTarget, timeFlag);
            return null;
        }

        // 后台执行之后
        protected void onPostExecute(String result) {
            // Runs only when the task was not cancelled. It marks the video downloaded so the
            // buttons will not fetch it again.
            hasDownload = true;
            myProgressDialog.dismiss();
            ToastUtils.showLong("下载完成");
        }

        // 更新进度
        protected void onProgressUpdate(Integer... progress) {
            // Receives the percent values that doInBackground publishes.
            myProgressDialog.setProgress(progress[0]);
        }

        // Also reached when the connection fails or breaks off: the dialog closes and hasDownload stays false.
        @Override
        protected void onCancelled() {
            myProgressDialog.setProgress(0);
            myProgressDialog.dismiss();
        }
    }

    /**
     * Invoked by the progress dialog's cancel text. cancel(true) also interrupts the worker
     * thread, and onCancelled then closes the dialog.
     */
    @Override
    public void onCancel(View v) {
        if (mDownLoadVideoTask != null) {
            mDownLoadVideoTask.cancel(true);
        }
    }

    /**
     * Any request code is handled here, and only the first result decides. A denial opens the
     * settings popup and closes the share popup. A grant starts a download straight away,
     * whichever button asked for permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
            showPopUpPermissionSettings();
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
        }else {
            mDownLoadVideoTask = new downLoadVideo();
            mDownLoadVideoTask.execute(exampleVideo);
            if (mPopupSettings != null && mPopupSettings.isShowing()) {
                mPopupSettings.dismiss();
                mPopupSettings = null;
            }
        }
    }

    /**
     * The permission popup's two buttons go through onClick, and showPopupView stores it in
     * mPopupSettings because flag 2 is not 1.
     */
    private void showPopUpPermissionSettings() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pupopview_permission_settings, null);
        TextView getSettings = inflate.findViewById(R.id.no_settings);
        AppCompatButton goSettings = inflate.findViewById(R.id.go_settings);
        getSettings.setOnClickListener(this);
        goSettings.setOnClickListener(this);
        showPopupView(inflate, 2);

    }

    /**
     * The stored URL's {String} placeholder is turned into %s and filled with the token. For
     * example, a?t={String} becomes a?t= followed by the token. The taskType parameter shadows the
     * field.
     */
    private void showPortraitDialog(int taskType) {
        String portraitUrl = String.format(SPUtils.getInstance().getString("portraitUrl").replace("{String}", "%s"), authToken);
        PortraitPolicyDialog mPortraitPolicyDialog = new PortraitPolicyDialog(mContext, portraitUrl, taskType);
        mPortraitPolicyDialog.show(getSupportFragmentManager(), "PortraitPolicyDialog");
        // The listener is attached after show(). On completion it only routes onward.
        mPortraitPolicyDialog.PortraitPolicyClick(new PortraitPolicyDialog.PortraitPolicyListener() {
            @Override
            public void onPortraitPolicyCompleted(int taskType) {
                RouterActivity();
            }
        });
    }

    /**
     * The screen chosen depends on taskStatus, and the extra keys must match the names the target
     * screen injects.
     */
    private void RouterActivity() {
        if (!AntiClickUtils.isFastClick()) {
            return;
        }
        // A status containing publish_begin opens the publish screen with the recorded output,
        // first frame and channel list. Any other status, including null, opens the task
        // description screen with the ids and name.
        if (taskStatus != null && taskStatus.contains("publish_begin")) { //未发布接口
            ARouter.getInstance().build("/task/VideoPublishActivity")
                    .withInt("taskId", taskId)
                    .withInt("memberTaskId", memberTaskId)
                    .withString("taskName", taskName)
                    .withString("outputPath", outputPath)
                    .withString("taskTitle", taskTitle)
                    .withString("taskStatus", taskStatus)
                    .withString("ImgFirstFrame", ImgFirstFrame) //第一帧
                    .withParcelableArrayList("resultDTOList", unPublishedChannelBeanLists) //选择渠道
                    .navigation();
        } else {//未录制跳录制
            ARouter.getInstance()
                    .build("/task/TaskDescriptionActivity")
                    .withInt("memberTaskId", memberTaskId)
                    .withInt("taskId", taskId)
                    .withString("taskName", taskName)
                    .navigation();
        }
    }

    /**
     * The telephone callbacks are empty, so call state changes do not affect playback through this
     * listener.
     */
    @Override
    public void onRinging() {

    }

    @Override
    public void onOffhook() {

    }

    @Override
    public void onIdle() {

    }

}
