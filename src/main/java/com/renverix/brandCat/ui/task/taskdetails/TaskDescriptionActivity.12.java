package com.renverix.brandCat.ui.task.taskdetails;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.tencent.qcloud.ugckit.bean.UGCTaskDetailSticker;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.ugc.TXVideoEditer;
import com.renverix.brandCat.R;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.NewResponBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.task.TaskDetailSection;
import com.renverix.brandCat.model.task.TaskFragmentComposeBean;
import com.renverix.brandCat.ui.camera.BeautifyVideoDialogFragment;
import com.renverix.brandCat.ui.camera.ChangeVideoDialogFragment;
import com.renverix.brandCat.ui.camera.CompareVideoDialogFragment;
import com.renverix.brandCat.ui.task.jointask.DownAsyncTask;
import com.renverix.brandCat.ui.task.viewmodel.TaskDescriptionViewModel;
import com.renverix.brandCat.utils.ExMultipartBody;
import com.renverix.brandCat.utils.JudgeLoginExpiredUtils;
import com.renverix.brandCat.utils.MD5Util;
import com.renverix.brandCat.utils.MyProgressDialog;
import com.renverix.brandCat.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Task detail screen: plays the task video with timed stickers overlaid, uploads each recorded
 * fragment in order, asks the server to compose them, polls until composition ends, then downloads
 * and checks the result.
 */
public class TaskDescriptionActivity extends BaseActivity<TaskDescriptionViewModel>
        implements ITXVodPlayListener, TelephonyUtil.OnTelephoneListener, View.OnClickListener, CompareVideoDialogFragment.CompareVideoListener, ChangeVideoDialogFragment.ChangeVideoListener,
        MyProgressDialog.OnCancelListener, TXVideoEditer.TXVideoGenerateListener, BeautifyVideoDialogFragment.BeautifyVideoListener {
    @BindView(R.id.stick_layout)
    RelativeLayout mStickLayout; //贴纸面板
    private TXVodPlayer mMainPlayer;
    private Context mContext;
    private FFHandler mStickHandler; //贴纸消息
    private List<UGCTaskDetailSticker> stickImgBeans = new ArrayList<>(); //贴纸数据集合
    int memberTaskId; //当前任务Id
    private List<TaskDetailSection> taskStoryBoardBeanList; //任务分镜
    private int mFragmentSortId; //当前上传分镜的索引

    private final String authToken;
    private ProgressDialog mProgressDialog; //合成进度弹窗
    private MyProgressDialog downloadFragmentVideoProgress,uploadFragmentVideoProgress; //下载、上传进度弹窗
    private final List<String> userRecordUrls = new ArrayList<>(); //用户每一条录制的每一条地址
    private int mLastFragmentFlag;//最后一个分镜的flag
    private String outputPath; //本地合成视频的路径
    private String remoteComposeUrl; //远程服务器合成视频下载到本地后的路径
    private int localComposeVideoFlag;// 是否为本地合成的视频
    private int waitingComposeVideoFlag;// 服务器正在合成视频,并且没发返回进度

    /**
     * 已显示的贴纸视图
     */
    private Map<Integer, ImageView> imageViews = new HashMap<>();

    /**
     * 取出指定分镜的贴纸数据
     */
    private void addStickData(int pos) {
        // The size check runs before the null check, so a null list throws here before the inner
        // guard is reached. An index that is out of range leaves the previous fragment's stickers
        // in place.
        if (pos < taskStoryBoardBeanList.size()) {
            if (taskStoryBoardBeanList != null && taskStoryBoardBeanList.size() > 0) {
                if (taskStoryBoardBeanList.get(pos).getStickerList() != null) {
                    // The list is cleared only when the fragment has a sticker list. A fragment
                    // with a null list keeps the stickers of the fragment loaded before it.
                    stickImgBeans.clear();
                    for (int i = 0; i < taskStoryBoardBeanList.get(pos).getStickerList().size(); i++) {
                        stickImgBeans.add(taskStoryBoardBeanList.get(pos).getStickerList().get(i));
                    }
                }
            }
        }
    }

    /**
     * 监听视频播放进度，处理贴纸的显示
     */
    private void checkStick() {
        if (stickImgBeans != null && stickImgBeans.size() > 0) {
            if (stickImgBeans != null && stickImgBeans.size() > 0) {
                for (int i = 0; i < stickImgBeans.size(); i++) {
                    // One message is posted per sticker on every call: what 1000 shows sticker i
                    // and what 2000 hides it. The handler therefore receives stickers.size()
                    // messages per progress tick.
                    Message message = mStickHandler.obtainMessage();
                    if (mMainPlayer != null) {
                        // The window is half-open: a sticker is visible from startTime up to, but
                        // not including, endTime, so adjacent stickers never overlap at the
                        // boundary.
                        if (mMainPlayer.getCurrentPlaybackTime() >= stickImgBeans.get(i).getStartTime()
                                && mMainPlayer.getCurrentPlaybackTime() < stickImgBeans.get(i).getEndTime()) {
                            message.what = 1000;
                        } else {
                            message.what = 2000;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("flag", i);
                        message.setData(bundle);
                        mStickHandler.sendMessage(message);
                    }
                }
            }

        }
    }

    /**
     * 显示贴纸
     */
    private void showStick(int flag) {
        // Views are keyed by the sticker's list index, so a repeated show message for a visible
        // sticker adds nothing. Reloading stickData for another fragment reuses the same indices,
        // which means old views must be dismissed first.
        if (!imageViews.containsKey(flag)) {
            RelativeLayout.LayoutParams stickLP = new RelativeLayout.LayoutParams(mStickLayout.getWidth(), mStickLayout.getHeight());
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(mStickLayout.getLayoutParams());
            // Width is divided by 100 in integer arithmetic before scaling, so a 1079 px layout
            // gives 10, not 10.79; a posX of 50 then yields a 500 px margin rather than 539. Any
            // layout narrower than 100 px gives 0 and puts every sticker at the left edge.
            marginLayoutParams.leftMargin = stickImgBeans.get(flag).getPosX().multiply(BigDecimal.valueOf(mStickLayout.getWidth()/100)).intValue();
            marginLayoutParams.topMargin = stickImgBeans.get(flag).getPosY().multiply(BigDecimal.valueOf(mStickLayout.getHeight()/100)).intValue();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
            // Height and width use the same truncated per-percent step as the margins, so a 50%
            // sticker on a 1079 px layout ends up 500 px wide.
            layoutParams.height = stickImgBeans.get(flag).getPosH().multiply(BigDecimal.valueOf(mStickLayout.getHeight()/100)).intValue();
            layoutParams.width = stickImgBeans.get(flag).getPosW().multiply(BigDecimal.valueOf(mStickLayout.getWidth()/100)).intValue();

            int stickId = stickImgBeans.get(flag).getStickerId();

            // A sticker is drawn only if its material was already saved locally. With no local
            // copy, nothing is shown and no key is stored, so it is tried again on the next show
            // message.
            if (UGCKitRecordConfig.getInstance().materialLocalUrls.containsKey(stickId)) {
                String localStickPath = UGCKitRecordConfig.getInstance().materialLocalUrls.get(stickId);
                // Format is picked from the text after the last dot, and "contains" is used rather
                // than equals. A path with no dot makes the whole path the suffix.
                String targetGuid = localStickPath.substring(localStickPath.lastIndexOf(".") + 1);
                if (targetGuid.contains("webp")) {
                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
                    simpleDraweeView.setLayoutParams(stickLP);
                    // The second setLayoutParams replaces stickLP, so only the computed size and
                    // margins take effect.
                    simpleDraweeView.setLayoutParams(layoutParams);
                    // The view is not measured yet at this point, so getWidth() is 0 and the pivot
                    // is set to 0,0. Rotation then turns around the top-left corner.
                    simpleDraweeView.setPivotX(simpleDraweeView.getWidth()/2);
                    simpleDraweeView.setPivotY(simpleDraweeView.getHeight()/2);
                    simpleDraweeView.setRotation(stickImgBeans.get(flag).getRotate());
                    simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Uri uri = Uri.fromFile(new File(localStickPath));
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setAutoPlayAnimations(true)
                            .build();
                    simpleDraweeView.setController(controller);
                    mStickLayout.addView(simpleDraweeView);
                    imageViews.put(flag, simpleDraweeView);
                } else if (targetGuid.contains("gif")) {
                    GifImageView imageViewGIF = new GifImageView(mContext);
                    GifDrawable gifFile = null;
                    try {
                        // If decoding fails, gifFile stays null and an empty GifImageView is still
                        // added and recorded under this index.
                        gifFile = new GifDrawable(localStickPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imageViewGIF.setImageDrawable(gifFile);
                    imageViewGIF.setLayoutParams(stickLP);
                    imageViewGIF.setLayoutParams(layoutParams);
                    imageViewGIF.setPivotX(imageViewGIF.getWidth()/2);
                    imageViewGIF.setPivotY(imageViewGIF.getHeight()/2);
                    imageViewGIF.setRotation(stickImgBeans.get(flag).getRotate());
                    imageViewGIF.setScaleType(ImageView.ScaleType.FIT_XY);
                    mStickLayout.addView(imageViewGIF);
                    imageViews.put(flag, imageViewGIF);
                } else {
                    ImageView imageViewPNG = new ImageView(mContext);
                    // Both caches are skipped, so every show reloads the file from disk.
                    Glide.with(TaskDescriptionActivity.this).load(localStickPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageViewPNG);
                    imageViewPNG.setLayoutParams(stickLP);
                    imageViewPNG.setLayoutParams(layoutParams);
                    imageViewPNG.setPivotX(imageViewPNG.getWidth()/2);
                    imageViewPNG.setPivotY(imageViewPNG.getHeight()/2);
                    imageViewPNG.setRotation(stickImgBeans.get(flag).getRotate());
                    imageViewPNG.setScaleType(ImageView.ScaleType.FIT_XY);
                    mStickLayout.addView(imageViewPNG);
                    imageViews.put(flag, imageViewPNG);
                }
            }
        }
    }

    private void dismissAllStick() {
        if (mStickLayout != null && imageViews != null) {
            // remove(i) shrinks the map while the loop compares i with size(), so not every index
            // is visited. The clear() and removeAllViews() that follow are what guarantee
            // everything is gone.
            for (int i = 0; i < imageViews.size(); i++) {
                mStickLayout.removeView(imageViews.get(i));
                imageViews.remove(i);
            }
            imageViews.clear();
            mStickLayout.removeAllViews();
        }
    }

    /**
     * 隐藏贴纸
     */
    private void dismissStick(int pos) {
        // The int is boxed, so this looks up by key, the same index used in showStick.
        if (imageViews.get(pos) != null) {
            mStickLayout.removeView(imageViews.get(pos));
            imageViews.remove(pos);
        }
    }

    /**
     * 上传分镜视频
     **/
    private void uploadFragmentVideo(String fragmentUrl, int fragmentId, int flag) {
        //暂停视频
        onPause();
        // mFragmentSortId holds the fragment being uploaded. The success callback advances it, and
        // only after the previous upload succeeds, so uploads are strictly sequential.
        mFragmentSortId = flag;
        //初始化弹窗
        uploadFragmentVideoProgress = new MyProgressDialog(TaskDescriptionActivity.this);
        uploadFragmentVideoProgress.setTitle("分镜视频上传中");
        uploadFragmentVideoProgress.setMessage("正在上传第" + (flag+1) + "个分镜，请耐心等待...");
        uploadFragmentVideoProgress.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled, so any failure path has to dismiss it, or the screen
        // stays blocked.
        uploadFragmentVideoProgress.setCancelable(false); //在弹窗显示的时候，不能返回主界面
        uploadFragmentVideoProgress.show();
        uploadFragmentVideoProgress.setProgress(0);

        //显示进度
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(fragmentUrl);
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("file/mp4"), file));
        builder.addFormDataPart("memberTaskId", String.valueOf(memberTaskId));
        builder.addFormDataPart("fragmentId", String.valueOf(fragmentId));

        ExMultipartBody body = new ExMultipartBody(builder.build(), new ExMultipartBody.UploadProgressListener() {
            @Override
            public void onProgress(long totalBytes, long currentLength) {
                // Percentages are computed in long to avoid overflow on large files. A totalBytes
                // of 0 would throw ArithmeticException here.
                long progress = currentLength * 100L / totalBytes;
                uploadFragmentVideoProgress.setProgress((int) progress);
            }
        });

        ApiService.getApiTask().uploadTaskFragmentVideo(authToken, body).enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                if (response.body() != null) {
                    JudgeLoginExpiredUtils.judgeLoginExpired(response.body().getCode());
                    uploadFragmentVideoProgress.dismiss(); //隐藏进度弹窗
                    if (response.body().getCode().contains("200")) {
                        // mLastFragmentFlag must be set before the final fragment's upload
                        // finishes. The composition request is sent only after the upload whose
                        // success sees flag 1.
                        if (mLastFragmentFlag == 1) {
                            //所有分镜上传完毕，请求服务器合成
                            postTaskFragmentCompose();

                        } else {

                            mFragmentSortId = mFragmentSortId + 1;
                            // With 3 recordings, advancing to index 2 gives 2+1 >= 3, so the flag
                            // is set and the upload of index 2 is the last one.
                            if ((mFragmentSortId+1) >= userRecordUrls.size()) {
                                mLastFragmentFlag = 1;
                            }
                            // Recording URLs and storyboard sections are matched by position, so
                            // both lists must stay in the same order and have at least as many
                            // entries.
                            uploadFragmentVideo(userRecordUrls.get(mFragmentSortId), taskStoryBoardBeanList.get(mFragmentSortId).getSectionId(), mFragmentSortId);
                        }

                    } else {
                        if (uploadFragmentVideoProgress.isShowing()) {
                            uploadFragmentVideoProgress.dismiss();
                        }
                        ToastUtils.showLong(response.body().getMessage());
                    }
                } else {
                    if (uploadFragmentVideoProgress.isShowing()) {
                        uploadFragmentVideoProgress.dismiss();
                    }
                    ToastUtils.showLong("网络连接异常，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                if (uploadFragmentVideoProgress.isShowing()) {
                    uploadFragmentVideoProgress.dismiss();
                }
                // getMessage() can be null for some failures, and that case would throw here.
                if (t.getMessage().contains("timeout")) {
                    ToastUtils.showLong("上传超时，请检查网络，重新上传");
                } else {
                    ToastUtils.showLong("上传失败，请检查网络，重新上传");
                }
            }
        });
    }

    /**
     * 服务器合成视频
     * **/
    private void postTaskFragmentCompose() {
        Map<String, String> map = new HashMap<>();
        map.put("memberTaskId", String.valueOf(memberTaskId));
        //传入的是json字符串
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        //使用RequestBody来传递json字符串
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        ApiService.getApiTask().postTaskFragmentCompose(authToken, body).enqueue(new Callback<NewResponBean>() {
            @Override
            public void onResponse(Call<NewResponBean> call, Response<NewResponBean> response) {
                // Unlike the upload callback, this one does not check body() for null first.
                JudgeLoginExpiredUtils.judgeLoginExpired(response.body().getCode());
                if (response.body().getCode().contains("200")) {
                    // The JSON number arrives through Gson as a double, so it is cast down to an
                    // int job id. Values beyond the int range would be truncated.
                    double jobId = (double) response.body().getData();
                    int composeJobId = (int) jobId;
                    getTaskFragmentComposeProgress(composeJobId); //得到合成的进度（等进度完成了返回合成的远程url）

                } else {
                    ToastUtils.showLong(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<NewResponBean> call, Throwable t) {
                ToastUtils.showLong("网络连接异常，请稍后再试！");
            }
        });
    }

    /**
     * 获取服务器视频合成进度
     **/
    private void getTaskFragmentComposeProgress(int composeJobId) {
        // The dialog is created only on the first poll. Later polls, made while
        // waitingComposeVideoFlag is 1, reuse the dialog already showing.
        if (waitingComposeVideoFlag == 0) {
            //上传进度分镜完成后，显示合成进度
            mProgressDialog = new ProgressDialog(TaskDescriptionActivity.this);
            mProgressDialog.setTitle("视频合成");
            mProgressDialog.setMessage("服务器正在视频合成中，请耐心等待...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false); //在弹窗显示的时候，不能返回主界面
            mProgressDialog.show();
        }

        ApiService.getApiTask().getTaskFragmentComposeProgress(authToken, composeJobId).enqueue(new Callback<NewResponBean<TaskFragmentComposeBean>>() {
            @Override
            public void onResponse(Call<NewResponBean<TaskFragmentComposeBean>> call, Response<NewResponBean<TaskFragmentComposeBean>> response) {
                // body() is dereferenced here before the null check on the next line.
                JudgeLoginExpiredUtils.judgeLoginExpired(response.body().getCode());
                if (response.body() != null) {
                    if (response.body().getCode().contains("200")) {
                        if (response.body().getData() != null) {
                           // The upload dialog was already dismissed when the last upload
                           // succeeded, so this call only repeats that dismiss.
                           uploadFragmentVideoProgress.dismiss();
                            TaskFragmentComposeBean taskFragmentComposeBean = (TaskFragmentComposeBean) response.body().getData();
                            String remoteComposeUrl = taskFragmentComposeBean.getComposeVideoUrl();
                            String fileMD5 = taskFragmentComposeBean.getCode();
                            int completeFlag = taskFragmentComposeBean.getCompleteFlag();
                            // Flag 1 means the server is still composing, and polling repeats
                            // every 2.5 s with no upper limit. Flag 2 means composition is done.
                            // Any other value is reported as a failure without dismissing
                            // mProgressDialog.
                            switch (completeFlag) {
                                case 1:
                                    //表示还是正在合成,2.5秒后再查询进度
                                    waitingComposeVideoFlag = 1;
                                    Message message = new Message();
                                    message.what = 3000;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("flag", composeJobId);
                                    message.setData(bundle);
                                    // The 3000 message carries the job id in "flag", and the
                                    // handler uses it to call this method again.
                                    mStickHandler.sendMessageDelayed(message,2500);
                                    break;
                                case 2:
                                    //下载合成视频
                                    waitingComposeVideoFlag = 0;
                                    downLoadComposeVideo(remoteComposeUrl,fileMD5);
                                    break;
                                default:
                                    ToastUtils.showLong("合成失败,请重拍所有分镜");
                                    break;

                            }
                        } else {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            ToastUtils.showLong(response.body().getMessage());
                        }
                    } else {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        ToastUtils.showLong(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<NewResponBean<TaskFragmentComposeBean>> call, Throwable t) {
               if (mProgressDialog.isShowing()) {
                   mProgressDialog.dismiss();
               }
                ToastUtils.showLong("网络连接异常，请稍后再试！");
            }


        });
    }

    /** 保存远程合成视频 **/
    public void downLoadComposeVideo(String url,String fileMD5) {
        // This depends on mProgressDialog having been created by the poll that led here.
        mProgressDialog.dismiss();

        downloadFragmentVideoProgress = new MyProgressDialog(TaskDescriptionActivity.this);
        downloadFragmentVideoProgress.setTitle("合成视频下载中");
        downloadFragmentVideoProgress.setMessage("正在下载服务器合成的视频，请耐心等待...");
        downloadFragmentVideoProgress.setCanceledOnTouchOutside(false);
        downloadFragmentVideoProgress.setCancelable(false); //在弹窗显示的时候，不能返回主界面
        downloadFragmentVideoProgress.show();
        downloadFragmentVideoProgress.setProgress(0);
        downloadFragmentVideoProgress.setMax(100);
        // The download is written under the transform output directory, not under the remote
        // directory created below.
        outputPath = AppConstants.ffmpeg_transform_out_dir + memberTaskId; //目标视频输出路径
        String outputZExRemotePath = getApplicationContext().getExternalFilesDir(null)  + File.separator + "zex" + File.separator + "remote" + File.separator + memberTaskId;
        //先判断有无该目录,没有则新建文件夹
        if (!new File(outputZExRemotePath).exists()) {
            new File(outputZExRemotePath).mkdirs();
        }

        new DownAsyncTask(outputPath, ".mp4", new DownAsyncTask.OnAnsyTaskDownCallback() {
            @Override
            public void onCallback(List<String> result) {
                // An empty or null result ends the flow silently and leaves the download dialog
                // showing.
                if (result != null && result.size()>0) {
                    String fileMD5Local = MD5Util.getFileMD5(result.get(0)); //得到下载视频本地的MD5值
                    if (fileMD5Local != null) {
                        // Only a file whose MD5 matches the server's code is accepted. On a
                        // mismatch the file is deleted and the download restarts, with no retry
                        // limit, so a server code that never matches loops forever. If fileMD5 is
                        // null, the download also always retries.
                        if (fileMD5 != null && fileMD5Local.equals(fileMD5)) {
                            downloadFragmentVideoProgress.dismiss();
                            TaskDescriptionActivity.this.remoteComposeUrl = result.get(0);
                            localComposeVideoFlag = 0; //表示不是本地合成的视频
                            afterTxVideoJoined(remoteComposeUrl);
                        } else {
                            // MD5值不同，接重新下载
                            downloadFragmentVideoProgress.dismiss();
                            deleteMyFile(result.get(0));
                            downLoadComposeVideo(url,fileMD5);
                        }
                    } else {
                        //无该文件，则拉起下载
                        downloadFragmentVideoProgress.dismiss();
                        deleteMyFile(result.get(0));
                        downLoadComposeVideo(url,fileMD5);
                    }
                }
            }

            @Override
            public void onCallbackProgress(String progress) {
                // The progress arrives as a fraction string, so "0.42" becomes 42. A non-numeric
                // string throws NumberFormatException.
                float progress1 = Float.parseFloat(progress) * 100;
                int progress2 = (int) progress1;
                downloadFragmentVideoProgress.setProgress(progress2);
            }
        }, 101).execute(url);
    }

}
