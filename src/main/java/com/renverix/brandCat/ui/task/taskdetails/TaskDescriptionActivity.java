package com.renverix.brandCat.ui.task.taskdetails;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.qcloud.ugckit.bean.UGCTaskDetailSticker;
import com.tencent.qcloud.ugckit.bean.UGCTaskMaterialBean;
import com.tencent.qcloud.ugckit.module.picker.data.TCVideoFileInfo;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.task.TaskCoverTemplateAdapter;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.task.TaskCoverTemplateBean;
import com.renverix.brandCat.model.task.TaskDetailBeanNew;
import com.renverix.brandCat.model.task.TaskDetailBgImg;
import com.renverix.brandCat.model.task.TaskDetailNoNeedVideo;
import com.renverix.brandCat.model.task.TaskDetailSection;
import com.renverix.brandCat.model.task.TaskDownMaterial;
import com.renverix.brandCat.model.task.TaskTitleBean;
import com.renverix.brandCat.ui.camera.BeautifyVideoDialogFragment;
import com.renverix.brandCat.ui.camera.ChangeVideoDialogFragment;
import com.renverix.brandCat.ui.camera.CompareVideoDialogFragment;
import com.renverix.brandCat.ui.task.jointask.IVideoJoinInterface;
import com.renverix.brandCat.ui.task.viewmodel.TaskDescriptionViewModel;
import com.renverix.brandCat.ui.view.CommonPopuWindow;
import com.renverix.brandCat.ui.view.RoundTxCVideoView;
import com.renverix.brandCat.utils.FFmpegTask;
import com.renverix.brandCat.utils.MyProgressDialog;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.WechatShareManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class TaskDescriptionActivity extends BaseActivity<TaskDescriptionViewModel> implements ITXVodPlayListener, TelephonyUtil.OnTelephoneListener,
        View.OnClickListener, CompareVideoDialogFragment.CompareVideoListener,
        ChangeVideoDialogFragment.ChangeVideoListener, MyProgressDialog.OnCancelListener, TXVideoEditer.TXVideoGenerateListener, BeautifyVideoDialogFragment.BeautifyVideoListener {

    private static final String TAG = "TaskDescriptionActivity";
    private static final int SHOW_STICK = 1000;
    private static final int DISMISS_STICK = 2000;
    private static final int COMPOSE_FLAG = 3000;
    private static final int HIDE_POPUPVIEW = 600;
    private static final int SHARE_FRIENDS = 1;
    private static final int SHARE_MOMENTS = 2;
    @BindView(R.id.task_back)
    ImageView mTaskBack;
    @BindView(R.id.iv_down_video)
    ImageView mIvDownVideo;
    @BindView(R.id.record_next)
    TextView mCoverRecordNext;
    @BindView(R.id.cover_recycler)
    RecyclerView mCoverRecycler;
    @BindView(R.id.shooting_guide_ll)
    LinearLayout mShootGuideLayout;
    @BindView(R.id.shooting_guide)
    TextView mShootGuide;
    @BindView(R.id.shooting_guide_close)
    ImageView mShootGuideClose;
    @BindView(R.id.cover)
    TextView mCover;
    @BindView(R.id.accelerate_ll)
    LinearLayout mAccelerateLl;
    @BindView(R.id.accelerate_icon)
    LinearLayout mAccelerate;
    @BindView(R.id.transpond_ll)
    LinearLayout mTranspondLL;
    @BindView(R.id.transpond)
    LinearLayout mTranspond;
    @BindView(R.id.audio_record_text)
    LinearLayout mAudioRecordText;
    @BindView(R.id.player_view)
    TXCloudVideoView mTXCloudVideoView;
    @BindView(R.id.player_view_compare)
    RoundTxCVideoView mDemoVideoView;
    @BindView(R.id.video_seekBar)
    SeekBar mVideoSeekBar;
    @BindView(R.id.do_record)
    TextView mDoRecord;
    @BindView(R.id.show_time)
    TextView mShowTime;
    @BindView(R.id.linearLayout_storyboard)
    LinearLayout mStoryBoardLayout;
    @BindView(R.id.layout_record)
    LinearLayout mRecordLayout;
    @BindView(R.id.stick_layout)
    RelativeLayout mStickLayout;
    @BindView(R.id.task_shoot_hint)
    RelativeLayout mTaskShootHint;
    @BindView(R.id.shooting_copy)
    TextView mShootCopy;
    @BindView(R.id.shooting_copy_txt)
    TextView mShootCopyText;
    @BindView(R.id.shooting_guide_txt)
    TextView mShootGuideText;
    @BindView(R.id.speed_change_text0)
    TextView mSpeedChangeText0;
    @BindView(R.id.speed_change_text1)
    TextView mSpeedChangeText1;
    @BindView(R.id.speed_change_text2)
    TextView mSpeedChangeText2;
    @BindView(R.id.speed_change0)
    ImageView mSpeedChange0;
    @BindView(R.id.speed_change1)
    ImageView mSpeedChange1;
    @BindView(R.id.speed_change2)
    ImageView mSpeedChange2;
    @BindView(R.id.downloadVideo)
    ImageView mDownloadVideo;
    @BindView(R.id.circle_of_friends)
    ImageView mCircleOfFriends;
    @BindView(R.id.wechat_friends)
    ImageView mWechatFriends;
    @BindView(R.id.iv_re_do_task)
    ImageView mIvReDoTask;
    @BindView(R.id.cover_img)
    ImageView mCoverImg;
    @BindView(R.id.cover_choose_img)
    Button mCoverChooseImg;
    @BindView(R.id.cover_default_bg)
    ImageView mCoverDefaultBg;
    @BindView(R.id.cover_default_shadow)
    ImageView mCoverDefaultShadow;
    @BindView(R.id.cover_default_checked)
    ImageView mCoverDefaultChecked;
    @BindView(R.id.cover_choose_txt)
    TextView mCoverChooseTxt;
    @BindView(R.id.cover_layout)
    LinearLayout mCoverLayout;
    @BindView(R.id.cover_bg_default_layout)
    RelativeLayout mCoverBgDefaultLayout;
    @BindView(R.id.cover_img_layout)
    RelativeLayout mCoverImgLayout;
    @BindView(R.id.demo_close_voice)
    ImageView mDemoCloseVoice;
    @BindView(R.id.demo_compare)
    ImageView mDemoCompare;
    @BindView(R.id.demo_compare_layout)
    RelativeLayout mDemoCompareLayout;
    @BindView(R.id.rl_down_redo)
    RelativeLayout mRlDownReDo;
    @BindView(R.id.audio_video_record_text_1)
    TextView mAudioVideoRecordText1;
    @BindView(R.id.audio_video_record_text_2)
    TextView mAudioVideoRecordText2;
    @BindView(R.id.iv_section_bg)
    ImageView ivSectionBg;
    @BindView(R.id.iv_demo_section_bg)
    ImageView ivDemoSectionBg;
    IVideoJoinInterface iVideoJoinInterface;
    int memberTaskId;
    int taskId;
    String taskName;
    private List<UGCTaskDetailSticker> stickImgBeans = new ArrayList<>();
    private List<TaskDetailNoNeedVideo> taskNoNeedShootBeanList;
    private List<TaskDetailSection> taskStoryBoardBeanList;
    private final List<String> storyBoardUrls = new ArrayList<>();
    private final Map<Integer, String> localNoNeedShootUrls = new HashMap<>();
    /*** 用户记录的视频*/
    private final List<String> userRecordUrls = new ArrayList<>();
    /**
     * 展示的图片
     */
    private final Map<Integer, TaskDetailBgImg> voicePic = new HashMap<>();
    private final Map<Integer, Float> voiceDuration = new HashMap<>();
    int surplusNum;
    private Runnable stickRunnable;
    private boolean isMute = false;
    private boolean SpeedChangeComposeFlag;
    private Map<Integer, ImageView> imageViews = new HashMap<>();
    private int downMaterialTotal;//下载的素材总数
    private int downMaterialFlag;//下载的素材的标识
    private String videoOverUrl;//视频覆盖文件
    private String voiceOverUrl;//音频覆盖文件
    private final Map<Integer, String> materialCode = new HashMap<>();
    private final ArrayList<TCVideoFileInfo> urlList = new ArrayList<>();

    private FFmpegTask fFmpegTask;
    private int mFfmpegInputSize;
    private String outputPath;
    private long timeFlag;
    private boolean isSeekBarChanging;
    private float mFfmpegTotalTime;
    private FFHandler mFFhandler;
    private FFHandler mStickHandler;
    private int flag = 0;
    private int rephotographFlag = 0;
    private MyProgressDialog uploadFragmentVideoProgress;
    private MyProgressDialog downloadFragmentVideoProgress;
    private int mTemplateFragmentId;//镜头的模板ID
    private float mSpeedFlag;
    private String remoteComposeUrl;
    private String cutVideoPath;
    private MyProgressDialog cutProgressDialog;
    private String externalId;
    private String externalIdSource;
    private String userCoverCompositionUrl;
    private String demoVideoUrl;
    private int shareFlag;
    private ProgressDialog mProgressDialog;
    private int stickFlag;
    private WechatShareManager wechatShareManager;
    private Timer timer;
    private MyProgressDialog myProgressDialog;
    private String imgMaterialCoverUrl;//图片镜头生成视频所需的图片
    private String ImgFirstFrame;//图片镜头生成的视频第一帧
    private TaskCoverTemplateAdapter taskCoverTemplateAdapter;//封面
    private Uri localCoverImgUri;//用户本地封面图片Uri
    private String userCoverChooseUrl;//用户网络封面图片Uri
    private boolean beautifyVideoFlag;
    private BeautifyVideoDialogFragment beautifyVideoDialogFragment;
    private TaskCoverTemplateBean taskCoverTemplateBean; //封面数据Bean
    private CompareVideoDialogFragment compareVideoDialogFragment;
    private ChangeVideoDialogFragment changeVideoDialogFragment;
    private Handler mCheckStickHandler;
    private Timer mCheckTimer;
    private TimerTask mCheckTask;
    private boolean mMainPlayerPaused;
    private boolean mDemoPlayerPaused;
    private TaskDetailBeanNew taskDetailNewBean;
    CommonPopuWindow mPopupWindow;
    CommonPopuWindow mPopupComposeChoice;
    CommonPopuWindow mPopupSettings;
    private int mLastFragmentFlag;
    private List<TaskDetailSection> sectionList;
    private List<String> mSpeedChanges;
    private int isFragmentPreview;
    private int mFragmentSortId;
    private long timestamp;
    private float bgmDuration;
    private String bgmUrl;
    private float bgmVolume;
    private boolean compareShow;
    private TXVideoEditConstants.TXVideoInfo composeVideoInfo;
    private long endViewTime;
    private long startViewTime;
    private float stayViewTime;
    private Context mContext;
    private TXVodPlayer mDemoPlayer;
    private TXVodPlayer mMainPlayer;
    private JoinTask mJoinTask;
    private Button mNewRecord;
    private Button mRephotograph;
    private TaskDownMaterial materialBean;
    private String materialLocalUrl;
    private String[] noNeedShootUrlCode;
    private String[] noNeedShootUrls;
    private TextView shareDialogText;
    private String sign;
    private final String mStr;
    private final String openid;
    private final String brandId;
    private final String appid;
    private final String authToken;
    private final TextView[] textViews;
    private String currentJoinType;
    private String bgImageUrl;
    private ArrayList<TaskTitleBean> taskTitleBeanList;
    private List<Runnable> runnableList;
    private int runnableFlag;
    private ArrayList<Float> cpu_pctList;
    private ArrayList<Integer> mem_usageList;
    private List<TaskCoverTemplateBean.PreViewCoverBean> preViewCoverBeans;
    private List<TaskCoverTemplateBean.PreViewCoverBean.CoverImageBean> coverImageBeans;
    private int coverFlag;
    private boolean isShowChooseImg;
    private boolean cacheRequired;
    private Map<Integer, String> materialLocalUrls;
    private boolean isViewComposeVideoStart;
    private ArrayList<TaskDownMaterial> materialBeanArrayList;
    private List<UGCTaskMaterialBean> materialBeanList;
    private int localComposeVideoFlag;
    private int waitingComposeVideoFlag;

    public TaskDescriptionActivity() {
        // This key is stored in a final field and read elsewhere in the class.
        mStr = "YOUR_SECRET_KEY";
        // These identity values are read once when the activity is constructed, from the
        // preferences singleton. A later change to the stored user or brand is not seen by this
        // instance, and all four fields are final, so they cannot be refreshed.
        openid = SPUtils.getInstance().getString("userId");
        brandId = SPUtils.getInstance().getString("brandId");
        appid = AppConstants.getAppid();
        authToken = SPUtils.getInstance().getString("user_token");
        // This is a fixed array of ten slots, so any index it is filled with must stay within 0 to
        // 9.
        textViews = new TextView[10];
        currentJoinType = "TXVideoJoinerType";
        bgImageUrl = "";
        taskTitleBeanList = new ArrayList<>();
        runnableList = new ArrayList<>();
        runnableFlag = 0;
        cpu_pctList = new ArrayList<>();
        mem_usageList = new ArrayList<>();
        preViewCoverBeans = new ArrayList<>();
        coverImageBeans = new ArrayList<>();
        // -1 means no cover template is chosen yet; valid choices are indices from 0.
        coverFlag = -1;
        isShowChooseImg = true;
        cacheRequired = true;
        materialLocalUrls = new HashMap<>();
        isViewComposeVideoStart = false;
        materialBeanArrayList = new ArrayList<>();
        materialBeanList = new ArrayList<>();
        mLastFragmentFlag = 0;
        // The local compose flag starts at 1 while the waiting flag starts at 0. Code that
        // compares them relies on these starting values.
        localComposeVideoFlag = 1;
        waitingComposeVideoFlag = 0;
        // This Handler is created in the constructor, on the thread building the activity, so it
        // posts to that thread's looper.
        mCheckStickHandler = new Handler();
        mFfmpegInputSize = 0;
        sectionList = new ArrayList<>();
        mSpeedChanges = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_task_description);
        // The view model must exist before initData runs, because initData is reached a few lines
        // below and may use it.
        viewModel = AppViewModelFactory.getInstance(this.getApplication()).create(TaskDescriptionViewModel.class);
        viewModel.injectLifecycleProvider(this);
        // Fresco is initialised here before any drawee view loads an image from this screen.
        Fresco.initialize(this);
        // This registers the activity with the default EventBus, which holds onto it until it is
        // unregistered.
        EventBus.getDefault().register(this);
        mContext = this;
        // Without the permission, initData is skipped, and the fields it would fill keep their
        // defaults for the rest of onCreate.
        if (hasPermission()) {
            initData();
        }
        // This id is built from taskId and taskName after the permission check. If initData did
        // not run, it becomes "0_null". externalIdSource keeps this first value, so a later change
        // to externalId can be compared against it.
        externalId = taskId + "_" + taskName;
        externalIdSource = externalId;
        // The FFmpeg handler and the sticker handler are two separate instances of FFHandler, so
        // messages for one do not go through the other's queue. The FFmpeg task reports through
        // mFFhandler, so that handler has to be created first.
        mFFhandler = new FFHandler(this);
        mStickHandler = new FFHandler(this);
        fFmpegTask = new FFmpegTask(mFFhandler);
        // The listener is set before initPhoneListener starts monitoring, so no phone-state
        // callback can arrive with no listener attached.
        TelephonyUtil.getInstance().setOnTelephoneListener(this);
        TelephonyUtil.getInstance().initPhoneListener();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner dialog cannot be dismissed by the user, so it only goes away when code
        // closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        myProgressDialog = new MyProgressDialog(this);
        myProgressDialog.setTitle("成片制作中");
        myProgressDialog.setMessage("视频制作中，请耐心等待...");
        myProgressDialog.setCancelText("取消制作");
        myProgressDialog.setCanceledOnTouchOutside(false);
        // The compose dialog can be cancelled with back but not by touching outside it. Cancelling
        // goes to this activity's OnCancelListener, which is expected to stop the composition.
        myProgressDialog.setCancelable(true);
        myProgressDialog.setOnCancelListener(this);
        wechatShareManager = WechatShareManager.getInstance(this);

    }

    /*** 播放器 SeekBar*/
    private void mSeekBar() {
        // The player reports duration and position in seconds as a float, so both are scaled by
        // 1000 to millisecond ints for the bar; a 12.5 s clip gives a max of 12500. This reads
        // mMainPlayer directly, so it must only run after the main player has been created and has
        // a known duration.
        mVideoSeekBar.setMax((int) (mMainPlayer.getDuration() * 1000));
        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        // Each call creates and schedules a new Timer and overwrites the field, so any earlier
        // timer held here can no longer be cancelled through it and keeps firing.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread every 50 ms. The progress update is
                // skipped while the user drags the bar, so the timer does not pull the thumb back
                // under their finger, and it is skipped while the player is missing or paused, so
                // a stopped video keeps its last position.
                if (!isSeekBarChanging && mMainPlayer != null && mMainPlayer.isPlaying()) {
                    // Uses the same seconds-to-milliseconds scaling as the max, so that progress
                    // and max stay in one unit; 3.2 s of playback puts the thumb at 3200 of 12500.
                    mVideoSeekBar.setProgress((int) (mMainPlayer.getCurrentPlaybackTime() * 1000));
                }
            }
        }, 0, 50);
    }
}
