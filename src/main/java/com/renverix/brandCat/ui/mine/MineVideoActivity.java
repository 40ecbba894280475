/*
 * Binds a looping TXVodPlayer to the on-screen video view, then asks the task API for the video of
 * the task named by the taskId extra, sending the stored user_token. A successful reply fills the
 * title and the like, comment and share counts and starts playback. A reply marked unsuccessful,
 * or a network failure, shows a toast. The player follows the activity's resume, pause and destroy
 * callbacks.
 */
package com.renverix.brandCat.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renverix.brandCat.R;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.ui.tasknew.viewmodel.VideoDataBean;
import com.renverix.brandCat.utils.SPUtils;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的视频：按 extra taskId 取成员在该任务下的视频 (task/video/data)，循环播放并显示点赞、评论、分享数。
 */
@Route(path = "/mine/MineVideoActivity")
public class MineVideoActivity extends BaseActivity {

    /**
     * Package-private and set once in onCreate; the lifecycle methods below assume it exists.
     */
    TXVodPlayer mVodPlayer;
    private TXCloudVideoView mVideoView;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_video);
        tvTitle = findViewById(R.id.tv_title);
        mVideoView = findViewById(R.id.video_view);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        // Created before the request is sent, so showVideo always has a player to start.
        mVodPlayer = new TXVodPlayer(mContext);
        mVodPlayer.setPlayerView(mVideoView);
        mVodPlayer.setLoop(true);

        // Without the extra, 0 is sent as the task id.
        int taskId = getIntent().getIntExtra("taskId", 0);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so they may touch views.
        ApiService.getApiTask().getVideoData(SPUtils.getInstance().getString("user_token"), taskId)
                .enqueue(new Callback<ResponseBean<VideoDataBean>>() {
                    @Override
                    public void onResponse(Call<ResponseBean<VideoDataBean>> call, Response<ResponseBean<VideoDataBean>> response) {
                        ResponseBean<VideoDataBean> body = response.body();
                        // An HTTP error leaves body null, and then nothing is shown; a body with
                        // success false or with no data falls to the toast branch.
                        if (body != null && body.isSuccess() && body.getData() != null) {
                            showVideo(body.getData());
                        } else if (body != null) {
                            showToast(body.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBean<VideoDataBean>> call, Throwable t) {
                        // Reached on network errors and also when the reply cannot be parsed.
                        showToast("网络连接异常，请稍后再试！");
                    }
                });
    }

    private void showVideo(VideoDataBean video) {
        tvTitle.setText(video.getTaskName());
        ((TextView) findViewById(R.id.tv_zan_count)).setText(getString(R.string.mine_video_zan, video.getZanCount()));
        ((TextView) findViewById(R.id.tv_comment_count)).setText(getString(R.string.mine_video_comment, video.getCommentCount()));
        ((TextView) findViewById(R.id.tv_share_count)).setText(getString(R.string.mine_video_share, video.getShareCount()));
        // Playback starts only after the counts are set, and setLoop in onCreate makes it restart
        // at the end.
        mVodPlayer.startPlay(video.getFullUserVideoUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onResume();
        mVodPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.onPause();
        mVodPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        // The player stops before its view is destroyed and before super.onDestroy runs.
        mVodPlayer.stopPlay(true);
        mVideoView.onDestroy();
        super.onDestroy();
    }
}
