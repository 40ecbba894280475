/*
 * Replacement for Tencent LiteAV's TXVideoJoiner: joins clips one after another (joinVideo) or
 * side by side on one canvas (splitJoinVideo) with Debian's ffmpeg. The work runs in the
 * background; progress and the result arrive on the main thread through the listener set at that
 * time. A cancelled join reports nothing.
 */
package com.tencent.ugc;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * setVideoPathList probes each path and keeps the list only when all of them pass, so after a
 * failure a join starts with an empty list and reports -1 without running ffmpeg. joinVideo scales
 * and pads every clip to the first clip's output size at 30 fps. It pads or trims each sound to
 * its clip's length and uses silence where a clip has none, so concat gets matching streams, and
 * progress is measured against the summed durations. splitJoinVideo chains overlays onto a black
 * canvas, each clip on the result of the previous one, then scales the canvas to the quality. With
 * the 360x640 fallback, three clips make a 1080x640 canvas, which quality 3 leaves at that size
 * because its short side, 640, is under 720. Each start replaces job, so cancel stops only the
 * latest run.
 */
public class TXVideoJoiner {

    public interface TXVideoJoinerListener {
        /** progress from 0 to 1 */
        void onJoinProgress(float progress);

        void onJoinComplete(TXVideoEditConstants.TXJoinerResult result);
    }

    private static final int ERR_UNSUPPORTED_FORMAT = -1001;
    private static final int ERR_AUDIO_CHANNELS = -1004;

    private List<String> paths = new ArrayList<>();
    private List<LocalFFmpeg.Probe> probes = new ArrayList<>();
    private List<Float> volumes;
    private List<TXVideoEditConstants.TXAbsoluteRect> rects;
    private int canvasWidth;
    private int canvasHeight;
    private volatile TXVideoJoinerListener listener;
    private LocalFFmpeg.Job job;

    public TXVideoJoiner(Context context) {
    }

    /** 0 when every clip can be joined, -1001 for a file without video, -1004 for >2 audio channels. */
    public int setVideoPathList(List<String> videoPaths) {
        paths = new ArrayList<>();
        probes = new ArrayList<>();
        if (videoPaths == null || videoPaths.isEmpty()) {
            return ERR_UNSUPPORTED_FORMAT;
        }
        List<LocalFFmpeg.Probe> found = new ArrayList<>();
        for (String path : videoPaths) {
            LocalFFmpeg.Probe probe = LocalFFmpeg.probe(path);
            if (probe == null || !probe.hasVideo || probe.durationMs <= 0) {
                return ERR_UNSUPPORTED_FORMAT;
            }
            if (probe.hasAudio && probe.audioChannels > 2) {
                return ERR_AUDIO_CHANNELS;
            }
            found.add(probe);
        }
        paths = new ArrayList<>(videoPaths);
        probes = found;
        return 0;
    }

    public void setVideoJoinerListener(TXVideoJoinerListener listener) {
        this.listener = listener;
    }

    /** The volume of each clip's sound, in list order (1 = as recorded, 0 = silent). */
    public void setVideoVolumes(List<Float> volumes) {
        this.volumes = volumes == null ? null : new ArrayList<>(volumes);
    }

    /** Where each clip goes on the split-screen canvas, in pixels. */
    public void setSplitScreenList(List<TXVideoEditConstants.TXAbsoluteRect> rects, int canvasWidth, int canvasHeight) {
        this.rects = rects == null ? null : new ArrayList<>(rects);
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    public void joinVideo(int quality, String outputPath) {
        if (paths.isEmpty() || outputPath == null) {
            start(null, 0);
            return;
        }
        LocalFFmpeg.Probe first = probes.get(0);
        int[] size = LocalFFmpeg.outputSize(first.width, first.height, quality);
        String w = String.valueOf(size[0]);
        String h = String.valueOf(size[1]);
        List<String> args = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        long totalMs = 0;
        for (int i = 0; i < paths.size(); i++) {
            LocalFFmpeg.Probe probe = probes.get(i);
            String seconds = LocalFFmpeg.seconds(probe.durationMs);
            totalMs += probe.durationMs;
            args.addAll(Arrays.asList("-i", paths.get(i)));
            filter.append('[').append(i).append(":v]scale=").append(w).append(':').append(h)
                    .append(":force_original_aspect_ratio=decrease,pad=").append(w).append(':').append(h)
                    .append(":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=30,format=yuv420p[v").append(i).append("];");
            if (probe.hasAudio) {
                filter.append('[').append(i).append(":a]volume=").append(LocalFFmpeg.number(volume(i)))
                        .append(",aresample=44100,aformat=channel_layouts=stereo,apad,atrim=end=").append(seconds);
            } else {
                filter.append("anullsrc=r=44100:cl=stereo,atrim=end=").append(seconds);
            }
            filter.append("[a").append(i).append("];");
            concat.append("[v").append(i).append("][a").append(i).append(']');
        }
        filter.append(concat).append("concat=n=").append(paths.size()).append(":v=1:a=1[vout][aout]");
        args.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[vout]", "-map", "[aout]"));
        args.addAll(LocalFFmpeg.encoding(outputPath));
        LocalFFmpeg.makeParent(outputPath);
        start(args, totalMs);
    }

    /**
     * Draws every clip at its rectangle on a black canvas, as long as the first clip, and mixes the
     * sound of the clips whose volume is above 0. Without a usable layout the clips are put side
     * by side at 360x640 each.
     */
    public void splitJoinVideo(int quality, String outputPath) {
        if (paths.isEmpty() || outputPath == null) {
            start(null, 0);
            return;
        }
        List<TXVideoEditConstants.TXAbsoluteRect> layout = rects;
        int cw = canvasWidth;
        int ch = canvasHeight;
        if (!usableLayout()) {
            layout = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                TXVideoEditConstants.TXAbsoluteRect rect = new TXVideoEditConstants.TXAbsoluteRect();
                rect.x = i * 360;
                rect.width = 360;
                rect.height = 640;
                layout.add(rect);
            }
            cw = paths.size() * 360;
            ch = 640;
        }
        long durationMs = probes.get(0).durationMs;
        String seconds = LocalFFmpeg.seconds(durationMs);
        List<String> args = new ArrayList<>();
        StringBuilder filter = new StringBuilder("color=c=black:s=" + LocalFFmpeg.even(cw) + "x" + LocalFFmpeg.even(ch)
                + ":r=30:d=" + seconds + "[b0];");
        List<String> sounds = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            TXVideoEditConstants.TXAbsoluteRect rect = layout.get(i);
            args.addAll(Arrays.asList("-i", paths.get(i)));
            filter.append('[').append(i).append(":v]scale=").append(LocalFFmpeg.even(rect.width)).append(':')
                    .append(LocalFFmpeg.even(rect.height)).append(",setsar=1[s").append(i).append("];[b").append(i).append("][s").append(i)
                    .append("]overlay=").append(rect.x).append(':').append(rect.y).append(":eof_action=pass[b")
                    .append(i + 1).append("];");
            if (probes.get(i).hasAudio && volume(i) > 0) {
                sounds.add("[" + i + ":a]volume=" + LocalFFmpeg.number(volume(i))
                        + ",aresample=44100,aformat=channel_layouts=stereo");
            }
        }
        int[] size = LocalFFmpeg.outputSize(LocalFFmpeg.even(cw), LocalFFmpeg.even(ch), quality);
        filter.append("[b").append(paths.size()).append("]scale=").append(size[0]).append(':').append(size[1]).append(",setsar=1,format=yuv420p[vout]");
        if (sounds.size() == 1) {
            filter.append(';').append(sounds.get(0)).append("[aout]");
        } else if (sounds.size() > 1) {
            StringBuilder mix = new StringBuilder();
            for (int i = 0; i < sounds.size(); i++) {
                filter.append(';').append(sounds.get(i)).append("[m").append(i).append(']');
                mix.append("[m").append(i).append(']');
            }
            filter.append(';').append(mix).append("amix=inputs=").append(sounds.size())
                    .append(":duration=longest:normalize=0[aout]");
        }
        args.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[vout]"));
        if (!sounds.isEmpty()) {
            args.addAll(Arrays.asList("-map", "[aout]"));
        }
        args.addAll(Arrays.asList("-t", seconds));
        args.addAll(LocalFFmpeg.encoding(outputPath));
        LocalFFmpeg.makeParent(outputPath);
        start(args, durationMs);
    }

    /** Stops a running join; no result is reported for it. */
    public void cancel() {
        if (job != null) {
            job.cancel();
        }
    }

    private float volume(int index) {
        return volumes != null && index < volumes.size() && volumes.get(index) != null ? volumes.get(index) : 1f;
    }

    private boolean usableLayout() {
        if (rects == null || rects.size() < paths.size() || canvasWidth < 2 || canvasHeight < 2) {
            return false;
        }
        for (TXVideoEditConstants.TXAbsoluteRect rect : rects) {
            if (rect == null || rect.width < 2 || rect.height < 2) {
                return false;
            }
        }
        return true;
    }

    private void start(List<String> args, long expectedMs) {
        LocalFFmpeg.Job current = new LocalFFmpeg.Job();
        job = current;
        LocalFFmpeg.background(() -> {
            int code = args == null ? -1 : LocalFFmpeg.run(args, expectedMs, fraction -> LocalFFmpeg.onMain(() -> {
                TXVideoJoinerListener l = listener;
                if (!current.cancelled && l != null) {
                    l.onJoinProgress(fraction);
                }
            }), current);
            LocalFFmpeg.onMain(() -> {
                TXVideoJoinerListener l = listener;
                if (!current.cancelled && l != null) {
                    TXVideoEditConstants.TXJoinerResult result = new TXVideoEditConstants.TXJoinerResult();
                    result.retCode = code;
                    result.descMsg = code == 0 ? "" : "ffmpeg exit code " + code;
                    l.onJoinComplete(result);
                }
            });
        });
    }
}
