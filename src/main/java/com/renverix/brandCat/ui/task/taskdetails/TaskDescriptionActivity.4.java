package com.renverix.brandCat.ui.task.taskdetails;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.tencent.qcloud.ugckit.utils.ScreenUtils;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXVideoEditer;
import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.task.TaskCoverTemplateBean;
import com.renverix.brandCat.ui.camera.BeautifyVideoDialogFragment;
import com.renverix.brandCat.ui.camera.ChangeVideoDialogFragment;
import com.renverix.brandCat.ui.camera.CompareVideoDialogFragment;
import com.renverix.brandCat.ui.task.viewmodel.TaskDescriptionViewModel;
import com.renverix.brandCat.ui.view.RoundTxCVideoView;
import com.renverix.brandCat.utils.MyProgressDialog;
import com.renverix.brandCat.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TaskDescriptionActivity extends BaseActivity<TaskDescriptionViewModel> implements ITXVodPlayListener,
        TelephonyUtil.OnTelephoneListener, View.OnClickListener, CompareVideoDialogFragment.CompareVideoListener,
        ChangeVideoDialogFragment.ChangeVideoListener, MyProgressDialog.OnCancelListener,
        TXVideoEditer.TXVideoGenerateListener, BeautifyVideoDialogFragment.BeautifyVideoListener{

    @BindView(R.id.cover)
    TextView mCover;
    @BindView(R.id.cover_layout)
    LinearLayout mCoverLayout;
    private Context mContext;

    @BindView(R.id.player_view)
    TXCloudVideoView mTXCloudVideoView;
    private TXVodPlayer mMainPlayer;
    @BindView(R.id.demo_compare_layout)
    RelativeLayout mDemoCompareLayout;
    @BindView(R.id.player_view_compare)
    RoundTxCVideoView mDemoVideoView;
    private TXVodPlayer mDemoPlayer;
    int memberTaskId;
    private String demoVideoUrl;
    @BindView(R.id.linearLayout_storyboard)
    LinearLayout mStoryBoardLayout;

    private final List<String> storyBoardUrls = new ArrayList<>();
    private final List<String> userRecordUrls = new ArrayList<>();
    @BindView(R.id.task_shoot_hint)
    RelativeLayout mTaskShootHint;

    private boolean isMute;

    private int rephotographFlag = 0;
    private final TextView[] textViews;

    //生成封面图片
    private String userCoverCompositionUrl;
    //保存封面到本地
    private String userCoverChooseUrl;
    private List<TaskCoverTemplateBean.PreViewCoverBean> preViewCoverBeans;
    private int coverFlag;

    /**
     * Writes the bitmap as a full-quality JPEG named after coverFlag under the task's cover_choose
     * folder, and sets userCoverChooseUrl to that path. Write errors are only printed.
     */
    private void saveImageToCache(Context mContext, Bitmap bitmap) {

        String fileName = coverFlag + ".jpg";
        String path = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "cover_choose";

        File dir=new File(path);
        if(!dir.exists()){
            // mkdir creates just the last folder, so the task folder must already exist or this
            // call fails.
            new File(path).mkdir();
        }

        // The path is recorded before the write, so it is set even when writing the file fails.
        userCoverChooseUrl = path + File.separator + fileName;
        File imgFile = new File(path, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the view's drawing cache as a bitmap and saves it as the composed cover under
     * cover_composition.
     */
    private void ViewSnapshot(View view) {
        view.setDrawingCacheEnabled(true);

        // The cache is copied before caching is turned off and destroyed, so the copy stays valid
        // afterwards.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();

        if (bitmap != null) {
            String fileName = coverFlag + ".jpg";
            String path = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "cover_composition";

            File dir=new File(path);
            if(!dir.exists()){
                // mkdirs also creates missing parent folders, unlike the single mkdir used for
                // cover_choose.
                dir.mkdirs();
            }

            userCoverCompositionUrl = path + File.separator + fileName;

            try {
                FileOutputStream out = new FileOutputStream(new File(userCoverCompositionUrl));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
            }


        } else {
            ToastUtils.showLong("截图失败");
        }
    }

    /**
     * Both players share one config with a cache of at most 5 items, kept in the app's external
     * files dir when that dir exists.
     */
    private void initPlayer() {
        TXVodPlayConfig config = new TXVodPlayConfig();
        File sdCardDir = this.getExternalFilesDir(null);
        if (sdCardDir != null) {
            config.setCacheFolderPath(sdCardDir.getAbsolutePath() + "/txcache");
        }

        config.setMaxCacheItems(5);

        mMainPlayer = new TXVodPlayer(mContext);
        mMainPlayer.setPlayerView(mTXCloudVideoView);
        configAndStartPlay(mMainPlayer, config);

        mDemoPlayer = new TXVodPlayer(mContext);
        mDemoPlayer.setPlayerView(mDemoVideoView);
        configAndStartPlay(mDemoPlayer, config);
        // The demo player is muted so it does not play over the main player's audio.
        mDemoPlayer.setMute(true);
    }

    /**
     * Auto-play is on, so playback begins as soon as a URL is passed to startPlay. This activity
     * receives events from both players.
     */
    private void configAndStartPlay(TXVodPlayer player, TXVodPlayConfig config) {
        player.setRenderRotation(0);
        player.setRenderMode(1);
        player.setVodListener(this);

        player.setConfig(config);
        player.setAutoPlay(true);

    }

    private void initStoryBoardUrls() {
        if(preViewCoverBeans != null && preViewCoverBeans.size() != 0){
            mCover.setVisibility(View.VISIBLE);

            initCoverRecyclerView();

            // A cover has already been chosen, so playback resumes from the latest recording, or
            // from the first clip if nothing is recorded yet.
            if (userCoverChooseUrl != null) {
                if(userRecordUrls.size() == 0){
                    // Assumes storyBoardUrls is non-empty. get(0) throws on an empty list.
                    startPlay(storyBoardUrls.get(0),0);
                }else {
                    addStickData(userRecordUrls.size() - 1);
                    startPlay(userRecordUrls.get(userRecordUrls.size() - 1), userRecordUrls.size() - 1);
                }
                mCoverLayout.setVisibility(View.INVISIBLE);

            } else {
                // No cover chosen yet: playback is paused and the cover picker is shown instead.
                onPause();
                mCoverLayout.setVisibility(View.VISIBLE);
            }
        }else {
            if (userRecordUrls.size() != 0) {
                // Fewer recordings than clips: the next clip to shoot has index
                // userRecordUrls.size(). For example, 2 of 4 recorded gives clip 2, the third tab.
                if (userRecordUrls.size() < storyBoardUrls.size()) {
                startPlay(storyBoardUrls.get(userRecordUrls.size()), userRecordUrls.size());
                } else if (userRecordUrls.size() == storyBoardUrls.size()) {
                    addStickData(userRecordUrls.size() - 1);
                    startPlay(userRecordUrls.get(userRecordUrls.size() - 1), userRecordUrls.size() - 1);
                } else {
                    startPlay(userRecordUrls.get(userRecordUrls.size() - 1), userRecordUrls.size() - 1);
                }
            } else {
                // Nothing recorded and no cover templates: start from the first storyboard clip.
                startPlay(storyBoardUrls.get(0), 0);
        }
        }


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(mContext, 80),
                ScreenUtils.dp2px(mContext, 50));

        layoutParams.setMargins(0, 0, 0, 0);
        // Creates one tab per storyboard clip plus one extra slot, so textViews must hold at least
        // storyBoardUrls.size() + 1 entries. The view id and the tag are both the zero-based
        // index.
        for (int i = 0; i < storyBoardUrls.size() + 1; i++) {
            textViews[i] = new TextView(this);
            textViews[i].setLayoutParams(layoutParams);
            textViews[i].setText("分镜" + (i + 1));
            textViews[i].setId(i);
            textViews[i].setGravity(Gravity.CENTER);
            textViews[i].setOnClickListener(this);
            textViews[i].setBackground(getResources().getDrawable(R.mipmap.story_board_unfocused));
            textViews[i].setTag(i);
            mStoryBoardLayout.addView(textViews[i]);
        }
        // The extra tab is hidden by default. It only shows once there are more recordings than
        // storyboard clips, meaning an extra recording exists beyond the storyboard.
        textViews[storyBoardUrls.size()].setVisibility(View.INVISIBLE);
        if(storyBoardUrls.size() < userRecordUrls.size()){
            textViews[storyBoardUrls.size()].setVisibility(View.VISIBLE);
            textViews[storyBoardUrls.size()].setText(getString(R.string.slices));
        }

        if (userRecordUrls.size() != 0) {

            mCover.setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
            setDrawableRight(mCover);

            if (userRecordUrls.size() >= storyBoardUrls.size()) {
                for (int i = 0; i < userRecordUrls.size(); i++) {
                    textViews[i].setBackgroundResource(R.mipmap.story_board_focused);
                    setDrawableRight(textViews[i]);
                }
                // The last recorded tab is marked completed, overriding the focused background set
                // in the loop above.
                textViews[userRecordUrls.size() - 1].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));

                // This branch requires at least one recording, so the index of the last recording
                // is never negative.
                rephotographFlag = userRecordUrls.size() - 1;
                // Only true when the sizes are equal. The outer check already excludes fewer
                // recordings, so this tab is never highlighted here.
                if(userRecordUrls.size() < storyBoardUrls.size()) {
                    textViews[rephotographFlag + 1].setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                }
                mDemoCompareLayout.setVisibility(View.VISIBLE);
                // With more recordings than clips, the demo player shows the full demo video. The
                // background index is size - 2 because the extra recording has no storyboard clip
                // of its own. Composing then starts.
                if(userRecordUrls.size() > storyBoardUrls.size()){
                    mDemoPlayer.startPlay(demoVideoUrl);
                    showDemoBg(userRecordUrls.size() -2);
                    composeVideoStart();
                }else {
                    mDemoPlayer.startPlay(storyBoardUrls.get(userRecordUrls.size() -1));
                    showDemoBg(userRecordUrls.size() -1);
                }
                mDemoPlayer.setMute(true);
                isMute = true;
                initRecordView();

            } else {
                for (int i = 0; i < userRecordUrls.size(); i++) {
                    textViews[i].setBackgroundResource(R.mipmap.story_board_focused);
                    setDrawableRight(textViews[i]);
                }
                // The tab after the last recording is the one to shoot next. Since size < clip
                // count, this index stays inside the storyboard tabs.
                textViews[userRecordUrls.size()].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
                rephotographFlag = userRecordUrls.size();
                addStickData(rephotographFlag);
                startPlay(storyBoardUrls.get(rephotographFlag), rephotographFlag);
                recordNext();
            }
        } else {
            mDemoCompareLayout.setVisibility(View.INVISIBLE);
            if(preViewCoverBeans != null && preViewCoverBeans.size() != 0){
                if(userCoverChooseUrl != null){
                    mCover.setBackground(getResources().getDrawable(R.mipmap.story_board_focused));
                    setDrawableRight(mCover);
                    textViews[0].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
                }else {
                    mCover.setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
                }
            }else {
                textViews[0].setBackground(getResources().getDrawable(R.mipmap.story_board_completed));
                showShootGuide(0);
                mTaskShootHint.setVisibility((View.INVISIBLE));

                //录制准备指引
                textViews[0].post(new Runnable() {
                    @Override
                    public void run() {
                        String tipMsg = getString(R.string.tip_ready_to_record);
                        showPopupView(tipMsg, textViews[0]);
                    }
                });
            }
            initRecordView();
        }
    }
}
