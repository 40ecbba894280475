/*
 * Joins the picked video clips into one 720p file and, when a background-music URL was passed in,
 * runs a second pass that mixes that music into the joined file. onCreate injects the extras and
 * hands the clip list to JoinVideo, which starts TXVideoJoiner at once. The join's completion
 * callback copies the joined file into a per-task folder, then either returns the file's path or
 * starts the music pass, whose own completion returns the mixed path. The result goes back with
 * code 2 under the extra allOutputPath. A spinner covers the wait until the first join progress,
 * after which a horizontal bar shows the progress shared by both passes.
 */
package com.renverix.brandCat.ui.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.qcloud.ugckit.component.dialog.ProgressDialogUtil;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.join.IVideoJoinKit;
import com.tencent.qcloud.ugckit.module.picker.data.TCVideoFileInfo;
import com.tencent.qcloud.ugckit.module.record.MusicInfo;
import com.tencent.qcloud.ugckit.utils.DialogUtil;
import com.tencent.qcloud.ugckit.utils.LogReport;
import com.tencent.qcloud.ugckit.utils.ToastUtil;
import com.tencent.qcloud.ugckit.utils.VideoPathUtil;
import com.tencent.rtmp.TXLog;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.tencent.ugc.TXVideoJoiner;
import com.renverix.brandCat.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoJoinerActivity extends FragmentActivity implements TXVideoEditer.TXVideoGenerateListener {

    private static final String TAG = "UGCKitVideoJoin";
    private ProgressDialogUtil   progressDialogUtil;
    private JoinVideo mVideoJoin;
    private TXVideoJoiner mTXVideoJoiner;
    private String mOutputPath;
    /**
     * Overall percentage shown on the bar, from 0 to 100 across both passes.
     */
    private float mProgress;
    /**
     * Percentage reached by the join pass, used as the starting point of the music pass.
     */
    private float mProgressJoin;
    /**
     * Set once onJoinComplete has run, whatever its result; after that cancelJoin skips cancelling
     * the joiner.
     */
    private boolean mGenerateSuccess;
    private String joinedVideoPath;
    private String joinedMixedPath;
    /**
     * File name, without .mp4, for the copy that CopySdcardFile writes.
     */
    private int flag=100;
    private ProgressDialog myProgressDialog;

    @Autowired
    int memberTaskId;

    @Autowired
    int bgmDuration;

    @Autowired
    String bgmUrl;

    @Autowired(name = "urlList")
    ArrayList<TCVideoFileInfo> mTCVideoFileInfoList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化ARouter
        ARouter.getInstance().inject(this);
        progressDialogUtil = new ProgressDialogUtil(this);
        progressDialogUtil.showProgressDialog();
        // Created here but first shown from onJoinProgress, which also dismisses the spinner.
        myProgressDialog = new ProgressDialog(this);
        myProgressDialog.setMessage("视频合成中，请耐心等待...");// 设置对话框提示的内容
        myProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 水平进度条对话框
        myProgressDialog.setMax(100);// 设置对话框进度条的最大值

        // The injected list must be in place before this call, because setVideoJoinList starts the
        // join right away; with a null or empty list no join begins and the spinner stays up.
        mVideoJoin = new JoinVideo(this);
        mVideoJoin.setVideoJoinList(mTCVideoFileInfoList);

    }

    /**
     * 开始视频合成
     */
    public void startJoinMusic(FragmentActivity context, String joinvideopath) {
        // Does work only when bgmUrl is non-empty. The clip length is read with MediaPlayer so the
        // edit can cut from 0 to the full length; if reading fails, the length stays 0.
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.path = bgmUrl;
        musicInfo.duration = bgmDuration;
        // Points the output at a fresh path from generateVideoPath, replacing the path set in
        // onJoinComplete; onGenerateComplete returns this path.
        joinedMixedPath = generateVideoPath();
        if (!TextUtils.isEmpty(bgmUrl)) {
            long duration = 0;
            try {
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(joinvideopath);
                mp.prepare();
                duration = mp.getDuration();
                mp.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            TXVideoEditConstants.TXVideoInfo videoInfo = TXVideoInfoReader.getInstance(UGCKit.getAppContext()).getVideoFileInfo(joinvideopath);
            // Without video info the method shows a dialog and returns; the activity stays open
            // and sets no result.
            if (videoInfo == null) {
                DialogUtil.showDialog(this, getResources().getString(R.string.ugckit_video_preprocess_activity_edit_failed), getResources().getString(R.string.ugckit_does_not_support_android_version_below_4_3), null);
                return;
            }
            VideoEditerSDK.getInstance().initSDK();
            VideoEditerSDK.getInstance().setTXVideoInfo(videoInfo);

            TXVideoEditer videoEditer = VideoEditerSDK.getInstance().getEditer();

            videoEditer.setVideoPath(joinvideopath);
            videoEditer.setBGM(musicInfo.path);
            // Looping the music at full volume keeps it playing across the whole cut range, even
            // when the track is shorter than the video.
            videoEditer.setBGMLoop(true);
            videoEditer.setBGMVolume(1f);
            videoEditer.setCutFromTime(0, duration);
            // Progress and completion of this pass come back to onGenerateProgress and
            // onGenerateComplete.
            videoEditer.setVideoGenerateListener(this);
            videoEditer.generateVideo(TXVideoEditConstants.VIDEO_COMPRESSED_720P, joinedMixedPath);

        }
    }
    private void cancelJoinMusic() {
        ToastUtil.toastShortMessage("您已取消视频合成");
        release();
        finish();
    }
    public void onGenerateProgress(float progress) {
        // The music pass fills the second half of the bar: if the join ended at 50, progress 0.5
        // gives 50 + 25 = 75.
        mProgress = mProgressJoin + progress / 2 * 100;
        myProgressDialog.setProgress((int) mProgress);
    }
    /**
     * On success the mixed file's path is returned. On failure a message is shown and the
     * activity finishes.
     */
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        myProgressDialog.dismiss();//隐藏对话框
        if (result.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
            release();
            Intent intent = new Intent();
            intent.putExtra("allOutputPath", joinedMixedPath);
            setResult(2, intent);
            finish();
        } else {
            ToastUtil.toastShortMessage("视频合成失败");
            release();
            finish();
        }
    }
    private void release() {
        // The listener is detached before release so the shared editor no longer holds this
        // activity; then the shared editor state is cleared.
        TXVideoEditer instance = VideoEditerSDK.getInstance().getEditer();
        if (instance != null) {
            instance.setVideoGenerateListener(null);
            instance.release();
        }
        VideoEditerSDK.getInstance().clear();
    }

    private void initWindowParam() {
        // requestWindowFeature works only before content is added, so this must run before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    class JoinVideo implements IVideoJoinKit, TXVideoJoiner.TXVideoJoinerListener {
        private final FragmentActivity mContext;

        public JoinVideo(FragmentActivity context) {
            mContext = context;
        }

        @Override
        public void setVideoJoinList(ArrayList<TCVideoFileInfo> videoList) {
            mTCVideoFileInfoList = videoList;
            if (mTCVideoFileInfoList != null && mTCVideoFileInfoList.size() != 0) {
                startJoin();
            }
        }

        @Override
        public void setVideoJoinListener(OnVideoJoinListener editerJoinListener) {
        }

        private void startJoin() {

            ArrayList<String> videoList = convertJoinPathList();
            mTXVideoJoiner = new TXVideoJoiner(mContext);
            int result = mTXVideoJoiner.setVideoPathList(videoList);
            // Codes -1001 and -1004 each get their own failure dialog; any other non-zero code
            // shows none.
            if (result != 0) {
                if (result == -1001) {
                    DialogUtil.showDialog(mContext, "视频合成失败", "本机型暂不支持此视频格式", null);
                } else if (result == -1004) {
                    DialogUtil.showDialog(mContext, "视频合成失败", "暂不支持非单双声道的视频格式", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }

            mTXVideoJoiner.setVideoJoinerListener(this);
            // The joined output goes to a path from the kit's VideoPathUtil, not from this class's
            // generateVideoPath.
            mOutputPath = VideoPathUtil.generateVideoPath();
            mTXVideoJoiner.joinVideo(TXVideoEditConstants.VIDEO_COMPRESSED_720P, mOutputPath);

        }

        private void cancelJoin() {
            // Once onJoinComplete has run, the joiner is not cancelled; the activity finishes
            // either way.
            if (!mGenerateSuccess) {
                if (mTXVideoJoiner != null) {
                    mTXVideoJoiner.cancel();
                }
            }
            finish();
        }

        private ArrayList<String> convertJoinPathList() {
            ArrayList<String> videoPathList = new ArrayList<>();
            for (int i = 0; i < mTCVideoFileInfoList.size(); i++) {
                videoPathList.add(mTCVideoFileInfoList.get(i).getFilePath());
            }
            return videoPathList;
        }

        @Override
        public void onJoinProgress(float progress) {

            // Every progress callback dismisses the spinner and shows the bar, so the switch
            // happens on the first callback.
            progressDialogUtil.dismissProgressDialog();
            myProgressDialog.show();
            TXLog.d(TAG, "onJoinProgress = " + progress);
            // 有背景音乐时拼接只占总进度的一半
            if (bgmUrl != null && bgmUrl.length() != 0) {
                // With music, the join fills only the first half of the bar: progress 0.4 gives 20
                // here, while without music it gives 40.
                mProgress = progress / 2 * 100;
            } else {
                mProgress = progress * 100;
            }
            myProgressDialog.setProgress((int) mProgress);
            mProgressJoin = mProgress;
        }

        @Override
        public void onJoinComplete(TXVideoEditConstants.TXJoinerResult result) {
            LogReport.getInstance().reportVideoJoin(result.retCode);
            if (result.retCode == TXVideoEditConstants.JOIN_RESULT_OK) {
                joinedVideoPath = mOutputPath;
                String localPath = joinedVideoPath;
                // Per-task folder under the app's external files directory, for example
                // .../zex/local/42 for task 42; copyVideoPath creates the folder if needed and
                // writes the joined clip there as 100.mp4.
                String path = getApplicationContext().getExternalFilesDir(null) + File.separator + "zex" + File.separator + "local" + File.separator + memberTaskId;
                copyVideoPath(localPath, path);
                File files = new File(path);
                if (!files.exists()) {
                    files.mkdirs();
                }
                joinedMixedPath =  path + File.separator + 101 +  ".mp4";
                if (bgmUrl != null && bgmUrl.length() != 0) {
                    startJoinMusic(mContext, joinedVideoPath);
                } else {
                    // Without music, the joined file's original output path is returned, not the
                    // copy.
                    Intent intent = new Intent();
                    intent.putExtra("allOutputPath", joinedVideoPath);
                    setResult(2, intent);
                    finish();
                }
            } else {
                progressDialogUtil.dismissProgressDialog();
                myProgressDialog.dismiss();
                ToastUtil.toastShortMessage("视频合成失败");
                finish();
            }
            mGenerateSuccess = true;
        }

    }

    /**
     * Returns -1 without copying when the source file is missing; otherwise it creates destPath as
     * a directory, copies into it and returns 0 once the copy has been attempted.
     */
    private int copyVideoPath(String srcPath, String destPath) {
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            return -1;
        }

        File outdir = new File(destPath);
        if (!outdir.exists()) {
            outdir.mkdirs();
        }

        CopySdcardFile(srcPath, destPath);
        return 0;
    }
    // 复制文件
    private int CopySdcardFile(String fromFile, String toFile) {

        try {
            //fromFile是视频临时的地址
            InputStream fosfrom = new FileInputStream(fromFile);
            //toFile是视频最后存放的目录
            OutputStream fosto = new FileOutputStream(toFile + File.separator + flag + ".mp4");
            // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();

            return 0;

        } catch (Exception ex) {
            // Any failure while opening, reading or writing yields -1.
            return -1;
        }
    }

    /**
     * Builds a timestamped .mp4 path in the zex/local/lcw folder under the external files
     * directory, creating the folder if needed; returns an empty string when no external files
     * directory is available.
     */
    public static String generateVideoPath() {
        File appDir = UGCKit.getAppContext().getExternalFilesDir(null);
        if (appDir == null) {
            return "";
        }
        String videoPath = appDir + File.separator + "zex" + File.separator + "local" + File.separator + "lcw";
        File dir = new File(videoPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The time is cut to whole seconds and turned back into milliseconds by appending 000, so
        // 12345 ms becomes 12 and then 12000; two calls in the same second therefore get the same
        // name.
        String timeStamp = String.valueOf(System.currentTimeMillis()/1000);
        String fileName = String.format("TXVideo_%s.mp4", new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(Long.valueOf(timeStamp + "000"))));
        return dir + "/" + fileName;
    }

}
