package com.renverix.brandCat.ui.task.taskdetails;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import com.google.gson.Gson;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.qcloud.ugckit.module.picker.data.TCVideoFileInfo;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.task.TaskDetailBeanNew;
import com.renverix.brandCat.ui.camera.BeautifyVideoDialogFragment;
import com.renverix.brandCat.ui.camera.ChangeVideoDialogFragment;
import com.renverix.brandCat.ui.camera.CompareVideoDialogFragment;
import com.renverix.brandCat.ui.task.jointask.IVideoJoinInterface;
import com.renverix.brandCat.ui.task.jointask.JoinerContext;
import com.renverix.brandCat.ui.task.jointask.JoinerFactory;
import com.renverix.brandCat.ui.task.viewmodel.TaskDescriptionViewModel;
import com.renverix.brandCat.ui.view.CommonPopuWindow;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.MessageEvent;
import com.renverix.brandCat.utils.MyProgressDialog;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.SaveFileUtils;
import com.renverix.brandCat.utils.TimeUtil;
import com.renverix.brandCat.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskDescriptionActivity extends BaseActivity<TaskDescriptionViewModel> implements ITXVodPlayListener,
        TelephonyUtil.OnTelephoneListener, View.OnClickListener, CompareVideoDialogFragment.CompareVideoListener,
        ChangeVideoDialogFragment.ChangeVideoListener, MyProgressDialog.OnCancelListener,
        TXVideoEditer.TXVideoGenerateListener, BeautifyVideoDialogFragment.BeautifyVideoListener {

    private Context mContext;

    @BindView(R.id.show_time)
    TextView mShowTime;

    private boolean isSeekBarChanging;

    private TXVodPlayer mDemoPlayer;//对比播放器
    private TXVodPlayer mMainPlayer;

    private float mSpeedFlag;
    private boolean SpeedChangeComposeFlag;

    private MyProgressDialog myProgressDialog;
    private TaskDetailBeanNew taskDetailNewBean;

    int memberTaskId;
    private final List<String> userRecordUrls = new ArrayList<>();
    private BeautifyVideoDialogFragment beautifyVideoDialogFragment;
    private boolean beautifyVideoFlag;
    private long timeFlag;

    private TXVideoEditConstants.TXVideoInfo composeVideoInfo;
    private FFHandler mFFhandler;
    CommonPopuWindow mPopupComposeChoice;
    private String currentJoinType;

    private void ComposeChoice() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_task_compose_choice, null);
        ImageView iv_close = inflate.findViewById(R.id.iv_close_compose_dialog);
        AppCompatButton remote_compose = inflate.findViewById(R.id.btn_compose_remote);
        AppCompatButton Local_compose = inflate.findViewById(R.id.btn_compose_local);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the popup and clears the field first, so
                // dispatchTouchEvent lets touches through again before the next step runs.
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
        // 295 dp is converted to px for the width; the height wraps the content and the background
        // is dimmed to 0.3.
        mPopupComposeChoice = new CommonPopuWindow.Builder(mContext)
                .setView(contentView)
                .setWidthAndHeight(AndroidUtil.dip2px(mContext, 295.0f), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.popWindow_animation)
                .create();
        mPopupComposeChoice.setFocusable(false);
        mPopupComposeChoice.setOutsideTouchable(false);
        mPopupComposeChoice.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * While the compose choice popup is up, every touch on the activity is swallowed, because the
     * popup is neither focusable nor outside-touchable. It can only be closed through its own
     * buttons.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPopupComposeChoice != null && mPopupComposeChoice.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    //判断成片是否能进行播放
    private void judgeComposeVideo() {
        TXVideoInfoReader videoInfoReader = TXVideoInfoReader.getInstance(mContext);
        // The newest composed clip is always the last entry in userRecordUrls; every step below
        // reads or replaces that tail.
        composeVideoInfo = videoInfoReader.getVideoFileInfo(userRecordUrls.get(userRecordUrls.size() - 1));
        // A zero duration, width or height is taken to mean the clip can't be played. It is
        // dropped from the list and remote composing is run again, so a clip that keeps failing
        // keeps retrying.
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
        // State 1 saves the newest clip, 2 picks a video from the album, and 3 publishes. Any
        // other value only dismisses the dialog.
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
        Intent alIntent = new Intent(Intent.ACTION_PICK);
        alIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        // The result comes back under request code 2000, the same number FFHandler uses as a
        // message code, but the two don't share a channel.
        startActivityForResult(alIntent, 2000);
    }

    /**
     * Holds the activity weakly so queued messages don't keep a finished activity alive; messages
     * that arrive after it is collected are dropped. Fields like myProgressDialog and memberTaskId
     * are still read through the implicit outer reference.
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
                    case 100:
                        Bundle bundle = msg.getData();
                        int progress = bundle.getInt("progress");
                        activity.ffmpegExcuteProgress(progress);
                        break;
                    case 200://ffmpeg 合成之后
                        if (myProgressDialog != null) {
                            myProgressDialog.dismiss();
                        }
                        // currentJoinType is set inside JoinTask before startJoin, so a 200
                        // message that arrives before any join has started would throw on this
                        // equals call.
                        if (activity.currentJoinType.equals("TXVideoJoinerType")) {
                            Bundle bundle3 = msg.getData();
                            String toPath = bundle3.getString("targetPath");
                            activity.afterTxVideoJoined(toPath);
                            // The key is the member task id as a string; false is stored once the
                            // join has finished.
                            SPUtils.getInstance().put(String.valueOf(memberTaskId), false);
                        } else {

                            String toPath = AppConstants.ffmpeg_transform_out_dir + memberTaskId + File.separator + "101.mp4";
                            String testPath = null;
                            // When speed-adjusted, the copy source is whichever file listFiles()
                            // returns last in the speed cache dir, so that dir should hold only
                            // the one output; if the dir is missing, testPath stays null and the
                            // copy below throws and is swallowed.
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
                                testPath = AppConstants.ffmpeg_transform_out_dir + "trans" + taskDetailNewBean.getTaskId() + ".mp4";
                            }

                            //拷贝到目标地址
                            try {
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

                            // The speed check is repeated after the copy so the same branch
                            // decides both the source and the follow-up: a speed-adjusted result
                            // replaces the newest recorded URL and is published at once, otherwise
                            // the joined file goes to afterTxVideoJoined.
                            if (mSpeedFlag > 1.0 && taskDetailNewBean.isSpeedAdjustFlag()) {
                                userRecordUrls.remove(userRecordUrls.size() - 1);
                                userRecordUrls.add(toPath);
                                PublishVideo();
                            } else {
                                SPUtils.getInstance().put(String.valueOf(memberTaskId), false);
                                activity.afterTxVideoJoined(toPath);
                            }

                            deleteMyFile(testPath);

                            // The stats report reads "time" and "mDuration" from the message
                            // bundle; getInt returns 0 for a missing key. The sample lists are
                            // nulled after serialising, so the next join starts with fresh lists.
                            Bundle data = msg.getData();
                            Map<String, Object> date = new HashMap<>();
                            date.put("member_tid", memberTaskId);
                            date.put("cpu_pct", cpu_pctList);
                            date.put("is_hw_enc", "0"); // 是否使用硬件编码
                            date.put("transcode_time", data.getInt("time")); // 视频转码时间
                            date.put("clip_duration", data.getInt("mDuration"));
                            date.put("dev_model", AndroidUtil.getSystemModel());
                            date.put("mem_usage", mem_usageList);
                            String json = new Gson().toJson(date);
                            cpu_pctList = null;
                            mem_usageList = null;
                            viewModel.reportCpuInfo(json);
                        }
                        break;
                    case 300:
                        Bundle bundle1 = msg.getData();
                        String targetPath1 = null;
                        // Cancel can arrive without a bundle, so the target path may be null.
                        if (bundle1 != null) {
                            targetPath1 = bundle1.getString("targetPath");
                        }
                        activity.ffmpegExcuteCancel(targetPath1);
                        break;
                    case 400:
                        Bundle bundle2 = msg.getData();
                        String targetPath2 = bundle2.getString("targetPath");
                        String join_fail_msg = "视频合成失败，请稍后再试";
                        // The null check comes after getString has already been called on bundle2
                        // above, so it only decides which fail message is used. A bundle without
                        // "join_fail_msg" gives null, not the default text.
                        if (bundle2 != null) {
                            join_fail_msg = bundle2.getString("join_fail_msg");
                        }
                        activity.joinFail(join_fail_msg, targetPath2);
                        break;
                    case 600:
                        activity.hidPopupView();
                        break;
                    case 1000:
                        // These codes carry an Integer under "flag"; a missing key makes the
                        // unboxing throw.
                        showStick((Integer) msg.getData().get("flag"));
                        break;
                    case 2000:
                        dismissStick((Integer) msg.getData().get("flag"));
                        break;
                    case 3000:
                        getTaskFragmentComposeProgress((Integer) msg.getData().get("flag"));
                        break;
                }

            }
        }
    }

    //选取视频
    private final ArrayList<TCVideoFileInfo> urlList = new ArrayList<>();

    //成片合成
    private class JoinTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            myProgressDialog.show();
            myProgressDialog.setProgress(0);
        }

        @Override
        protected String doInBackground(String... ts) {
            // The joiner is created on the background thread, yet progress and result messages go
            // through mFFhandler. startJoin is expected to report back by message, since this
            // method always returns null.
            iVideoJoinInterface = JoinerFactory.creator(mContext, mFFhandler, "TXVideoJoinerType");
            currentJoinType = "TXVideoJoinerType";
            List<String> arraylist = new ArrayList<>();
            for (TCVideoFileInfo info : urlList) {
                arraylist.add(info.getFilePath());
            }

            // This gives <external files>/zex/local/<memberTaskId>/99.mp4 as the join target.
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
            myProgressDialog.setProgress(0);
        }
    }

    IVideoJoinInterface iVideoJoinInterface;

    private String bgmUrl;
    private float bgmDuration, bgmVolume;
    private ArrayList<Float> cpu_pctList;
    private ArrayList<Integer> mem_usageList;

    class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            // Seeking only happens while the user drags and the main player is playing. Progress
            // is in milliseconds and seek takes seconds, so progress 12500 seeks both players to
            // 12.5 s and keeps them aligned.
            if (isSeekBarChanging) {
                int playDuration = (int) mMainPlayer.getCurrentPlaybackTime();
                mShowTime.setText(TimeUtil.getTimeString(playDuration) + "/" + TimeUtil.getTimeString((int) mMainPlayer.getDuration()));
                mShowTime.setVisibility(View.VISIBLE);
                int currentProgress = seekbar.getProgress();
                if (mMainPlayer.isPlaying()) {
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
            // This final seek makes sure the release position applies to both players even if the
            // last drag step didn't seek.
            if (mMainPlayer.isPlaying()) {
                mMainPlayer.seek(currentProgress / 1000f);
                mDemoPlayer.seek(currentProgress / 1000f);
            }
            mShowTime.setVisibility(View.INVISIBLE);
            isSeekBarChanging = false;
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onGetMessage(MessageEvent messageEvent) {
        // Any publish-success event closes this screen.
        if (messageEvent.getMessageCode().equals(getString(R.string.publish_success))) {
            finish();
        }
    }
}
