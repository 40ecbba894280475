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
import com.alibaba.android.arouter.facade.annotation.Route;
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
import androidx.lifecycle.Observer;
import com.google.gson.Gson;
import com.renverix.brandCat.ui.task.jointask.DownAsyncMaterial;
import com.renverix.brandCat.ui.task.jointask.DownAsyncTask;
import com.renverix.brandCat.utils.FileUtil;
import com.renverix.brandCat.utils.ImageUtil;
import com.renverix.brandCat.utils.MD5Util;
import com.renverix.brandCat.utils.ToastUtils;
import java.io.File;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import java.io.FileNotFoundException;
import java.io.InputStream;
import android.view.Gravity;
import com.tencent.qcloud.ugckit.utils.ScreenUtils;
import com.tencent.rtmp.TXVodPlayConfig;
import java.io.FileOutputStream;
import java.io.IOException;
import android.content.Intent;
import android.provider.MediaStore;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.tencent.qcloud.ugckit.utils.AntiClickUtils;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.constants.Trakings;
import com.renverix.brandCat.model.task.TaskDetailSubText;
import com.renverix.brandCat.utils.ARouterMap;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.SaveFileUtils;
import com.renverix.brandCat.utils.dialog.CommonTipDialog;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import com.renverix.brandCat.utils.GetVideoDuration;
import java.io.FileInputStream;
import java.io.OutputStream;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import com.bumptech.glide.Glide;
import com.tencent.rtmp.TXLiveConstants;
import com.renverix.brandCat.model.task.TaskSortBean;
import java.util.Collections;
import java.util.Comparator;
import android.media.MediaMetadataRetriever;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import com.arthenica.mobileffmpeg.Config;
import com.common.httplib.HttpUtils;
import com.tencent.ugc.TXVideoInfoReader;
import com.renverix.brandCat.api.ApiTask;
import com.renverix.brandCat.model.NewResponBean;
import com.renverix.brandCat.model.task.DeviceInfo;
import com.renverix.brandCat.model.task.TransformReq;
import com.renverix.brandCat.model.task.TransformRespBean;
import com.renverix.brandCat.ui.task.jointask.JoinerContext;
import com.renverix.brandCat.ui.task.jointask.JoinerFactory;
import com.renverix.brandCat.utils.JudgeLoginExpiredUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.model.BindChannelBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.utils.ExMultipartBody;
import okhttp3.MultipartBody;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.renverix.brandCat.model.task.TaskFragmentComposeBean;
import java.math.BigDecimal;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import android.os.AsyncTask;
import android.view.MotionEvent;
import com.renverix.brandCat.utils.MessageEvent;
import com.renverix.brandCat.utils.TimeUtil;
import java.lang.ref.WeakReference;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述: 任务详情
 *
 *
 * Screen that walks the user through a task's storyboard one section at a time. It shows what has
 * been recorded, offers a reshoot of the current section, and moves on to the next section, the
 * final preview or publishing. It listens to the player, phone, dialog and video-generation
 * callbacks it implements.
 *
 * 脚本故事板页面
 *
 * 任务详情页
 *
 * Task detail screen that records and trims one clip per storyboard section, plays each clip
 * beside its demo, and then composes or publishes the result. It acts as the listener for players,
 * the editor, the dialogs and phone state.
 *
 * Task detail screen: plays the task video with timed stickers overlaid, uploads each recorded
 * fragment in order, asks the server to compose them, polls until composition ends, then downloads
 * and checks the result.
 */
@Route(path = "/task/TaskDescriptionActivity")
public class TaskDescriptionActivity extends BaseActivity<TaskDescriptionViewModel> implements ITXVodPlayListener,
        TelephonyUtil.OnTelephoneListener, View.OnClickListener, CompareVideoDialogFragment.CompareVideoListener,
        ChangeVideoDialogFragment.ChangeVideoListener, MyProgressDialog.OnCancelListener,
        TXVideoEditer.TXVideoGenerateListener, BeautifyVideoDialogFragment.BeautifyVideoListener {

    private static final String TAG = "TaskDescriptionActivity";
    /**
     * Message codes handled by FFHandler. checkStick posts SHOW_STICK and DISMISS_STICK with the
     * sticker's index in stickImgBeans under the bundle key "flag", and the handler passes that
     * index to showStick or dismissStick on the main thread.
     */
    private static final int SHOW_STICK = 1000;
    private static final int DISMISS_STICK = 2000;
    /**
     * Posted by getTaskFragmentComposeProgress while the server job is still running. Its "flag"
     * bundle entry holds the compose job id, and FFHandler passes that id back into
     * getTaskFragmentComposeProgress, so the poll repeats through the handler rather than through
     * a loop.
     */
    private static final int COMPOSE_FLAG = 3000;
    /**
     * Sent 2500 ms after a tip popup appears. FFHandler then calls hidPopupView, which dismisses
     * whatever mPopupWindow holds at that moment, which need not be the tip that posted the
     * message.
     */
    private static final int HIDE_POPUPVIEW = 600;
    /**
     * Share targets stored in shareFlag by showPopUpShareView. SHARE_FRIENDS chooses the friends
     * layout, and its confirm button shares the text through the share manager. Any other value
     * uses the other layout, and its confirm button only opens the share API.
     */
    private static final int SHARE_FRIENDS = 1;
    private static final int SHARE_MOMENTS = 2;
    /**
     * Passed with the section index to the record and audio-record screens when a section is
     * captured for the first time. The reshoot path passes 200 in the same argument position.
     * onActivityResult branches on the result codes 100, 200 and 300, not on this constant.
     */
    private final static int REQUEST_CODE_CHOOSE = 100;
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
    /**
     * Surface for mMainPlayer. Depending on the selected tab it plays the user's clip, a section's
     * example clip or the joined video, and sticker overlays are drawn over it.
     */
    @BindView(R.id.player_view)
    TXCloudVideoView mTXCloudVideoView;
    /**
     * Rounded surface for mDemoPlayer, which plays the example clip beside the user's recording.
     * The demo starts muted and demo_close_voice toggles its sound.
     */
    @BindView(R.id.player_view_compare)
    RoundTxCVideoView mDemoVideoView;
    /**
     * Scrub bar for the main player. mSeekBar sets its range in milliseconds, and it becomes
     * visible when the joined video is shown.
     */
    @BindView(R.id.video_seekBar)
    SeekBar mVideoSeekBar;
    @BindView(R.id.do_record)
    TextView mDoRecord;
    @BindView(R.id.show_time)
    TextView mShowTime;
    /**
     * Holds the section tabs that initStoryBoardUrls creates. The redo action empties it before
     * calling initStoryBoardUrls again, so the tabs are never added twice.
     */
    @BindView(R.id.linearLayout_storyboard)
    LinearLayout mStoryBoardLayout;
    /**
     * Container for mRephotograph and mNewRecord. Each state change removes its children and adds
     * the buttons again with new labels and click listeners, so a listener set earlier does not
     * stay attached to a button that has been removed.
     */
    @BindView(R.id.layout_record)
    LinearLayout mRecordLayout;
    /**
     * Overlay that showStick fills with sticker views. Their margins and sizes are percentages of
     * this layout's current size, and dismissAllStick empties it.
     */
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
    //分享到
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
    /**
     * Joiner created by JoinerFactory for the current join: the FFmpeg type in
     * getTransformCommand, the TX type in JoinTask. onCancel calls cancleJoin on whichever was
     * created last.
     */
    IVideoJoinInterface iVideoJoinInterface;
    /**
     * memberTaskId, taskId and taskName are not assigned in this class. Whatever values they hold
     * when onCreate runs are used in every local folder path, tracking id and server request.
     */
    int memberTaskId;
    int taskId;
    String taskName;
    /**
     * Stickers of the section last passed to addStickData. A sticker's index in this list is its
     * key in imageViews and the payload of its SHOW_STICK or DISMISS_STICK message.
     */
    private List<UGCTaskDetailSticker> stickImgBeans = new ArrayList<>();
    /**
     * Ready-made sections that need no shooting. Index i here corresponds to index i in
     * noNeedShootUrls and noNeedShootUrlCode and to key i in localNoNeedShootUrls.
     */
    private List<TaskDetailNoNeedVideo> taskNoNeedShootBeanList;
    /**
     * Sections the user must capture, in server order. Index i here is section i everywhere else:
     * storyBoardUrls, voicePic, voiceDuration, the tab textViews and userRecordUrls.
     */
    private List<TaskDetailSection> taskStoryBoardBeanList;
    /**
     * Example video URL per section. Its size is the section count that every progress check
     * compares with userRecordUrls.size(): fewer entries means recording is still pending, equal
     * means all sections are recorded, one more means the joined video is stored last.
     */
    private final List<String> storyBoardUrls = new ArrayList<>();
    /**
     * Local copies of ready-made clips, keyed by their index in taskNoNeedShootBeanList.
     * initCheckVideo fills it from earlier sessions and downNoNeedShootMp4 fills it after an MD5
     * check. VideoComposition starts only once its size reaches the number of ready-made clips.
     */
    private final Map<Integer, String> localNoNeedShootUrls = new HashMap<>();
    /*** 用户记录的视频*/
    private final List<String> userRecordUrls = new ArrayList<>();
    /**
     * 展示的图片
     */
    private final Map<Integer, TaskDetailBgImg> voicePic = new HashMap<>();
    /**
     * Section duration by section index. It is passed to the audio-record screen together with the
     * section background from voicePic.
     */
    private final Map<Integer, Float> voiceDuration = new HashMap<>();
    int surplusNum;
    private Runnable stickRunnable;
    private boolean isMute = false;
    /**
     * Set when the user picks a speed for the joined video, and cleared after the FFmpeg speed
     * re-encode succeeds in FFHandler. PublishVideo re-encodes only while this is set, the task
     * allows speed changes and mSpeedFlag is above 1.
     */
    private boolean SpeedChangeComposeFlag;
    /**
     * 已显示的贴纸视图
     */
    private Map<Integer, ImageView> imageViews = new HashMap<>();
    private int downMaterialTotal;//下载的素材总数
    private int downMaterialFlag;//下载的素材的标识
    private String videoOverUrl;//视频覆盖文件
    private String voiceOverUrl;//音频覆盖文件
    /**
     * Expected MD5 per material id. downRemoteMaterial keeps a downloaded file only when its hash
     * equals this value.
     */
    private final Map<Integer, String> materialCode = new HashMap<>();
    //选取视频
    private final ArrayList<TCVideoFileInfo> urlList = new ArrayList<>();

    /**
     * Built with mFFhandler, so its asynchronous commands report to FFHandler. It is also called
     * synchronously to read clip durations and volume information for the transform request.
     */
    private FFmpegTask fFmpegTask;
    /**
     * Number of videos plus materials in the last transform request. getTransformCommand uses it
     * together with mFfmpegTotalTime to choose between local and server composition.
     */
    private int mFfmpegInputSize;
    /**
     * Folder that downLoadComposeVideo downloads the server-composed video into: the transform
     * output folder plus memberTaskId.
     */
    private String outputPath;
    /**
     * Timestamp passed to SaveFileUtils when a video is saved to the album. Each save action sets
     * a new value just before saving.
     */
    private long timeFlag;
    /**
     * True while the user drags the seek bar. The timer started in mSeekBar stops updating the bar
     * during that time, and SeekBarChangeListener seeks the players only while it is set.
     */
    private boolean isSeekBarChanging;
    /**
     * Sum of the transdurations returned by getTransformCommand. Each successful response adds to
     * it.
     */
    private float mFfmpegTotalTime;
    /**
     * mFFhandler receives join progress, join results and tip timeouts. mStickHandler receives
     * sticker messages and compose-poll retries. Both are FFHandler instances created on the main
     * thread in onCreate, so their messages are handled there.
     */
    private FFHandler mFFhandler;
    private FFHandler mStickHandler;
    /**
     * Index of the tab selected last. The mute toggle, the cover tab and the speed buttons read
     * it.
     */
    private int flag = 0;
    /**
     * Section index that the reshoot button, the compare button and the replacement dialog act on.
     * A value equal to the section count refers to the joined video.
     */
    private int rephotographFlag = 0;
    private MyProgressDialog uploadFragmentVideoProgress;
    private MyProgressDialog downloadFragmentVideoProgress;
    private int mTemplateFragmentId;//镜头的模板ID
    /**
     * Speed factor taken from mSpeedChanges when a speed button is pressed. It is 0 until then,
     * and picking a clip to cut or a reshoot result sets it to 1. startPlay applies it only to the
     * joined video and only when it is not 0.
     */
    private float mSpeedFlag;
    private String remoteComposeUrl;
    /**
     * Output path of the clip the editor is cutting. onGenerateComplete plays it and reads its
     * duration for tracking.
     */
    private String cutVideoPath;
    private MyProgressDialog cutProgressDialog;
    /**
     * Tracking id built as externalIdSource + "_" + sectionId, sometimes with a suffix such as
     * "_done_4.2". It is rebuilt before most tracking calls, so its current value depends on the
     * last action taken.
     */
    private String externalId;
    /**
     * taskId + "_" + taskName as captured in onCreate. It is the base of every externalId and the
     * id used for task-level events.
     */
    private String externalIdSource;
    //生成封面图片
    private String userCoverCompositionUrl;
    /**
     * Task-level example video, shown beside the joined video instead of a section's example.
     */
    private String demoVideoUrl;
    /**
     * Target chosen in showPopUpShareView. The share_circle_of_friends click reads it to decide
     * between sharing text and only opening the share API.
     */
    private int shareFlag;
    /**
     * Spinner shown while the server composes. onCreate creates one, and
     * getTaskFragmentComposeProgress creates and shows a new one on the first poll of each job.
     */
    private ProgressDialog mProgressDialog;
    //已下载到本地的贴纸数量
    private int stickFlag;
    private WechatShareManager wechatShareManager;
    private Timer timer;
    /**
     * Progress dialog for local joining and for the speed re-encode. Its cancel button calls
     * onCancel, and PublishVideo clears that button's text and disables it during a re-encode.
     */
    private MyProgressDialog myProgressDialog;
    private String imgMaterialCoverUrl;//图片镜头生成视频所需的图片
    private String ImgFirstFrame;//图片镜头生成的视频第一帧
    private TaskCoverTemplateAdapter taskCoverTemplateAdapter;//封面
    private Uri localCoverImgUri;//用户本地封面图片Uri
    //保存封面到本地
    private String userCoverChooseUrl;//用户网络封面图片Uri
    /**
     * Read from the task detail. When true, judgeComposeVideo opens the beautify dialog instead of
     * publishing at once.
     */
    private boolean beautifyVideoFlag;
    private BeautifyVideoDialogFragment beautifyVideoDialogFragment;
    private TaskCoverTemplateBean taskCoverTemplateBean; //封面数据Bean
    private CompareVideoDialogFragment compareVideoDialogFragment;
    private ChangeVideoDialogFragment changeVideoDialogFragment;
    private Handler mCheckStickHandler;
    /**
     * Timer that runs checkStick every 200 ms while a recorded section clip plays. startPlay,
     * VideoComposition and onDestroy cancel it; startPlay then starts a new one when needed.
     */
    private Timer mCheckTimer;
    private TimerTask mCheckTask;
    /**
     * Set by onPlayEvent when a player reaches its end while it is not playing. Once both flags
     * are set, the next progress event resumes both players. onPause and many click handlers clear
     * mMainPlayerPaused.
     */
    private boolean mMainPlayerPaused;
    private boolean mDemoPlayerPaused;
    private TaskDetailBeanNew taskDetailNewBean;
    CommonPopuWindow mPopupWindow;
    CommonPopuWindow mPopupComposeChoice;
    CommonPopuWindow mPopupSettings;
    /**
     * 1 when the fragment being uploaded is the last one. Its successful upload then calls
     * postTaskFragmentCompose instead of uploading the next entry.
     */
    private int mLastFragmentFlag;
    private List<TaskDetailSection> sectionList;
    private List<String> mSpeedChanges;
    private int isFragmentPreview;
    /**
     * Position in userRecordUrls of the fragment currently being uploaded in the
     * server-composition chain.
     */
    private int mFragmentSortId;
    private long timestamp;
    private float bgmDuration;
    private String bgmUrl;
    private float bgmVolume;
    /**
     * True while the compare dialog is open. onPostResume then pauses both players instead of
     * resuming them, so coming back from the dialog does not start playback behind it.
     */
    private boolean compareShow;
    /**
     * Information about the joined video, read in judgeComposeVideo. The album-replacement branch
     * of onActivityResult compares a picked video's duration against this duration.
     */
    private TXVideoEditConstants.TXVideoInfo composeVideoInfo;
    /**
     * startViewTime and endViewTime bracket the time spent viewing the joined video.
     * composeVideoEnd reports the difference in seconds as stayViewTime.
     */
    private long endViewTime;
    private long startViewTime;
    private float stayViewTime;
    private Context mContext;
    private TXVodPlayer mDemoPlayer;
    private TXVodPlayer mMainPlayer;
    /**
     * AsyncTask for the TX join. onCancel cancels it when the field is set.
     */
    private JoinTask mJoinTask;
    /**
     * Buttons created once in initViews and attached again to mRecordLayout with new text and
     * listeners whenever the state changes. mRephotograph redoes the selected section, and
     * mNewRecord carries the forward action: capture, join or publish.
     */
    private Button mNewRecord;
    private Button mRephotograph;
    /**
     * Temporary bean that downMaterial creates for each material before adding it to
     * materialBeanArrayList. Download callbacks update entries in the list, not this field.
     */
    private TaskDownMaterial materialBean;
    private String materialLocalUrl;
    /**
     * Expected MD5 and URL for each ready-made clip, sized from the task detail. An entry stays
     * null when the server sent no example URL for that clip.
     */
    private String[] noNeedShootUrlCode;
    private String[] noNeedShootUrls;
    /**
     * Text view in the share popup. Its text is what the share call and the share tracking events
     * send.
     */
    private TextView shareDialogText;
    private String sign;
    private final String mStr;
    /**
     * These values are read from SPUtils when the activity object is constructed. openid, brandId
     * and appid go into the upload signature and form, and authToken goes with every request and
     * tracking call.
     */
    private final String openid;
    private final String brandId;
    private final String appid;
    private final String authToken;
    /**
     * Tabs for every section plus one tab for the joined video. initStoryBoardUrls fills
     * storyBoardUrls.size() + 1 of the 10 slots.
     */
    private final TextView[] textViews;
    /**
     * Checked by FFHandler on join success. "TXVideoJoinerType" passes the message's targetPath
     * straight to afterTxVideoJoined; any other value first copies the FFmpeg output to a fixed
     * path.
     */
    private String currentJoinType;
    /**
     * Local path of the downloaded task background image, sent in the transform request only when
     * it is not empty.
     */
    private String bgImageUrl;
    /**
     * Share titles from the view model. The first title is the default share text and
     * share_change_text picks one at random.
     */
    private ArrayList<TaskTitleBean> taskTitleBeanList;
    private List<Runnable> runnableList;
    private int runnableFlag;
    /**
     * CPU and memory samples sent in the report after an FFmpeg join. FFHandler sets both lists to
     * null once the report has been sent.
     */
    private ArrayList<Float> cpu_pctList;
    private ArrayList<Integer> mem_usageList;
    /**
     * Official cover templates, when the task enables them. A non-empty list adds a cover step
     * that must be done before the first section can be opened.
     */
    private List<TaskCoverTemplateBean.PreViewCoverBean> preViewCoverBeans;
    private List<TaskCoverTemplateBean.PreViewCoverBean.CoverImageBean> coverImageBeans;
    /**
     * Index of the selected cover template, or -1 for the user's picture alone. It also names the
     * saved cover files, so the plain cover is stored as -1.jpg.
     */
    private int coverFlag;
    /**
     * Whether the chosen template contains a user_img element. This decides whether the
     * pick-picture button and its label are shown.
     */
    private boolean isShowChooseImg;
    private boolean cacheRequired;
    /**
     * Material id to local path, filled by initLocalMaterialUrls from files named <id>.<ext>. The
     * sticker readiness checks before recording count stickers whose id appears here.
     */
    private Map<Integer, String> materialLocalUrls;
    /**
     * True between composeVideoStart and composeVideoEnd. Handlers check it so that an end event
     * is tracked only after a start.
     */
    private boolean isViewComposeVideoStart;
    /**
     * One bean per material from the task detail. urlPath holds the local file, or null until
     * downRemoteMaterial has verified and copied it. The list is sent as the material cache in the
     * transform request.
     */
    private ArrayList<TaskDownMaterial> materialBeanArrayList;
    /**
     * Material beans built by initLocalMaterialUrls and handed to the record screen. Each call to
     * that method appends one bean per file found.
     */
    private List<UGCTaskMaterialBean> materialBeanList;
    /**
     * 1 while the joined video comes from local joining, so afterTxVideoJoined uploads it.
     * downLoadComposeVideo sets it to 0, and afterTxVideoJoined then plays the server video
     * directly.
     */
    private int localComposeVideoFlag;
    /**
     * With 0, the next progress poll creates and shows a new mProgressDialog. While a job is still
     * composing it is 1, so repeated polls keep the dialog already shown.
     */
    private int waitingComposeVideoFlag;

    /**
     * Runs before onCreate. The stored user id, brand id, app id and token are read once here, so
     * these final fields keep the values present at construction. The remaining fields get their
     * starting values: coverFlag -1 for the plain cover, localComposeVideoFlag 1, and empty
     * collections.
     */
    public TaskDescriptionActivity() {
        mStr = "YOUR_SECRET_KEY";
        openid = SPUtils.getInstance().getString("userId");
        brandId = SPUtils.getInstance().getString("brandId");
        appid = AppConstants.getAppid();
        authToken = SPUtils.getInstance().getString("user_token");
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
        coverFlag = -1;
        isShowChooseImg = true;
        cacheRequired = true;
        materialLocalUrls = new HashMap<>();
        isViewComposeVideoStart = false;
        materialBeanArrayList = new ArrayList<>();
        materialBeanList = new ArrayList<>();
        mLastFragmentFlag = 0;
        localComposeVideoFlag = 1;
        waitingComposeVideoFlag = 0;
        mCheckStickHandler = new Handler();
        mFfmpegInputSize = 0;
        sectionList = new ArrayList<>();
        mSpeedChanges = new ArrayList<>();
    }

    /**
     * Loads the task only when storage permissions are already granted. Otherwise hasPermission
     * asks for them, and initData runs later from onRequestPermissionsResult or onPostResume. The
     * handlers, FFmpegTask, the phone listener and the dialogs are set up after that call, on the
     * main thread, before any LiveData result can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_task_description);
        viewModel = AppViewModelFactory.getInstance(this.getApplication()).create(TaskDescriptionViewModel.class);
        viewModel.injectLifecycleProvider(this);
        Fresco.initialize(this);
        EventBus.getDefault().register(this);
        mContext = this;
        if (hasPermission()) {
            initData();
        }
        // externalIdSource is fixed here from taskId and taskName. Later tracking ids are built by
        // adding section ids and suffixes to it.
        externalId = taskId + "_" + taskName;
        externalIdSource = externalId;
        mFFhandler = new FFHandler(this);
        mStickHandler = new FFHandler(this);
        fFmpegTask = new FFmpegTask(mFFhandler);
        // Registers for call-state changes so that the main player is muted while the phone rings
        // or a call is active.
        TelephonyUtil.getInstance().setOnTelephoneListener(this);
        TelephonyUtil.getInstance().initPhoneListener();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Dialog for local joining. It can be cancelled, and its cancel listener, onCancel, stops
        // the running joiner.
        myProgressDialog = new MyProgressDialog(this);
        myProgressDialog.setTitle("成片制作中");
        myProgressDialog.setMessage("视频制作中，请耐心等待...");
        myProgressDialog.setCancelText("取消制作");
        myProgressDialog.setCanceledOnTouchOutside(false);
        myProgressDialog.setCancelable(true);
        myProgressDialog.setOnCancelListener(this);
        wechatShareManager = WechatShareManager.getInstance(this);

    }

    /*** 播放器 SeekBar*/
    private void mSeekBar() {
        // The range is the duration in milliseconds: a 12.5 s video gives a maximum of 12500, the
        // same unit the timer below writes.
        mVideoSeekBar.setMax((int) (mMainPlayer.getDuration() * 1000));
        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        // Each call cancels any earlier timer held here, then creates and schedules a new Timer
        // in the field.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Runs on the timer's own thread every 50 ms, starting at once. It copies the main
        // player's position into the bar unless the user is dragging or playback has stopped.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isSeekBarChanging && mMainPlayer != null && mMainPlayer.isPlaying()) {
                    mVideoSeekBar.setProgress((int) (mMainPlayer.getCurrentPlaybackTime() * 1000));
                }
            }
        }, 0, 50);
    }


    /**
     * Requests the task detail and registers three observers. The detail observer does the main
     * setup in order: background music, ready-made clips, each section's voice-over or video-over
     * track, background image, speed options, materials, then the scan of recorded clips and the
     * views. Cover templates and share titles arrive through separate observers, so this code does
     * not fix their order relative to the detail.
     */
    private void initData() {
        //任务详情
        viewModel.getTaskDetails(memberTaskId);
        viewModel.getTaskDetailNewData().observe(this, taskDetailNewBean -> {
            Gson gson = new Gson();
            TaskDescriptionActivity.this.taskDetailNewBean = taskDetailNewBean;
            // Kept for judgeComposeVideo, which opens the beautify dialog when this is set.
            beautifyVideoFlag = taskDetailNewBean.isBeautifyVideoFlag();

            isFragmentPreview = this.taskDetailNewBean.getIsFragmentPreview();
            demoVideoUrl = this.taskDetailNewBean.getExampleVideo().getUrlPath();
            //初始化本地音乐
            if (taskDetailNewBean.getBgMusic() != null) {
                String taskMusicUrl = taskDetailNewBean.getBgMusic().getUrlPath();
                String bgmCode = taskDetailNewBean.getBgMusic().getCode();
                bgmDuration = taskDetailNewBean.getBgMusic().getDuration();
                downBgmMp3(taskMusicUrl, bgmCode);
            }


            //不需要拍摄
            taskNoNeedShootBeanList = taskDetailNewBean.getNoNeedShootVideoList();

            // Runs before the download loop below so that localNoNeedShootUrls already holds the
            // clips found from earlier sessions. The loop then downloads only the indices past
            // that count.
            initCheckVideo();


            //分镜集合
            taskStoryBoardBeanList = taskDetailNewBean.getSections();
            /**
             *  初始化分镜素材
             *  拍摄类型: a 只配音, av 音画, v 视频
             */
            if (taskStoryBoardBeanList != null && taskStoryBoardBeanList.size() != 0) {
                // Each section adds its example URL and its hidden preview track: voice-over for
                // "a", video-over for "av" and "v". It also stores its background and its
                // duration, all under the loop index x.
                for (int x = 0; x < taskStoryBoardBeanList.size(); x++) {
                    String voiceOverVideoUrl = taskStoryBoardBeanList.get(x).getPreviewHiddenVideo().getUrlPath();
                    String voiceOverVideoCode = taskStoryBoardBeanList.get(x).getPreviewHiddenVideo().getCode();
                    storyBoardUrls.add(taskStoryBoardBeanList.get(x).getExampleVideo().getUrlPath());
                    //分镜只配音 a
                    if (taskStoryBoardBeanList.get(x).getCaptureType().equals("a")) {
                        downVoiceOverVideos(x, voiceOverVideoUrl, voiceOverVideoCode);
                    }
                    // 分镜音画 或者 视频
                    if (taskStoryBoardBeanList.get(x).getCaptureType().equals("av") || taskStoryBoardBeanList.get(x).getCaptureType().equals("v")) {
                        downVideoOverVideos(x, voiceOverVideoUrl, voiceOverVideoCode);
                    }
                    // Sections of type "u" download no track above, since the user uploads a video
                    // for them. Every section still gets its background and duration stored.
                    TaskDetailBgImg bgImg = taskStoryBoardBeanList.get(x).getSectionBg();
                    float sectionDuration = taskStoryBoardBeanList.get(x).getSectionDuration();
                    voicePic.put(x, bgImg);
                    voiceDuration.put(x, sectionDuration);//时长
                }
            }

            //初始一个不需拍摄的URL数组大小
            noNeedShootUrls = new String[taskNoNeedShootBeanList.size()];
            // Both arrays are sized to the number of ready-made clips. Entries are filled below
            // only for clips that still need downloading.
            noNeedShootUrlCode = new String[taskNoNeedShootBeanList.size()];
            //判断不需要拍摄接口是否返回
            if (noNeedShootUrls.length != 0) {
                //下载本地还没有的不需要拍摄视频
                if (localNoNeedShootUrls == null || localNoNeedShootUrls.size() < noNeedShootUrls.length) {
                    // Downloads only the indices at or past the number of clips found locally.
                    // With 3 clips of which 1 was found, indices 1 and 2 are fetched.
                    for (int i = 0; i < noNeedShootUrls.length; i++) {
                        if ( i >= localNoNeedShootUrls.size()) {
                            // mTemplateFragmentId is reused here as a working variable and keeps
                            // the last section id handled.
                            mTemplateFragmentId = taskNoNeedShootBeanList.get(i).getSectionId();
                            String noNeedShootUrl = taskNoNeedShootBeanList.get(i).getExampleVideo().getUrlPath();
                            String noNeedShootCode = taskNoNeedShootBeanList.get(i).getExampleVideo().getCode();
                            //示例视频有路径才执行下载
                            if (noNeedShootUrl != null) {
                                noNeedShootUrls[i] = noNeedShootUrl;
                                noNeedShootUrlCode[i] = noNeedShootCode;
                                downNoNeedShootMp4(i, noNeedShootUrl, mTemplateFragmentId, noNeedShootCode);
                            }
                        }
                    }
                }
            }
            /*************************************背景图*********************************************************************************/
            if (taskDetailNewBean.getBgImg() != null) {
                // The background image is saved as bg/0.jpg under the task's remoting folder, and
                // loadTramformCommand later sends that path.
                String bgImgCode = taskDetailNewBean.getBgImg().getCode();
                String bgImgFilePath = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "bg";
                File bgImgFile = new File(bgImgFilePath);
                if (!bgImgFile.exists()) bgImgFile.mkdirs();
                bgImageUrl = bgImgFilePath + File.separator + "0.jpg";
                ImageUtil.downloadImage(taskDetailNewBean.getBgImg().getUrlPath(),bgImageUrl);
            }

            /*************************************是否开启变速*********************************************************************************/
            // 首先判断 变速开关
            if (taskDetailNewBean.isSpeedAdjustFlag()) {
                // With speed changes enabled, the speed button and panel start hidden. The three
                // labels are filled only when the server sends exactly three speeds, the entries
                // that the speed_change0 to speed_change2 buttons read.
                mAccelerate.setVisibility(View.INVISIBLE);
                mAccelerateLl.setVisibility(View.INVISIBLE);
                // 开启了变速，把变速list拿到
                mSpeedChanges = taskDetailNewBean.getSpeedArr();
                if (mSpeedChanges != null && mSpeedChanges.size() == 3) {
                    mSpeedChangeText0.setText(mSpeedChanges.get(0) + "倍速");
                    mSpeedChangeText1.setText(mSpeedChanges.get(1) + "倍速");
                    mSpeedChangeText2.setText(mSpeedChanges.get(2) + "倍速");
                }
            }


            /*************************************初始化任务详情素材*********************************************************************************/
            downMaterial();
            /*************************************初始化用户录制素材*********************************************************************************/
            initUserRecordUrls();
            // Runs last. downMaterial has filled materialBeanArrayList and materialLocalUrls for
            // the first section's sticker readiness check, and initUserRecordUrls has counted the
            // recorded clips, which decides what plays and which tab is active.
            initViews();
        });
        //推荐封面
        viewModel.getTaskCoverTemplateBeanLiveData().observe(this, new Observer<TaskCoverTemplateBean>() {
            @Override
            public void onChanged(TaskCoverTemplateBean taskCoverTemplateBean) {
                // With official covers enabled, the templates become preViewCoverBeans. Otherwise,
                // when the user's own video frame is not the cover and a cover image exists, that
                // image is downloaded to cover_composition/0.jpg.
                TaskDescriptionActivity.this.taskCoverTemplateBean = taskCoverTemplateBean;
                // 开启了官宣封面，
                if (TaskDescriptionActivity.this.taskCoverTemplateBean.isOpenCover()) {
                    // 把数据转成集合，便于选择
                    TaskDescriptionActivity.this.preViewCoverBeans = TaskDescriptionActivity.this.taskCoverTemplateBean.getList();
                } else {
                    // 没开启官宣封面
                    if (!TaskDescriptionActivity.this.taskCoverTemplateBean.isUserVideoCover()) {
                        if (TaskDescriptionActivity.this.taskCoverTemplateBean.getCoverImgMaterialUrl() != null) {
                            String picMaterialFilePath = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "cover_composition";
                            File picFile = new File(picMaterialFilePath);
                            if (!picFile.exists()) picFile.mkdirs();
                            imgMaterialCoverUrl = picMaterialFilePath + File.separator + "0.jpg";
                            //下载图片
                            ImageUtil.downloadImage(TaskDescriptionActivity.this.taskCoverTemplateBean.getCoverImgMaterialUrl(),imgMaterialCoverUrl);
                        }

                    }
                }
            }
        });
        // Requests share titles up front. share_change_text asks again if none have arrived by the
        // time the user taps it.
        viewModel.getShareText(taskId);
        viewModel.getTaskTitleBeanLiveData().observe(this, new Observer<ArrayList<TaskTitleBean>>() {
            @Override
            public void onChanged(ArrayList<TaskTitleBean> task) {
                TaskDescriptionActivity.this.taskTitleBeanList = task;
            }
        });
    }
    /**
     * 下载材料
     */
    private void downMaterial() {
        List<TaskDownMaterial> getDownMaterials = this.taskDetailNewBean.getDownMaterialList();
        downMaterialTotal = getDownMaterials.size();// 获得总素材
        initLocalMaterialUrls();
        for (int x = 0; x < getDownMaterials.size(); x++) {
            materialBean = new TaskDownMaterial();
            //商品对象 赋值
            materialBean.setId(getDownMaterials.get(x).getId());
            materialBean.setCode(getDownMaterials.get(x).getCode());
            materialBean.setSectionId(getDownMaterials.get(x).getSectionId());
            materialBean.setUrlPath(getDownMaterials.get(x).getUrlPath());

            if ( materialLocalUrls != null && materialLocalUrls.size() != 0) {
                //判断本地是不是有这个材料id值
                if ( materialLocalUrls.containsKey(getDownMaterials.get(x).getId())) {
                    String materialLocalCacheUrl= materialLocalUrls.get(getDownMaterials.get(x).getId());
                    materialBean.setUrlPath(materialLocalCacheUrl);
                    materialBeanArrayList.add(materialBean);
                }
                else {
                    // downMaterialFlag ends as the 1-based position of the last material sent for
                    // download, and the recording checks show it as progress. With 5 materials
                    // where positions 2 and 4 are missing, it ends at 4 and the toast reads 4/5.
                    downMaterialFlag = x + 1;
                    materialBean.setUrlPath(null);
                    materialBeanArrayList.add(materialBean);
                    // The extension including its dot, taken from the remote URL, for example
                    // ".webp". The local copy is named <id> plus this extension.
                    String type = getDownMaterials.get(x).getUrlPath().substring(getDownMaterials.get(x).getUrlPath().lastIndexOf("."));
                    materialCode.put(getDownMaterials.get(x).getId(), getDownMaterials.get(x).getCode());
                    downRemoteMaterial(getDownMaterials.get(x).getId(), type, getDownMaterials.get(x).getUrlPath());
                }
            } else {
                downMaterialFlag = x + 1;
                materialBean.setUrlPath(null);
                materialBeanArrayList.add(materialBean);
                String type = getDownMaterials.get(x).getUrlPath().substring(getDownMaterials.get(x).getUrlPath().lastIndexOf("."));
                materialCode.put(getDownMaterials.get(x).getId(), getDownMaterials.get(x).getCode());
                downRemoteMaterial(getDownMaterials.get(x).getId(), type, getDownMaterials.get(x).getUrlPath());
            }
        }
    }

    /**
     * 下载不需拍摄
     */
    public void downNoNeedShootMp4(int flag, String noNeedShootUrl, int mVideoId, String noNeedShootCode) {
        String fileDir = AppConstants.zex_cache_material_dir + memberTaskId;
        new DownAsyncTask(fileDir, ".mp4", new DownAsyncTask.OnAnsyTaskDownCallback() {
            @Override
            public void onCallback(List<String> downPathList) {
                /*下载完成回调方法*/
                if (downPathList != null && downPathList.size() > 0 && localNoNeedShootUrls != null) {
                    String materialCacheMD5 = MD5Util.getFileMD5(downPathList.get(0));
                    //判断下载文件的MD5与code是否一致，不一致则重新下载
                    if (materialCacheMD5 != null && noNeedShootUrlCode[flag] != null
                            && materialCacheMD5.equals(noNeedShootUrlCode[flag])) {
                        File f = new File(AppConstants.zex_remoting_dir + memberTaskId);
                        if (!f.exists()) f.mkdirs();
                        String str = AppConstants.zex_remoting_dir + memberTaskId + File.separator + flag + ".mp4";
                        boolean isSuccess = FileUtil.copyFile(downPathList.get(0), str);

                        if (isSuccess) {
                            // The SPUtils key joins memberTaskId, the section id and 0, the same
                            // key initCheckVideo reads. With memberTaskId 12 and section 7 the key
                            // is "1270".
                            SPUtils.getInstance().put(String.valueOf(memberTaskId) + mVideoId + String.valueOf(0), downPathList.get(0));
                            localNoNeedShootUrls.put(flag, str);
                        } else {
                            ToastUtils.showLong("文件操作没有权限");
                        }
                        deleteMyFile(downPathList.get(0));
                    } else {
                        deleteMyFile(downPathList.get(0));
                        downNoNeedShootMp4(flag, noNeedShootUrl, mVideoId, noNeedShootCode);
                    }
                }
            }

            @Override
            public void onCallbackProgress(String progress) {   /*更新下载进度方法*/  }
        }, flag).execute(noNeedShootUrl);
    }


    /***
     * 下载声音配音文件
     */
    public void downVoiceOverVideos(int voiceOverTemplateFragmentId, String voiceOverUrl, String code) {
        //分镜片段id 拼接存储路径
        String fileDir = AppConstants.zex_cache_material_dir + memberTaskId + File.separator + "voice";
        // Downloads a section's voice-over track, compares its MD5 with code and copies it to
        // voice/<i>/<i>.mp4 under the task's remoting folder. The audio capture handlers rebuild
        // this exact path and check that the file exists before opening the audio-record screen. A
        // mismatch deletes the file and downloads again, with no limit on attempts.
        new DownAsyncTask(fileDir, ".mp4", new DownAsyncTask.OnAnsyTaskDownCallback() {
            @Override
            public void onCallback(List<String> downPathList) {
                /*下载完成回调方法*/
                if (downPathList != null && downPathList.size() > 0) {
                    String voiceOverMD5 = MD5Util.getFileMD5(downPathList.get(0));
                    //判断下载文件的MD5与code是否一致，不一致则重新下载
                    if (voiceOverMD5 != null && code != null && voiceOverMD5.equals(code)) {
                        String str = AppConstants.zex_remoting_dir + memberTaskId + File.separator +
                                "voice" + File.separator + voiceOverTemplateFragmentId;
                        File file = new File(str);
                        if (!file.exists()) file.mkdirs();
                        boolean isSuccess = FileUtil.copyFile(downPathList.get(0), str + File.separator + voiceOverTemplateFragmentId + ".mp4");
                        if (isSuccess) {
                            // voiceOverUrl holds the last download to finish. The click handlers
                            // overwrite it with the path of the section they open.
                            TaskDescriptionActivity.this.voiceOverUrl = str + File.separator + voiceOverTemplateFragmentId + ".mp4";
                        } else {
                            ToastUtils.showLong("文件操作没有权限");
                        }
                        deleteMyFile(downPathList.get(0));
                    } else {
                        deleteMyFile(downPathList.get(0));
                        downVoiceOverVideos(voiceOverTemplateFragmentId, voiceOverUrl, code);
                    }
                }
            }

            @Override
            public void onCallbackProgress(String progress) {  /*更新下载进度方法*/}
        }, voiceOverTemplateFragmentId).execute(voiceOverUrl);
    }

    /***
     * 下载视频配音文件
     */
    public void downVideoOverVideos(int videoOverTemplateFragmentId, String videoOverUrl, String code) {
        //片段id 拼接存储路径
        String fileDir = AppConstants.zex_cache_material_dir + memberTaskId + File.separator + "videoOver";
        // Follows the same steps as downVoiceOverVideos for the video-over track of "av" and "v"
        // sections, stored as videoOver/<i>/<i>.mp4. The "v" capture handlers later extract this
        // file's audio to <i>.m4a in the same folder.
        new DownAsyncTask(fileDir, ".mp4", new DownAsyncTask.OnAnsyTaskDownCallback() {
            @Override
            public void onCallback(List<String> downPathList) {
                /*下载完成回调方法*/
                String videoOverMD5 = MD5Util.getFileMD5(downPathList.get(0));
                if (videoOverMD5 != null && code != null && videoOverMD5.equals(code)) {
                    String str = AppConstants.zex_remoting_dir + memberTaskId + File.separator +
                            "videoOver" + File.separator + videoOverTemplateFragmentId;
                    File file = new File(str);
                    // The folder is created unless a plain file already has that name.
                    if (file.isFile()) {
                    } else file.mkdirs();
                    //下载完拷贝视频配音文件
                    boolean IsCopyAVSuccess = FileUtil.copyFile(downPathList.get(0), str + File.separator + videoOverTemplateFragmentId + ".mp4");
                    if (IsCopyAVSuccess) {
                        TaskDescriptionActivity.this.videoOverUrl = str + File.separator + videoOverTemplateFragmentId + ".mp4";

                    } else {
                        ToastUtils.showLong("文件操作没有权限");
                    }
                    deleteMyFile(downPathList.get(0));
                } else {
                    deleteMyFile(downPathList.get(0));
                    downVideoOverVideos(videoOverTemplateFragmentId, videoOverUrl, code);
                }
            }

            @Override
            public void onCallbackProgress(String progress) {   /*更新下载进度方法*/}
        }, videoOverTemplateFragmentId).execute(videoOverUrl);
    }

    /***
     * 下载背景音乐
     */
    public void downBgmMp3(String bgmUrl, String bgmCode) {
        // Background music goes straight into the remote folder, and bgmUrl points at the
        // downloaded file itself with no copy. A hash mismatch deletes the file and downloads
        // again.
        String fileDir = getApplicationContext().getExternalFilesDir(null) + File.separator + "zex" + File.separator + "remote" + File.separator + memberTaskId + File.separator + "bgm";
        new DownAsyncTask(fileDir, ".mp3", new DownAsyncTask.OnAnsyTaskDownCallback() {
            @Override
            public void onCallback(List<String> downPathList) {
                /*下载完成回调方法*/
                String bgmMD5 = MD5Util.getFileMD5(downPathList.get(0));
                if (bgmMD5 != null && bgmCode != null && bgmMD5.equals(bgmCode)) {
                    TaskDescriptionActivity.this.bgmUrl = downPathList.get(0);
                } else {
                    deleteMyFile(downPathList.get(0));
                    downBgmMp3(bgmUrl, bgmCode);
                }
            }

            @Override
            public void onCallbackProgress(String progress) {  /*更新下载进度方法*/}
        }, 0).execute(bgmUrl);
    }



    /***
     * 下载远程材料
     */
    public void downRemoteMaterial(int materialBeanId, String type, String materialBeanUrl) {
        //远程任务临时目录
        String fileDir = AppConstants.zex_cache_material_dir;
        // Downloads a material into the shared cache folder, checks it against materialCode,
        // copies it into the shared material folder as <id><type> and updates the matching beans
        // in materialBeanArrayList. It does not add the file to materialLocalUrls; the sticker
        // readiness checks see it after initLocalMaterialUrls scans the folder again.
        new DownAsyncMaterial(fileDir, type, materialBeanId, new DownAsyncMaterial.OnAsyncDownMatrialCallback() {
            @Override
            public void onCallback(List<String> downPathList) {
                /*下载完成回调方法*/
                if (downPathList != null && downPathList.size() > 0) {
                    //判断md5是否一致
                    String remoteMD5 = MD5Util.getFileMD5(downPathList.get(0));
                    if (remoteMD5 != null && materialCode.get(materialBeanId) != null
                            && remoteMD5.equals(materialCode.get(materialBeanId))) {
                        File f = new File(AppConstants.zex_remoting_material_dir);
                        if (!f.exists()) f.mkdirs();
                        materialLocalUrl = AppConstants.zex_remoting_material_dir + materialBeanId + type;
                        boolean IsCopySuccess = FileUtil.copyFile(downPathList.get(0), materialLocalUrl);
                        if (IsCopySuccess) {
                            for (int i = 0; i < materialBeanArrayList.size(); i++) {
                                if (materialBeanArrayList.get(i).getId() == materialBeanId) {
                                    materialBeanArrayList.get(i).setUrlPath(materialLocalUrl);
                                }
                            }
                        } else ToastUtils.showLong("文件操作没有权限");
                        deleteMyFile(downPathList.get(0));
                    } else {
                        deleteMyFile(downPathList.get(0));
                        downRemoteMaterial(materialBeanId, type, materialBeanUrl);
                    }
                }
            }
        }).execute(materialBeanUrl);
    }

    /**
     * Rebuilds userRecordUrls from local/<memberTaskId>. Files whose name before the first dot is
     * not all digits are deleted, and the rest are sorted by that number and appended. "2.mp4",
     * "10.mp4", "1.mp4" and "tmp.mp4" give 1, 2, 10, with tmp deleted. Section clips are named by
     * section index and the TX join writes 99.mp4 here, so it sorts after them.
     */
    private void initUserRecordUrls() {
        File target;
        String target_;
        String target_dir = getApplicationContext().getExternalFilesDir(null)
                + File.separator + "zex" + File.separator + "local" + File.separator + memberTaskId;
        target = new File(target_dir);
        if (target.exists()) {
            File[] targets = target.listFiles();

            //清除非数字命名拍摄视频
            for (int i = 0; i < targets.length; i++) {
                target_ = targets[i].getName();
                String skipTarget = target_.substring(0, target_.indexOf("."));
                if (skipTarget == null || !skipTarget.matches("^[0-9]+$")) {
                    FileUtil.deleteTargetFile(targets[i].getAbsolutePath());
                }
            }

            //拍摄视频排序并加载拼接视频
            File[] targets_re = target.listFiles();
            // Bubble sort over the numeric name prefixes: each pass swaps two neighbours when the
            // left number is larger, so the largest remaining number moves to the end.
            for (int i = 0; i < targets_re.length - 1; i++) {
                int skipTarget = 0, skipTarget1 = 0;
                for (int j = 0; j < targets_re.length - 1 - i; j++) {

                    String substring;
                    File file;
                    target_ = targets_re[j].getName();
                    substring = target_.substring(0, target_.indexOf("."));
                    if (substring != null && substring.matches("^[0-9]+$")) {
                        skipTarget = Integer.parseInt(substring);
                    } else {
                        deleteMyFile(targets_re[j].getAbsolutePath());
                    }

                    target_ = targets_re[j + 1].getName();
                    substring = target_.substring(0, target_.indexOf("."));
                    if (substring != null && substring.matches("^[0-9]+$")) {
                        skipTarget1 = Integer.parseInt(substring);
                    } else {
                        deleteMyFile(targets_re[j + 1].getAbsolutePath());
                    }

                    if (skipTarget > skipTarget1) {
                        file = targets_re[j];
                        targets_re[j] = targets_re[j + 1];
                        targets_re[j + 1] = file;
                    }
                }
            }

            // Paths are added in sorted order, so position i holds the file numbered i-th
            // smallest, which is section i when every section up to it has a clip.
            for (int i = 0; i < targets_re.length; i++) {
                target_ = targets_re[i].getName();
                userRecordUrls.add(i, target_dir + File.separator + target_);
            }
        }
    }

    //用户选择的封面图片位置
    private void initUserCoverChooseUrl() {
        // Finds the saved user cover picture under cover_choose. With several files the last one
        // listed wins, and coverFlag takes its numeric name.
        File target;
        String s = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "cover_choose";
        target = new File(s);
        if (target.exists()) {
            File[] targets = target.listFiles();

            for (int i = 0; i < targets.length; i++) {
                String s1 = targets[i].getName();
                String substring = s1.substring(0, s1.indexOf("."));
                coverFlag = Integer.parseInt(substring);
                userCoverChooseUrl = target + File.separator + coverFlag + ".jpg";
            }
        }
    }

    //合成封面图片位置
    private void initUserCoverCompositionUrl() {
        // Runs the same scan over the composite cover snapshots under cover_composition and sets
        // userCoverCompositionUrl.
        File target;
        String s = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "cover_composition";
        target = new File(s);
        if (target.exists()) {
            File[] targets = target.listFiles();

            for (int i = 0; i < targets.length; i++) {
                String s1 = targets[i].getName();
                String substring = s1.substring(0, s1.indexOf("."));
                coverFlag = Integer.parseInt(substring);
                userCoverCompositionUrl = target + File.separator + coverFlag + ".jpg";
            }
        }
    }

    //本地素材加载
    private void initLocalMaterialUrls() {
        // Scans the shared material folder and maps each file's numeric name to its path. Because
        // materialLocalUrls is keyed by id, a new scan overwrites entries; materialBeanList gains
        // one bean per file on every call.
        File target;
        String s = AppConstants.zex_remoting_material_dir;
        target = new File(s);
        if (target.exists()) {
            File[] targets = target.listFiles();

            for (int i = 0; i < targets.length; i++) {
                String s1 = targets[i].getName();
                String substring = s1.substring(0, s1.indexOf("."));
                int aInt = Integer.parseInt(substring);
                materialLocalUrls.put(aInt, targets[i].getAbsolutePath());

                UGCTaskMaterialBean materialBean = new UGCTaskMaterialBean();
                materialBean.setId(aInt);
                materialBean.setUrl(targets[i].getAbsolutePath());
                materialBeanList.add(materialBean);
            }
        }
    }

    //已拍摄视频加载
    private void initCheckVideo() {
        // Restores ready-made clips from earlier sessions. For clip i, the SPUtils key
        // memberTaskId + sectionId + "0" gives a path, and an existing file at that path is stored
        // at index i.
        int count = taskNoNeedShootBeanList.size();
        for (int i = 0; i < count; i++) {
            mTemplateFragmentId = taskNoNeedShootBeanList.get(i).getSectionId();
            String string = SPUtils.getInstance().getString(memberTaskId + String.valueOf(mTemplateFragmentId) + 0);
            File file = new File(string);
            if (file.exists()) {
                localNoNeedShootUrls.put(i, string);
            }
        }
    }

    /**
     * Creates the players and the two action buttons and routes every fixed view to onClick.
     * initStoryBoardUrls then builds the tabs and chooses what to play.
     */
    private void initViews() {
        initPlayer();
        mRephotograph = new Button(this);
        mNewRecord = new Button(this);

        mDoRecord.setOnClickListener(this);
        mTaskBack.setOnClickListener(this);
        mDemoCompare.setOnClickListener(this);
        mDemoCloseVoice.setOnClickListener(this);
        mShootGuideClose.setOnClickListener(this);
        mTaskShootHint.setOnClickListener(this);
        mTranspond.setOnClickListener(this);
        mWechatFriends.setOnClickListener(this);
        mCircleOfFriends.setOnClickListener(this);
        mDownloadVideo.setOnClickListener(this);
        mCoverChooseImg.setOnClickListener(this);
        mCoverRecordNext.setOnClickListener(this);
        mCover.setOnClickListener(this);
        mCoverDefaultBg.setOnClickListener(this);
        mCoverBgDefaultLayout.setOnClickListener(this);
        mIvDownVideo.setOnClickListener(this);
        mIvReDoTask.setOnClickListener(this);
        mSpeedChange0.setOnClickListener(this);
        mSpeedChange1.setOnClickListener(this);
        mSpeedChange2.setOnClickListener(this);
        mAccelerate.setOnClickListener(this);

        initStoryBoardUrls();
    }

    /**
     * Sets the next-step label from progress: fewer clips than sections gives the next-section
     * label, an equal count gives the view-result label, and a stored joined video gives publish.
     * It then lists the templates and, when a user picture exists, draws the cover plain
     * (coverFlag -1) or composed from the selected template.
     */
    private void initCoverRecyclerView() {
        if (userRecordUrls.size() < storyBoardUrls.size()) {
            mCoverRecordNext.setText("拍下一段");
        } else if (userRecordUrls.size() == storyBoardUrls.size()) {
            mCoverRecordNext.setText("看成片");
        } else {
            mCoverRecordNext.setText("发布");
        }

        taskCoverTemplateAdapter = new TaskCoverTemplateAdapter(mContext, preViewCoverBeans, coverFlag);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCoverRecycler.setLayoutManager(linearLayoutManager);
        mCoverRecycler.setAdapter(taskCoverTemplateAdapter);
        taskCoverTemplateAdapter.notifyDataSetChanged();

        if (userCoverChooseUrl == null) {
            mCoverImg.setBackground(getDrawable(R.mipmap.cover_bg_default));
        } else {
            mCoverImgLayout.removeAllViews();
            if (coverFlag == -1) {
                Bitmap bitmap = BitmapFactory.decodeFile(userCoverChooseUrl);
                mCoverImg.setImageBitmap(bitmap);
                mCoverImgLayout.addView(mCoverImg);
                mCoverImg.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                mCoverDefaultChecked.setVisibility(View.INVISIBLE);
                mCoverDefaultShadow.setVisibility(View.VISIBLE);
                // Each template element is placed using fractions of the cover view's size. For a
                // 600×800 cover, posX 0.25 and posW 0.5 give a left margin of 150 and a width of
                // 300, and posY 0.1 and posH 0.2 give a top margin of 80 and a height of 160. The
                // sizes come from mCoverImg's current size.
                coverImageBeans = preViewCoverBeans.get(coverFlag).getDtoList();
                for (int i = 0; i < coverImageBeans.size(); i++) {
                    ImageView imageView = new ImageView(mContext);
                    if (coverImageBeans.get(i).getType().contains("user_img")) {
                        isShowChooseImg = true;
                        imageView.setImageBitmap(BitmapFactory.decodeFile(userCoverChooseUrl));
                    } else {
                        ImageUtil.GlideToImage(imageView, coverImageBeans.get(i).getImgMaterialUrl());
                    }
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(mCoverImg.getWidth(),
                            mCoverImg.getHeight()));
                    //最小值为左上角位置
                    ViewGroup.MarginLayoutParams marginLayoutParams =
                            new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
                    marginLayoutParams.leftMargin = (int) (mCoverImg.getWidth() * coverImageBeans.get(i).getPosX());
                    marginLayoutParams.topMargin = (int) (mCoverImg.getHeight() * coverImageBeans.get(i).getPosY());
                    //在上述基础上设置宽高
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
                    layoutParams.height = (int) (mCoverImg.getHeight() * coverImageBeans.get(i).getPosH());
                    layoutParams.width = (int) (mCoverImg.getWidth() * coverImageBeans.get(i).getPosW());
                    imageView.setLayoutParams(layoutParams);
                    //默认中心
                    imageView.setPivotX(imageView.getWidth() / 2);
                    imageView.setPivotY(imageView.getHeight() / 2);
                    //旋转角度
                    imageView.setRotation(coverImageBeans.get(i).getRotate());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mCoverImgLayout.addView(imageView);
                }
            }
        }

        // Picking a template draws the cover from its elements when a user picture exists,
        // otherwise it shows the template's preview image. user_img elements are filled with the
        // picture, and their presence decides whether the pick button shows.
        taskCoverTemplateAdapter.setOnItemClickListener(new TaskCoverTemplateAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                isShowChooseImg = false;
                coverFlag = position;
                mCoverDefaultBg.setBackground(getDrawable(R.mipmap.cover_bg_default));
                mCoverDefaultShadow.setVisibility(View.VISIBLE);
                mCoverDefaultChecked.setVisibility(View.INVISIBLE);
                coverImageBeans = preViewCoverBeans.get(position).getDtoList();
                taskCoverTemplateAdapter.setSelect(position);

                if (userCoverChooseUrl != null) {
                    mCoverImgLayout.removeAllViews();
                    for (int i = 0; i < coverImageBeans.size(); i++) {
                        ImageView imageView = new ImageView(mContext);
                        if (coverImageBeans.get(i).getType().contains("user_img")) {
                            isShowChooseImg = true;
                            // Falls back to the saved cover file when no picture was picked in
                            // this session.
                            if (localCoverImgUri == null){
                                localCoverImgUri = Uri.fromFile(new File(userCoverChooseUrl));
                            }
                            InputStream inputStream = null;
                            try {
                                inputStream = getContentResolver().openInputStream(localCoverImgUri);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
                        } else {
                            ImageUtil.GlideToImage(imageView, coverImageBeans.get(i).getImgMaterialUrl());
                        }
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(mCoverImg.getWidth(),
                                mCoverImg.getHeight()));
                        //最小值为左上角位置
                        ViewGroup.MarginLayoutParams marginLayoutParams =
                                new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
                        marginLayoutParams.leftMargin = (int) (mCoverImg.getWidth() * coverImageBeans.get(i).getPosX());
                        marginLayoutParams.topMargin = (int) (mCoverImg.getHeight() * coverImageBeans.get(i).getPosY());
                        //在上述基础上设置宽高
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
                        layoutParams.height = (int) (mCoverImg.getHeight() * coverImageBeans.get(i).getPosH());
                        layoutParams.width = (int) (mCoverImg.getWidth() * coverImageBeans.get(i).getPosW());
                        imageView.setLayoutParams(layoutParams);
                        //默认中心
                        imageView.setPivotX(imageView.getWidth() / 2);
                        imageView.setPivotY(imageView.getHeight() / 2);
                        //旋转角度
                        imageView.setRotation(coverImageBeans.get(i).getRotate());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        mCoverImgLayout.addView(imageView);

                        // When a joined video is already stored, changing the cover discards it:
                        // the extra tab is hidden, the file deleted and the entry removed. The
                        // video must then be joined again so it gets the new cover.
                        if (userRecordUrls.size() > storyBoardUrls.size()) {
                            mCoverRecordNext.setText("看成片");
                            //删除封面
                            userCoverCompositionUrl = null;
                            textViews[storyBoardUrls.size()].setVisibility(View.INVISIBLE);
                            //删除多出的最后一个录制文件
                            deleteMyFile(userRecordUrls.get(userRecordUrls.size() - 1));
                            userRecordUrls.remove(userRecordUrls.size() - 1);
                            initRecordView();
                        }
                    }
                } else {
                    for (int i = 0; i < coverImageBeans.size(); i++) {
                        if (coverImageBeans.get(i).getType().contains("user_img")) {
                            isShowChooseImg = true;
                        }
                    }
                    ImageUtil.GlideToImage(mCoverImg,
                            preViewCoverBeans.get(position).getPreviewImgMaterialUrl());
                }

                if (isShowChooseImg) {
                    mCoverChooseImg.setVisibility(View.VISIBLE);
                    mCoverChooseTxt.setVisibility(View.VISIBLE);
                } else {
                    mCoverChooseImg.setVisibility(View.INVISIBLE);
                    mCoverChooseTxt.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Saves the picked cover picture as a quality-100 JPEG at cover_choose/<coverFlag>.jpg and
     * points userCoverChooseUrl at it. With the plain cover the file is -1.jpg.
     */
    private void saveImageToCache(Context mContext, Bitmap bitmap) {

        String fileName = coverFlag + ".jpg";
        String path = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "cover_choose";

        File dir=new File(path);
        if(!dir.exists()){
            new File(path).mkdir();
        }

        userCoverChooseUrl = path + File.separator + fileName;
        File imgFile = new File(path, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the view through its drawing cache and saves it as
     * cover_composition/<coverFlag>.jpg, setting userCoverCompositionUrl. Tab clicks and the
     * next-step button call it so the saved composite matches the template and picture currently
     * on screen.
     */
    private void ViewSnapshot(View view) {
        view.setDrawingCacheEnabled(true);

        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();

        if (bitmap != null) {
            String fileName = coverFlag + ".jpg";
            String path = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "cover_composition";

            File dir=new File(path);
            if(!dir.exists()){
                dir.mkdirs();
            }

            userCoverCompositionUrl = path + File.separator + fileName;

            try {
                FileOutputStream out = new FileOutputStream(new File(userCoverCompositionUrl));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
            }


        } else {
            ToastUtils.showLong("截图失败");
        }
    }

    /**
     * Both players share one config that caches up to 5 items in a txcache folder in app storage.
     * The demo player starts muted.
     */
    private void initPlayer() {
        TXVodPlayConfig config = new TXVodPlayConfig();
        File sdCardDir = this.getExternalFilesDir(null);
        if (sdCardDir != null) {
            config.setCacheFolderPath(sdCardDir.getAbsolutePath() + "/txcache");
        }

        config.setMaxCacheItems(5);

        mMainPlayer = new TXVodPlayer(mContext);
        mMainPlayer.setPlayerView(mTXCloudVideoView);
        configAndStartPlay(mMainPlayer, config);

        mDemoPlayer = new TXVodPlayer(mContext);
        mDemoPlayer.setPlayerView(mDemoVideoView);
        configAndStartPlay(mDemoPlayer, config);
        mDemoPlayer.setMute(true);
    }

    /**
     * Both players report to this activity, so onPlayEvent receives events from either one. With
     * auto-play on, each startPlay call starts playback at once.
     */
    private void configAndStartPlay(TXVodPlayer player, TXVodPlayConfig config) {
        player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        player.setRenderMode(1);
        player.setVodListener(this);

        player.setConfig(config);
        player.setAutoPlay(true);

    }

    /**
     * Chooses what to show on entry or after a redo, builds the tabs, and sets tab backgrounds and
     * buttons from the number of recorded clips. When cover templates exist and no user picture is
     * saved, the cover layout is shown first and playback is paused.
     */
    private void initStoryBoardUrls() {
        if(preViewCoverBeans != null && preViewCoverBeans.size() != 0){
            mCover.setVisibility(View.VISIBLE);

            initCoverRecyclerView();

            if (userCoverChooseUrl != null) {
                if(userRecordUrls.size() == 0){
                    startPlay(storyBoardUrls.get(0),0);
                }else {
                    addStickData(userRecordUrls.size() - 1);
                    startPlay(userRecordUrls.get(userRecordUrls.size() - 1), userRecordUrls.size() - 1);
                }
                mCoverLayout.setVisibility(View.INVISIBLE);

            } else {
                // onPause is called directly here and in many handlers to pause both players and
                // hide the tip popup. It also runs super.onPause.
                onPause();
                mCoverLayout.setVisibility(View.VISIBLE);
            }
        }else {
            // Without a cover step: with 4 sections and 2 clips it plays section 2's example, with
            // 4 clips it plays the last clip, and with 5 entries it plays the joined video.
            if (userRecordUrls.size() != 0) {
                if (userRecordUrls.size() < storyBoardUrls.size()) {
                startPlay(storyBoardUrls.get(userRecordUrls.size()), userRecordUrls.size());
                } else if (userRecordUrls.size() == storyBoardUrls.size()) {
                    addStickData(userRecordUrls.size() - 1);
                    startPlay(userRecordUrls.get(userRecordUrls.size() - 1), userRecordUrls.size() - 1);
                } else {
                    startPlay(userRecordUrls.get(userRecordUrls.size() - 1), userRecordUrls.size() - 1);
                }
            } else {
                startPlay(storyBoardUrls.get(0), 0);
        }
        }


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(mContext, 80),
                ScreenUtils.dp2px(mContext, 50));

        layoutParams.setMargins(0, 0, 0, 0);
        // Creates one tab per section plus one for the joined video. Each tab's id and tag are its
        // index, which onClick reads. With 4 sections, tabs 0 to 4 exist, and tab 4 stays hidden
        // until userRecordUrls holds 5 entries.
        for (int i = 0; i < storyBoardUrls.size() + 1; i++) {
            textViews[i] = new TextView(this);
            textViews[i].setLayoutParams(layoutParams);
            textViews[i].setText("分镜" + (i + 1));
            textViews[i].setId(i);
            textViews[i].setGravity(Gravity.CENTER);
            textViews[i].setOnClickListener(this);
            textViews[i].setBackground(getResources().getDrawable(R.mipmap.story_board_unfocused));
            textViews[i].setTag(i);
            mStoryBoardLayout.addView(textViews[i]);
        }
        textViews[storyBoardUrls.size()].setVisibility(View.INVISIBLE);
        if(storyBoardUrls.size() < userRecordUrls.size()){
            textViews[storyBoardUrls.size()].setVisibility(View.VISIBLE);
            textViews[storyBoardUrls.size()].setText(getString(R.string.slices));
        }

        if (userRecordUrls.size() != 0) {

            mCover.setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
            setDrawableRight(mCover);

            // Every section is recorded: the last entry's tab becomes current and rephotographFlag
            // points to it. When the joined video is stored, the task example plays beside it and
            // tracking of its view time starts.
            if (userRecordUrls.size() >= storyBoardUrls.size()) {
                for (int i = 0; i < userRecordUrls.size(); i++) {
                    textViews[i].setBackgroundResource(R.mipmap.story_board_focused);
                    setDrawableRight(textViews[i]);
                }
                textViews[userRecordUrls.size() - 1].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));

                rephotographFlag = userRecordUrls.size() - 1;
                if(userRecordUrls.size() < storyBoardUrls.size()) {
                    textViews[rephotographFlag + 1].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                }
                mDemoCompareLayout.setVisibility(View.VISIBLE);
                if(userRecordUrls.size() > storyBoardUrls.size()){
                    mDemoPlayer.startPlay(demoVideoUrl);
                    showDemoBg(userRecordUrls.size() -2);
                    composeVideoStart();
                }else {
                    mDemoPlayer.startPlay(storyBoardUrls.get(userRecordUrls.size() -1));
                    showDemoBg(userRecordUrls.size() -1);
                }
                mDemoPlayer.setMute(true);
                isMute = true;
                initRecordView();

            } else {
                // Only some sections are recorded: the recorded tabs are marked done, the next
                // section becomes current, its stickers and example play, and recordNext sets up
                // its capture button.
                for (int i = 0; i < userRecordUrls.size(); i++) {
                    textViews[i].setBackgroundResource(R.mipmap.story_board_focused);
                    setDrawableRight(textViews[i]);
                }
                textViews[userRecordUrls.size()].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
                rephotographFlag = userRecordUrls.size();
                addStickData(rephotographFlag);
                startPlay(storyBoardUrls.get(rephotographFlag), rephotographFlag);
                recordNext();
            }
        } else {
            // Nothing is recorded yet: the first tab becomes current. Without a cover step, the
            // shooting guide and a ready-to-record tip appear. The tip is posted so that the tab
            // has a screen position when the popup is placed.
            mDemoCompareLayout.setVisibility(View.INVISIBLE);
            if(preViewCoverBeans != null && preViewCoverBeans.size() != 0){
                if(userCoverChooseUrl != null){
                    mCover.setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                    setDrawableRight(mCover);
                    textViews[0].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
                }else {
                    mCover.setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
                }
            }else {
                textViews[0].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
                showShootGuide(0);
                mTaskShootHint.setVisibility((View.INVISIBLE));

                //录制准备指引
                textViews[0].post(new Runnable() {
                    @Override
                    public void run() {
                        String tipMsg = getString(R.string.tip_ready_to_record);
                        showPopupView(tipMsg, textViews[0]);
                    }
                });
            }
            // With no clips, initRecordView hands over to recordNext.
            initRecordView();
        }
    }

    /**
     * Tabs carry their index as a tag and are handled first; other views are dispatched by id. For
     * a tab, the cover step must be finished first, and the composite cover is snapshotted. What
     * follows depends on whether recording is still in progress, every section is recorded, or the
     * joined video exists.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int index = (int) v.getTag();
            if (v.getId() == textViews[index].getId()) {
                dismissAllStick();
                if (preViewCoverBeans != null && preViewCoverBeans.size() != 0) {
                    if (userCoverChooseUrl == null) {
                        showCoverTips();
                        return;
                    } else {
                        ViewSnapshot(mCoverImgLayout);
                    }
                }
                mCoverLayout.setVisibility(View.INVISIBLE);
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
                    // Recording still in progress. A tab beyond the next unrecorded section only
                    // shows a tip. A recorded tab replays its clip beside its example. The next
                    // unrecorded tab shows the guide and a capture button built for its type.
                    externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(index).getSectionId();
                    TrackingEvent.tracking(mContext, Trakings.app_task_detail_fragment_click.getEventId(), Trakings.app_task_detail_fragment_click.getEventName(), authToken, "TaskDescriptionActivity", externalId);

                    if (index > userRecordUrls.size()) {
                        showPopupView(getString(R.string.tip_record_previous), textViews[index]);
                    } else {
                        flag = index;
                        mShootGuideLayout.setVisibility(View.INVISIBLE);
                        mTaskShootHint.setVisibility(View.INVISIBLE);
                        mAudioRecordText.setVisibility(View.INVISIBLE);
                        // Replays a recorded section with its stickers and example and makes it
                        // the reshoot target.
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
                        // The pending section: its example plays with stickers, and the capture
                        // button is built by capture type.
                        if (index == userRecordUrls.size()) {//当前待录制的片段
                            mDemoCompareLayout.setVisibility(View.INVISIBLE);
                            mDemoPlayer.stopPlay(true);
                            addStickData(index);
                            startPlay(storyBoardUrls.get(index), index);
                            mAudioRecordText.setVisibility(View.VISIBLE);
                            mShootGuideLayout.setVisibility(View.VISIBLE);
                            mTaskShootHint.setVisibility(View.INVISIBLE);
                            showShootGuide(index);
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
                                            // The audio-record screen opens only when the verified
                                            // voice-over track exists at this path; otherwise a
                                            // network toast is shown.
                                            String dirDelFile = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "voice" + File.separator + index;
                                            voiceOverUrl = dirDelFile + File.separator + index + ".mp4";
                                            if (FileUtil.fileIsExists(voiceOverUrl)) {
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
                                // For "av", tapping the tab opens the record screen at once when
                                // every sticker of the section has a local file, passing null as
                                // the audio path.
                                case "av":
                                    onPause();
                                    mMainPlayerPaused = false;
                                    addStickData(index);
                                    stickFlag = 0;
                                    // Counts the stickers whose id has a local file. If any is
                                    // missing, a toast shows the download progress as
                                    // downMaterialFlag/downMaterialTotal, playback resumes and the
                                    // material folder is scanned again, instead of opening the
                                    // recorder.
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
                                            videoOverUrl = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "videoOver" + File.separator + index + File.separator + index + ".mp4";
                                            String dirDelFile = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "videoOver" + File.separator + index;

                                            if (videoOverUrl != null && new File(videoOverUrl).isFile()) {
                                                onPause();
                                                mMainPlayerPaused = false;
                                                String audioMusicUrl = dirDelFile + File.separator + index + ".m4a";
                                                // FFmpeg command that drops the video stream (-vn)
                                                // and writes the audio as AAC at 96 kbit/s in an MP4
                                                // container under the .m4a name. The record screen
                                                // receives this path. The command runs only when the
                                                // file does not exist yet.
                                                String cmd = "-i " + videoOverUrl + " -vn -c:a aac -b:a 96k -f mp4 " + audioMusicUrl;
                                                if (!new File(audioMusicUrl).exists()) {
                                                    // FFmpeg.execute runs synchronously on the UI
                                                    // thread. RETURN_CODE_SUCCESS means success.
                                                    int result = FFmpeg.execute(cmd);
                                                    if (result == Config.RETURN_CODE_SUCCESS) {// 转换成功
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
                                                        // A return code of 400 and any other failure code
                                                        // show different toasts, and neither opens the
                                                        // recorder.
                                                        if (result != 400) {
                                                            ToastUtils.showLong("音频提取资源下载中,请稍后重试失败");
                                                        } else {
                                                            ToastUtils.showLong("音频提取失败");
                                                        }
                                                    }
                                                } else {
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

                            LinearLayout.LayoutParams paramsNewRecord = new LinearLayout.LayoutParams(ScreenUtils.dp2px(mContext, 120), ScreenUtils.dp2px(mContext, 50));
                            paramsNewRecord.setMargins(50, 0, 0, 10);
                            mNewRecord.setLayoutParams(paramsNewRecord);
                            mRecordLayout.addView(mNewRecord);
                        }
                        // Tabs up to the next unrecorded section are marked done and the clicked
                        // tab becomes current. While the cover step is pending, tab 0 is reset to
                        // done.
                        for (int i = 0; i <= userRecordUrls.size(); i++) {
                            textViews[i].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                        }
                        textViews[index].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
                        if (preViewCoverBeans != null && preViewCoverBeans.size() != 0 && userCoverChooseUrl == null) {
                            textViews[0].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                        }

                    }
                } else {
                    // Every section is recorded, or the joined video exists. The clicked clip
                    // plays beside its example, or, for the joined-video tab, beside the task
                    // example.
                    flag = index;
                    mAudioRecordText.setVisibility(View.INVISIBLE);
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

                    // An index equal to the section count is the joined-video tab.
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
                        // Every section is recorded but not yet joined. The last tab defers to
                        // initRecordView; an earlier tab gets a reshoot button and a view-result
                        // button that starts the join.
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
                    // The joined video is stored. Its own tab shows the speed button unless a
                    // speed re-encode was already saved, and it starts view tracking. An earlier
                    // tab ends that tracking, shows the scrub bar and offers reshoot and publish.
                    if (userRecordUrls.size() > storyBoardUrls.size()) {
                        rephotographFlag = index;
                        if (index == userRecordUrls.size() - 1) {
                            if (taskDetailNewBean.isSpeedAdjustFlag()) {
                                // The boolean stored under memberTaskId marks that a speed
                                // re-encoded video exists. PublishVideo sets it to true, and a
                                // reshoot decision or a new join sets it to false.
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
                // Opens the permission settings, then falls through to no_settings to dismiss the
                // popup.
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
                    // Picks a random title and copies it to the clipboard. With 4 titles and
                    // Math.random() returning 0.6, the index is (int) 2.4, which is 2.
                    if (taskTitleBeanList != null && taskTitleBeanList.size() != 0) {
                        int index = (int) (Math.random() * taskTitleBeanList.size());
                        String changeText = taskTitleBeanList.get(index).getName();
                        shareDialogText.setText(changeText);
                        FileUtil.copyContentToClipboard(changeText, mContext);
                    } else {
                        viewModel.getShareText(taskId);
                    }
                    break;
                // Saves the joined video, the last entry, to the album with a new timestamp. It
                // then shares the text for the friends target, or only opens the share API for the
                // other target, and closes the popup.
                case R.id.share_circle_of_friends:
                    if (WechatShareManager.isWeixinAvilible(this)) {
                        timeFlag = System.currentTimeMillis();
                        SaveFileUtils.saveFileToAlbum(this, userRecordUrls.get(userRecordUrls.size() - 1), timeFlag);
                        ToastUtils.showLong("视频已经保存到本地相册");
                        if (shareFlag == SHARE_FRIENDS) {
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
                    showPopUpShareView(SHARE_MOMENTS);
                    TrackingEvent.tracking(mContext, Trakings.app_task_compose_video_share_wx_pyq.getEventId(), Trakings.app_task_compose_video_share_wx_pyq.getEventName(), authToken, "TaskDescriptionActivity", externalIdSource);
                    break;
                case R.id.wechat_friends:
                    mDemoPlayer.pause();
                    mMainPlayer.pause();
                    showPopUpShareView(SHARE_FRIENDS);
                    TrackingEvent.tracking(mContext, Trakings.app_task_compose_video_share_wx_q.getEventId(), Trakings.app_task_compose_video_share_wx_q.getEventName(), authToken, "TaskDescriptionActivity", externalIdSource);
                    break;
                // Compares the current target with its example: section rephotographFlag, or the
                // joined video against the task example when rephotographFlag is at or past the
                // section count. It continues only when AntiClickUtils.isFastClick returns true.
                case R.id.demo_compare:
                    if (!AntiClickUtils.isFastClick()) {
                        return;
                    }
                    if (rephotographFlag >= storyBoardUrls.size()) {
                        showCompareVideoDialog(demoVideoUrl, userRecordUrls.get(rephotographFlag), 0, externalIdSource);
                    } else {
                        externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(rephotographFlag).getSectionId();
                        showCompareVideoDialog(storyBoardUrls.get(rephotographFlag), userRecordUrls.get(rephotographFlag), 0, externalId);
                    }
                    TrackingEvent.tracking(mContext, Trakings.app_task_detail_compare.getEventId(), Trakings.app_task_detail_compare.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                    break;
                // Ends view tracking of the joined video, stops both players and clears their
                // frames, then closes the screen.
                case R.id.task_back:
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
                // Toggles the demo player's sound. When the last tab selected is a section, the
                // tracking id gets an on or off suffix.
                case R.id.demo_close_voice:
                    if (isMute) {
                        mDemoPlayer.setMute(false);//取消静音
                        mDemoCloseVoice.setBackground(getResources().getDrawable(R.mipmap.sound_on));
                        isMute = false;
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
                // Returns to the cover step. Playback is paused, the cover layout is shown, and
                // view tracking of the joined video ends if it is active.
                case R.id.cover:
                    onPause();
                    mCoverLayout.setVisibility(View.VISIBLE);
                    if (userCoverChooseUrl != null) {
                        setDrawableRight(mCover);
                    }
                    if (userRecordUrls.size() > storyBoardUrls.size()) {
                        textViews[userRecordUrls.size() - 1].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                        if (isViewComposeVideoStart) {
                            composeVideoEnd();
                        }
                    }
                    mCover.setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
                    textViews[flag].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                    break;
                // Request code 1000 brings the picked image back to onActivityResult, which saves
                // it as the cover picture.
                case R.id.cover_choose_img:
                    Intent intentImg = new Intent(Intent.ACTION_PICK);
                    intentImg.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intentImg, 1000);
                    break;
                // Selects the plain cover and shows the picture picked in this session, otherwise
                // the saved one, otherwise the default. A stored joined video is discarded, as it
                // is after a template change.
                case R.id.cover_default_bg:
                    coverFlag = -1;
                    taskCoverTemplateAdapter.setSelect(-1);
                    mCoverDefaultShadow.setVisibility(View.INVISIBLE);
                    mCoverDefaultChecked.setVisibility(View.VISIBLE);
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
                    if (userRecordUrls.size() > storyBoardUrls.size()) {
                        mCoverRecordNext.setText("看成片");
                        userCoverCompositionUrl = null;
                        textViews[storyBoardUrls.size()].setVisibility(View.INVISIBLE);
                        deleteMyFile(userRecordUrls.get(userRecordUrls.size() - 1));
                        userRecordUrls.remove(userRecordUrls.size() - 1);
                        initRecordView();
                    }
                    break;
                // Saves the last entry, the joined video, to the album.
                case R.id.iv_down_video:
                    timeFlag = System.currentTimeMillis();
                    SaveFileUtils.saveFileToAlbum(this, userRecordUrls.get(userRecordUrls.size() - 1), timeFlag);
                    ToastUtils.showLong("视频已成功下载到手机相册");
                    TrackingEvent.tracking(mContext, Trakings.app_task_compose_video_download.getEventId(), Trakings.app_task_compose_video_download.getEventName(), authToken, "TaskDescriptionActivity", externalIdSource);
                    break;
                // After confirmation, deletes this task's folder under ffmpeg_remote_out_dir,
                // clears userRecordUrls, removes the tabs and rebuilds the screen starting at the
                // first section.
                case R.id.iv_re_do_task:
                    CommonTipDialog.with(this)
                            .setContent(getString(R.string.re_do_task_hint))
                            .setNegativeButton(getString(R.string.cancel), (v1) -> {

                            })
                            .setPositiveButton(getString(R.string.ensure_re_do), (v1) -> {
                                mVideoSeekBar.setVisibility(View.INVISIBLE);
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
                // Applies entry 0 of the server's speed list: "1.5" gives mSpeedFlag 1.5. The
                // joined video restarts at that playback rate. Setting SpeedChangeComposeFlag
                // makes the next publish re-encode at this speed. speed_change1 and speed_change2
                // do the same with entries 1 and 2.
                case R.id.speed_change0:
                    mSpeedChange0.setBackground(getDrawable(R.mipmap.accelerate_fouse));
                    mSpeedChange1.setBackground(getDrawable(R.mipmap.accelerate));
                    mSpeedChange2.setBackground(getDrawable(R.mipmap.accelerate));
                    mAccelerateLl.setVisibility(View.INVISIBLE);
                    mSpeedFlag = Float.parseFloat(mSpeedChanges.get(0));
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
                // Leaves the cover step once a cover picture exists. It snapshots the composite
                // cover and moves on to the next section, the join, or publishing. A joined video
                // that already has a saved composite cover goes straight to judgeComposeVideo.
                case R.id.record_next:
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

    /**
     * Rebuilds the action buttons from progress. With no clips it hands over to recordNext;
     * otherwise it adds reshoot plus a next-section, join or publish button. The reshoot listener
     * reads rephotographFlag when it is clicked, so it acts on whichever section was selected
     * last.
     */
    private void initRecordView() {
        if (0 == userRecordUrls.size()) {
            //没有拍摄的视频
            recordNext();
        } else {
            mShootGuideLayout.setVisibility(View.INVISIBLE);
            mTaskShootHint.setVisibility(View.INVISIBLE);
            mAudioRecordText.setVisibility(View.INVISIBLE);
            mRecordLayout.removeAllViews();
            // The reshoot label depends on the last recorded section's type. When the joined video
            // is stored, the label is left unchanged.
            if (userRecordUrls.size() <= storyBoardUrls.size()) {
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
                        externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionId();
                        TrackingEvent.tracking(mContext, Trakings.app_task_detail_shoot_next.getEventId(), Trakings.app_task_detail_shoot_next.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                    }
                });
            } else if (userRecordUrls.size() == storyBoardUrls.size()) {
                //视频拍摄完成，显示看成片
                mCoverRecordNext.setText("看成片");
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
                // The joined video is stored: the scrub bar and the download/redo row appear, the
                // speed button shows unless a speed result was saved, and the publish button
                // checks the video first.
                mCoverRecordNext.setText("发布");
                mVideoSeekBar.setVisibility(View.VISIBLE);
                mRlDownReDo.setVisibility(View.VISIBLE);
                        //判断是否显示加速按钮
                if (taskDetailNewBean.isSpeedAdjustFlag()) {
                    if (SPUtils.getInstance().getBoolean(String.valueOf(memberTaskId))) {  // 如果存在key值看成片  则隐藏
                        mAccelerate.setVisibility(View.INVISIBLE);
                    } else mAccelerate.setVisibility(View.VISIBLE);
                }
                mSeekBar();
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
            // Reshoot opens the capture screen that matches section rephotographFlag's type. It
            // passes 200 where the first capture passes 100, and onActivityResult handles result
            // code 200 with the replacement dialog.
            mRephotograph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPause();
                    mMainPlayerPaused = false;
                    switch (taskStoryBoardBeanList.get(rephotographFlag).getCaptureType()) {
                        case "a": {   //音轨重录

                            String voiceUrlDir = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "voice" + File.separator + rephotographFlag;
                            voiceOverUrl = voiceUrlDir + File.separator + rephotographFlag + ".mp4";
                            boolean isLoadingVoice = FileUtil.fileIsExists(voiceOverUrl);
                            if (isLoadingVoice) {
                                onPause();
                                mMainPlayerPaused = false;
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
                                ToastUtils.showLong("您的网络不好，请稍后再试!");
                                return;
                            }
                        }
                        case "u": {//上传
                            onPause();
                            chooseVideo(rephotographFlag);
                            break;
                        }
                        // For "v" the video-over track must exist. Its audio is extracted once to
                        // <i>.m4a and passed to the record screen, so the user records over that
                        // sound.
                        case "v": {//截背景视频的视频轨道重录
                            //1、获取音频，截取一个m4a到本地
                            videoOverUrl = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "videoOver" + File.separator + rephotographFlag + File.separator + rephotographFlag + ".mp4";
                            String recordUrl = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "videoOver" + File.separator + rephotographFlag;

                            if ( videoOverUrl == null || !(new File(videoOverUrl).isFile() )) {
                                ToastUtils.showLong("小艾正在准备中...请稍后再试!");
                                return;
                            }

                            onPause();
                            mMainPlayerPaused = false;
                            String audioFileName = recordUrl + File.separator + rephotographFlag + ".m4a";
                            String cmd1 = "-i " + videoOverUrl + " -vn -c:a aac -b:a 96k -f mp4 " + audioFileName;

                            File audioFile = new File(audioFileName);
                            if(!audioFile.exists()){
                                int rc = FFmpeg.execute(cmd1);
                                // A return code of 400 and any other failure code show different
                                // toasts, and neither opens the recorder.
                                switch (rc) {
                                    case Config.RETURN_CODE_SUCCESS:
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
                                        break;
                                    case 400:
                                        ToastUtils.showLong("音频提取失败");
                                        break;
                                    default:
                                        ToastUtils.showLong("资源下载中，请稍后重试");
                                        break;
                                }
                            }else {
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
                        // For "av" no audio is extracted, and the record screen gets null as the
                        // audio path.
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

    //录制下一条视频
    private void recordNext() {
        // Sets up capture for the next section, whose index is userRecordUrls.size(). Each capture
        // type gets its button and listener, and the listener reads the size again when clicked.
        // The method then marks the tabs, shows the guide, loads that section's stickers and plays
        // its example in the main player.
        mRecordLayout.removeAllViews();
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

                        // The section's video-over track must be downloaded and verified first;
                        // otherwise a toast asks the user to try again later.
                        if (videoOverUrl != null && new File(videoOverUrl).isFile()) {
                            //暂停所有播放器
                            onPause();

                            mMainPlayerPaused = false;
                            String dstAudioPath = audioDir + File.separator + userRecordUrls.size() + ".m4a";
                            String cmd = "-i " + videoOverUrl + " -vn -c:a aac -b:a 96k -f mp4 " + dstAudioPath;
                            // An extracted audio file that already exists is reused, so FFmpeg
                            // runs once per section file.
                            if (!new File(dstAudioPath).exists()) {
                                // This call blocks until FFmpeg finishes. RETURN_CODE_SUCCESS
                                // means success.
                                int resultCode = FFmpeg.execute(cmd);
                                if (resultCode != Config.RETURN_CODE_SUCCESS) {
                                    if (resultCode == 400) {
                                        ToastUtils.showLong("\u97f3\u9891\u63d0\u53d6\u5931\u8d25");
                                    } else {
                                        ToastUtils.showLong("\u8d44\u6e90\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                    }
                                } else {
                                    addStickData(userRecordUrls.size());
                                    stickFlag = 0;
                                    //计算当前贴纸 下载数量是否和脚本话外音贴纸总数量一致，不一致 则显示下载进度
                                    for (int i = 0; i < stickImgBeans.size(); i++) {
                                        if (materialLocalUrls.containsKey(stickImgBeans.get(i).getStickerId())) {
                                            stickFlag++;
                                        }
                                    }
                                    // Opens the recorder only when every sticker of the section
                                    // has a local file. Otherwise it shows the download progress
                                    // and scans the material folder again.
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
                                        externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionId();
                                        TrackingEvent.tracking(mContext, Trakings.app_task_detail_shoot.getEventId(),
                                                Trakings.app_task_detail_shoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                                    }
                                }
                            } else {
                                addStickData(userRecordUrls.size());
                                stickFlag = 0;
                                //计算当前贴纸 下载数量是否和脚本话外音贴纸总数量一致，不一致 则显示下载进度
                                for (int i = 0; i < stickImgBeans.size(); i++) {
                                    if (materialLocalUrls.containsKey(stickImgBeans.get(i).getStickerId())) {
                                        stickFlag++;
                                    }
                                }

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
            // For "av" no audio is extracted, and the record screen gets null as the audio path.
            case "av":
                //添加拍摄按钮
                mNewRecord.setText("\u62cd\u6444");
                mNewRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPause();
                        mMainPlayerPaused = false;
                        //计算当前贴纸 下载数量是否和脚本话外音贴纸总数量一致，不一致 则显示下载进度
                        addStickData(userRecordUrls.size());
                        stickFlag = 0;
                        for (int i = 0; i < stickImgBeans.size(); i++) {
                            if (materialLocalUrls.containsKey(stickImgBeans.get(i).getStickerId())) {
                                stickFlag++;
                            }
                        }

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
                            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionId();
                            TrackingEvent.tracking(mContext, Trakings.app_task_detail_shoot.getEventId(),
                                    Trakings.app_task_detail_shoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                        }
                    }
                });
                break;
            // For "a" the audio-record screen needs the verified voice-over track at
            // voice/<i>/<i>.mp4.
            case "a":
                mNewRecord.setText("\u5f55\u97f3");
                mNewRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String lookVoiceDir = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "voice" + File.separator + userRecordUrls.size();//原话外音地址
                        voiceOverUrl = lookVoiceDir + File.separator + userRecordUrls.size() + ".mp4";

                        if (FileUtil.fileIsExists(voiceOverUrl)) {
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
                            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(userRecordUrls.size()).getSectionId();
                            TrackingEvent.tracking(mContext, Trakings.app_task_detail_shoot.getEventId(),
                                    Trakings.app_task_detail_shoot.getEventName(), authToken, "TaskDescriptionActivity", externalId);
                        } else {
                            ToastUtils.showLong("\u5c0f\u827e\u6b63\u5728\u51c6\u5907\u4e2d...\u8bf7\u7a0d\u540e\u518d\u8bd5!");
                        }
                    }
                });

                break;
            // For "u" the user picks a video. The section index becomes the request code, so
            // onActivityResult cuts the video to that section's length.
            case "u":
                mNewRecord.setText("\u4e0a\u4f20");
                mNewRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
        lp.setMargins(50, 0, 0, 10);
        mNewRecord.setLayoutParams(lp);
        mRecordLayout.addView(mNewRecord);
        //章节展示
        for (int i = 0; i < userRecordUrls.size(); i++) {
            // 已完成章节进度条
            textViews[i].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
        }
        // While the cover step is pending, tab 0 stays marked done rather than current.
        if (preViewCoverBeans == null || preViewCoverBeans.size() == 0 || userCoverChooseUrl != null) {
            //当前进行章节进度条
            textViews[userRecordUrls.size()].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
        } else {
            textViews[0].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
        }
        //停止示例视频播放，隐藏拍摄提示
        mDemoPlayer.stopPlay(true);
        mTaskShootHint.setVisibility(View.INVISIBLE);
        mShootGuideLayout.setVisibility(View.VISIBLE);
        mAudioRecordText.setVisibility(View.VISIBLE);
        showShootGuide(userRecordUrls.size());
        //禁止跳对比页面
        mDemoCompareLayout.setVisibility(View.INVISIBLE);
        //叠加贴纸加载
        addStickData(userRecordUrls.size());
        // Plays the next section's example by calling the player directly rather than through
        // startPlay.
        mMainPlayer.startPlay(storyBoardUrls.get(userRecordUrls.size()));
    }

    /**
     * Results are handled by code. RESULT_OK with request 1000 is a cover picture, with 2000 an
     * album replacement for the joined video, and with any other request code a picked upload for
     * that section index. Result 100 is a first recording, 200 a reshoot, 300 a recorder that
     * closed without a clip, and RESULT_CANCELED resumes playback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == 1000) {
                    localCoverImgUri = data.getData();
                    InputStream inputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(localCoverImgUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    saveImageToCache(mContext, bitmap);
                    //移除上一次设置过的view
                    mCoverImgLayout.removeView(mCoverImg);
                    // With the plain cover the picture fills the view. With a template, each
                    // element is added again, and user_img elements show the picture.
                    if (coverFlag == -1) {
                        //自选自定义封面
                        mCoverImg.setImageBitmap(bitmap);
                        mCoverImgLayout.addView(mCoverImg);
                        mCoverImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        //获取选中封面要素
                        coverImageBeans = preViewCoverBeans.get(coverFlag).getDtoList();
                        for (int i = 0; i < coverImageBeans.size(); i++) {
                            //模板
                            ImageView mImageView = new ImageView(this);
                            if (coverImageBeans.get(i).getType().contains("user_img")) {
                                mImageView.setImageBitmap(bitmap);
                            } else {
                                ImageUtil.GlideToImage(mImageView, coverImageBeans.get(i).getImgMaterialUrl());
                            }
                            //设置布局
                            //第一步：设置ImageView的布局
                            RelativeLayout.LayoutParams bgOriginSize = new RelativeLayout.LayoutParams(mCoverImg.getWidth(), mCoverImg.getHeight());
                            mImageView.setLayoutParams(bgOriginSize);
                            //第二步：设置ImageView距离父布局的边距
                            ViewGroup.MarginLayoutParams bgMarginPosition = new ViewGroup.MarginLayoutParams(mImageView.getLayoutParams());
                            bgMarginPosition.leftMargin = (int) (mCoverImg.getWidth() * coverImageBeans.get(i).getPosX());
                            bgMarginPosition.topMargin = (int) (mCoverImg.getHeight() * coverImageBeans.get(i).getPosY());
                            //第三步：设置ImageView的大小
                            RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(bgMarginPosition);
                            bgParams.height = (int) (mCoverImg.getHeight() * coverImageBeans.get(i).getPosH());
                            bgParams.width = (int) (mCoverImg.getWidth() * coverImageBeans.get(i).getPosW());
                            mImageView.setLayoutParams(bgParams);
                            //设置ImageView的旋转角度
                            mImageView.setPivotX(mImageView.getWidth() / 2);
                            mImageView.setPivotY(mImageView.getHeight() / 2);
                            mImageView.setRotation(coverImageBeans.get(i).getRotate());
                            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            mCoverImgLayout.addView(mImageView);
                        }
                    }
                } else if (requestCode == 2000) {
                    Uri audioSelectUri = data.getData();
                    String[] proj = {
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.HEIGHT,
                            MediaStore.Video.Media.WIDTH,
                    };

                    Cursor actualcursor = getContentResolver().query(audioSelectUri, proj, null, null, null);
                    actualcursor.moveToFirst();

                    String filePath = actualcursor.getString(0);
                    // The replacement is accepted when its duration is at most 1.2 times the
                    // joined video's: a joined duration of 30000 lets up to 36000 through. The
                    // copy is written as 101.mp4 in this task's transform folder.
                    double duration = Double.parseDouble(actualcursor.getString(1));
                    if (!(duration > (composeVideoInfo.duration * 1.2))) {
                        // This deletes the file behind the last entry, and the copied file's path
                        // then replaces that entry, so the list keeps its size.
                        deleteMyFile(userRecordUrls.get(userRecordUrls.size() - 1));
                        //拷贝视频到录制目录重命名
                        String videoOrderFile = AppConstants.ffmpeg_transform_out_dir + memberTaskId + File.separator + "101.mp4";
                        FileUtil.copyFile(filePath, videoOrderFile);
                        userRecordUrls.set(userRecordUrls.size() - 1, videoOrderFile);
                        this.startPlay(filePath, userRecordUrls.size() - 1);
                    } else {
                        ToastUtils.showLong("视频格式不正确");
                    }
                } else {
                    mSpeedFlag = 1.0f;
                    Uri videoSelectUri = data.getData();
                    String[] proj = {MediaStore.Video.Media.DATA};
                    Cursor actualcursor = getContentResolver().query(videoSelectUri, proj, null, null, null);
                    actualcursor.moveToFirst();
                    String filePath = actualcursor.getString(actualcursor.getColumnIndex(proj[0]));
                    actualcursor.close();
                    cutProgressDialog = new MyProgressDialog(this);
                    cutProgressDialog.setTitle("视频裁剪中");
                    cutProgressDialog.setMessage("视频裁剪中，请耐心等待...");
                    cutProgressDialog.setCancelText("");
                    cutProgressDialog.setCanceledOnTouchOutside(false);
                    cutProgressDialog.setCancelable(false);
                    // Cuts the picked video to the section's length: a section duration of 5.5
                    // gives 5500 ms as the cut end. requestCode is the section index here.
                    startCutVideo(filePath, (long) (taskStoryBoardBeanList.get(requestCode).getSectionDuration() * 1000.0f), requestCode);
                }
            }
        } else if (resultCode == 100) {
            String filePath = data.getStringExtra("outputPath");
            // 录制视频获取到 录制视频的文件地址
            if (requestCode < userRecordUrls.size()) {
                // Result 100 stores the recording at section requestCode, replacing an earlier
                // clip or inserting a new one.
                userRecordUrls.set(requestCode, filePath);
            } else {
                userRecordUrls.add(requestCode, filePath);
            }
            // The rest of this branch treats the last entry as the new clip: it plays it, marks
            // its tab and points rephotographFlag at it.
            addStickData(userRecordUrls.size() - 1);
            startPlay(filePath, userRecordUrls.size() - 1);
            textViews[userRecordUrls.size() - 1].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
            if (userRecordUrls.size() < storyBoardUrls.size()) {
                textViews[userRecordUrls.size()].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
            }
            if (userRecordUrls.size() > 1) {
                textViews[0].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                textViews[userRecordUrls.size() - 2].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
            }
            setDrawableRight(textViews[userRecordUrls.size() - 1]);
            rephotographFlag = userRecordUrls.size() - 1;
            if (userRecordUrls.size() < storyBoardUrls.size()) {
                showRecordNextTip();
            }
            initRecordView();
            //隐藏引导层
            mShootGuideLayout.setVisibility(View.INVISIBLE);
            mTaskShootHint.setVisibility(View.INVISIBLE);
            mAudioRecordText.setVisibility(View.INVISIBLE);
            mDemoCompareLayout.setVisibility(View.VISIBLE);

            // A new demo player is created and set up here, replacing the earlier mDemoPlayer.
            mDemoPlayer = new TXVodPlayer(mContext);

            mDemoPlayer.setPlayerView(mDemoVideoView);
            mDemoPlayer.setAutoPlay(true);
            mDemoPlayer.setRenderMode(1);
            mDemoPlayer.startPlay(storyBoardUrls.get(userRecordUrls.size() - 1));
            showDemoBg(userRecordUrls.size() - 1);
            mDemoPlayer.setVodListener(this);
            mDemoPlayer.setMute(true);
            isMute = true;
            // Converts the duration from milliseconds to seconds for the tracking id: "4200"
            // becomes 4.2, giving an id such as base_7_done_4.2.
            float time = (float) Integer.valueOf(GetVideoDuration.getVideoInfo(filePath).getDuration()) / 1000;
            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(userRecordUrls.size() - 1).getSectionId() + "_done_" + time;
            TrackingEvent.tracking(mContext, Trakings.app_task_fragment_done.getEventId(), Trakings.app_task_fragment_done.getEventName(), authToken, "TaskDescriptionActivity", externalId);

        } else if (resultCode == 200) {
            mSpeedFlag = 1.0f;
            String filePath = data.getStringExtra("outputPath");
            // Result 200 is a reshoot. The replacement dialog shows the old clip and the new one
            // for section rephotographFlag.
            showChangeVideoDialog(userRecordUrls.get(rephotographFlag), filePath, rephotographFlag);
            float time = (float) Integer.valueOf(GetVideoDuration.getVideoInfo(filePath).getDuration()) / 1000;
            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(rephotographFlag).getSectionId() + "_done_" + time;
            TrackingEvent.tracking(mContext, Trakings.app_task_fragment_done.getEventId(), Trakings.app_task_fragment_done.getEventName(), authToken, "TaskDescriptionActivity", externalId);
        } else if (resultCode == 300) {
            // Result 300 means the recorder returned without a clip. Playback resumes with the
            // demo muted, and the section index comes from the "flag" extra, which defaults to 0.
            restartPlay();
            if (mDemoPlayer != null) {
                mDemoPlayer.resume();
                mDemoPlayer.setMute(true);
                isMute = true;
            }
            int index = data.getIntExtra("flag", 0);
            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(index).getSectionId() + "_no_done";
            TrackingEvent.tracking(mContext, Trakings.app_task_fragment_done.getEventId(), Trakings.app_task_fragment_done.getEventName(), authToken, "TaskDescriptionActivity", externalId);

        } else if (resultCode == RESULT_CANCELED) {
            restartPlay();
        }
    }

    /**
     * Places the storyboard icon to the right of a tab text. setCompoundDrawables needs bounds, so
     * they are set to the drawable's minimum size first.
     */
    private void setDrawableRight(TextView mTextView) {

        Drawable storyBoardDrawable = getResources().getDrawable(R.mipmap.story_board_icon);
        storyBoardDrawable.setBounds(0, 0, storyBoardDrawable.getMinimumWidth(), storyBoardDrawable.getMinimumHeight());
        mTextView.setCompoundDrawables(null, null, storyBoardDrawable, null);
    }

    /**
     * 显示比对视频界面
     */
    public void showCompareVideoDialog(String urlLeft, String urlRight, int flag, String external) {
        // Pauses playback and marks the compare dialog as open so that onPostResume keeps the
        // players paused. The dialog gets the background image from voicePic at flag when one
        // exists.
        onPause();
        compareShow = true;
        mMainPlayerPaused = false;
        if (voicePic == null || flag >= voicePic.size() || voicePic.get(flag) == null) {
            compareVideoDialogFragment = new CompareVideoDialogFragment(urlLeft, urlRight, flag, external, null);
        } else {
            compareVideoDialogFragment = new CompareVideoDialogFragment(urlLeft, urlRight, flag, external, voicePic.get(flag).getUrlPath());
        }

        compareVideoDialogFragment.show(getSupportFragmentManager(), "loginDialog");
    }

    @Override
    public void onCompareVideoCompleted(String url, int flag) {
        // Restarts the demo on the current target, keeps the user's mute choice and resumes the
        // main player.
        compareVideoDialogFragment.dismiss();
        mDemoPlayer.setAutoPlay(true);
        if (rephotographFlag == storyBoardUrls.size()) {
            mDemoPlayer.startPlay(demoVideoUrl);
        } else {
            mDemoPlayer.startPlay(storyBoardUrls.get(rephotographFlag));
        }

        showDemoBg(rephotographFlag);
        if (isMute) {
            mDemoPlayer.setMute(true);
            isMute = true;
            mDemoCloseVoice.setBackground(getResources().getDrawable(R.mipmap.sound_off));
        } else {
            mDemoPlayer.setMute(false);
            isMute = false;
            mDemoCloseVoice.setBackground(getResources().getDrawable(R.mipmap.sound_on));
        }
        mMainPlayer.resume();
        compareShow = false;
    }

    public void showChangeVideoDialog(String urlLeft, String urlRight, int flag) {
        // Stops both players while the replacement dialog compares the current clip with the new
        // one.
        mDemoPlayer.stopPlay(true);
        mMainPlayer.stopPlay(true);
        if (voicePic == null || flag >= voicePic.size() || voicePic.get(flag) == null) {
            changeVideoDialogFragment = new ChangeVideoDialogFragment(urlLeft, urlRight, flag, null);
        } else {
            changeVideoDialogFragment = new ChangeVideoDialogFragment(urlLeft, urlRight, flag, voicePic.get(flag).getUrlPath());
        }

        changeVideoDialogFragment.show(getSupportFragmentManager(), "loginDialog");
    }

    @Override
    public void onChangeVideoCompleted(String url, int flag) {
        // Any reshoot decision invalidates a saved speed re-encode for this task.
        SPUtils.getInstance().put(String.valueOf(memberTaskId), false);
        // flag 1 accepts the new clip. A stored joined video is discarded, and the clip is copied
        // to local/<memberTaskId>/<rephotographFlag>.mp4 and replaces the entry. Any other flag
        // plays the old clip again.
        if (flag == 1) {
            if (userRecordUrls.size() > storyBoardUrls.size()) {
                textViews[storyBoardUrls.size()].setVisibility(View.INVISIBLE);
                deleteMyFile(userRecordUrls.get(userRecordUrls.size() - 1));
                userRecordUrls.remove(userRecordUrls.size() - 1);
                initRecordView();
            }
            String srcDir = getApplicationContext().getExternalFilesDir(null) + File.separator + "zex" + File.separator + "local" + File.separator + memberTaskId;
            copyVideoPath(url, srcDir);
            String ourPutUrl = srcDir + File.separator + rephotographFlag + ".mp4";
            userRecordUrls.set(rephotographFlag, ourPutUrl);
            addStickData(rephotographFlag);
            startPlay(ourPutUrl, rephotographFlag);
            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(rephotographFlag).getSectionId();
            TrackingEvent.tracking(mContext, Trakings.app_task_detail_replace_confirm.getEventId(), Trakings.app_task_detail_replace_confirm.getEventName(), authToken, "TaskDescriptionActivity", externalId);
        } else {
            addStickData(rephotographFlag);
            startPlay(userRecordUrls.get(rephotographFlag), rephotographFlag);
            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(rephotographFlag).getSectionId();
            TrackingEvent.tracking(mContext, Trakings.app_task_detail_replace_cancel.getEventId(), Trakings.app_task_detail_replace_cancel.getEventName(), authToken, "TaskDescriptionActivity", externalId);
        }
        mDemoPlayer.startPlay(storyBoardUrls.get(rephotographFlag));
        showDemoBg(rephotographFlag);
        if (isMute) {
            mDemoPlayer.setMute(true);
            isMute = true;
            mDemoCloseVoice.setBackground(getResources().getDrawable(R.mipmap.sound_off));
        } else {
            mDemoPlayer.setMute(false);
            isMute = false;
            mDemoCloseVoice.setBackground(getResources().getDrawable(R.mipmap.sound_on));
        }
        changeVideoDialogFragment.dismiss();
    }

    /**
     * Returns -1 when the source file is missing. Otherwise it creates the target folder, copies
     * the file and returns 0.
     */
    private int copyVideoPath(String inputFile, String outputFile) {
        File isFile = new File(inputFile);
        if (!isFile.exists()) {
            return -1;
        }
        File file = new File(outputFile);
        if (!file.exists()) {
            file.mkdirs();
        }
        CopySdcardFile(inputFile, outputFile);
        return 0;
    }

    // 复制到目标目录下，以当前分镜序号命名
    private int CopySdcardFile(String fromFile, String toFile) {
        // Copies in 1 KB blocks to <toFile>/<rephotographFlag>.mp4 and returns -1 on any
        // exception.
        try {

            InputStream fosfrom = new FileInputStream(fromFile);
            OutputStream fosto = new FileOutputStream(toFile + File.separator + rephotographFlag + ".mp4");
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

    /**
     * Plays a path in the main player after removing the stickers on screen. The chosen speed
     * applies only when the joined video exists and index is its position; everything else plays
     * at rate 1. The sticker timer restarts only when path is a recorded section clip, so example
     * clips and the joined video play without overlays. The section background loads when index
     * has one.
     */
    private void startPlay(String path, int index) {
        dismissAllStick();
        mMainPlayer.stopPlay(true);
        mMainPlayer.setAutoPlay(true);
        mMainPlayer.setPlayerView(mTXCloudVideoView);
        mMainPlayer.startPlay(path);
        // With 4 sections, 5 entries, index 4 and mSpeedFlag 1.5, the rate is 1.5. An mSpeedFlag
        // of 0 means no speed has been picked.
        if (userRecordUrls.size() > storyBoardUrls.size() && index == storyBoardUrls.size() && mSpeedFlag != 0) {
            mMainPlayer.setRate(mSpeedFlag);
        } else {
            mMainPlayer.setRate(1);
        }
        if (mCheckTimer != null) {
            mCheckTimer.cancel();
            mCheckTimer = null;
        }
        if (mCheckTask != null) {
            mCheckTask.cancel();
            mCheckTask = null;
        }

        //校验并加载贴纸
        if (stickImgBeans != null && stickImgBeans.size() > 0) {
            for (int i = 0; i < userRecordUrls.size(); i++) {
                if (userRecordUrls.get(i).equals(path)){
                    if (i < storyBoardUrls.size()) {
                        mCheckTimer = new Timer();
                        mCheckTask = new TimerTask() {
                            @Override
                            public void run() {
                                checkStick();
                                runnableFlag++;
                            }
                        };
                        // checkStick runs on the timer's thread every 200 ms and only posts
                        // messages; the sticker views change on mStickHandler.
                        mCheckTimer.schedule(mCheckTask, 0, 200);
                    }
                }
            }
        }

        //校验并加载旁白对应的背景图
        if (voicePic != null && index < voicePic.size() && voicePic.get(index) != null) {
            Glide.with(this).load(voicePic.get(index).getUrlPath()).into(ivSectionBg);
        }
    }

    /**
     * Loads the section background behind the demo player when voicePic holds one for index.
     */
    private void showDemoBg(int index) {
        //校验并加载旁白对应的背景图
        if (voicePic != null && index < voicePic.size() && voicePic.get(index) != null) {
            Glide.with(this).load(voicePic.get(index).getUrlPath()).into(ivDemoSectionBg);
        }
    }

    /**
     * Resumes the main player and switches on looping.
     */
    private void restartPlay() {
        if (mMainPlayer != null) {
            mMainPlayer.resume();
            //循环播放控制
            mMainPlayer.setLoop(true);
        }
    }


    protected void stopPlay(boolean clearLastFrame) {
        if (mMainPlayer != null) {
            mMainPlayer.stopPlay(clearLastFrame);
        }
        if (mDemoPlayer != null) {
            mDemoPlayer.stopPlay(clearLastFrame);
        }
    }

    /**
     * Resumes both surfaces and players unless the compare dialog is open. It also rechecks the
     * storage permissions: when both are granted and the settings popup is still showing, the user
     * has come back from the settings, so the popup closes and initData runs.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if (mMainPlayer != null) {
            if (compareShow) {
                mMainPlayer.pause();
            } else {
                mMainPlayer.resume();
            }
        }
        if (mDemoVideoView != null) {
            mDemoVideoView.onResume();
        }
        if (mDemoPlayer != null) {
            if (compareShow) {
                mDemoPlayer.pause();
            } else {
                mDemoPlayer.resume();
            }
        }
        List<String> permissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this,  Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissions.size() == 0) {
            if (mPopupSettings != null && mPopupSettings.isShowing()) {
                mPopupSettings.dismiss();
                mPopupSettings = null;
                initData();
            }
        }
    }

    /**
     * Pauses both surfaces and players and hides the tip popup. Clearing the paused flags stops
     * onPlayEvent from resuming the players by itself.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mMainPlayer != null) {
            mMainPlayer.pause();
            mMainPlayerPaused = false;
        }
        if (mDemoVideoView != null) {
            mDemoVideoView.onPause();
        }
        if (mDemoPlayer != null) {
            mDemoPlayer.pause();
            mDemoPlayerPaused = false;
        }
        hidPopupView();
    }

    @Override
    protected void onDestroy() {
        // Releases both views and the main player, cancels the timers and unregisters the phone
        // listener and EventBus.
        super.onDestroy();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        // mMainPlayer is stopped and cleared before stopPlay, so stopPlay below only stops the demo player.
        if (mMainPlayer != null) {
            mMainPlayer.stopPlay(true);
        }
        mMainPlayer = null;
        if (mCheckTimer != null) {
            mCheckTimer.cancel();
            mCheckTimer = null;
        }
        if (mDemoVideoView != null) {
            mDemoVideoView.onDestroy();
            mDemoVideoView = null;
        }
        stopPlay(true);
        TelephonyUtil.getInstance().uninitPhoneListener();
        if (this.timer != null) {
            timer.cancel();
            timer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    //腾讯云相关的事件回调
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Both players send events here. At an end event, a player that is not playing is paused
        // and flagged. Once both are flagged, the next progress event from either player resumes
        // both together.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (mDemoPlayerPaused && mMainPlayerPaused) {
                if (mMainPlayer != null) {
                    mMainPlayer.resume();
                }
                if (mDemoPlayer != null) {
                    mDemoPlayer.resume();
                }
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            if (mDemoPlayer.isPlaying()) {
                mDemoPlayerPaused = false;
            } else {
                mDemoPlayer.pause();
                mDemoPlayerPaused = true;
            }
            if (mMainPlayer.isPlaying()) {
                mMainPlayerPaused = false;
            } else {
                mMainPlayer.pause();
                mMainPlayerPaused = true;
            }
        }
    }


    //电话蒲相关回调
    @Override
    public void onRinging() {
        // Mutes the main player while the phone rings or a call is active; onIdle unmutes it when
        // the call ends.
        if (mMainPlayer != null) {
            mMainPlayer.setMute(true);
        }
    }
    @Override
    public void onOffhook() {
        if (mMainPlayer != null) {
            mMainPlayer.setMute(true);
        }
    }
    @Override
    public void onIdle() {
        if (mMainPlayer != null) {
            mMainPlayer.setMute(false);
        }
    }

    /**
     * Merges the recorded clips and the ready-made clips into one list ordered by section
     * sequence. Recorded clips at sequence 1 and 3 with a ready-made clip at 2 give: recorded 1,
     * ready-made, recorded 3. Entry i of userRecordUrls is paired with section i, so there must be
     * a clip for every section.
     */
    private List<String> compareBySort() {

        List<String> rs = new ArrayList<>();
        List<TaskSortBean> list = new ArrayList<>();
        List<TaskSortBean> story = new ArrayList<>();
        List<TaskSortBean> noShoot = new ArrayList<>();

        for (int i = 0; i < taskStoryBoardBeanList.size(); i++) {
            TaskSortBean ts = new TaskSortBean();
            ts.setSort(taskStoryBoardBeanList.get(i).getSectionSeq());
            ts.setUrl(userRecordUrls.get(i));
            story.add(i, ts);
        }

        for (int i = 0; i < taskNoNeedShootBeanList.size(); i++) {
            TaskSortBean ts = new TaskSortBean();
            ts.setSort(taskNoNeedShootBeanList.get(i).getSectionSeq());
            ts.setUrl(localNoNeedShootUrls.get(i));
            noShoot.add(i, ts);
        }


        list.addAll(story);
        list.addAll(noShoot);

        Collections.sort(list, new Comparator<TaskSortBean>() {
            @Override
            public int compare(TaskSortBean o1, TaskSortBean o2) {
                // Returns only the sign of the difference: -1, 0 or 1.
                int temp = o1.getSort() - o2.getSort();
                if (temp == 0) {
                    return 0;
                } else if (temp > 0) {
                    return 1;
                }
                return -1;
            }
        });
        for (int i = 0; i < list.size(); i++) {
            rs.add(i, list.get(i).getUrl());
        }
        return rs;
    }

    /**
     * Below Android 6 permissions are granted at install time, so this returns true. Otherwise it
     * requests the missing storage permissions with code 100 and returns false.
     */
    private boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 100);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked. If it is granted, the data loads and the settings
        // popup closes; if it is denied, the settings popup is shown.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initData();
            if (mPopupSettings != null && mPopupSettings.isShowing()) {
                mPopupSettings.dismiss();
                mPopupSettings = null;
            }
        }else {
            showPopUpPermissionSettings();
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
        }
    }

    /**
     * Shows the section's guide and subtitle when they are present. The hint lines depend on the
     * type: "a" and "v" each get a first line, and other types get none.
     */
    private void showShootGuide(int index) {
        if (!TextUtils.isEmpty(taskStoryBoardBeanList.get(index).getCaptureGuide())) {
            mShootGuide.setVisibility(View.VISIBLE);
            mShootGuideText.setVisibility(View.VISIBLE);
            mShootGuideText.setText(taskStoryBoardBeanList.get(index).getCaptureGuide());
        } else {
            mShootGuide.setVisibility(View.INVISIBLE);
            mShootGuideText.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(taskStoryBoardBeanList.get(index).getSubText())) {
            mShootCopy.setVisibility(View.VISIBLE);
            mShootCopyText.setVisibility(View.VISIBLE);
            mShootCopyText.setText(taskStoryBoardBeanList.get(index).getSubText());
        } else {
            mShootCopy.setVisibility(View.INVISIBLE);
            mShootCopyText.setVisibility(View.INVISIBLE);
        }

        if (taskStoryBoardBeanList.get(index).getCaptureType().equals("a")) {
            mAudioVideoRecordText1.setText(getString(R.string.audio_record_text_1));
            mAudioVideoRecordText2.setText("");
        } else if (taskStoryBoardBeanList.get(index).getCaptureType().equals("v")) {
            mAudioVideoRecordText1.setText(getString(R.string.video_record_text_1));
            mAudioVideoRecordText2.setText("");
        } else {
            mAudioVideoRecordText1.setText("");
            mAudioVideoRecordText2.setText("");
        }
    }


    /**
     * Both buttons go to onClick: go_settings opens the settings and falls through to no_settings,
     * which dismisses the popup.
     */
    private void showPopUpPermissionSettings() {
        View popupPermissionSettings = LayoutInflater.from(this).inflate(R.layout.pupopview_permission_settings, null);
        TextView no_settings = popupPermissionSettings.findViewById(R.id.no_settings);
        AppCompatButton go_settings = popupPermissionSettings.findViewById(R.id.go_settings);
        no_settings.setOnClickListener(this);
        go_settings.setOnClickListener(this);

        showPopupSettingsView(popupPermissionSettings);
    }

    /**
     * A 295 dp wide popup with a dimmed background, centred 10 px down, stored in mPopupSettings
     * so the permission handlers can close it.
     */
    private void showPopupSettingsView(View view) {
        mPopupSettings = new CommonPopuWindow.Builder(this)
                .setView(view)
                .setWidthAndHeight(AndroidUtil.dip2px(this, 295), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.3f)
                //动画效果
                .setAnimationStyle(R.style.popWindow_animation)
                .create();

        mPopupSettings.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 10);
    }

    /**
     * Deletes the file if it exists; a null path is ignored.
     */
    private void deleteMyFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Builds the transform request for FFmpeg joining: output and temp paths, screen size, music
     * and background, device info, one entry per section clip with its probed duration, volume and
     * size, one entry per ready-made clip with its template duration and size, and the material
     * cache. It needs the task detail and at least one clip.
     */
    public void loadTramformCommand() {
        if (taskDetailNewBean == null || userRecordUrls.size() <= 0) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        TransformReq transformReq = new TransformReq();
        transformReq.setMemberTaskId(taskDetailNewBean.getMemberTaskId());
        // The output is trans<taskId>.mp4 in the transform folder. After a successful FFmpeg join,
        // FFHandler copies this file to <memberTaskId>/101.mp4.
        String out_file = AppConstants.ffmpeg_transform_out_dir + File.separator + "trans" + taskDetailNewBean.getTaskId() + ".mp4";
        transformReq.setOutputPath(out_file);
        transformReq.setTmpdir(AppConstants.ffmpeg_transform_out_dir);
        // The commands write into this folder, and the joined video is copied into its memberTaskId folder.
        new File(AppConstants.ffmpeg_transform_out_dir + memberTaskId).mkdirs();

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
        // The maximum CPU frequency is divided by 1,000,000: 2400000 becomes 2.4.
        deviceInfo.setCpuRatio(AndroidUtil.getCPUMaxFreqKHz()/1000000.0);
        deviceInfo.setDeviceModel(AndroidUtil.getSystemModel());
        deviceInfo.setDeviceName(AndroidUtil.getSystemDevice());
        deviceInfo.setMemoryFree(AndroidUtil.getTotalAvailbRAMMemory(mContext));
        deviceInfo.setMemoryTotal(AndroidUtil.getTotalRAMMemory(mContext));

        transformReq.setDeviceInfo(deviceInfo);
        transformReq.setTransSdkVer(Config.getVersion());

        List<TransformReq.StoryBoard> videos = new ArrayList<>();

        // Section clips are added in section order; this needs a clip for every section.
        for (int i = 0; i < taskStoryBoardBeanList.size(); i++) {
            TransformReq.StoryBoard storyBoard = new TransformReq.StoryBoard();
            storyBoard.setTemplateFragmentId(taskStoryBoardBeanList.get(i).getSectionId());
            storyBoard.setLocalVideoUrl(userRecordUrls.get(i));
            storyBoard.setDuration(fFmpegTask.getVideoDuration(userRecordUrls.get(i)));// 转码 检索时间
            storyBoard.setVolInfo(fFmpegTask.getVideoVolumeInfo(userRecordUrls.get(i))); // 音量信息

            GetVideoDuration.VideoInfo videoInfo = GetVideoDuration.getVideoInfo(userRecordUrls.get(i));
            storyBoard.setWidth(Integer.parseInt(videoInfo.getWidth())); // 转码需要设置
            storyBoard.setHeight(Integer.parseInt(videoInfo.getHeight()));// 转码需要设置

            videos.add(storyBoard);
        }

        Gson gson = new Gson();

        // Ready-made clips are added by index. Their width and height come from the template
        // position, rounded: 719.6 becomes 720.
        for (int i = 0; i < localNoNeedShootUrls.size(); i++) {
            TaskDetailNoNeedVideo taskDetailNoNeedVideo = taskNoNeedShootBeanList.get(i);
            TransformReq.StoryBoard storyBoard = new TransformReq.StoryBoard();
            storyBoard.setTemplateFragmentId(taskDetailNoNeedVideo.getSectionId());
            storyBoard.setLocalVideoUrl(localNoNeedShootUrls.get(i));
            storyBoard.setDuration(taskDetailNoNeedVideo.getSectionDuration());
            storyBoard.setVolInfo(fFmpegTask.getVideoVolumeInfo(localNoNeedShootUrls.get(i)));

            storyBoard.setWidth((int) Math.round(taskDetailNoNeedVideo.getPosition().getWidth())); // 转码需要设置
            storyBoard.setHeight((int) Math.round(taskDetailNoNeedVideo.getPosition().getHeight()));// 转码需要设置

            videos.add(storyBoard);
        }


        currentJoinType = "FFmpegJoinerType";

        // The cover width, height and URL are all sent as null.
        TransformReq.CoverBean coverBean = new TransformReq.CoverBean();
        coverBean.setWidth(null); // 转码需要设置
        coverBean.setHeight(null);// 转码需要设置
        coverBean.setUrl(null); // 转码需要设置
        transformReq.setCover(coverBean);

        transformReq.setVideos(videos);

        // Each material is sent under its id with its local path, and completed is set to true.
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

            // For example, 6 clips plus 5 materials give 11.
            mFfmpegInputSize = transformReq.getVideos().size() + transformReq.getMaterialCache().size();
        }

        getTransformCommand(transformReq);

    }

    /**
     * Posts the request as JSON. On success it adds up the returned durations and uses server
     * composition when there are more than 10 inputs and more than 30 in total, for example 11
     * inputs and a total of 42. Otherwise it runs the commands locally through the FFmpeg joiner,
     * which reports to mFFhandler. An unsuccessful response falls back to server composition.
     */
    public void getTransformCommand(TransformReq transformReq) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(transformReq));
        ApiTask getApi = HttpUtils.getInstance().create(ApiTask.class);
        getApi.getTransformCommand(authToken, requestBody).enqueue(new Callback<NewResponBean<TransformRespBean>>() {
            @Override
            public void onResponse(Call<NewResponBean<TransformRespBean>> call, Response<NewResponBean<TransformRespBean>> response) {
                // Login expiry is checked whenever a body is present.
                if (response.body() != null) {
                    JudgeLoginExpiredUtils.judgeLoginExpired(response.body().getCode());
                }
                if (response.body() != null && response.body().isSuccess() && response.body().getCode().equals("200")) {
                    TransformRespBean respData = response.body().getData();
                    List<String> cmdlist = respData.getCmds();
                    List<Float> translist = respData.getTransdurations();

                    for (int i = 0; i < translist.size(); i++) {
                        mFfmpegTotalTime += translist.get(i);
                    }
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

            // A transport failure does nothing here; no dialog has been shown at that point.
            @Override
            public void onFailure(Call<NewResponBean<TransformRespBean>> call, Throwable t) {

            }
        });
    }

    /* 合成成功 */
    public void afterTxVideoJoined(String outputPath) { // 合成成功回调
        // Called after a local join and after a server result has been downloaded.
        // TXVideoInfoReader checks the output, and a missing file or a zero duration, width or
        // height falls back to server composition. A valid video is appended to userRecordUrls,
        // making the list one longer than the section count, and its tab becomes visible.
        myProgressDialog.dismiss();

        if (taskDetailNewBean.isSpeedAdjustFlag()) {  //  是否能够加速
            mAccelerate.setVisibility(View.VISIBLE);
        }
        mDemoCompareLayout.setVisibility(View.VISIBLE);

        mDemoPlayer.setMute(true);
        rephotographFlag = userRecordUrls.size() - 1;

        TXVideoEditConstants.TXVideoInfo info = null;
        if (outputPath != null) {
            info = TXVideoInfoReader.getInstance().getVideoFileInfo(outputPath);
        }
        if (info == null || info.duration == 0 || info.width == 0 || info.height == 0) {
            remoteComposeVideo();
            return;
        }

        //  播放板 合成完成
        for (int i = 0; i < storyBoardUrls.size(); i++) { //  设置 分镜页 为 focused
            textViews[i].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
        }
        textViews[storyBoardUrls.size()].setVisibility(View.VISIBLE);
        textViews[storyBoardUrls.size()].setText(getString(R.string.slices));
        textViews[storyBoardUrls.size()].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));

        userRecordUrls.add(userRecordUrls.size(), outputPath);//  合成完成的放在了最后面

        /*如果 直接在本地合成视频  则上传服务器*/
        if (localComposeVideoFlag == 1) {
            // A local result is uploaded first and plays when the upload answers. A server result,
            // with the flag at 0, plays at once with the task example beside it.
            uploadVideo(outputPath, taskId, String.valueOf(mMainPlayer.getDuration()), "app");
        } else {
            startPlay(outputPath, storyBoardUrls.size());
            mDemoPlayer.startPlay(demoVideoUrl);  /* 合成完成 播放示例   */
            showDemoBg(storyBoardUrls.size());

            initRecordView();
            composeVideoStart();
        }
    }

    /**
     * Receives the percentage from FFHandler and shows it in the join dialog.
     */
    public void ffmpegExcuteProgress(int percent) { //  progress百分比 传过来
        Log.e("TaskDescriptionActivity", "FFmpeg 合成进度=" + percent);
        myProgressDialog.setProgress(percent);
    }

    /**
     * Resumes playback and deletes the partial output when its path is known.
     */
    public void ffmpegExcuteCancel(String file) {
        restartPlay();
        mDemoPlayer.resume();
        if (file != null) { // 删除生成的合成视频
            deleteMyFile(file);
        }
    }

    /**
     * Cleans up and closes the join dialog. When mSpeedFlag is 1 or below it falls back to server
     * composition; in every case a fixed failure toast is shown.
     */
    private void joinFail(String msg, String outputPath) {
        ffmpegExcuteCancel(outputPath);

        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.setProgress(0);
            myProgressDialog.dismiss();
        }

        if (mSpeedFlag <= 1) {
            remoteComposeVideo(); // 远程合成视频
        }
        ToastUtils.showLong("合成失败");
    }
    /**
     * Starts the upload chain at entry 0. With a single entry, that upload is already the last
     * one, so its success requests composition.
     */
    private void remoteComposeVideo() {
        //  离线或者本地合成视频失败 走远程合成视频
        mFragmentSortId = 0;

        if (mFragmentSortId + 1 < userRecordUrls.size()) {
            mLastFragmentFlag = 0;
        } else {
            mLastFragmentFlag = 1;
        }
        // The section id for position i comes from taskStoryBoardBeanList.
        uploadFragmentVideo(userRecordUrls.get(mFragmentSortId), taskStoryBoardBeanList.get(mFragmentSortId).getSectionId(), mFragmentSortId);
    }

    /**
     * Closes the dialog, cancels the joiner when one exists, and cancels the JoinTask when it is
     * set.
     */
    @Override
    public void onCancel(View view) {
        myProgressDialog.dismiss();
        if (iVideoJoinInterface != null) {
            iVideoJoinInterface.cancleJoin();
        }
        if (mJoinTask != null) {
            mJoinTask.cancel(true);
        }
    }

    /**
     * Builds the share popup for the target, fills it with the first title, copies that title to
     * the clipboard and sends its buttons to onClick.
     */
    private void showPopUpShareView(int shareFlag) {
        this.shareFlag = shareFlag;
        View view;
        if (shareFlag == SHARE_FRIENDS) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_share_wechat_friends, null);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_share_wechat, null);
        }
        ImageView close_view = view.findViewById(R.id.share_close_dialog);
        Button change_text = view.findViewById(R.id.share_change_text);
        AppCompatButton circle_of_friends = view.findViewById(R.id.share_circle_of_friends);

        shareDialogText = view.findViewById(R.id.share_dialog_text);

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

    /**
     * A centred popup 295 dp wide with a dimmed background. It replaces mPopupWindow, so the close
     * handlers and hidPopupView act on this one.
     */
    private void showPopupView(View view) {
        mPopupWindow = new CommonPopuWindow.Builder(TaskDescriptionActivity.this).setView(view)
                .setWidthAndHeight(AndroidUtil.dip2px(this, 295), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.popWindow_animation).create();

        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 10);
    }

    /**
     * Places the tip 162 dp to the left of the anchor's screen x, at the anchor's y, and schedules
     * its dismissal.
     */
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
            mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - x, location[1]);

            // HIDE_POPUPVIEW is posted to dismiss the tip after 2.5 seconds.
            Message msg = mFFhandler.obtainMessage();
            msg.what = HIDE_POPUPVIEW;
            mFFhandler.sendMessageDelayed(msg, 2500);
        }
    }

    /**
     * Dismisses mPopupWindow if it is showing. The field keeps its reference afterwards.
     */
    private void hidPopupView() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * A tip shown after a new section is recorded, dismissed by the same delayed HIDE_POPUPVIEW
     * message as the other tips.
     */
    private void showRecordNextTip() {
        mPopupWindow = new CommonPopuWindow.Builder(mContext).setView(R.layout.popup_tip_next_record)
                .setBackGroundLevel(1f)
                .setAnimationStyle(R.style.popWindow_animation).create();

        // Gravity.CENTER puts the tip in the middle of the window.
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        Message msg = mFFhandler.obtainMessage();
        msg.what = HIDE_POPUPVIEW;
        mFFhandler.sendMessageDelayed(msg, 2500);
    }

    /**
     * Saves a frame of the video as a JPEG under remoting/firstFrame, named by the current time,
     * and returns its path. It returns null when the video file does not exist.
     */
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
        return firstFramePath;
    }

    /**
     * Opens the gallery filtered to videos. The request code is the section index, so the result
     * is cut for that section. It continues only when AntiClickUtils.isFastClick returns true.
     */
    private void chooseVideo(int requestCode) {
        if (!AntiClickUtils.isFastClick()) {  //  防止连点
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK); // 选择
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the shorter of the picked video and the section length: an 8000 ms video for a 5 s
     * section is cut from 0 to 5000. The output path local/<memberTaskId>/<flag>.mp4 goes into
     * userRecordUrls as soon as generation starts, and onGenerateComplete finishes the work. If
     * the file's information cannot be read, no cut starts.
     */
    private void startCutVideo(String path, long mDuration, int flag) {
        long duration = Long.valueOf(GetVideoDuration.getVideoInfo(path).getDuration());
        if (duration < mDuration) {
            mDuration = duration;
        }
        cutProgressDialog.show();
        cutProgressDialog.setProgress(0);
        TXVideoInfoReader txVideoInfoReader = TXVideoInfoReader.getInstance(UGCKit.getAppContext());
        TXVideoEditConstants.TXVideoInfo videoInfo = txVideoInfoReader.getVideoFileInfo(path);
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
            editer.generateVideo(TXVideoEditConstants.VIDEO_COMPRESSED_720P, cutVideoPath);
            // Once every section has a clip, the cut replaces its section's clip; before that, it
            // replaces an existing entry or inserts a new one.
            if (userRecordUrls.size() >= storyBoardUrls.size()) {
                userRecordUrls.set(flag, cutVideoPath);
            } else {
                if (flag < userRecordUrls.size()) {
                    userRecordUrls.set(flag, cutVideoPath);
                } else {
                    userRecordUrls.add(flag, cutVideoPath);
                }
            }
            rephotographFlag = userRecordUrls.size() - 1;
        }
    }

    /**
     * Progress from 0 to 1 becomes a percentage: 0.37 shows 37. Playback is paused on every
     * update.
     */
    @Override
    public void onGenerateProgress(float progress) {
        //暂停播放并更新进度
        onPause();
        cutProgressDialog.setProgress((int) (progress * 100));
    }

    //视频截取完成
    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
        //已经录制完成之后,进行重拍
        if (userRecordUrls.size() > storyBoardUrls.size()) {
            // A cut that replaces a section after the join discards the joined video: its tab is
            // hidden, the file deleted and the entry removed.
            textViews[storyBoardUrls.size()].setVisibility(View.INVISIBLE);
            deleteMyFile(userRecordUrls.get(userRecordUrls.size() - 1));
            userRecordUrls.remove(userRecordUrls.size() - 1);
        }
        // The new clip is taken to be the last entry when the tab, playback and demo are set up.
        initRecordView();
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
        float fDuration = Integer.valueOf(fragmentDuration) / 1000.0f;
        externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(userRecordUrls.size() - 1).getSectionId() + "_done_" + fDuration;
        TrackingEvent.tracking(mContext, Trakings.app_task_fragment_done.getEventId(), Trakings.app_task_fragment_done.getEventName(), authToken, "TaskDescriptionActivity", externalId);
    }

    /**
     * Detaches this listener, releases the editor and clears the editor holder, so the next cut
     * starts with a fresh editor from initSDK.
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
        // Uploads the joined video as a signed multipart form. The user cannot dismiss the dialog;
        // it closes when a body arrives or the request fails.
        uploadVideoProgress.setTitle("视频处理中");
        uploadVideoProgress.setMessage("视频处理中，请耐心等待...");
        uploadVideoProgress.setCanceledOnTouchOutside(false);
        uploadVideoProgress.setCancelable(false);
        uploadVideoProgress.show();
        uploadVideoProgress.setProgress(0);

        timestamp = System.currentTimeMillis();
        // Signature input: the parameters in alphabetical key order as key=value pairs joined by
        // &, followed by a constant suffix, then hashed with MD5. The same values go into the form
        // fields below, so a change to one side must be made on the other as well.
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
        // afterTxVideoJoined passes the literal "app" as this value.
        builder.addFormDataPart("userVideoFirstFrameUrl", videoFirstImg);
        builder.addFormDataPart("description", "");
        builder.addFormDataPart("video", file.getName(), RequestBody.create(MediaType.parse("video/mp4"), file));
        //设置进度回调
        ExMultipartBody mRequestBody = new ExMultipartBody(builder.build(), new ExMultipartBody.UploadProgressListener() {
            @Override
            public void onProgress(long total, long current) {
                // Percentage of bytes written: 2,000,000 of 8,000,000 gives 25.
                long mCurrent = (current * 100) / total;
                uploadVideoProgress.setProgress((int) mCurrent);
            }
        });
        ApiService.getApiTask().uploadTaskVideo(authToken, mRequestBody).enqueue(new Callback<ResponseBean<BindChannelBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<BindChannelBean>> call, Response<ResponseBean<BindChannelBean>> response) {
                // Any body counts as done: the dialog closes, the joined video plays with the task
                // example and the buttons are rebuilt.
                if (response.body() != null) {
                    //登录token过期监测
                    JudgeLoginExpiredUtils.judgeLoginExpired(response.body().getCode());
                    uploadVideoProgress.dismiss();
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
                uploadVideoProgress.dismiss();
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
        // Popup asking for a cover picture. Its button starts the same picker with request code
        // 1000.
        View mCvView = LayoutInflater.from(mContext).inflate(R.layout.layout_cover_choose, null);
        ImageView dialog_erroring_close = mCvView.findViewById(R.id.iv_close_dialog);
        AppCompatButton cover_choose_img = mCvView.findViewById(R.id.cover_choose_img);
        dialog_erroring_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                startActivityForResult(intent, 1000);
            }
        });
        showPopupView(mCvView);
    }

    /**
     * Starts a join after a debounce and stops the sticker timer first. It needs every ready-made
     * clip locally; otherwise it shows a toast and restarts downloads for the missing indices. The
     * sorted list fills urlList for JoinTask, and loadTramformCommand starts the FFmpeg path.
     */
    private void VideoComposition() {
        if (!AntiClickUtils.isFastClick()) {
            return;
        }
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
            // The transform request reads userRecordUrls and the ready-made clips itself; urlList
            // is used only by JoinTask.
            loadTramformCommand();
        } else {
            ToastUtils.showLong("小艾视频资源正在准备中...请稍后再试！");
            for (int i = 0; i < noNeedShootUrls.length; i++) {
                if (i >= localNoNeedShootUrls.size()) {
                    mTemplateFragmentId = taskNoNeedShootBeanList.get(i).getSectionId();
                    downNoNeedShootMp4(i, noNeedShootUrls[i], mTemplateFragmentId, noNeedShootUrlCode[i]);
                }
            }
        }
    }

    /**
     * Publishes the joined video, or first re-encodes it at the chosen speed. The re-encode runs
     * FFmpeg asynchronously, and its success reaches FFHandler, which puts the result in place and
     * calls this method again with SpeedChangeComposeFlag cleared.
     */
    private void PublishVideo() {
        //开启倍速时，使用FFmpeg本地合成倍速视频
        if (taskDetailNewBean.isSpeedAdjustFlag() && mSpeedFlag > 1 && SpeedChangeComposeFlag) {
            currentJoinType = "FFmpegJoinerType";
            myProgressDialog.setMessage("视频倍速合成中，请稍后...");
            myProgressDialog.show();
            myProgressDialog.setProgress(0);
            TextView negativeButton = myProgressDialog.findViewById(R.id.dialog_common_negative);
            negativeButton.setText("");
            negativeButton.setClickable(false);
            if (!new File(AppConstants.zex_cache_speed_dir).exists()) {
                new File(AppConstants.zex_cache_speed_dir).mkdirs();
            }
            // Fixed output name. FFHandler takes the last file listed in this folder as the
            // result.
            String speedChangeOutputPath = AppConstants.zex_cache_speed_dir + 1000 + ".mp4";
            float totalSpeedDuration = fFmpegTask.getVideoDuration(userRecordUrls.get(userRecordUrls.size() - 1));
            // Video timestamps are scaled by 1/speed and audio tempo by speed: for 1.5 this gives
            // setpts=0.6666667*PTS and atempo=1.5, turning a 30 s clip into about 20 s.
            float v1 = 1.0f / mSpeedFlag;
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
            // Passes the first clip's frame, the joined video and its frame to the publish screen.
            // The EventBus publish_success event later closes this screen.
            ARouterMap.JumpToVideoPublishActivity(taskId, memberTaskId, surplusNum, taskName, ImgFirstFrame, userRecordUrls.get(userRecordUrls.size() - 1), userVideoFirstFrameUrl);
            //埋点
            TrackingEvent.tracking(mContext, Trakings.app_task_detail_publish.getEventId(), Trakings.app_task_detail_publish.getEventName(), authToken, "TaskDescriptionActivity", externalIdSource);
        }
    }

    /**
     * Marks the joined video as being viewed and tracks the start with the current playback time.
     */
    private void composeVideoStart() {
        isViewComposeVideoStart = true;
        startViewTime = System.currentTimeMillis();
        String eventId = taskId + "_merge_video_" + mMainPlayer.getCurrentPlaybackTime();
        TrackingEvent.tracking(mContext, Trakings.app_video_compose_start.getEventId(), Trakings.app_video_compose_start.getEventName(), authToken, "TaskDescriptionActivity", eventId);
    }

    private void composeVideoEnd() {
        isViewComposeVideoStart = false;
        endViewTime = System.currentTimeMillis();
        // View time in seconds: 12340 ms becomes 12.34.
        stayViewTime = (endViewTime - startViewTime) / 1000.0F;
        String eventId = taskId + "_merge_video_" + mMainPlayer.getCurrentPlaybackTime() + "_" + stayViewTime;
        TrackingEvent.tracking(mContext, Trakings.app_video_compose_end.getEventId(), Trakings.app_video_compose_end.getEventName(), authToken, "TaskDescriptionActivity", eventId);
    }

    /**
     * 取出指定分镜的贴纸数据
     */
    private void addStickData(int pos) {
        // Replaces the sticker list only for a valid section index whose section has a sticker
        // list. For the joined-video index, or a section without one, the previous list stays.
        if (pos < taskStoryBoardBeanList.size()) {
            if (taskStoryBoardBeanList != null && taskStoryBoardBeanList.size() > 0) {
                if (taskStoryBoardBeanList.get(pos).getStickerList() != null) {
                    stickImgBeans.clear();
                    for (int i = 0; i < taskStoryBoardBeanList.get(pos).getStickerList().size(); i++) {
                        stickImgBeans.add(taskStoryBoardBeanList.get(pos).getStickerList().get(i));
                    }
                }
            }
        }
    }

    /**
     * 监听视频播放进度，处理贴纸的显示
     */
    private void checkStick() {
        // Posts SHOW_STICK when the main player's time lies in [start, end) and DISMISS_STICK
        // otherwise, one message per sticker on each tick. With start 1.0 and end 3.0, a time of
        // 2.4 shows the sticker and 3.0 hides it.
        if (stickImgBeans != null && stickImgBeans.size() > 0) {
            if (stickImgBeans != null && stickImgBeans.size() > 0) {
                for (int i = 0; i < stickImgBeans.size(); i++) {
                    Message message = mStickHandler.obtainMessage();
                    if (mMainPlayer != null) {
                        if (mMainPlayer.getCurrentPlaybackTime() >= stickImgBeans.get(i).getStartTime()
                                && mMainPlayer.getCurrentPlaybackTime() < stickImgBeans.get(i).getEndTime()) {
                            message.what = SHOW_STICK;
                        } else {
                            message.what = DISMISS_STICK;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("flag", i);
                        message.setData(bundle);
                        mStickHandler.sendMessage(message);
                    }
                }
            }

        }
    }

    /**
     * 显示贴纸
     */
    private void showStick(int flag) {
        // Views are keyed by the sticker's list index, so a repeated show message for a visible
        // sticker adds nothing. Reloading stickData for another fragment reuses the same indices,
        // which means old views must be dismissed first. The index was taken on the check timer's
        // thread, and the list may have been reloaded for a section with fewer stickers since.
        if (flag < stickImgBeans.size() && !imageViews.containsKey(flag)) {
            RelativeLayout.LayoutParams stickLP = new RelativeLayout.LayoutParams(mStickLayout.getWidth(), mStickLayout.getHeight());
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(mStickLayout.getLayoutParams());
            // Positions are percentages of the overlay, and the layout size divided by 100 is
            // integer division. A 1080-wide overlay gives 10 per unit, so posX 25 becomes a left
            // margin of 250.
            marginLayoutParams.leftMargin = stickImgBeans.get(flag).getPosX().multiply(BigDecimal.valueOf(mStickLayout.getWidth()/100)).intValue();
            marginLayoutParams.topMargin = stickImgBeans.get(flag).getPosY().multiply(BigDecimal.valueOf(mStickLayout.getHeight()/100)).intValue();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
            layoutParams.height = stickImgBeans.get(flag).getPosH().multiply(BigDecimal.valueOf(mStickLayout.getHeight()/100)).intValue();
            layoutParams.width = stickImgBeans.get(flag).getPosW().multiply(BigDecimal.valueOf(mStickLayout.getWidth()/100)).intValue();

            int stickId = stickImgBeans.get(flag).getStickerId();

            // Local paths come from UGCKitRecordConfig's map, not from materialLocalUrls. A
            // sticker without an entry there is not shown.
            if (UGCKitRecordConfig.getInstance().materialLocalUrls.containsKey(stickId)) {
                String localStickPath = UGCKitRecordConfig.getInstance().materialLocalUrls.get(stickId);
                // The text after the last dot picks the renderer: webp through Fresco with
                // animation, gif through GifDrawable, and anything else through Glide with disk
                // and memory caching off.
                String targetGuid = localStickPath.substring(localStickPath.lastIndexOf(".") + 1);
                if (targetGuid.contains("webp")) {
                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
                    simpleDraweeView.setLayoutParams(stickLP);
                    simpleDraweeView.setLayoutParams(layoutParams);
                    simpleDraweeView.setPivotX(simpleDraweeView.getWidth()/2);
                    simpleDraweeView.setPivotY(simpleDraweeView.getHeight()/2);
                    simpleDraweeView.setRotation(stickImgBeans.get(flag).getRotate());
                    simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Uri uri = Uri.fromFile(new File(localStickPath));
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setAutoPlayAnimations(true)
                            .build();
                    simpleDraweeView.setController(controller);
                    mStickLayout.addView(simpleDraweeView);
                    imageViews.put(flag, simpleDraweeView);
                } else if (targetGuid.contains("gif")) {
                    GifImageView imageViewGIF = new GifImageView(mContext);
                    GifDrawable gifFile = null;
                    try {
                        gifFile = new GifDrawable(localStickPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imageViewGIF.setImageDrawable(gifFile);
                    imageViewGIF.setLayoutParams(stickLP);
                    imageViewGIF.setLayoutParams(layoutParams);
                    imageViewGIF.setPivotX(imageViewGIF.getWidth()/2);
                    imageViewGIF.setPivotY(imageViewGIF.getHeight()/2);
                    imageViewGIF.setRotation(stickImgBeans.get(flag).getRotate());
                    imageViewGIF.setScaleType(ImageView.ScaleType.FIT_XY);
                    mStickLayout.addView(imageViewGIF);
                    imageViews.put(flag, imageViewGIF);
                } else {
                    ImageView imageViewPNG = new ImageView(mContext);
                    Glide.with(TaskDescriptionActivity.this).load(localStickPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageViewPNG);
                    imageViewPNG.setLayoutParams(stickLP);
                    imageViewPNG.setLayoutParams(layoutParams);
                    imageViewPNG.setPivotX(imageViewPNG.getWidth()/2);
                    imageViewPNG.setPivotY(imageViewPNG.getHeight()/2);
                    imageViewPNG.setRotation(stickImgBeans.get(flag).getRotate());
                    imageViewPNG.setScaleType(ImageView.ScaleType.FIT_XY);
                    mStickLayout.addView(imageViewPNG);
                    imageViews.put(flag, imageViewPNG);
                }
            }
        }
    }

    /**
     * Removes the sticker views, clears the map and then empties the overlay entirely.
     */
    private void dismissAllStick() {
        if (mStickLayout != null && imageViews != null) {
            for (int i = 0; i < imageViews.size(); i++) {
                mStickLayout.removeView(imageViews.get(i));
                imageViews.remove(i);
            }
            imageViews.clear();
            mStickLayout.removeAllViews();
        }
    }

    /**
     * 隐藏贴纸
     */
    private void dismissStick(int pos) {
        // Removes one sticker view. When the key is absent nothing happens, so repeated dismiss
        // messages have no effect.
        if (imageViews.get(pos) != null) {
            mStickLayout.removeView(imageViews.get(pos));
            imageViews.remove(pos);
        }
    }

    /**
     * 上传分镜视频
     **/
    private void uploadFragmentVideo(String fragmentUrl, int fragmentId, int flag) {
        //暂停视频
        onPause();
        // Uploads entry flag. On success it uploads the next entry or, after the last one,
        // requests server composition. The chain stops with a toast on an error code, a missing
        // body or a failure.
        mFragmentSortId = flag;
        //初始化弹窗
        uploadFragmentVideoProgress = new MyProgressDialog(TaskDescriptionActivity.this);
        uploadFragmentVideoProgress.setTitle("分镜视频上传中");
        uploadFragmentVideoProgress.setMessage("正在上传第" + (flag+1) + "个分镜，请耐心等待...");
        uploadFragmentVideoProgress.setCanceledOnTouchOutside(false);
        uploadFragmentVideoProgress.setCancelable(false); //在弹窗显示的时候，不能返回主界面
        uploadFragmentVideoProgress.show();
        uploadFragmentVideoProgress.setProgress(0);

        //显示进度
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(fragmentUrl);
        // Form fields: the file, memberTaskId and the section id of this entry.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("file/mp4"), file));
        builder.addFormDataPart("memberTaskId", String.valueOf(memberTaskId));
        builder.addFormDataPart("fragmentId", String.valueOf(fragmentId));

        ExMultipartBody body = new ExMultipartBody(builder.build(), new ExMultipartBody.UploadProgressListener() {
            @Override
            public void onProgress(long totalBytes, long currentLength) {
                // Percentage of bytes sent: 3 MB of 12 MB gives 25.
                long progress = currentLength * 100L / totalBytes;
                uploadFragmentVideoProgress.setProgress((int) progress);
            }
        });

        ApiService.getApiTask().uploadTaskFragmentVideo(authToken, body).enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                if (response.body() != null) {
                    JudgeLoginExpiredUtils.judgeLoginExpired(response.body().getCode());
                    uploadFragmentVideoProgress.dismiss(); //隐藏进度弹窗
                    if (response.body().getCode().contains("200")) {
                        if (mLastFragmentFlag == 1) {
                            //所有分镜上传完毕，请求服务器合成
                            postTaskFragmentCompose();

                        } else {

                            // With 3 entries, entry 0 starts as not last. Entry 1 follows (2 < 3),
                            // then entry 2, which is marked last (3 >= 3), and its success
                            // requests composition.
                            mFragmentSortId = mFragmentSortId + 1;
                            if ((mFragmentSortId+1) >= userRecordUrls.size()) {
                                mLastFragmentFlag = 1;
                            }
                            uploadFragmentVideo(userRecordUrls.get(mFragmentSortId), taskStoryBoardBeanList.get(mFragmentSortId).getSectionId(), mFragmentSortId);
                        }

                    } else {
                        if (uploadFragmentVideoProgress.isShowing()) {
                            uploadFragmentVideoProgress.dismiss();
                        }
                        ToastUtils.showLong(response.body().getMessage());
                    }
                } else {
                    if (uploadFragmentVideoProgress.isShowing()) {
                        uploadFragmentVideoProgress.dismiss();
                    }
                    ToastUtils.showLong("网络连接异常，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                if (uploadFragmentVideoProgress.isShowing()) {
                    uploadFragmentVideoProgress.dismiss();
                }
                if (t.getMessage().contains("timeout")) {
                    ToastUtils.showLong("上传超时，请检查网络，重新上传");
                } else {
                    ToastUtils.showLong("上传失败，请检查网络，重新上传");
                }
            }
        });
    }

    /**
     * 服务器合成视频
     * **/
    private void postTaskFragmentCompose() {
        // Posts {"memberTaskId":"<id>"}. The response data is the compose job id that polling
        // uses.
        Map<String, String> map = new HashMap<>();
        map.put("memberTaskId", String.valueOf(memberTaskId));
        //传入的是json字符串
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        //使用RequestBody来传递json字符串
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        ApiService.getApiTask().postTaskFragmentCompose(authToken, body).enqueue(new Callback<NewResponBean>() {
            @Override
            public void onResponse(Call<NewResponBean> call, Response<NewResponBean> response) {
                JudgeLoginExpiredUtils.judgeLoginExpired(response.body().getCode());
                if (response.body().getCode().contains("200")) {
                    // Gson reads an untyped number as a Double, so the job id is cast to double
                    // and then to int.
                    double jobId = (double) response.body().getData();
                    int composeJobId = (int) jobId;
                    getTaskFragmentComposeProgress(composeJobId); //得到合成的进度（等进度完成了返回合成的远程url）

                } else {
                    ToastUtils.showLong(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<NewResponBean> call, Throwable t) {
                ToastUtils.showLong("网络连接异常，请稍后再试！");
            }
        });
    }

    /**
     * 获取服务器视频合成进度
     **/
    private void getTaskFragmentComposeProgress(int composeJobId) {
        if (waitingComposeVideoFlag == 0) {
            //上传进度分镜完成后，显示合成进度
            mProgressDialog = new ProgressDialog(TaskDescriptionActivity.this);
            mProgressDialog.setTitle("视频合成");
            mProgressDialog.setMessage("服务器正在视频合成中，请耐心等待...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false); //在弹窗显示的时候，不能返回主界面
            mProgressDialog.show();
        }

        // Polls the job. A response with code 200 and data closes the fragment upload dialog and
        // switches on completeFlag. An error code, missing data or a transport failure closes the
        // spinner and shows a message.
        ApiService.getApiTask().getTaskFragmentComposeProgress(authToken, composeJobId).enqueue(new Callback<NewResponBean<TaskFragmentComposeBean>>() {
            @Override
            public void onResponse(Call<NewResponBean<TaskFragmentComposeBean>> call, Response<NewResponBean<TaskFragmentComposeBean>> response) {
                // The login-expiry check runs only when a body is present.
                if (response.body() != null) {
                    JudgeLoginExpiredUtils.judgeLoginExpired(response.body().getCode());
                }
                if (response.body() != null) {
                    if (response.body().getCode().contains("200")) {
                        if (response.body().getData() != null) {
                           uploadFragmentVideoProgress.dismiss();
                            TaskFragmentComposeBean taskFragmentComposeBean = response.body().getData();
                            String remoteComposeUrl = taskFragmentComposeBean.getComposeVideoUrl();
                            String fileMD5 = taskFragmentComposeBean.getCode();
                            int completeFlag = taskFragmentComposeBean.getCompleteFlag();
                            // Flag 1 means the server is still composing, and polling repeats
                            // every 2.5 s with no upper limit. Flag 2 means composition is done.
                            // Any other value is reported as a failure and dismisses
                            // mProgressDialog.
                            switch (completeFlag) {
                                case 1:
                                    //表示还是正在合成,2.5秒后再查询进度
                                    waitingComposeVideoFlag = 1;
                                    Message message = new Message();
                                    message.what = COMPOSE_FLAG;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("flag", composeJobId);
                                    message.setData(bundle);
                                    // The COMPOSE_FLAG message carries the job id in "flag", and the
                                    // handler uses it to call this method again.
                                    mStickHandler.sendMessageDelayed(message,2500);
                                    break;
                                case 2:
                                    //下载合成视频
                                    waitingComposeVideoFlag = 0;
                                    downLoadComposeVideo(remoteComposeUrl,fileMD5);
                                    break;
                                default:
                                    if (mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }
                                    ToastUtils.showLong("合成失败,请重拍所有分镜");
                                    break;

                            }
                        } else {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            ToastUtils.showLong(response.body().getMessage());
                        }
                    } else {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        ToastUtils.showLong(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<NewResponBean<TaskFragmentComposeBean>> call, Throwable t) {
               if (mProgressDialog.isShowing()) {
                   mProgressDialog.dismiss();
               }
                ToastUtils.showLong("网络连接异常，请稍后再试！");
            }


        });
    }

    /** 保存远程合成视频 **/
    public void downLoadComposeVideo(String url,String fileMD5) {
        // Downloads the composed video into this task's transform folder and compares its MD5 with
        // the server's code. A mismatch or an unreadable hash deletes the file and downloads
        // again, with no limit on attempts. A match marks the result as server-made and passes it
        // to afterTxVideoJoined.
        mProgressDialog.dismiss();

        downloadFragmentVideoProgress = new MyProgressDialog(TaskDescriptionActivity.this);
        downloadFragmentVideoProgress.setTitle("合成视频下载中");
        downloadFragmentVideoProgress.setMessage("正在下载服务器合成的视频，请耐心等待...");
        downloadFragmentVideoProgress.setCanceledOnTouchOutside(false);
        downloadFragmentVideoProgress.setCancelable(false); //在弹窗显示的时候，不能返回主界面
        downloadFragmentVideoProgress.show();
        downloadFragmentVideoProgress.setProgress(0);
        downloadFragmentVideoProgress.setMax(100);
        outputPath = AppConstants.ffmpeg_transform_out_dir + memberTaskId; //目标视频输出路径
        String outputZExRemotePath = getApplicationContext().getExternalFilesDir(null)  + File.separator + "zex" + File.separator + "remote" + File.separator + memberTaskId;
        //先判断有无该目录,没有则新建文件夹
        if (!new File(outputZExRemotePath).exists()) {
            new File(outputZExRemotePath).mkdirs();
        }

        new DownAsyncTask(outputPath, ".mp4", new DownAsyncTask.OnAnsyTaskDownCallback() {
            @Override
            public void onCallback(List<String> result) {
                if (result != null && result.size()>0) {
                    String fileMD5Local = MD5Util.getFileMD5(result.get(0)); //得到下载视频本地的MD5值
                    if (fileMD5Local != null) {
                        if (fileMD5 != null && fileMD5Local.equals(fileMD5)) {
                            downloadFragmentVideoProgress.dismiss();
                            TaskDescriptionActivity.this.remoteComposeUrl = result.get(0);
                            localComposeVideoFlag = 0; //表示不是本地合成的视频
                            afterTxVideoJoined(remoteComposeUrl);
                        } else {
                            // MD5值不同，接重新下载
                            downloadFragmentVideoProgress.dismiss();
                            deleteMyFile(result.get(0));
                            downLoadComposeVideo(url,fileMD5);
                        }
                    } else {
                        //无该文件，则拉起下载
                        downloadFragmentVideoProgress.dismiss();
                        deleteMyFile(result.get(0));
                        downLoadComposeVideo(url,fileMD5);
                    }
                }
            }

            @Override
            public void onCallbackProgress(String progress) {
                // Progress arrives as a fraction string: "0.42" shows 42.
                float progress1 = Float.parseFloat(progress) * 100;
                int progress2 = (int) progress1;
                downloadFragmentVideoProgress.setProgress(progress2);
            }
        }, 101).execute(url);
    }

    /**
     * Popup offering server or local composition; each button closes it first. While it is
     * showing, dispatchTouchEvent drops every touch on the activity.
     */
    private void ComposeChoice() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_task_compose_choice, null);
        ImageView iv_close = inflate.findViewById(R.id.iv_close_compose_dialog);
        AppCompatButton remote_compose = inflate.findViewById(R.id.btn_compose_remote);
        AppCompatButton Local_compose = inflate.findViewById(R.id.btn_compose_local);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupComposeChoice != null && mPopupComposeChoice.isShowing()) {
                    mPopupComposeChoice.dismiss();
                    mPopupComposeChoice = null;
                }
            }
        });

        remote_compose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupComposeChoice != null && mPopupComposeChoice.isShowing()) {
                    mPopupComposeChoice.dismiss();
                    mPopupComposeChoice = null;
                }
                remoteComposeVideo();
            }
        });

        Local_compose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupComposeChoice != null && mPopupComposeChoice.isShowing()) {
                    mPopupComposeChoice.dismiss();
                    mPopupComposeChoice = null;
                }
                VideoComposition();
            }
        });
        showComposePopupView(inflate);
    }

    private void showComposePopupView(View contentView) {
        mPopupComposeChoice = new CommonPopuWindow.Builder(mContext)
                .setView(contentView)
                .setWidthAndHeight(AndroidUtil.dip2px(mContext, 295.0f), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.popWindow_animation)
                .create();
        // The popup cannot take focus or be closed by an outside touch, so it closes only through
        // its own buttons.
        mPopupComposeChoice.setFocusable(false);
        mPopupComposeChoice.setOutsideTouchable(false);
        mPopupComposeChoice.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every touch while the compose-choice popup is up.
        if (mPopupComposeChoice != null && mPopupComposeChoice.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    //判断成片是否能进行播放
    private void judgeComposeVideo() {
        // The last entry must be a playable joined video. A zero duration, width or height removes
        // it, rebuilds the buttons and starts server composition. Otherwise the beautify dialog
        // opens when enabled, or publishing starts.
        TXVideoInfoReader videoInfoReader = TXVideoInfoReader.getInstance(mContext);
        composeVideoInfo = videoInfoReader.getVideoFileInfo(userRecordUrls.get(userRecordUrls.size() - 1));
        if (composeVideoInfo.duration == 0 || composeVideoInfo.height == 0 || composeVideoInfo.width == 0) {
            ToastUtils.showLong("成片视频播放失败，请重新合成视频！");
            userRecordUrls.remove(userRecordUrls.size() - 1);
            initRecordView();
            remoteComposeVideo();
        } else {
            if (beautifyVideoFlag) {
                beautifyVideoDialogFragment = new BeautifyVideoDialogFragment();
                beautifyVideoDialogFragment.show(getSupportFragmentManager(), "BeautifyVideoDialogFragment");
            } else {
                PublishVideo();
            }
        }
    }

    @Override
    public void onBeautifyVideoCompleted(int state) {
        // 1 saves the joined video to the album, 2 opens the album to pick a replacement with
        // request 2000, and 3 publishes. The dialog closes afterwards in each case.
        switch (state) {
            case 1://保存到本地相册
                SaveFileUtils.saveFileToAlbum(this, userRecordUrls.get(userRecordUrls.size() - 1), timeFlag);
                ToastUtils.showLong("视频已经保存到本地相册");
                break;
            case 2://从相册选择视频
                openVideoAlbum();
                break;
            case 3://直接发布视频
                PublishVideo();
                break;
        }
        beautifyVideoDialogFragment.dismiss();
    }

    //打开相册选择视频
    private void openVideoAlbum() {
        // Request code 2000 routes the picked video to the replacement branch of onActivityResult.
        Intent alIntent = new Intent(Intent.ACTION_PICK);
        alIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(alIntent, 2000);
    }

    /**
     * Main-thread handler shared by the join callbacks, tip timeouts, sticker messages and compose
     * polling. It holds the activity through a weak reference and skips messages once the activity
     * is gone.
     */
    public class FFHandler extends Handler {
        private final WeakReference<TaskDescriptionActivity> weakReference;

        public FFHandler(TaskDescriptionActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TaskDescriptionActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case IVideoJoinInterface.FLAG_JOIN_EXCUTE_PROGRESS:
                        Bundle bundle = msg.getData();
                        int progress = bundle.getInt("progress");
                        activity.ffmpegExcuteProgress(progress);
                        break;
                    // Join success. For the TX joiner the output path comes from the message. For
                    // FFmpeg, the output or the speed result is first copied to
                    // <memberTaskId>/101.mp4 in the transform folder.
                    case IVideoJoinInterface.FLAG_JOIN_EXCUTE_SUCCESS://ffmpeg 合成之后
                        if (myProgressDialog != null) {
                            myProgressDialog.dismiss();
                        }
                        // currentJoinType is set inside JoinTask before startJoin, so a
                        // FLAG_JOIN_EXCUTE_SUCCESS message that arrives before any join has started
                        // would throw on this equals call.
                        if (activity.currentJoinType.equals("TXVideoJoinerType")) {
                            Bundle bundle3 = msg.getData();
                            String toPath = bundle3.getString("targetPath");
                            activity.afterTxVideoJoined(toPath);
                            SPUtils.getInstance().put(String.valueOf(memberTaskId), false);
                        } else {

                            String toPath = AppConstants.ffmpeg_transform_out_dir + memberTaskId + File.separator + "101.mp4";
                            String testPath = null;
                            // Speed result: the last file listed in the speed folder is taken and
                            // the old joined video is deleted. After copying, the result replaces
                            // the last entry and PublishVideo runs again.
                            if (mSpeedFlag > 1.0 && taskDetailNewBean.isSpeedAdjustFlag()) {//调速合成
                                File file = new File(AppConstants.zex_cache_speed_dir);
                                if (file.exists()) {
                                    File[] files = file.listFiles();
                                    for (int i = 0; i < files.length; i++) {
                                        testPath = files[i].getAbsolutePath();
                                    }
                                }
                                deleteMyFile(userRecordUrls.get(userRecordUrls.size() - 1));
                                SpeedChangeComposeFlag = false;
                            } else {
                                // A normal FFmpeg join: the output set in loadTramformCommand.
                                testPath = AppConstants.ffmpeg_transform_out_dir + "trans" + taskDetailNewBean.getTaskId() + ".mp4";
                            }

                            //拷贝到目标地址
                            try {
                                // Copies in 1 KB blocks. Any exception during the copy is caught
                                // and ignored.
                                InputStream inputStream = new FileInputStream(testPath);
                                OutputStream outputStream = new FileOutputStream(toPath);

                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) > 0) {
                                    outputStream.write(buffer, 0, len);
                                }

                                //关闭流
                                inputStream.close();
                                outputStream.close();
                            } catch (Exception ignored) {
                            }

                            if (mSpeedFlag > 1.0 && taskDetailNewBean.isSpeedAdjustFlag()) {
                                userRecordUrls.remove(userRecordUrls.size() - 1);
                                userRecordUrls.add(toPath);
                                PublishVideo();
                            } else {
                                SPUtils.getInstance().put(String.valueOf(memberTaskId), false);
                                activity.afterTxVideoJoined(toPath);
                            }

                            // The source file is deleted after the copy.
                            deleteMyFile(testPath);

                            // Reports the CPU and memory samples together with the bundle's "time"
                            // and "mDuration" values, then sets the sample lists to null.
                            Bundle data = msg.getData();
                            Map<String, Object> cpuReport = new HashMap<>();
                            cpuReport.put("member_tid", memberTaskId);
                            cpuReport.put("cpu_pct", cpu_pctList);
                            cpuReport.put("is_hw_enc", "0"); // 是否使用硬件编码
                            cpuReport.put("transcode_time", data.getInt("time")); // 视频转码时间
                            cpuReport.put("clip_duration", data.getInt("mDuration"));
                            cpuReport.put("dev_model", AndroidUtil.getSystemModel());
                            cpuReport.put("mem_usage", mem_usageList);
                            String json = new Gson().toJson(cpuReport);
                            cpu_pctList = null;
                            mem_usageList = null;
                            viewModel.reportCpuInfo(json);
                        }
                        break;
                    // Cancel: resumes playback and deletes the partial output named in the bundle.
                    case IVideoJoinInterface.FLAG_JOIN_EXCUTE_CANCLE:
                        Bundle bundle1 = msg.getData();
                        String targetPath1 = null;
                        if (bundle1 != null) {
                            targetPath1 = bundle1.getString("targetPath");
                        }
                        activity.ffmpegExcuteCancel(targetPath1);
                        break;
                    // Failure: passes the bundle's message and output path to joinFail.
                    case IVideoJoinInterface.FLAG_JOIN_EXCUTE_FAIL:
                        Bundle bundle2 = msg.getData();
                        String targetPath2 = bundle2.getString("targetPath");
                        String join_fail_msg = "视频合成失败，请稍后再试";
                        if (bundle2 != null) {
                            join_fail_msg = bundle2.getString("join_fail_msg");
                        }
                        activity.joinFail(join_fail_msg, targetPath2);
                        break;
                    case HIDE_POPUPVIEW:
                        activity.hidPopupView();
                        break;
                    // Sticker and poll messages carry their argument under "flag".
                    case SHOW_STICK:
                        showStick((Integer) msg.getData().get("flag"));
                        break;
                    case DISMISS_STICK:
                        dismissStick((Integer) msg.getData().get("flag"));
                        break;
                    case COMPOSE_FLAG:
                        getTaskFragmentComposeProgress((Integer) msg.getData().get("flag"));
                        break;
                }

            }
        }
    }

    //成片合成
    private class JoinTask extends AsyncTask<String, Integer, String> {

        /**
         * Shows the join dialog before the background work starts.
         */
        @Override
        protected void onPreExecute() {
            myProgressDialog.show();
            myProgressDialog.setProgress(0);
        }

        @Override
        protected String doInBackground(String... ts) {
            // Runs off the main thread. It creates a TX joiner that reports to mFFhandler,
            // collects urlList's paths in sorted order and starts the join into
            // local/<memberTaskId>/99.mp4. The result arrives through FFHandler.
            iVideoJoinInterface = JoinerFactory.creator(mContext, mFFhandler, "TXVideoJoinerType");
            currentJoinType = "TXVideoJoinerType";
            List<String> arraylist = new ArrayList<>();
            for (TCVideoFileInfo info : urlList) {
                arraylist.add(info.getFilePath());
            }

            String filePath = UGCKit.getAppContext().getExternalFilesDir(null)
                    + File.separator + "zex" + File.separator + "local" + File.separator + memberTaskId;
            String target_path = filePath + File.separator + "99.mp4";
            //创建合成上下文
            JoinerContext context = new JoinerContext.Builder()
                    .setMemberTaskId(memberTaskId)
                    .setBgmUrl(bgmUrl)
                    .setBgmDuration(bgmDuration)
                    .setBgmVolume(bgmVolume)
                    .setSourceData(arraylist)
                    .setTargetPath(target_path)
                    .setContext(mContext)
                    .build();
            iVideoJoinInterface.startJoin(context);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onCancelled() {
            // Resets the dialog's progress after onCancel cancels the task.
            myProgressDialog.setProgress(0);
        }
    }

    /**
     * Connects the scrub bar to both players. While dragging, it shows the time and seeks both
     * players to the bar's value; releasing seeks once more and hides the time. Seeks happen only
     * while the main player is playing.
     */
    class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            if (isSeekBarChanging) {
                int playDuration = (int) mMainPlayer.getCurrentPlaybackTime();
                mShowTime.setText(TimeUtil.getTimeString(playDuration) + "/" + TimeUtil.getTimeString((int) mMainPlayer.getDuration()));
                mShowTime.setVisibility(View.VISIBLE);
                int currentProgress = seekbar.getProgress();
                if (mMainPlayer.isPlaying()) {
                    // The bar holds milliseconds: a progress of 12500 seeks to 12.5.
                    mMainPlayer.seek(currentProgress / 1000f);
                    mDemoPlayer.seek(currentProgress / 1000f);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
            isSeekBarChanging = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            int currentProgress = seekbar.getProgress();
            if (mMainPlayer.isPlaying()) {
                mMainPlayer.seek(currentProgress / 1000f);
                mDemoPlayer.seek(currentProgress / 1000f);
            }
            mShowTime.setVisibility(View.INVISIBLE);
            isSeekBarChanging = false;
        }
    }

    /**
     * Network status updates from the players are received here and discarded.
     */
    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    /**
     * Closes this screen when an event arrives whose code equals the publish_success string.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onGetMessage(MessageEvent messageEvent) {
        if (messageEvent.getMessageCode().equals(getString(R.string.publish_success))) {
            finish();
        }
    }
}
