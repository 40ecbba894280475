/*
 * Stand-in for Tencent UGCKit's UGCKitVideoRecord, the camera recorder view of the recording screen
 * (id video_record_layout). There is no camera: startRecord writes a clip of the asked length (a
 * 720x1280 test picture with a 440 Hz tone) with Debian's ffmpeg in the background and tells the
 * OnRecordListener on the main thread. With a background track set (setBGM), the clip's sound is
 * that track, as UGCKit records the music it plays while shooting. The recording screen itself
 * (RecordActivity) is missing from the first commit, so these calls are the whole recorder surface
 * offered to it.
 */
package com.tencent.qcloud.ugckit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.tencent.qcloud.ugckit.utils.VideoPathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class UGCKitVideoRecord extends FrameLayout {

    public interface OnRecordListener {
        /** retCode 0 with the clip's path, or non-zero if no clip was made. */
        void onRecordComplete(int retCode, String videoPath);
    }

    private OnRecordListener listener;
    private String bgmPath;
    private Process process;
    private int session;

    public UGCKitVideoRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    /** The track played while shooting and recorded as the clip's sound; null for the tone. */
    public void setBGM(String path) {
        bgmPath = path;
    }

    /** Records a clip of the given length in seconds; a running recording is dropped first. */
    public void startRecord(float seconds) {
        stopRecord();
        int current = session;
        String path = VideoPathUtil.generateVideoPath();
        String length = String.format(Locale.ROOT, "%.3f", Math.max(0.1f, seconds));
        List<String> sound = bgmPath == null
                ? Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100:duration=" + length)
                : Arrays.asList("-stream_loop", "-1", "-i", bgmPath);
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-hide_banner", "-loglevel", "error",
                "-f", "lavfi", "-i", "testsrc=size=720x1280:rate=30:duration=" + length));
        command.addAll(sound);
        command.addAll(Arrays.asList("-map", "0:v", "-map", "1:a", "-t", length,
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-b:a", "96k",
                "-shortest", "-movflags", "+faststart", path));
        ProcessBuilder builder = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code;
            try {
                Process started = builder.start();
                synchronized (this) {
                    process = started;
                }
                code = started.waitFor();
            } catch (Exception e) {
                Log.w("UGCKitVideoRecord", "ffmpeg could not run", e);
                code = -1;
            }
            int result = code;
            main.post(() -> {
                if (current == session && listener != null) {
                    listener.onRecordComplete(result, result == 0 ? path : null);
                }
            });
        }, "ugckit-record").start();
    }

    /** Drops a recording in progress; its listener call never comes. */
    public synchronized void stopRecord() {
        session++;
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
