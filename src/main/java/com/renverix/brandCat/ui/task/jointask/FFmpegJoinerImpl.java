/*
 * Runs a list of FFmpeg commands one after another with mobile-ffmpeg's async execution and
 * reports to a Handler with the codes from IVideoJoinInterface. startJoin sums the transition
 * durations into totalTime and starts the first command. Each command's execute callback starts
 * the next one, tracked by cmdIndex, until the list is done or one fails or is cancelled. Before
 * each command the statistics callback is registered again; it turns elapsed time plus an offset
 * for earlier commands into a percentage. The log callback fills the info and error buffers, which
 * are posted to the server after every command.
 */
package com.renverix.brandCat.ui.task.jointask;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Level;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.google.gson.Gson;
import com.tencent.qcloud.ugckit.utils.FileUtils;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.NewResponBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FFmpegJoinerImpl implements IVideoJoinInterface {
    /**
     * Kept from startJoin so the callbacks can read transdurations, the target path and the
     * request id.
     */
    JoinerContext paramContext;

    private final static String TAG = "FFmpegJoinerImpl";

    /**
     * 日志收集
     */
    private StringBuffer logInfo = new StringBuffer();
    /**
     * Both buffers are cleared only in startJoin, so they gather text from every command of a
     * join, and each report after a command repeats earlier output.
     */
    private StringBuffer logError = new StringBuffer();

    private List<String> cmds;
    /**
     * Sum of transdurations, passed as mDuration to every command. startJoin adds to it without
     * resetting it first, so the value carries over when the instance is reused.
     */
    private float totalTime;
    private long start;
    private long end;

    Handler mhandler;
    /**
     * Index of the next command to run. While the command at list index k runs it holds k+1,
     * because it is advanced only after the next command is started.
     */
    private int cmdIndex;

    private int progress=0;
    private boolean canProgress=false;
    /**
     * startJoin resets none of progress, canProgress or this flag, so the forced zero report
     * happens at most once per instance.
     */
    private boolean firstReportSkipped=false;


    public FFmpegJoinerImpl(Handler mhandler) {
        this.mhandler = mhandler;
    }

    @Override
    public void startJoin(JoinerContext context) {
        paramContext = context;
        logInfo.delete(0, logInfo.length());
        logError.delete(0, logError.length());

        for (int i = 0; i < context.getTransdurations().size(); i++) {
            totalTime += context.getTransdurations().get(i);
        }

        cmds = context.getCmds();
        // A null or empty command list starts nothing and sends no message.
        if (cmds != null && cmds.size() > 0) {
            excuteFFmpegCmdAsync(cmds.get(0), (int) totalTime);
            cmdIndex = 1;
        }


    }

    @Override
    public void cancleJoin() {
        // A cancelled run reaches the execute callback with the cancel return code, which deletes
        // the target file and sends the cancel message.
        FFmpeg.cancel();
    }

    /**
     * Registers both callbacks again before each command so they use that command's mDuration.
     * mDuration must not be 0, because both callbacks divide by it in integer arithmetic.
     */
    private void initConfig(int mDuration) {
        // 日志回调：收集日志并从 "time=" 解析进度
        Config.enableLogCallback(new LogCallback() {

            @Override
            public void apply(LogMessage message) {
                // Info text goes into logInfo, and error, fatal and panic text into logError.
                // Warning and other levels are only logged.
                Level level = message.getLevel();
                if (level == Level.AV_LOG_INFO) {
                    Log.i(Config.TAG, message.getText());
                    logInfo.append(message.getText());
                } else if (level == Level.AV_LOG_WARNING) {
                    Log.w(Config.TAG, message.getText());
                } else if (level == Level.AV_LOG_ERROR || level == Level.AV_LOG_FATAL || level == Level.AV_LOG_PANIC) {
                    Log.e(Config.TAG, message.getText());
                    logError.append(message.getText());
                } else {
                    Log.d(Config.TAG, message.getText());
                }

                String logedtext=message.getText();
                if(logedtext.contains("time=")){
                    // Example: "time=00:01:05.40 bitrate=..." splits into "00", "01" and "05.40
                    // bitrate=...". The part before the first space gives 65 seconds, and with an
                    // mDuration of 130 the local result is 50, which is only logged.
                    String timeStr = logedtext.split("time=")[1];
                    String[] split = timeStr.split(":");
                    if(split.length>=3){
                        String[] split1 = split[2].split(" ");
                        String seconds=split1[0];

                        int hour = Integer.parseInt(split[0]);
                        int minute = Integer.parseInt(split[1]);
                        int progress=3600*hour+minute*60+(int)Float.parseFloat(seconds);
                        if(cmdIndex>1){
                            progress=(int)(progress+(float)paramContext.getTransdurations().get(cmdIndex-1));
                        }
                        progress=(progress*100)/mDuration;
                        Log.e("LCW","progress1:"+progress);
                    }
                }

            }
        });


        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics newStatistics) {
                Log.i(TAG, String.format("frame: %d, time: %d", newStatistics.getVideoFrameNumber(), newStatistics.getTime()));

                // Forces progress to 0 once when it is still 0 after more than 10 frames and 500 ms,
                // so the first report of a run stays 0.
                if(progress==0&&!firstReportSkipped&&newStatistics.getVideoFrameNumber()>10&&newStatistics.getTime()>500){
                    canProgress=false;
                    firstReportSkipped=true;
                }else{
                    canProgress=true;
                }

                // A statistics update with frame number 0 sends no message.
                if (newStatistics.getVideoFrameNumber() > 0) {
                    int time = newStatistics.getTime();
                    if (cmdIndex > 1) {
                        // After the first command, the transdurations entry at the running
                        // command's index is added to the elapsed time as an offset.
                        float totalTime = (float) paramContext.getTransdurations().get(cmdIndex - 1);
                        time = (int) (time + totalTime);
                    }

                    if(canProgress){
                        // getTime is in milliseconds, so dividing by mDuration*10 gives a
                        // percentage when mDuration is in seconds: 30000 ms of a 60-second total
                        // gives 30000/600 = 50.
                        progress = time/(mDuration*10);
                    }else{
                        progress=0;
                    }


                    // Each statistics update with frames sends one progress message, with the
                    // percentage under the key progress.
                    Message msg = mhandler.obtainMessage();
                    msg.what = FLAG_JOIN_EXCUTE_PROGRESS;
                    Bundle bundle = new Bundle();
                    bundle.putInt("progress", progress);
                    Log.e("LCW","progress2:"+progress);
                    msg.setData(bundle);
                    mhandler.sendMessage(msg);
                }

            }
        });
    }

    public void excuteFFmpegCmdAsync(String cmd, final int mDuration) {
        start = System.currentTimeMillis();

        initConfig(mDuration);

        // executeAsync takes the arguments without the program name. replace removes every
        // occurrence of that text, not only the leading one.
        if (cmd.startsWith("ffmpeg ")) {
            cmd = cmd.replace("ffmpeg ", "");
        }


        FFmpeg.executeAsync(cmd, new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {
                Message msg = mhandler.obtainMessage();
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    // More commands remain, so the next one is started and cmdIndex is advanced.
                    // msg keeps its default what of 0 and is still sent below.
                    if (cmdIndex < cmds.size()) {
                        String cmd = cmds.get(cmdIndex);
                        excuteFFmpegCmdAsync(cmd, (int) totalTime);
                        cmdIndex++;
                    } else {
                        end = System.currentTimeMillis();
                        long time = end - start;
                        msg.what = FLAG_JOIN_EXCUTE_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putInt("mDuration", mDuration);
                        // The cast is applied before the division, so 12345 ms becomes 12 seconds.
                        bundle.putInt("time", (int) time / 1000);
                        msg.setData(bundle);
                        Log.i(TAG, "Async command execution completed successfully.");
                    }
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    msg.what = FLAG_JOIN_EXCUTE_CANCLE;
                    // Cancel and failure both delete the target file before the message is sent.
                    FileUtils.deleteFile(paramContext.getTargetPath());
                    Log.i(TAG, "Async command execution cancelled by user.");
                } else {
                    msg.what = FLAG_JOIN_EXCUTE_FAIL;
                    FileUtils.deleteFile(paramContext.getTargetPath());
                    Log.i(TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));
                }

                Log.e("FFMPEG", Config.getLastCommandOutput());

                mhandler.sendMessage(msg);

                // A log report follows every command, with error text taking priority over info
                // text; nothing is sent when both buffers are empty.
                if (logError.length() > 0) {
                    reportLog("error", logError.toString());
                } else if (logInfo.length() > 0) {
                    reportLog("info", logInfo.toString());
                }

            }
        });
    }

    public void reportLog(String level, String content) {
        // Each line break, with \r\n matched first, becomes a newline followed by a bar, so
        // "a\r\nb" becomes "a\n|b".
        String contentStr = content.replaceAll("(\\r\\n|\\r|\\n|\\n\\r)", "\n|");

        Map<String, String> map = new HashMap<>();
        map.put("appid", AppConstants.getAppid());
        map.put("category", "ffmpeg");
        map.put("level", level);
        map.put("requestId", paramContext.getRequestId());
        map.put("content", contentStr);

        // The map is serialized by Gson and sent as a JSON body to the log report endpoint.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        ApiService.getApiTask().logReport(requestBody).enqueue(new Callback<NewResponBean<String>>() {
            // Neither the response nor a failure is acted on, so reporting never changes the
            // outcome of the join.
            @Override
            public void onResponse(Call<NewResponBean<String>> call, Response<NewResponBean<String>> response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        NewResponBean<String> newResponBean = response.body();

                    }
                }

            }

            @Override
            public void onFailure(Call<NewResponBean<String>> call, Throwable t) {

            }
        });

    }
}
