/*
 * Runs mobile-ffmpeg commands in the background and reports progress and the final outcome to a
 * caller-supplied Handler as Messages whose what is one of the FLAG constants. Each
 * excuteFFmpegCmdAsync call first installs log and statistics callbacks through initConfig, then
 * removes the "ffmpeg " word from the command and starts execution. The statistics callback turns
 * elapsed time into a percentage of the given duration, and the completion callback maps the
 * return code to success, cancel or fail. The fields segmentIndex, progress and canProgress are
 * shared between these callbacks. Two blocking helpers read a file's duration and its mean and max
 * volume.
 */
package com.renverix.brandCat.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.Level;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.renverix.brandCat.ui.task.jointask.JoinerContext;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegTask {
    private static final String TAG = "FFmpegTask";

    /**
     * Message.what codes sent to mhandler. 100 is sent for each progress update and carries an int
     * under the bundle key "progress". One of 200, 300 or 400 follows when the command ends with
     * success, with cancel, or with any other return code.
     */
    public static final int FLAG_FFMPEG_EXCUTE_PROGRESS = 100;
    public static final int FLAG_FFMPEG_EXCUTE_SUCCESS = 200;
    public static final int FLAG_FFMPEG_EXCUTE_CANCLE = 300;
    public static final int FLAG_FFMPEG_EXCUTE_FAIL = 400;
    /**
     * Receives every progress and completion message, which is handled on this Handler's looper
     * thread.
     */
    private Handler mhandler;
    /**
     * When it is above 1, the transition duration at index segmentIndex - 1 in paramContext is
     * added to the reported time before progress is computed. It starts at 0.
     */
    private int segmentIndex = 0;
    /**
     * Last percentage sent. It is shared between statistics callbacks and also feeds the
     * canProgress test.
     */
    private int progress = 0;
    private boolean canProgress = false;

    JoinerContext paramContext;

    public FFmpegTask(Handler mhandler) {
        this.mhandler = mhandler;
    }

    /**
     * mDuration is the expected output length in seconds and serves as the 100 % mark for the
     * statistics callback. Both callbacks are registered through static Config methods, not on a
     * single command.
     */
    private void initConfig(float mDuration) {
        Config.enableLogCallback(new LogCallback() {

            @Override
            public void apply(LogMessage message) {
                // Maps library log levels to Android priorities: info goes to i and warning to w.
                // Error, fatal and panic go to e, and any other level goes to d.
                if (message.getLevel() == Level.AV_LOG_INFO) {
                    Log.i("mobile-ffmpeg", message.getText());
                } else if (message.getLevel() == Level.AV_LOG_WARNING) {
                    Log.w("mobile-ffmpeg", message.getText());
                } else if (message.getLevel() == Level.AV_LOG_ERROR
                        || message.getLevel() == Level.AV_LOG_FATAL
                        || message.getLevel() == Level.AV_LOG_PANIC) {
                    Log.e("mobile-ffmpeg", message.getText());
                } else {
                    Log.d("mobile-ffmpeg", message.getText());
                }

                // Parses the time from ffmpeg command line output, e.g.
                // frame=   55 fps= 40 q=-1.0 Lsize=     374kB time=00:00:01.80 bitrate=1699.3kbits/s speed=1.32x
                String metaMsg = message.getText();
                // Splits at the first "time=". For the sample line, timeArr becomes
                // ["00","00","01.80 bitrate=..."], and the seconds part is cut at the first space,
                // giving h 0, m 0 and s 1.8. A line with fewer than three colon-separated parts
                // ends the callback early.
                if (metaMsg.contains("time=")) {
                    String[] arr = metaMsg.split("time=");
                    String time = arr[1];
                    String[] timeArr = time.split(":");
                    if (timeArr.length < 3) return;
                    String second = timeArr[2].split(" ")[0];
                    int h = Integer.parseInt(timeArr[0]);
                    int m = Integer.parseInt(timeArr[1]);
                    float s = Float.parseFloat(second);
                }
            }
        });

        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics newStatistics) {
                Log.i(TAG,
                        String.format("frame: %d, time: %d",
                                newStatistics.getVideoFrameNumber(),
                                newStatistics.getTime()
                        )
                );
                // Progress is held at 0 while it is still 0 and the statistics already show more
                // than 100 frames and more than 500 ms. In any other case the percentage is
                // computed.
                if (progress == 0
                        && newStatistics.getVideoFrameNumber() > 100
                        && newStatistics.getTime() > 500) {
                    canProgress = false;
                } else {
                    canProgress = true;
                }

                // No message is sent while no video frame has been counted.
                if (newStatistics.getVideoFrameNumber() > 0) {
                    int curTime;
                    if (segmentIndex > 1) {
                        float preTime = paramContext.getTransdurations().get(segmentIndex - 1);
                        curTime = (int) (newStatistics.getTime() + preTime);
                    } else {
                        curTime = newStatistics.getTime();
                    }
                    if (canProgress) {
                        // Statistics time is in milliseconds, so the duration is scaled by 1000.
                        // For example, curTime 5000 with mDuration 20 gives 5000 / 20000 * 100 =
                        // 25, and the cast truncates any fraction.
                        progress = (int) (((float) curTime / (mDuration * 1000)) * 100);
                        Log.i(TAG, "比值：" + ((float) curTime / (mDuration * 1000)));
                        Log.i(TAG, "progress:" + progress);
                    } else {
                        progress = 0;
                    }
                    // Each message gets a fresh Bundle that carries the percentage under
                    // "progress".
                    Message msg = mhandler.obtainMessage();
                    msg.what = FLAG_FFMPEG_EXCUTE_PROGRESS;
                    Bundle bundle = new Bundle();
                    bundle.putInt("progress", progress);
                    msg.setData(bundle);
                    mhandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Returns at once, and the result arrives later as a message on mhandler. initConfig runs
     * first so the callbacks are in place before execution starts.
     */
    public void excuteFFmpegCmdAsync(String ffmpegCmd, float mDuration) {
        // 开启日志和统计回调
        initConfig(mDuration);

        // 命令不需要以"ffmpeg "开头，这里去掉
        if (ffmpegCmd.startsWith("ffmpeg ")) {
            // String.replace removes every occurrence of "ffmpeg ", not only the leading one. For
            // example, "ffmpeg -i a.mp4 b.mp4" becomes "-i a.mp4 b.mp4".
            ffmpegCmd = ffmpegCmd.replace("ffmpeg ", "");
        }

        // Async command execution
        FFmpeg.executeAsync(ffmpegCmd, new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {
                Message msg = mhandler.obtainMessage();
                // Success and cancel have their own codes, and every other return code is reported
                // as a failure.
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    msg.what = FLAG_FFMPEG_EXCUTE_SUCCESS;
                    Log.i(TAG, "Async command execution completed successfully.");
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    msg.what = FLAG_FFMPEG_EXCUTE_CANCLE;
                    Log.i(TAG, "Async command execution cancelled by user.");
                } else {
                    msg.what = FLAG_FFMPEG_EXCUTE_FAIL;
                    Log.i(TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));
                }
                mhandler.sendMessage(msg);
                // The full output of the last command is logged at error level whatever the
                // outcome.
                Log.e("FFMPEG", Config.getLastCommandOutput());
            }
        });

    }

    /**
     * Same flow as the string variant, but for a pre-split argument array, which is changed in
     * place.
     */
    public void excuteFFmpegCmdAsync(String[] ffmpegCmd, float mDuration) {
        // 开启日志和统计回调
        initConfig(mDuration);

        // 命令不需要以"ffmpeg "开头，这里去掉
        for (int i = 0; i < ffmpegCmd.length; i++) {
            // Only elements that start with "ffmpeg " are changed, and in those every occurrence
            // is removed.
            if (ffmpegCmd[i].startsWith("ffmpeg ")) {
                ffmpegCmd[i] = ffmpegCmd[i].replace("ffmpeg ", "");
            }
        }

        // Async command execution
        FFmpeg.executeAsync(ffmpegCmd, new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {
                Message msg = mhandler.obtainMessage();
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    msg.what = FLAG_FFMPEG_EXCUTE_SUCCESS;
                    Log.i(TAG, "Async command execution completed successfully.");
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    msg.what = FLAG_FFMPEG_EXCUTE_CANCLE;
                    Log.i(TAG, "Async command execution cancelled by user.");
                } else {
                    msg.what = FLAG_FFMPEG_EXCUTE_FAIL;
                    Log.i(TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));
                }
                mhandler.sendMessage(msg);
            }
        });

    }


    /**
     * 获取视频时长
     *
     * @param videoPath 要处理的视频
     */
    public float getVideoDuration(String videoPath) {
        // Parses the duration string FFprobe reports for the file as a float number of seconds.
        return Float.parseFloat(FFprobe.getMediaInformation(videoPath).getDuration());
    }

    /**
     * 获取视频音量
     *
     * @param videoPath 要处理的视频
     */
    public String getVideoVolumeInfo(String videoPath) {
        // 999 marks a value that has not been found yet. It stays in the result if the output has
        // no matching line.
        int meanVol = 999;
        int maxVol = 999;

        // FFmpeg.execute blocks the calling thread until ffmpeg ends. -ss 0.5 skips the first half
        // second and volumedetect measures the audio. -vn drops video, and the null muxer discards
        // the output, so only the logged figures remain.
        String cmdPrefix = "-hide_banner -ss 0.5 -i ";
        String cmdSuffix = " -filter_complex volumedetect -vn -f null /dev/null";
        String cmd = cmdPrefix + videoPath + cmdSuffix;

        int rc = FFmpeg.execute(cmd);
        if (rc == Config.RETURN_CODE_SUCCESS) {
            String cmdOutput = Config.getLastCommandOutput();
            Log.i(TAG, "cmdOutput: " + cmdOutput);

            String[] sArr = cmdOutput.split("\n");
            for (String str : sArr) {
                // Each pattern captures the number before "dB", including any minus sign and
                // decimal point.
                Pattern patternMean = Pattern.compile("mean_volume: ([-.\\d]+) dB");
                Pattern patternMax = Pattern.compile("max_volume: ([-.\\d]+) dB");

                Matcher matcherMean = patternMean.matcher(str);
                if (matcherMean.find() && meanVol == 999) {
                    // Only the first match is kept, and the cast truncates toward zero. For
                    // example, mean_volume -19.1 and max_volume -3.7 give -19 and -3, which are
                    // returned as "-19|-3".
                    meanVol = (int) Double.parseDouble(matcherMean.group(1));
                }
                Matcher matcherMax = patternMax.matcher(str);
                if (matcherMax.find() && maxVol == 999) {
                    maxVol = (int) Double.parseDouble(matcherMax.group(1));
                }
                // mean_volume: -19.1 dB
                // max_volume: -3.7 dB

                if (meanVol != 999 && maxVol != 999) {
                    Log.i(TAG, String.format(Locale.CANADA,
                            "volume info got: mean %d, max %d", meanVol, maxVol));
                    // Scanning stops as soon as both values are found.
                    break;
                }
            }
            return meanVol + "|" + maxVol;
        } else {
            // When the command does not return success, its output is logged and null is returned.
            Log.i(TAG, Config.getLastCommandOutput());
        }
        return null;
    }

}
