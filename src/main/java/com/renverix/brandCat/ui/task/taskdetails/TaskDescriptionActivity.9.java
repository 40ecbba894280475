package com.renverix.brandCat.ui.task.taskdetails;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.tencent.qcloud.ugckit.bean.UGCTaskDetailSticker;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXVideoEditer;
import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.model.task.TaskDetailBgImg;
import com.renverix.brandCat.model.task.TaskDetailNoNeedVideo;
import com.renverix.brandCat.model.task.TaskDetailSection;
import com.renverix.brandCat.model.task.TaskSortBean;
import com.renverix.brandCat.ui.camera.BeautifyVideoDialogFragment;
import com.renverix.brandCat.ui.camera.ChangeVideoDialogFragment;
import com.renverix.brandCat.ui.camera.CompareVideoDialogFragment;
import com.renverix.brandCat.ui.task.viewmodel.TaskDescriptionViewModel;
import com.renverix.brandCat.ui.view.CommonPopuWindow;
import com.renverix.brandCat.ui.view.RoundTxCVideoView;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class TaskDescriptionActivity extends BaseActivity<TaskDescriptionViewModel> implements ITXVodPlayListener, TelephonyUtil.OnTelephoneListener, View.OnClickListener, CompareVideoDialogFragment.CompareVideoListener, ChangeVideoDialogFragment.ChangeVideoListener, MyProgressDialog.OnCancelListener, TXVideoEditer.TXVideoGenerateListener, BeautifyVideoDialogFragment.BeautifyVideoListener {

    CommonPopuWindow mPopupWindow;
    CommonPopuWindow mPopupSettings;

    @BindView(R.id.shooting_copy)
    TextView mShootCopy;
    @BindView(R.id.shooting_copy_txt)
    TextView mShootCopyText;
    @BindView(R.id.shooting_guide)
    TextView mShootGuide;
    @BindView(R.id.shooting_guide_txt)
    TextView mShootGuideText;
    @BindView(R.id.iv_section_bg)
    ImageView ivSectionBg;
    @BindView(R.id.iv_demo_section_bg)
    ImageView ivDemoSectionBg;
    @BindView(R.id.audio_video_record_text_1)
    TextView mAudioVideoRecordText1;
    @BindView(R.id.audio_video_record_text_2)
    TextView mAudioVideoRecordText2;

    private Timer timer;
    private final List<String> userRecordUrls = new ArrayList<>();
    private final List<String> storyBoardUrls = new ArrayList<>();
    private final Map<Integer, String> localNoNeedShootUrls = new HashMap<>();
    private final Map<Integer, TaskDetailBgImg> voicePic = new HashMap<>();
    private List<TaskDetailSection> taskStoryBoardBeanList;
    private List<TaskDetailNoNeedVideo> taskNoNeedShootBeanList;
    private List<UGCTaskDetailSticker> stickImgBeans = new ArrayList<>();

    private float mSpeedFlag;
    private TimerTask mCheckTask;
    private Timer mCheckTimer;
    private int runnableFlag;

    private boolean compareShow;
    private boolean mMainPlayerPaused;
    private boolean mDemoPlayerPaused;

    private TXVodPlayer mMainPlayer;
    @BindView(R.id.player_view)
    TXCloudVideoView mTXCloudVideoView;
    private TXVodPlayer mDemoPlayer;
    @BindView(R.id.player_view_compare)
    RoundTxCVideoView mDemoVideoView;

    private void startPlay(String path, int index) {
        dismissAllStick();
        mMainPlayer.stopPlay(true);
        mMainPlayer.setAutoPlay(true);
        mMainPlayer.setPlayerView(mTXCloudVideoView);
        mMainPlayer.startPlay(path);
        // Speed change applies only when there are more user recordings than storyboard sections
        // and index equals the storyboard count, i.e. the first extra recording past the
        // storyboard entries; a zero mSpeedFlag means unset and falls back to normal rate 1.
        if (userRecordUrls.size() > storyBoardUrls.size() && index == storyBoardUrls.size() && mSpeedFlag != 0) {
            mMainPlayer.setRate(mSpeedFlag);
        } else {
            mMainPlayer.setRate(1);
        }
        // Any previous sticker-check timer and task are cancelled and dropped before a new clip
        // starts, so at most one 200 ms check loop runs at a time.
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
            // Every recording whose URL equals the path and whose position is below the storyboard
            // count schedules a check loop; duplicate URLs would each replace mCheckTimer, leaving
            // earlier timers running without a reference.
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
                        // Runs checkStick every 200 ms starting immediately on a background Timer
                        // thread; runnableFlag counts ticks, e.g. after one second it has grown by
                        // about 5.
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

    private void showDemoBg(int index) {
        //校验并加载旁白对应的背景图
        if (voicePic != null && index < voicePic.size() && voicePic.get(index) != null) {
            Glide.with(this).load(voicePic.get(index).getUrlPath()).into(ivDemoSectionBg);
        }
    }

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

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if (mMainPlayer != null) {
            // While the compare dialog is showing, both players stay paused on resume instead of
            // restarting playback behind it.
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
        // Only when both storage permissions are now granted and the settings popup is still up
        // (user returned from system settings) is the popup closed and data loaded; the null
        // assignment prevents a second initData on later resumes.
        if (permissions.size() == 0) {
            if (mPopupSettings != null && mPopupSettings.isShowing()) {
                mPopupSettings.dismiss();
                mPopupSettings = null;
                initData();
            }
        }
    }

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
        super.onDestroy();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        // mMainPlayer is cleared before stopPlay, so stopPlay below only stops the demo player.
        mMainPlayer = null;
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
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // Both players resume together only after each has reached the end and been marked
            // paused; a progress event from either player triggers it.
            if (mDemoPlayerPaused && mMainPlayerPaused) {
                if (mMainPlayer != null) {
                    mMainPlayer.resume();
                }
                if (mDemoPlayer != null) {
                    mDemoPlayer.resume();
                }
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // On an end event, a player that is no longer playing is paused and flagged, so the
            // pair can be restarted in sync by the progress branch above.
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
            mMainPlayer.setMute(true);
        }
    }

    /**
     * Merges recorded storyboard clips and no-shoot clips into one list ordered by section
     * sequence. Recording i is assumed to belong to storyboard section i, and no-shoot URL i is
     * looked up by index key, giving null if absent; fewer recordings than sections throws
     * IndexOutOfBoundsException.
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

        // Collections.sort is stable, so clips with equal sequence keep storyboard-first order;
        // e.g. story seqs 1,3 and no-shoot seq 2 give order 1,2,3. The subtraction overflows only
        // for sequence values far apart near the int limits.
        Collections.sort(list, new Comparator<TaskSortBean>() {
            @Override
            public int compare(TaskSortBean o1, TaskSortBean o2) {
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

    private boolean hasPermission() {
        // Below API 23 permissions are granted at install, so true is returned without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                // Request code 100 is not checked in onRequestPermissionsResult, which handles any
                // result the same way.
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 100);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked; if write is granted but read denied, data still loads.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initData();
            if (mPopupSettings != null && mPopupSettings.isShowing()) {
                mPopupSettings.dismiss();
                mPopupSettings = null;
            }
        }else {
            // On denial the settings prompt is shown and the other popup is closed.
            showPopUpPermissionSettings();
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
        }
    }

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

        // Capture type "a" selects the audio prompt and "v" the video prompt; any other value
        // clears both lines. A null capture type throws here.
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


    private void showPopUpPermissionSettings() {
        View popupPermissionSettings = LayoutInflater.from(this).inflate(R.layout.pupopview_permission_settings, null);
        TextView no_settings = popupPermissionSettings.findViewById(R.id.no_settings);
        AppCompatButton go_settings = popupPermissionSettings.findViewById(R.id.go_settings);
        no_settings.setOnClickListener(this);
        go_settings.setOnClickListener(this);

        showPopupSettingsView(popupPermissionSettings);
    }

    private void showPopupSettingsView(View view) {
        mPopupSettings = new CommonPopuWindow.Builder(this)
                .setView(view)
                .setWidthAndHeight(AndroidUtil.dip2px(this, 295), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.3f)
                //动画效果
                .setAnimationStyle(R.style.popWindow_animation)
                .create();

        // The popup is centred on the window's decor view, offset 10 pixels down.
        mPopupSettings.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 10);
    }

    private void deleteMyFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                // The result of delete is ignored; a failed deletion is silent.
                file.delete();
            }
        }
    }
}
