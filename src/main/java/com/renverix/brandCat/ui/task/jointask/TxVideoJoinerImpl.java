/*
 * Joins a list of clips with the Tencent joiner into an intermediate file at 720P and copies it to
 * the job's target path. When a BGM URL is set, it then mixes the music in with the video editor
 * into a separate file and swaps that into the JoinerContext. Progress, success, failure and
 * cancellation all reach the caller as Handler messages with a Bundle. Without BGM the join maps
 * to 0 to 100 percent; with BGM the join covers 0 to 50 and the mix 50 to 100. startJoin must run
 * first, because cancleJoin, the callbacks and the mix all read the stored joinerContext.
 */
package com.renverix.brandCat.ui.task.jointask;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.record.MusicInfo;
import com.tencent.qcloud.ugckit.utils.FileUtils;
import com.tencent.qcloud.ugckit.utils.LogReport;
import com.tencent.qcloud.ugckit.utils.VideoPathUtil;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.tencent.ugc.TXVideoJoiner;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 腾讯云合成实现类
 */
public class TxVideoJoinerImpl implements IVideoJoinInterface,
        TXVideoJoiner.TXVideoJoinerListener, TXVideoEditer.TXVideoGenerateListener {
    /**
     * Created once in the constructor and reused for every startJoin call on this instance.
     */
    private TXVideoJoiner mTXVideoJoiner;
    public WeakReference<Context> contextWeakReference;
    Handler mhandler;
    /**
     * Percent from 0 to 100 last sent to the handler.
     */
    private float totalProgress;
    /**
     * Set by cancleJoin; progress callbacks are dropped while it is true, and startJoin clears it
     * for the next run.
     */
    private boolean isCancle = false;//取消合成

    private JoinerContext joinerContext;
    /**
     * Intermediate file written by the joiner; it is kept between runs so a later failure or
     * cancel can delete it.
     */
    private String txJoinerOutputPath;

    private String joinedMixedPath = ""; // 拼接合混合后的路径
    /**
     * Percent reached by the join stage, used as the base for mix progress.
     */
    private float joinedProgress = 0;

    public TxVideoJoinerImpl(Context context, Handler handler) {
        this.totalProgress = 0;
        this.contextWeakReference = new WeakReference<Context>(context);
        this.mhandler = handler;
        mTXVideoJoiner = new TXVideoJoiner(contextWeakReference.get());
    }

    @Override
    public void startJoin(JoinerContext joinerContext) {
        this.joinerContext = joinerContext;
        totalProgress = 0;
        // Clearing the flag lets a new run after a cancel report progress again.
        if (isCancle){ isCancle=false; }

        TXVideoEditConstants.TXAbsoluteRect previewRect = new TXVideoEditConstants.TXAbsoluteRect();
        previewRect.x = 0;
        previewRect.y = 0;

        // The joiner returns a result code for the path list; only -1001 and -1004 stop the run
        // here, and any other code goes on to the join.
        int result = mTXVideoJoiner.setVideoPathList(joinerContext.getSourceData());
        // Returning here skips setVideoJoinerListener, so no join callbacks fire for this run. Old
        // output files are deleted and the handler gets FLAG_JOIN_EXCUTE_FAIL with join_fail_msg.
        if (result == -1001) {
            sendJoinFail("本机型暂不支持此视频格式");
            // Non-null only if an earlier run on this instance got as far as joinVideo.
            if (txJoinerOutputPath!=null){
                FileUtils.deleteFile(txJoinerOutputPath);
            }
            if (joinerContext.getTargetPath()!=null){
                FileUtils.deleteFile(joinerContext.getTargetPath());
            }
            return;
        } else if (result == -1004) {
            sendJoinFail("暂不支持非单双声道的视频格式");
            if (txJoinerOutputPath!=null){
                FileUtils.deleteFile(txJoinerOutputPath);
            }
            if (joinerContext.getTargetPath()!=null){
                FileUtils.deleteFile(joinerContext.getTargetPath());
            }
            return;
        }

        // The listener is attached only after the path list is accepted, so rejected lists produce
        // no join callbacks.
        mTXVideoJoiner.setVideoJoinerListener(this);
        String outputPath = VideoPathUtil.generateVideoPath();
        // Stored before joining so cancel and failure handling can delete this file.
        txJoinerOutputPath = outputPath;
        mTXVideoJoiner.joinVideo(TXVideoEditConstants.VIDEO_COMPRESSED_720P, outputPath);
    }

    /**
     * Needs a prior startJoin, since it reads the target path from joinerContext; it deletes both
     * output files, notifies the handler and frees the shared editor.
     */
    @Override
    public void cancleJoin() {
        if (!isCancle){ isCancle=true;}
        //取消腾讯云合并进度
        if (mTXVideoJoiner!=null)
            mTXVideoJoiner.cancel();
        //删除已生成路径
        FileUtils.deleteFile(txJoinerOutputPath);
        FileUtils.deleteFile(joinerContext.getTargetPath());

        Message message = mhandler.obtainMessage();
        message.what = FLAG_JOIN_EXCUTE_CANCLE;
        mhandler.sendMessage(message);
        release();
    }

    /**
     * 拼接进度回调, 参数progress为[0,1]的小数，换算成百分比发送
     * @param progress
     */
    @Override
    public void onJoinProgress(float progress) {
        if (isCancle)  return;

        // Example: a raw progress of 0.6 sends 30 when BGM will be mixed, or 60 without BGM.
        if (!TextUtils.isEmpty(joinerContext.getBgmUrl())) {
            totalProgress = 100 * (progress/2);
        } else {
            totalProgress = 100 * progress;
        }
        joinedProgress = totalProgress; //供BGM混合进度使用

        Message message = mhandler.obtainMessage();
        message.what = FLAG_JOIN_EXCUTE_PROGRESS;
        Bundle bundle = new Bundle();
        // The cast truncates, so 59.9 is reported as 59.
        bundle.putInt("progress",(int) totalProgress);
        message.setData(bundle);
        mhandler.sendMessage(message);
    }

    /**
     * 结果回调, retCode为0则拼接成功
     * @param result
     */
    @Override
    public void onJoinComplete(TXVideoEditConstants.TXJoinerResult result) {
        LogReport.getInstance().reportVideoJoin(result.retCode);
        //拼接完成之后，回调此方法，retCode为0则成功
        if(result.retCode == TXVideoEditConstants.JOIN_RESULT_OK){
            //如果取消了
            if (isCancle)  {
                // A cancel that happened while joining is completed only here, after a successful
                // result. A non-zero retCode of a cancelled join sends no message to the handler.
                cancleJoin();
                return;
            }

            //合成成功
            FileUtils.copyFile(txJoinerOutputPath,joinerContext.getTargetPath());

            // BGM混合
            if (!TextUtils.isEmpty(joinerContext.getBgmUrl())) {//不为空，合并背景音乐
                startMixBgm(joinerContext.getTargetPath());
            }
            else {
                Message message = mhandler.obtainMessage();
                message.what = FLAG_JOIN_EXCUTE_SUCCESS;
                Bundle bundle = new Bundle();
                // Listeners read the output path from the targetPath key.
                bundle.putString("targetPath",joinerContext.getTargetPath());
                message.setData(bundle);
                mhandler.sendMessage(message);
            }
        } else if (!isCancle) {
            // On a failed join the SDK's description is forwarded and both files are removed.
            sendJoinFail(result.descMsg);
            FileUtils.deleteFile(txJoinerOutputPath);
            if (joinerContext.getTargetPath()!=null){
                FileUtils.deleteFile(joinerContext.getTargetPath());
            }
        }
    }

    /**
     * Sends FLAG_JOIN_EXCUTE_FAIL with the text under the join_fail_msg key.
     */
    private void sendJoinFail(String msg) {
        Message message = mhandler.obtainMessage();
        message.what = FLAG_JOIN_EXCUTE_FAIL;
        Bundle bundle = new Bundle();
        bundle.putString("join_fail_msg", msg);
        message.setData(bundle);
        mhandler.sendMessage(message);
    }

    /**
     * BGM 混合处理
     * @param joinedVideoPath
     */
    public void startMixBgm(String joinedVideoPath) {
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.path = joinerContext.getBgmUrl();
        // The float duration is truncated toward zero when converted to long.
        musicInfo.duration = Float.valueOf(joinerContext.getBgmDuration()).longValue();
        musicInfo.bgmVolume = joinerContext.getBgmVolume();

        // Mixed output goes to a folder named after memberTaskId; see generateVideoPath.
        joinedMixedPath = generateVideoPath();
        long videoTotalDuration = 0;
        // 获取合成视频的时长
        try {
            // MediaPlayer reports the duration in milliseconds; if setDataSource or prepare throws
            // IOException, the duration stays 0 and is still used as the cut end below.
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(joinedVideoPath);
            mediaPlayer.prepare();
            videoTotalDuration = mediaPlayer.getDuration();
            mediaPlayer.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //编辑视频将短视频和BGM混合生成
        TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance(UGCKit.getAppContext()).getVideoFileInfo(joinedVideoPath);
        // When info is null, no mix starts and the handler gets a failure message.
        if (info != null) {
            // The shared editor is initialised before it is fetched, and release() clears it again
            // after the mix ends.
            VideoEditerSDK.getInstance().initSDK();
            TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
            VideoEditerSDK.getInstance().setTXVideoInfo(info);
            editer.setVideoPath(joinedVideoPath);
            editer.setBGM(musicInfo.path);
            // Looping the music lets a short track cover the whole video.
            editer.setBGMLoop(true);
            editer.setBGMVolume(musicInfo.bgmVolume);
            // Cutting from 0 to the full duration keeps the entire joined video.
            editer.setCutFromTime(0, videoTotalDuration);
            // Progress and completion of the mix arrive in onGenerateProgress and
            // onGenerateComplete.
            editer.setVideoGenerateListener(this);
            editer.generateVideo(TXVideoEditConstants.VIDEO_COMPRESSED_720P, joinedMixedPath);
        } else {
            sendJoinFail("视频信息读取失败");
        }
    }

    /**
     * 合混进度回调
     * @param progress
     */
    @Override
    public void onGenerateProgress(float progress) {
        if (isCancle) { return;}
        // 先拼接，再合成，总共占用一半，即50%，因此，更新其进度
        totalProgress = joinedProgress + (100 * (progress/2));
        Message message = mhandler.obtainMessage();
        message.what = FLAG_JOIN_EXCUTE_PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putInt("progress",(int) totalProgress);
        message.setData(bundle);
        mhandler.sendMessage(message);
    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        if (result.retCode == TXVideoEditConstants.GENERATE_RESULT_OK){
            //如果取消了
            if (isCancle)  {
                cancleJoin();
                return;
            }

            //删除视频拼接的过程中合成视频
            FileUtils.deleteFile(txJoinerOutputPath);
            FileUtils.deleteFile(joinerContext.getTargetPath());

            //最后重新设置给joinerContext
            joinerContext.setTargetPath(joinedMixedPath);

            //合成成功
            Message message = mhandler.obtainMessage();
            message.what = FLAG_JOIN_EXCUTE_SUCCESS;
            Bundle bundle = new Bundle();
            bundle.putString("targetPath",joinerContext.getTargetPath());
            message.setData(bundle);
            mhandler.sendMessage(message);

            release();
        } else if (!isCancle) {
            // A failed mix forwards the SDK's description and frees the editor.
            sendJoinFail(result.descMsg);
            release();
        }
    }

    /**
     * Detaching the listener before releasing stops further callbacks from the editor into this
     * instance.
     */
    private void release() {
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer != null) {
            editer.setVideoGenerateListener(null);
            editer.release();
        }
        // Clearing the shared SDK instance means the next mix must call initSDK again, as
        // startMixBgm does.
        VideoEditerSDK.getInstance().clear();
    }

    public String generateVideoPath(){
        // With no external files directory the method returns an empty string.
        File filesDir = UGCKit.getAppContext().getExternalFilesDir(null);
        if (filesDir == null) {
            return "";
        }
        // Folder layout is the external files dir, then zex/local, then the memberTaskId; it is
        // created if missing.
        String dirPath = filesDir + File.separator + "zex" + File.separator + "local" + File.separator + joinerContext.getMemberTaskId();
        File videoPathDir = new File(dirPath );
        if (!videoPathDir.exists()) {
            videoPathDir.mkdirs();
        }
        long currentTimeMillis = System.currentTimeMillis();
        String timetamp = String.valueOf(currentTimeMillis/1000L);
        timetamp = timetamp +"000";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String outputVideo = String.format("joinedMusic_%s.mp4", dateFormat.format(new Date(Long.valueOf(timetamp))));

        // The returned path uses the fixed file name 100.mp4, so every mix for the same
        // memberTaskId writes to the same file.
        return videoPathDir + "/" + "100" + ".mp4";
    }
}
