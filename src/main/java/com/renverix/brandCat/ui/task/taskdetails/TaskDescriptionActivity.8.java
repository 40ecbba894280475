package com.renverix.brandCat.ui.task.taskdetails;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.constants.Trakings;
import com.renverix.brandCat.model.task.TaskCoverTemplateBean;
import com.renverix.brandCat.model.task.TaskDetailBgImg;
import com.renverix.brandCat.model.task.TaskDetailSection;
import com.renverix.brandCat.ui.camera.BeautifyVideoDialogFragment;
import com.renverix.brandCat.ui.camera.ChangeVideoDialogFragment;
import com.renverix.brandCat.ui.camera.CompareVideoDialogFragment;
import com.renverix.brandCat.ui.task.viewmodel.TaskDescriptionViewModel;
import com.renverix.brandCat.ui.view.RoundTxCVideoView;
import com.renverix.brandCat.utils.FileUtil;
import com.renverix.brandCat.utils.GetVideoDuration;
import com.renverix.brandCat.utils.ImageUtil;
import com.renverix.brandCat.utils.MyProgressDialog;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务详情页
 */
public class TaskDescriptionActivity extends BaseActivity<TaskDescriptionViewModel> implements ITXVodPlayListener, TelephonyUtil.OnTelephoneListener, View.OnClickListener, CompareVideoDialogFragment.CompareVideoListener, ChangeVideoDialogFragment.ChangeVideoListener, MyProgressDialog.OnCancelListener, TXVideoEditer.TXVideoGenerateListener, BeautifyVideoDialogFragment.BeautifyVideoListener {

    private boolean mMainPlayerPaused;
    private float mSpeedFlag;
    @BindView(R.id.shooting_guide_ll)
    LinearLayout mShootGuideLayout;
    @BindView(R.id.player_view_compare)
    RoundTxCVideoView mDemoVideoView;   //demo视频播放器
    private TXVodPlayer mMainPlayer;   //主播放器
    private TXVodPlayer mDemoPlayer;
    @BindView(R.id.audio_record_text)
    LinearLayout mAudioRecordText;
    @BindView(R.id.demo_close_voice)
    ImageView mDemoCloseVoice;
    private boolean isMute;
    @BindView(R.id.cover_img)
    ImageView mCoverImg;
    @BindView(R.id.cover_img_layout)
    RelativeLayout mCoverImgLayout;
    private TXVideoEditConstants.TXVideoInfo composeVideoInfo;
    private Context mContext;
    private boolean compareShow;
    private Uri localCoverImgUri;
    @BindView(R.id.task_shoot_hint)
    RelativeLayout mTaskShootHint;
    @BindView(R.id.demo_compare_layout)
    RelativeLayout mDemoCompareLayout;
    private List<TaskDetailSection> taskStoryBoardBeanList;// 详情页分镜数据
    private final List<String> storyBoardUrls = new ArrayList<>();// 详情页故事图视频url
    private final List<String> userRecordUrls = new ArrayList<>(); // 录制的本地视频
    int memberTaskId;  // 任务id  用于存放视频
    private final Map<Integer, TaskDetailBgImg> voicePic = new HashMap<>();
    private CompareVideoDialogFragment compareVideoDialogFragment;
    private ChangeVideoDialogFragment changeVideoDialogFragment;
    private MyProgressDialog cutProgressDialog;
    private final String authToken;
    private final TextView[] textViews;
    private String demoVideoUrl;
    private int rephotographFlag  = 0;
    private String externalIdSource;
    private String externalId;
    private List<TaskCoverTemplateBean.PreViewCoverBean> preViewCoverBeans;  //使用预设模板封面
    private List<TaskCoverTemplateBean.PreViewCoverBean.CoverImageBean> coverImageBeans;
    private int coverFlag;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode values 100, 200 and 300 are custom codes from the recording screens. They are
        // checked only when the result is not RESULT_OK.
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
                            // Elements whose type contains "user_img" show the picked picture. All
                            // other elements load their material image from its URL.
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
                            // Template element positions and sizes are fractions of the cover
                            // view. For example, a 1000 px wide cover with posX 0.1 gives a 100 px
                            // left margin. This only works after mCoverImg has been laid out;
                            // before that its width and height are 0.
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
                    double duration = Double.parseDouble(actualcursor.getString(1));
                    // A picked video is accepted unless it is longer than 1.2 times the composed
                    // video's duration. For example, a duration of 10000 allows up to 12000. If
                    // parseDouble yields NaN, the comparison is false, so the video is also
                    // accepted.
                    if (!(duration > (composeVideoInfo.duration * 1.2))) {
                        // This deletes the file behind the last entry, but the list entry itself
                        // stays. The copied file's path is then appended after it, so the list
                        // grows by one.
                        deleteMyFile(userRecordUrls.get(userRecordUrls.size() - 1));
                        //拷贝视频到录制目录重命名
                        String videoOrderFile = AppConstants.ffmpeg_transform_out_dir + memberTaskId + File.separator + "101.mp4";
                        FileUtil.copyFile(filePath, videoOrderFile);
                        userRecordUrls.add(videoOrderFile);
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
                    // Any request code other than 1000 or 2000 is treated as a section index. The
                    // section duration in seconds is passed as milliseconds, for example 2.5
                    // becomes 2500.
                    startCutVideo(filePath, (long) (taskStoryBoardBeanList.get(requestCode).getSectionDuration() * 1000.0f), requestCode);
                }
            }
        } else if (resultCode == 100) {
            // Code 100 carries a newly recorded section in the "outputPath" extra.
            String filePath = data.getStringExtra("outputPath");
            // 录制视频获取到 录制视频的文件地址
            if (requestCode < userRecordUrls.size()) {
                userRecordUrls.set(requestCode, filePath);
            } else {
                userRecordUrls.add(requestCode, filePath);
            }
            addStickData(userRecordUrls.size() - 1);
            startPlay(filePath, userRecordUrls.size() - 1);
            // textViews is indexed by the recorded count, so its length must be at least the
            // number of storyboard sections.
            textViews[userRecordUrls.size() - 1].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
            // The next section is highlighted as focused only while some storyboard sections
            // remain unrecorded.
            if (userRecordUrls.size() < storyBoardUrls.size()) {
                textViews[userRecordUrls.size()].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
            }
            if (userRecordUrls.size() > 1) {
                textViews[0].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                textViews[userRecordUrls.size() - 2].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
            }
            setDrawableRight(textViews[userRecordUrls.size() - 1]);
            // The last recorded index becomes the target for later re-shoots (resultCode 200) and
            // for the compare and replace dialogs.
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

            // A fresh demo player is created for each recorded section. It starts muted, and
            // isMute is kept in step with it so the sound button matches.
            mDemoPlayer = new TXVodPlayer(mContext);

            mDemoPlayer.setPlayerView(mDemoVideoView);
            mDemoPlayer.setAutoPlay(true);
            mDemoPlayer.setRenderMode(1);
            mDemoPlayer.startPlay(storyBoardUrls.get(userRecordUrls.size() - 1));
            showDemoBg(userRecordUrls.size() - 1);
            mDemoPlayer.setVodListener(this);
            mDemoPlayer.setMute(true);
            isMute = true;
            // The duration string is read as milliseconds and turned into seconds. For example,
            // "12500" becomes 12.5 and is appended to the tracking id.
            float time = (float) Integer.valueOf(GetVideoDuration.getVideoInfo(filePath).getDuration()) / 1000;
            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(userRecordUrls.size() - 1).getSectionId() + "_done_" + time;
            TrackingEvent.tracking(mContext, Trakings.app_task_fragment_done.getEventId(), Trakings.app_task_fragment_done.getEventName(), authToken, "TaskDescriptionActivity", externalId);

        } else if (resultCode == 200) {
            mSpeedFlag = 1.0f;
            String filePath = data.getStringExtra("outputPath");
            // Code 200 is a re-shoot. The old clip and the new clip are offered side by side, and
            // the list is updated only once the user confirms in onChangeVideoCompleted.
            showChangeVideoDialog(userRecordUrls.get(rephotographFlag), filePath, rephotographFlag);
            float time = (float) Integer.valueOf(GetVideoDuration.getVideoInfo(filePath).getDuration()) / 1000;
            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(rephotographFlag).getSectionId() + "_done_" + time;
            TrackingEvent.tracking(mContext, Trakings.app_task_fragment_done.getEventId(), Trakings.app_task_fragment_done.getEventName(), authToken, "TaskDescriptionActivity", externalId);
        } else if (resultCode == 300) {
            restartPlay();
            if (mDemoPlayer != null) {
                mDemoPlayer.resume();
                mDemoPlayer.setMute(true);
                isMute = true;
            }
            // Code 300 means the section was left unfinished. Its index comes from the "flag"
            // extra and defaults to 0.
            int index = data.getIntExtra("flag", 0);
            externalId = externalIdSource + "_" + taskStoryBoardBeanList.get(index).getSectionId() + "_no_done";
            TrackingEvent.tracking(mContext, Trakings.app_task_fragment_done.getEventId(), Trakings.app_task_fragment_done.getEventName(), authToken, "TaskDescriptionActivity", externalId);

        } else if (resultCode == RESULT_CANCELED) {
            restartPlay();
        }
    }

    private void setDrawableRight(TextView mTextView) {

        Drawable storyBoardDrawable = getResources().getDrawable(R.mipmap.story_board_icon);
        // setCompoundDrawables draws nothing unless the drawable's bounds are set first, so they
        // are set to its intrinsic minimum size.
        storyBoardDrawable.setBounds(0, 0, storyBoardDrawable.getMinimumWidth(), storyBoardDrawable.getMinimumHeight());
        mTextView.setCompoundDrawables(null, null, storyBoardDrawable, null);
    }

    /**
     * 显示比对视频界面
     */
    public void showCompareVideoDialog(String urlLeft, String urlRight, int flag, String external) {
        // Playback is paused before the dialog opens. onCompareVideoCompleted later resumes the
        // main player and restarts the demo.
        onPause();
        compareShow = true;
        mMainPlayerPaused = false;
        // voicePic is a map keyed by section index, so the size check assumes keys run 0..n-1 with
        // no gaps. Any flag outside that range, or a missing key, makes the dialog open without a
        // background image (null).
        if (voicePic == null || flag >= voicePic.size() || voicePic.get(flag) == null) {
            compareVideoDialogFragment = new CompareVideoDialogFragment(urlLeft, urlRight, flag, external, null);
        } else {
            compareVideoDialogFragment = new CompareVideoDialogFragment(urlLeft, urlRight, flag, external, voicePic.get(flag).getUrlPath());
        }

        compareVideoDialogFragment.show(getSupportFragmentManager(), "loginDialog");
    }

    @Override
    public void onCompareVideoCompleted(String url, int flag) {
        compareVideoDialogFragment.dismiss();
        mDemoPlayer.setAutoPlay(true);
        // An index equal to the storyboard count means an extra clip beyond the storyboard. For
        // that clip the whole demo video plays instead of a single section's clip.
        if (rephotographFlag == storyBoardUrls.size()) {
            mDemoPlayer.startPlay(demoVideoUrl);
        } else {
            mDemoPlayer.startPlay(storyBoardUrls.get(rephotographFlag));
        }

        showDemoBg(rephotographFlag);
        // startPlay begins a new stream, so the saved mute state is applied again and the sound
        // icon is refreshed to match.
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
        // Both players are stopped because the dialog plays the two clips itself.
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
        // Replacing or keeping a clip sets the stored flag for this task id to false.
        SPUtils.getInstance().put(String.valueOf(memberTaskId), false);
        // A flag of 1 means the new clip was accepted; any other value keeps the old clip.
        if (flag == 1) {
            // An extra clip beyond the storyboard is dropped, both its file and its list entry,
            // before the replacement is stored.
            if (userRecordUrls.size() > storyBoardUrls.size()) {
                textViews[storyBoardUrls.size()].setVisibility(View.INVISIBLE);
                deleteMyFile(userRecordUrls.get(userRecordUrls.size() - 1));
                userRecordUrls.remove(userRecordUrls.size() - 1);
                initRecordView();
            }
            String srcDir = getApplicationContext().getExternalFilesDir(null) + File.separator + "zex" + File.separator + "local" + File.separator + memberTaskId;
            copyVideoPath(url, srcDir);
            // This path must match the name CopySdcardFile writes: the current rephotographFlag
            // plus ".mp4" inside srcDir.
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
     * Returns -1 if the source file does not exist and creates the target folder if needed. After
     * that it returns 0 even when the copy itself fails.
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
        try {

            InputStream fosfrom = new FileInputStream(fromFile);
            // The output name comes from rephotographFlag, not from a parameter, so the field must
            // already point at the section being replaced.
            OutputStream fosto = new FileOutputStream(toFile + File.separator + rephotographFlag + ".mp4");
            byte bt[] = new byte[1024];
            int c;
            // The file is copied in 1024-byte chunks until read reports end of stream.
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
}
