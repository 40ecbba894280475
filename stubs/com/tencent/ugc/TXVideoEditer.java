/*
 * Replacement for Tencent LiteAV's TXVideoEditer: cuts a video, mixes in a background track and
 * writes the result with Debian's ffmpeg. generateVideo runs in the background; progress and the
 * result arrive on the main thread through the TXVideoGenerateListener set at that time.
 */
package com.tencent.ugc;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * generateVideo copies every setting before going to the background, so setters called during a
 * run affect only the next run. Each call replaces job, so release stops only the latest run.
 * generate returns -1 without running ffmpeg when the source has no readable video, outputPath is
 * null or the kept range is empty. The cut end is clamped to the measured duration, so keeping
 * 2000..10000 ms of a 6000 ms clip keeps 4000 ms.
 */
public class TXVideoEditer {

    public interface TXVideoGenerateListener {
        /** progress from 0 to 1 */
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private String videoPath;
    private String bgmPath;
    private boolean bgmLoop;
    private float bgmVolume = 1f;
    private float videoVolume = 1f;
    private long cutStartMs;
    private long cutEndMs;
    private volatile TXVideoGenerateListener listener;
    private LocalFFmpeg.Job job;

    public TXVideoEditer(Context context) {
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setBGM(String path) {
        bgmPath = path;
    }

    public void setBGMLoop(boolean loop) {
        bgmLoop = loop;
    }

    public void setBGMVolume(float volume) {
        bgmVolume = volume;
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
    }

    /** Keeps startMs..endMs of the video; an empty range keeps all of it. */
    public void setCutFromTime(long startMs, long endMs) {
        cutStartMs = startMs;
        cutEndMs = endMs;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.listener = listener;
    }

    public void generateVideo(int quality, String outputPath) {
        LocalFFmpeg.Job current = new LocalFFmpeg.Job();
        job = current;
        String video = videoPath;
        String bgm = bgmPath;
        boolean loop = bgmLoop;
        float bgmVol = bgmVolume;
        float videoVol = videoVolume;
        long start = cutStartMs;
        long end = cutEndMs;
        LocalFFmpeg.background(() -> {
            int code = generate(current, quality, outputPath, video, bgm, loop, bgmVol, videoVol, start, end);
            LocalFFmpeg.onMain(() -> {
                TXVideoGenerateListener l = listener;
                if (!current.cancelled && l != null) {
                    TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                    result.retCode = code;
                    result.descMsg = code == 0 ? "" : "ffmpeg exit code " + code;
                    l.onGenerateComplete(result);
                }
            });
        });
    }

    /** Stops a running generation; no result is reported for it. */
    public void release() {
        if (job != null) {
            job.cancel();
        }
    }

    private int generate(LocalFFmpeg.Job current, int quality, String outputPath, String video, String bgm,
                         boolean loop, float bgmVol, float videoVol, long start, long end) {
        LocalFFmpeg.Probe probe = LocalFFmpeg.probe(video);
        if (probe == null || !probe.hasVideo || outputPath == null) {
            return -1;
        }
        boolean cut = end > start;
        long durationMs = cut ? Math.min(end, probe.durationMs) - start : probe.durationMs;
        if (durationMs <= 0) {
            return -1;
        }
        List<String> args = new ArrayList<>();
        if (cut) {
            args.addAll(Arrays.asList("-ss", LocalFFmpeg.seconds(start), "-t", LocalFFmpeg.seconds(durationMs)));
        }
        args.addAll(Arrays.asList("-i", video));
        boolean withBgm = bgm != null && !bgm.isEmpty();
        if (withBgm) {
            if (loop) {
                args.addAll(Arrays.asList("-stream_loop", "-1"));
            }
            args.addAll(Arrays.asList("-i", bgm));
        }
        int[] size = LocalFFmpeg.outputSize(probe.width, probe.height, quality);
        StringBuilder filter = new StringBuilder("[0:v]scale=" + size[0] + ":" + size[1] + ",setsar=1[vout]");
        boolean videoAudio = probe.hasAudio && videoVol > 0;
        if (videoAudio && withBgm) {
            filter.append(";[0:a]volume=").append(LocalFFmpeg.number(videoVol)).append("[a0];[1:a]volume=")
                    .append(LocalFFmpeg.number(bgmVol)).append("[a1];[a0][a1]amix=inputs=2:duration=longest:normalize=0[aout]");
        } else if (withBgm) {
            filter.append(";[1:a]volume=").append(LocalFFmpeg.number(bgmVol)).append("[aout]");
        } else if (videoAudio) {
            filter.append(";[0:a]volume=").append(LocalFFmpeg.number(videoVol)).append("[aout]");
        }
        args.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[vout]"));
        if (videoAudio || withBgm) {
            args.addAll(Arrays.asList("-map", "[aout]"));
        }
        args.addAll(Arrays.asList("-t", LocalFFmpeg.seconds(durationMs)));
        args.addAll(LocalFFmpeg.encoding(outputPath));
        LocalFFmpeg.makeParent(outputPath);
        return LocalFFmpeg.run(args, durationMs, fraction -> LocalFFmpeg.onMain(() -> {
            TXVideoGenerateListener l = listener;
            if (!current.cancelled && l != null) {
                l.onGenerateProgress(fraction);
            }
        }), current);
    }
}
