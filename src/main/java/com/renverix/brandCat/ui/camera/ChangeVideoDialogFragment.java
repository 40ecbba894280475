/*
 * Plays two looping videos side by side so the user can choose whether to replace the left one
 * with the right one. Both players start at once; the left one is muted and the right one has
 * sound, and each speaker icon toggles its own player. Confirm and cancel both stop the two
 * players and report urlRight to the hosting activity, with flag 1 or 0. The activity must
 * implement ChangeVideoListener. Constructor values are saved in onSaveInstanceState and read back
 * in onCreateDialog, because re-creation goes through the no-argument constructor.
 */
package com.renverix.brandCat.ui.camera;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.ui.view.RoundTxCVideoView;

public class ChangeVideoDialogFragment extends DialogFragment implements View.OnClickListener {
    private TXCloudVideoView mVideoLeftView;
    private TXVodPlayer mTXVodPlayerLeft;
    private RoundTxCVideoView mVideoRightView;
    private TXVodPlayer mTXVodPlayerRight;
    private TextView mConfirm;
    private TextView mCancel;
    private ImageView mOldCloseVoice;
    private ImageView mNewCloseVoice;
    private String urlLeft;
    private String urlRight;
    /**
     * Mirror the mute state of the left and right players; onCreateDialog sets them to match the
     * initial setMute calls.
     */
    private boolean mOldIsMute;
    private boolean mNewIsMute;
    /**
     * Starts as the constructor value and is overwritten with 0 on cancel or 1 on confirm before
     * it is reported.
     */
    private int flag;
    private ImageView ivLeftBg;
    private ImageView ivRightBg;
    private String bgUrl;

    /**
     * These values are kept in fields, not in fragment arguments, so they survive re-creation only
     * through onSaveInstanceState.
     */
    public ChangeVideoDialogFragment(String mUrlLeft, String mUrlRight, int mFlag, String mBgUrl) {
        urlLeft = mUrlLeft;
        urlRight = mUrlRight;
        flag = mFlag;
        bgUrl = mBgUrl;
    }

    // The system re-creates the fragment through this constructor.
    public ChangeVideoDialogFragment() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read in onCreateDialog; a renamed key would restore null or
        // 0.
        outState.putString("urlLeft", urlLeft);
        outState.putString("urlRight", urlRight);
        outState.putInt("flag", flag);
        outState.putString("bgUrl", bgUrl);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the bundle is null and the constructor values are used; after
        // re-creation, the saved values replace the empty fields.
        if (savedInstanceState != null) {
            urlLeft = savedInstanceState.getString("urlLeft");
            urlRight = savedInstanceState.getString("urlRight");
            flag = savedInstanceState.getInt("flag");
            bgUrl = savedInstanceState.getString("bgUrl");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_change_video, null);
        mVideoLeftView = view.findViewById(R.id.video_left);
        mVideoRightView = view.findViewById(R.id.video_right);
        mConfirm = view.findViewById(R.id.confirm_change);
        mCancel = view.findViewById(R.id.cancel_change);
        mOldCloseVoice = view.findViewById(R.id.old_close_voice);
        mNewCloseVoice = view.findViewById(R.id.new_close_voice);
        ivLeftBg = view.findViewById(R.id.iv_left_bg);
        ivRightBg = view.findViewById(R.id.iv_right_bg);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mOldCloseVoice.setOnClickListener(this);
        mNewCloseVoice.setOnClickListener(this);
        // Each view gets its own player, so playback and mute are controlled independently on each
        // side.
        mTXVodPlayerLeft = new TXVodPlayer(getContext());
        mTXVodPlayerRight = new TXVodPlayer(getContext());
        startPlay(mVideoLeftView, urlLeft, mTXVodPlayerLeft);
        startPlay(mVideoRightView, urlRight, mTXVodPlayerRight);
        // With no bgUrl, both background images keep whatever the layout gives them.
        if (bgUrl != null) {
            Glide.with(this).load(bgUrl).into(ivLeftBg);
            Glide.with(this).load(bgUrl).into(ivRightBg);
        }
        // Only the right video is audible at first; the two flags below must match this, or the
        // first toggle would have no effect.
        mTXVodPlayerLeft.setMute(true);
        mOldIsMute = true;
        mNewIsMute = false;
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return alertDialog;
    }

    /**
     * Configures a player for portrait rendering, render mode 1, auto-play and looping, binds it
     * to the given view, then starts the URL. RoundTxCVideoView is passed here as a
     * TXCloudVideoView.
     */
    private void startPlay(TXCloudVideoView mTXCloudVideoView, String url, TXVodPlayer txVodPlayer) {
        txVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        txVodPlayer.setRenderMode(1);
        txVodPlayer.setAutoPlay(true);
        txVodPlayer.setLoop(true);
        txVodPlayer.setPlayerView(mTXCloudVideoView);
        txVodPlayer.startPlay(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_change:
                // Cancel and confirm differ only in the flag. Both stop playback before calling
                // the activity, and both report urlRight.
                flag = 0;
                mTXVodPlayerLeft.stopPlay(true);
                mTXVodPlayerRight.stopPlay(true);
                ((ChangeVideoListener) (getActivity())).onChangeVideoCompleted(urlRight, flag);
                break;
            case R.id.confirm_change:
                flag = 1;
                mTXVodPlayerLeft.stopPlay(true);
                mTXVodPlayerRight.stopPlay(true);
                ((ChangeVideoListener) (getActivity())).onChangeVideoCompleted(urlRight, flag);
                break;
            case R.id.old_close_voice:
                // Each tap flips the player's mute state and swaps the icon, showing sound_on when
                // the player is audible and sound_off when it is muted.
                if (mOldIsMute) {
                    mOldIsMute = false;
                    mTXVodPlayerLeft.setMute(false);
                    mOldCloseVoice.setBackground(getActivity().getDrawable(R.mipmap.sound_on));
                } else {
                    mOldIsMute = true;
                    mTXVodPlayerLeft.setMute(true);
                    mOldCloseVoice.setBackground(getActivity().getDrawable(R.mipmap.sound_off));
                }
                break;
            case R.id.new_close_voice:
                if (mNewIsMute) {
                    mNewIsMute = false;
                    mTXVodPlayerRight.setMute(false);
                    mNewCloseVoice.setBackground(getActivity().getDrawable(R.mipmap.sound_on));
                } else {
                    mNewIsMute = true;
                    mTXVodPlayerRight.setMute(true);
                    mNewCloseVoice.setBackground(getActivity().getDrawable(R.mipmap.sound_off));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Fields are null-checked because onDestroy nulls the view references.
        if (mVideoLeftView != null) {
            mVideoLeftView.onPause();
        }
        if (mTXVodPlayerLeft != null) {
            mTXVodPlayerLeft.pause();
        }
        if (mVideoRightView != null) {
            mVideoRightView.onPause();
        }
        if (mTXVodPlayerRight != null) {
            mTXVodPlayerRight.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoLeftView != null) {
            mVideoLeftView.onResume();
        }
        if (mTXVodPlayerLeft != null) {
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
        // Each view is destroyed and dropped before its player is stopped.
        if (mVideoLeftView != null) {
            mVideoLeftView.onDestroy();
            mVideoLeftView = null;
        }
        mTXVodPlayerLeft.stopPlay(true);
        if (mVideoRightView != null) {
            mVideoRightView.onDestroy();
            mVideoRightView = null;
        }
        mTXVodPlayerRight.stopPlay(true);
    }

    public interface ChangeVideoListener {
        void onChangeVideoCompleted(String changeVideoUrl, int flag);
    }
}
