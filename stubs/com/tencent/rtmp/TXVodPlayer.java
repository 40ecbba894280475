/*
 * Stand-in for Tencent LiteAV's TXVodPlayer. Nothing is decoded or drawn: startPlay measures the
 * file or URL with ffprobe (through the TXVideoInfoReader replacement) in the background, then a
 * clock on the main thread plays it. The listener gets PLAY_EVT_RCV_FIRST_I_FRAME when playback can
 * start, PLAY_EVT_PLAY_PROGRESS every 500 ms while a video is loaded (also while paused) and
 * PLAY_EVT_PLAY_END at the end, after which a looping player starts over unless the listener
 * paused it. A source ffprobe can't read gives PLAY_ERR_NET_DISCONNECT (-2301).
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

/**
 * Position is only a main-thread clock: positionMs plus the uptime since clockStart, multiplied by
 * rate and capped at the duration. stopPlay, which each startPlay calls first, increments session,
 * so a probe result or tick from an earlier source returns without effect.
 */
public class TXVodPlayer {

    private static final int PLAY_ERR_NET_DISCONNECT = -2301;
    private static final long PROGRESS_INTERVAL_MS = 500;

    private enum State { IDLE, PREPARING, PLAYING, PAUSED, ENDED }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only onPlayEvent is called here, while LiteAV also reports network status to onNetStatus at
     * intervals during playback.
     */
    private ITXVodPlayListener listener;
    private TXCloudVideoView playerView;
    private TXVodPlayConfig config;
    private boolean autoPlay = true;
    private boolean loop;
    /**
     * Stored but never read, as are renderMode and renderRotation, so unlike in LiteAV these
     * settings change nothing.
     */
    private boolean mute;
    private int renderMode;
    private int renderRotation;
    private float rate = 1f;

    private State state = State.IDLE;
    private boolean playWhenPrepared;
    private int session;
    private long durationMs;
    private long positionMs;
    private long clockStart;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setRate(float rate) {
        positionMs = position();
        clockStart = SystemClock.uptimeMillis();
        this.rate = rate;
    }

    public void startPlay(String url) {
        stopPlay(false);
        state = State.PREPARING;
        playWhenPrepared = autoPlay;
        final int current = session;
        new Thread(() -> {
            TXVideoEditConstants.TXVideoInfo info = url == null || url.isEmpty()
                    ? null : TXVideoInfoReader.getInstance().getVideoFileInfo(url);
            handler.post(() -> prepared(current, info));
        }, "txvod-probe").start();
    }

    public void stopPlay(boolean clearLastFrame) {
        session++;
        handler.removeCallbacksAndMessages(null);
        state = State.IDLE;
        durationMs = 0;
        positionMs = 0;
    }

    public void pause() {
        if (state == State.PREPARING) {
            playWhenPrepared = false;
        } else if (state == State.PLAYING || state == State.ENDED) {
            positionMs = position();
            state = State.PAUSED;
        }
    }

    public void resume() {
        if (state == State.PREPARING) {
            playWhenPrepared = true;
        } else if (state == State.PAUSED || state == State.ENDED) {
            if (state == State.ENDED || positionMs >= durationMs) {
                positionMs = 0;
            }
            clockStart = SystemClock.uptimeMillis();
            state = State.PLAYING;
        }
    }

    public void seek(int seconds) {
        seek((float) seconds);
    }

    public void seek(float seconds) {
        if (state == State.IDLE || state == State.PREPARING) {
            return;
        }
        positionMs = Math.max(0, Math.min(durationMs, (long) (seconds * 1000)));
        clockStart = SystemClock.uptimeMillis();
        if (state == State.ENDED) {
            state = State.PAUSED;
        }
    }

    public boolean isPlaying() {
        return state == State.PLAYING || (state == State.PREPARING && playWhenPrepared);
    }

    /** Seconds; 0 until the video is measured. */
    public float getDuration() {
        return durationMs / 1000f;
    }

    /** Seconds. */
    public float getCurrentPlaybackTime() {
        return position() / 1000f;
    }

    private long position() {
        if (state != State.PLAYING) {
            return positionMs;
        }
        long elapsed = (long) ((SystemClock.uptimeMillis() - clockStart) * rate);
        return Math.min(durationMs, positionMs + elapsed);
    }

    private void prepared(int current, TXVideoEditConstants.TXVideoInfo info) {
        if (current != session) {
            return;
        }
        if (info == null || info.duration <= 0) {
            state = State.IDLE;
            fire(PLAY_ERR_NET_DISCONNECT);
            return;
        }
        durationMs = info.duration;
        positionMs = 0;
        clockStart = SystemClock.uptimeMillis();
        state = playWhenPrepared ? State.PLAYING : State.PAUSED;
        fire(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
        handler.postDelayed(() -> tick(current), PROGRESS_INTERVAL_MS);
    }

    private void tick(int current) {
        if (current != session) {
            return;
        }
        if (state == State.PLAYING && position() >= durationMs) {
            positionMs = durationMs;
            state = State.ENDED;
            fire(TXLiveConstants.PLAY_EVT_PLAY_END);
            if (current == session && state == State.ENDED && loop) {
                resume();
            }
        } else {
            fire(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
        }
        if (current == session) {
            handler.postDelayed(() -> tick(current), PROGRESS_INTERVAL_MS);
        }
    }

    private void fire(int event) {
        if (listener != null) {
            // Each event carries an empty Bundle, whereas LiteAV fills its progress events with
            // the current position and the duration.
            listener.onPlayEvent(this, event, new Bundle());
        }
    }
}
