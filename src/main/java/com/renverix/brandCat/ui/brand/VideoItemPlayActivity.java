/*
 * Plays the url extra in a looping TXVodPlayer attached to txv_main_view. Taps on the view toggle
 * pause and resume, and ivBack finishes. onDestroy releases the player and then the view.
 */
package com.renverix.brandCat.ui.brand;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseActivity;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 排行榜视频播放：全屏循环播放 url，点击画面暂停/继续 (暂停时显示播放图标)，返回键关闭。
 */
@Route(path = "/brand/VideoItemPlayActivity")
public class VideoItemPlayActivity extends BaseActivity {

    @BindView(R.id.txv_main_view)
    TXCloudVideoView mVideoView;
    @BindView(R.id.play_icon)
    ImageView mPlayIcon;
    private TXVodPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_item_play);
        // Created in onCreate and used by onClick and onDestroy without null checks, so it must
        // exist before any click.
        mPlayer = new TXVodPlayer(this);
        mPlayer.setPlayerView(mVideoView);
        mPlayer.setLoop(true);
        mPlayer.startPlay(getIntent().getStringExtra("url"));
    }

    @OnClick({R.id.txv_main_view, R.id.ivBack})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txv_main_view:
                // isPlaying decides the branch, so the icon follows the player's actual state
                // rather than a local flag.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    mPlayer.resume();
                    mPlayIcon.setVisibility(View.GONE);
                }
                break;
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The player stops before the view is destroyed, and both happen before super.onDestroy,
        // so the player is released while its view is still alive.
        mPlayer.stopPlay(true);
        mVideoView.onDestroy();
        super.onDestroy();
    }
}
