/*
 * Plays a demo video on the left and the user's video on the right, once each without looping, for
 * side-by-side comparison. Both players report to this fragment through ITXVodPlayListener. When
 * either video ends, any player that is not playing is paused and marked; once both are marked, a
 * progress event resumes the two together. Speaker taps toggle each side's mute state and send a
 * tracking event that carries the stored token and externalId. Back stops both players and reports
 * urlRight with flag 1 to the hosting activity, which must implement CompareVideoListener.
 */
package com.renverix.brandCat.ui.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.constants.Trakings;
import com.renverix.brandCat.ui.view.RoundTxCVideoView;
import com.renverix.brandCat.utils.SPUtils;

public class CompareVideoDialogFragment extends DialogFragment implements View.OnClickListener,
        ITXVodPlayListener {
    private static final String TAG = "CompareVideoDialogFragment";

    private TXCloudVideoView mVideoLeftView;
    private RoundTxCVideoView mVideoRightView;
    private TXVodPlayer mTXVodPlayerLeft;
    private TXVodPlayer mTXVodPlayerRight;
    private ImageView mDemoCloseVoice;
    private ImageView mMineCloseVoice;
    private boolean mDemoIsMute;
    private boolean mMineIsMute;
    private String urlLeft;
    private String urlRight;
    private int flag;
    private String externalId;
    private TextView mBack;
    private ImageView ivLeftBg;
    private ImageView ivRightBg;
    private String bgUrl;
    /**
     * Set only by the end-of-playback branch of onPlayEvent; they mean "paused because playback
     * ended" and gate the joint resume.
     */
    private boolean mLeftPlayerPaused;
    private boolean mRightPlayerPaused;
    /**
     * Read in an instance initializer, so it is filled for both constructors, including system
     * re-creation through the no-argument one.
     */
    private final String authToken;
    private Context mContext;

    {
        authToken = SPUtils.getInstance().getString("user_token");
    }

    /**
     * externalId is used only as the last argument of the tracking events.
     */
    public CompareVideoDialogFragment(String mUrlLeft, String mUrlRight, int mFlag, String external, String mBgUrl) {
        urlLeft = mUrlLeft;
        urlRight = mUrlRight;
        flag = mFlag;
        externalId = external;
        bgUrl = mBgUrl;
    }

    // The system re-creates the fragment through this constructor.
    public CompareVideoDialogFragment() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("urlLeft", urlLeft);
        outState.putString("urlRight", urlRight);
        outState.putInt("flag", flag);
        // externalId is saved as well, so tracking after re-creation still carries it.
        outState.putString("externalId", externalId);
        outState.putString("bgUrl", bgUrl);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            urlLeft = savedInstanceState.getString("urlLeft");
            urlRight = savedInstanceState.getString("urlRight");
            flag = savedInstanceState.getInt("flag");
            externalId = savedInstanceState.getString("externalId");
            bgUrl = savedInstanceState.getString("bgUrl");
        }
        // Stored for the TrackingEvent calls in onClick.
        mContext = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_compare_video, null);
        ivLeftBg = view.findViewById(R.id.iv_left_bg);
        ivRightBg = view.findViewById(R.id.iv_right_bg);
        mVideoLeftView = view.findViewById(R.id.video_left);
        mVideoRightView = view.findViewById(R.id.video_right);
        mBack = view.findViewById(R.id.back_compare);
        mBack.setOnClickListener(this);
        mDemoCloseVoice = view.findViewById(R.id.compare_demo_close_voice);
        mMineCloseVoice = view.findViewById(R.id.compare_mine_close_voice);
        mDemoCloseVoice.setOnClickListener(this);
        mMineCloseVoice.setOnClickListener(this);
        mTXVodPlayerLeft = new TXVodPlayer(getContext());
        mTXVodPlayerRight = new TXVodPlayer(getContext());
        startPlay(mVideoLeftView, urlLeft, mTXVodPlayerLeft);
        startPlay(mVideoRightView, urlRight, mTXVodPlayerRight);
        mTXVodPlayerLeft.setMute(true);
        mDemoIsMute = true;
        mMineIsMute = false;
        if (bgUrl != null) {
            Glide.with(this).load(bgUrl).into(ivLeftBg);
            Glide.with(this).load(bgUrl).into(ivRightBg);
        }
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return alertDialog;
    }

    /**
     * Unlike looping playback, each player stops at its end here, which is what makes
     * onPlayEvent's end handling fire. Both players share this listener.
     */
    private void startPlay(TXCloudVideoView mTXCloudVideoView, String url, TXVodPlayer txVodPlayer) {
        txVodPlayer.setVodListener(this);
        txVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        txVodPlayer.setRenderMode(1);
        txVodPlayer.setAutoPlay(true);
        txVodPlayer.setPlayerView(mTXCloudVideoView);
        txVodPlayer.startPlay(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_compare:
                // The only exit from this dialog; flag is always 1 here.
                flag = 1;
                mTXVodPlayerLeft.stopPlay(true);
                mTXVodPlayerRight.stopPlay(true);
                ((CompareVideoListener) (getActivity())).onCompareVideoCompleted(urlRight, flag);
                break;
            case R.id.compare_demo_close_voice:
                if (mDemoIsMute) {
                    mDemoCloseVoice.setBackground(getActivity().getDrawable(R.mipmap.sound_on));
                    mTXVodPlayerLeft.setMute(false);
                    mDemoIsMute = false;
                } else {
                    mDemoCloseVoice.setBackground(getActivity().getDrawable(R.mipmap.sound_off));
                    mTXVodPlayerLeft.setMute(true);
                    mDemoIsMute = true;
                }
                // Sent on every toggle in either direction, with the class name and externalId as
                // context.
                TrackingEvent.tracking(mContext,
                        Trakings.app_task_detail_compare_left_volume_click.getEventId(),
                        Trakings.app_task_detail_compare_left_volume_click.getEventName(),
                        authToken, "CompareVideoDialogFragment", externalId);
                break;
            case R.id.compare_mine_close_voice:
                if (mMineIsMute) {
                    mMineCloseVoice.setBackground(getActivity().getDrawable(R.mipmap.sound_on));
                    mTXVodPlayerRight.setMute(false);
                    mMineIsMute = false;
                } else {
                    mMineCloseVoice.setBackground(getActivity().getDrawable(R.mipmap.sound_off));
                    mTXVodPlayerRight.setMute(true);
                    mMineIsMute = true;
                }
                TrackingEvent.tracking(mContext,
                        Trakings.app_task_detail_compare_right_volume_click.getEventId(),
                        Trakings.app_task_detail_compare_right_volume_click.getEventName(),
                        authToken, "CompareVideoDialogFragment", externalId);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoLeftView != null) {
            mVideoLeftView.onPause();
        }
        if (mTXVodPlayerLeft != null) {
            mTXVodPlayerLeft.pause();
            // Clears the end-of-playback marks so a later progress event does not resume from an
            // end state recorded before this lifecycle pause.
            mLeftPlayerPaused = false;
        }
        if (mVideoRightView != null) {
            mVideoRightView.onPause();
        }
        if (mTXVodPlayerRight != null) {
            mTXVodPlayerRight.pause();
            mRightPlayerPaused = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoLeftView != null) {
            mVideoLeftView.onResume();
        }
        if (mTXVodPlayerLeft != null) {
            // Resumes both players unconditionally, whether or not they had reached their end.
            mTXVodPlayerLeft.resume();
        }
        if (mVideoRightView != null) {
            mVideoRightView.onResume();
        }
        if (mTXVodPlayerRight != null) {
            mTXVodPlayerRight.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoLeftView != null) {
            mVideoLeftView.onDestroy();
            mVideoLeftView = null;
        }
        // Each view is destroyed and dropped before its player is stopped; the players themselves
        // are not nulled.
        mTXVodPlayerLeft.stopPlay(true);

        if (mVideoRightView != null) {
            mVideoRightView.onDestroy();
            mVideoRightView = null;
        }
        mTXVodPlayerRight.stopPlay(true);
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        switch (event) {
            // PLAY_EVT_PLAY_END checks both players and pauses any that are not playing, recording
            // which ones were paused.
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                // check two players if they are paused, pause if needed
                if (!mTXVodPlayerLeft.isPlaying()) {
                    mTXVodPlayerLeft.pause();
                    mLeftPlayerPaused = true;
                } else {
                    mLeftPlayerPaused = false;
                }
                if (!mTXVodPlayerRight.isPlaying()) {
                    mTXVodPlayerRight.pause();
                    mRightPlayerPaused = true;
                } else {
                    mRightPlayerPaused = false;
                }
                break;
            // PLAY_EVT_PLAY_PROGRESS resumes both players together, but only when both were recorded as
            // paused, so neither one restarts alone.
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                // resume once both players were paused
                if (mLeftPlayerPaused && mRightPlayerPaused) {
                    mTXVodPlayerLeft.resume();
                    mTXVodPlayerRight.resume();
                }
                break;
        }
    }

    /**
     * Network status reports are ignored.
     */
    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    public interface CompareVideoListener {
        void onCompareVideoCompleted(String changeVideoUrl, int flag);
    }
}
