package com.renverix.brandCat.ui.task.taskdetails;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import com.google.gson.Gson;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.ugc.TXVideoEditer;
import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.task.TaskCoverTemplateBean;
import com.renverix.brandCat.model.task.TaskDetailBeanNew;
import com.renverix.brandCat.model.task.TaskDetailBgImg;
import com.renverix.brandCat.model.task.TaskDetailNoNeedVideo;
import com.renverix.brandCat.model.task.TaskDetailSection;
import com.renverix.brandCat.model.task.TaskDownMaterial;
import com.renverix.brandCat.model.task.TaskTitleBean;
import com.renverix.brandCat.ui.camera.BeautifyVideoDialogFragment;
import com.renverix.brandCat.ui.camera.ChangeVideoDialogFragment;
import com.renverix.brandCat.ui.camera.CompareVideoDialogFragment;
import com.renverix.brandCat.ui.task.jointask.DownAsyncMaterial;
import com.renverix.brandCat.ui.task.jointask.DownAsyncTask;
import com.renverix.brandCat.ui.task.viewmodel.TaskDescriptionViewModel;
import com.renverix.brandCat.utils.FileUtil;
import com.renverix.brandCat.utils.ImageUtil;
import com.renverix.brandCat.utils.MD5Util;
import com.renverix.brandCat.utils.MyProgressDialog;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 任务详情
 *
 */
public class TaskDescriptionActivity extends BaseActivity<TaskDescriptionViewModel> implements ITXVodPlayListener, TelephonyUtil.OnTelephoneListener,
        View.OnClickListener, CompareVideoDialogFragment.CompareVideoListener, ChangeVideoDialogFragment.ChangeVideoListener, MyProgressDialog.OnCancelListener, TXVideoEditer.TXVideoGenerateListener,
        BeautifyVideoDialogFragment.BeautifyVideoListener {


    @BindView(R.id.accelerate_icon)
    LinearLayout mAccelerate;

    @BindView(R.id.accelerate_ll)
    LinearLayout mAccelerateLl;

    @BindView(R.id.speed_change_text0)
    TextView mSpeedChangeText0;


    @BindView(R.id.speed_change_text1)
    TextView mSpeedChangeText1;


    @BindView(R.id.speed_change_text2)
    TextView mSpeedChangeText2;

    int memberTaskId;
    int taskId;
    private TaskDetailBeanNew taskDetailNewBean;//任务详情接口
    private List<TaskDetailSection> taskStoryBoardBeanList;//分镜对象
    private List<TaskDetailNoNeedVideo> taskNoNeedShootBeanList;//不需拍摄集合
    private final List<String> storyBoardUrls = new ArrayList<>();  // 路径
    private final Map<Integer, String> localNoNeedShootUrls = new HashMap<>();  // 路径不需要

    private int mTemplateFragmentId; // 分割视频id（区别不需要拍摄和 分镜ID 标记）

    private final Map<Integer, TaskDetailBgImg> voicePic = new HashMap<>();
    private final Map<Integer, Float> voiceDuration = new HashMap<>();

    private String bgmUrl; // 音乐路径

    private String demoVideoUrl;
    private String voiceOverUrl;
    private String videoOverUrl;
    private String bgImageUrl;//背景图
    private String[] noNeedShootUrls;
    private String[] noNeedShootUrlCode;
    private boolean beautifyVideoFlag; //美颜美型开关

    private int isFragmentPreview; // 是否分镜预览

    private float bgmDuration;//音乐时长

    private List<String> mSpeedChanges; // 变速list便于从中取出变速值

    private ArrayList<TaskTitleBean> taskTitleBeanList;//热门话题集合
    private List<TaskCoverTemplateBean.PreViewCoverBean> preViewCoverBeans;

    private TaskCoverTemplateBean taskCoverTemplateBean;//封面推荐
    private String imgMaterialCoverUrl; // 固定素材封面路径


    private void initData() {
        //任务详情
        viewModel.getTaskDetails(memberTaskId);
        ((TaskDescriptionViewModel) viewModel).getTaskDetailNewData().observe(this, taskDetailNewBean -> {
            Gson gson = new Gson();
            TaskDescriptionActivity.this.taskDetailNewBean = taskDetailNewBean;
            beautifyVideoFlag = taskDetailNewBean.isBeautifyVideoFlag();

            isFragmentPreview = this.taskDetailNewBean.getIsFragmentPreview();
            demoVideoUrl = this.taskDetailNewBean.getExampleVideo().getUrlPath();
            //初始化本地音乐
            if (taskDetailNewBean.getBgMusic() != null) {
                String taskMusicUrl = taskDetailNewBean.getBgMusic().getUrlPath();
                String bgmCode = taskDetailNewBean.getBgMusic().getCode();
                bgmDuration = taskDetailNewBean.getBgMusic().getDuration();
                downBgmMp3(taskMusicUrl, bgmCode);
            }


            //不需要拍摄
            taskNoNeedShootBeanList = taskDetailNewBean.getNoNeedShootVideoList();

            initCheckVideo();


            //分镜集合
            taskStoryBoardBeanList = taskDetailNewBean.getSections();
            /**
             *  初始化分镜素材
             *  拍摄类型: a 只配音, av 音画, v 视频
             */
            if (taskStoryBoardBeanList != null && taskStoryBoardBeanList.size() != 0) {
                for (int x = 0; x < taskStoryBoardBeanList.size(); x++) {
                    // Every section must have a previewHiddenVideo and an exampleVideo. The hidden
                    // video goes to the voice download for type "a" and to the video download for
                    // "av" or "v"; other types download nothing.
                    String voiceOverVideoUrl = taskStoryBoardBeanList.get(x).getPreviewHiddenVideo().getUrlPath();
                    String voiceOverVideoCode = taskStoryBoardBeanList.get(x).getPreviewHiddenVideo().getCode();
                    storyBoardUrls.add(taskStoryBoardBeanList.get(x).getExampleVideo().getUrlPath());
                    //分镜只配音 a
                    if (taskStoryBoardBeanList.get(x).getCaptureType().equals("a")) {
                        // The loop index x, not a section id, names the download folder and file,
                        // e.g. voice/2/2.mp4 for the third section.
                        downVoiceOverVideos(x, voiceOverVideoUrl, voiceOverVideoCode);
                    }
                    // 分镜音画 或者 视频
                    if (taskStoryBoardBeanList.get(x).getCaptureType().equals("av") || taskStoryBoardBeanList.get(x).getCaptureType().equals("v")) {
                        downVideoOverVideos(x, voiceOverVideoUrl, voiceOverVideoCode);
                    }
                    TaskDetailBgImg bgImg = taskStoryBoardBeanList.get(x).getSectionBg();
                    float sectionDuration = taskStoryBoardBeanList.get(x).getSectionDuration();
                    // voicePic and voiceDuration are keyed by the same section index x used for
                    // storyBoardUrls.
                    voicePic.put(x, bgImg);
                    voiceDuration.put(x, sectionDuration);//时长
                }
            }

            //初始一个不需拍摄的URL数组大小
            noNeedShootUrls = new String[taskNoNeedShootBeanList.size()];
            noNeedShootUrlCode = new String[taskNoNeedShootBeanList.size()];
            //判断不需要拍摄接口是否返回
            if (noNeedShootUrls.length != 0) {
                //下载本地还没有的不需要拍摄视频
                if (localNoNeedShootUrls == null || localNoNeedShootUrls.size() < noNeedShootUrls.length) {
                    for (int i = 0; i < noNeedShootUrls.length; i++) {
                        // Slots below the current size of localNoNeedShootUrls count as already
                        // present, so with 2 local entries and 4 items only indexes 2 and 3 are
                        // downloaded. This relies on the map being filled from index 0 upward.
                        if ( i >= localNoNeedShootUrls.size()) {
                            // mTemplateFragmentId is overwritten on each pass, so after the loop
                            // it holds the section id of the last item that was downloaded.
                            mTemplateFragmentId = taskNoNeedShootBeanList.get(i).getSectionId();
                            String noNeedShootUrl = taskNoNeedShootBeanList.get(i).getExampleVideo().getUrlPath();
                            String noNeedShootCode = taskNoNeedShootBeanList.get(i).getExampleVideo().getCode();
                            //示例视频有路径才执行下载
                            if (noNeedShootUrl != null) {
                                // A null example URL leaves both slots null, and no download is
                                // started for that index.
                                noNeedShootUrls[i] = noNeedShootUrl;
                                noNeedShootUrlCode[i] = noNeedShootCode;
                                downNoNeedShootMp4(i, noNeedShootUrl, mTemplateFragmentId, noNeedShootCode);
                            }
                        }
                    }
                }
            }
            /*************************************背景图*********************************************************************************/
            if (taskDetailNewBean.getBgImg() != null) {
                String bgImgCode = taskDetailNewBean.getBgImg().getCode();
                // Background image path: the remote directory, then memberTaskId, then bg/0.jpg.
                // The directory is created first so the download has a place to write.
                String bgImgFilePath = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "bg";
                File bgImgFile = new File(bgImgFilePath);
                if (!bgImgFile.exists()) bgImgFile.mkdirs();
                bgImageUrl = bgImgFilePath + File.separator + "0.jpg";
                ImageUtil.downloadImage(taskDetailNewBean.getBgImg().getUrlPath(),bgImageUrl);
            }

            /*************************************是否开启变速*********************************************************************************/
            // 首先判断 变速开关
            if (taskDetailNewBean.isSpeedAdjustFlag()) {
                // The speed labels are filled only when the server sends exactly three values.
                // Otherwise they keep their layout text.
                mAccelerate.setVisibility(View.INVISIBLE);
                mAccelerateLl.setVisibility(View.INVISIBLE);
                // 开启了变速，把变速list拿到
                mSpeedChanges = taskDetailNewBean.getSpeedArr();
                if (mSpeedChanges != null && mSpeedChanges.size() == 3) {
                    // Label text is the value followed by "倍速", e.g. "1.5" shows as "1.5倍速".
                    mSpeedChangeText0.setText(mSpeedChanges.get(0) + "倍速");
                    mSpeedChangeText1.setText(mSpeedChanges.get(1) + "倍速");
                    mSpeedChangeText2.setText(mSpeedChanges.get(2) + "倍速");
                }
            }


            /*************************************初始化任务详情素材*********************************************************************************/
            downMaterial();
            /*************************************初始化用户录制素材*********************************************************************************/
            initUserRecordUrls();
            initViews();
        });
        //推荐封面
        ((TaskDescriptionViewModel) viewModel).getTaskCoverTemplateBeanLiveData().observe(this, new Observer<TaskCoverTemplateBean>() {
            @Override
            public void onChanged(TaskCoverTemplateBean taskCoverTemplateBean) {
                TaskDescriptionActivity.this.taskCoverTemplateBean = taskCoverTemplateBean;
                // 开启了官宣封面，
                if (TaskDescriptionActivity.this.taskCoverTemplateBean.isOpenCover()) {
                    // 把数据转成集合，便于选择
                    TaskDescriptionActivity.this.preViewCoverBeans = TaskDescriptionActivity.this.taskCoverTemplateBean.getList();
                } else {
                    // 没开启官宣封面
                    if (!TaskDescriptionActivity.this.taskCoverTemplateBean.isUserVideoCover()) {
                        if (TaskDescriptionActivity.this.taskCoverTemplateBean.getCoverImgMaterialUrl() != null) {
                            String picMaterialFilePath = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "cover_composition";
                            File picFile = new File(picMaterialFilePath);
                            if (!picFile.exists()) picFile.mkdirs();
                            // Fixed cover path: the remote directory, then memberTaskId, then
                            // cover_composition/0.jpg.
                            imgMaterialCoverUrl = picMaterialFilePath + File.separator + "0.jpg";
                            //下载图片
                            ImageUtil.downloadImage(TaskDescriptionActivity.this.taskCoverTemplateBean.getCoverImgMaterialUrl(),imgMaterialCoverUrl);
                        }

                    }
                }
            }
        });
        viewModel.getShareText(taskId);
        ((TaskDescriptionViewModel) viewModel).getTaskTitleBeanLiveData().observe(this, new Observer<ArrayList<TaskTitleBean>>() {
            @Override
            public void onChanged(ArrayList<TaskTitleBean> task) {
                TaskDescriptionActivity.this.taskTitleBeanList = task;
            }
        });
    }


    private TaskDownMaterial materialBean;
    private String materialLocalUrl; // 远程 路径
    private int downMaterialFlag; // 下载材料  标识
    private final Map<Integer,String> materialCode= new HashMap<>();
    private Map<Integer,String> materialLocalUrls;
    private int downMaterialTotal;//总素材
    private  ArrayList<TaskDownMaterial> materialBeanArrayList;
    /**
     * 下载材料
     */
    private void downMaterial() {
        List<TaskDownMaterial> getDownMaterials = this.taskDetailNewBean.getDownMaterialList();
        // getDownMaterialList must not return null. initLocalMaterialUrls is expected to fill
        // materialLocalUrls and to create materialBeanArrayList before the loop adds to it.
        downMaterialTotal = getDownMaterials.size();// 获得总素材
        initLocalMaterialUrls();
        for (int x = 0; x < getDownMaterials.size(); x++) {
            // Each entry is a fresh copy of the server item. Its urlPath is later replaced by a
            // local path, or by null until the download finishes.
            materialBean = new TaskDownMaterial();
            //商品对象 赋值
            materialBean.setId(getDownMaterials.get(x).getId());
            materialBean.setCode(getDownMaterials.get(x).getCode());
            materialBean.setSectionId(getDownMaterials.get(x).getSectionId());
            materialBean.setUrlPath(getDownMaterials.get(x).getUrlPath());

            if ( materialLocalUrls != null && materialLocalUrls.size() != 0) {
                //判断本地是不是有这个材料id值
                if ( materialLocalUrls.containsKey(getDownMaterials.get(x).getId())) {
                    String materialLocalCacheUrl= materialLocalUrls.get(getDownMaterials.get(x).getId());
                    materialBean.setUrlPath(materialLocalCacheUrl);
                    materialBeanArrayList.add(materialBean);
                }
                else {
                    // downMaterialFlag ends as the 1-based position of the last material that
                    // needed a download. For example, if only items 0 and 3 are missing, it ends
                    // as 4.
                    downMaterialFlag = x + 1;
                    materialBean.setUrlPath(null);
                    materialBeanArrayList.add(materialBean);
                    // The extension is taken from the last "." in the URL, e.g. ".png" from
                    // ".../a.png". A URL with no dot makes substring(-1) throw.
                    String type = getDownMaterials.get(x).getUrlPath().substring(getDownMaterials.get(x).getUrlPath().lastIndexOf("."));
                    // The code is stored by id before the download starts, because the callback
                    // reads it back to check the MD5.
                    materialCode.put(getDownMaterials.get(x).getId(), getDownMaterials.get(x).getCode());
                    downRemoteMaterial(getDownMaterials.get(x).getId(), type, getDownMaterials.get(x).getUrlPath());
                }
            } else {
                downMaterialFlag = x + 1;
                materialBean.setUrlPath(null);
                materialBeanArrayList.add(materialBean);
                String type = getDownMaterials.get(x).getUrlPath().substring(getDownMaterials.get(x).getUrlPath().lastIndexOf("."));
                materialCode.put(getDownMaterials.get(x).getId(), getDownMaterials.get(x).getCode());
                downRemoteMaterial(getDownMaterials.get(x).getId(), type, getDownMaterials.get(x).getUrlPath());
            }
        }
    }

    /**
     * 下载不需拍摄
     */
    public void downNoNeedShootMp4(int flag, String noNeedShootUrl, int mVideoId, String noNeedShootCode) {
        String fileDir = AppConstants.zex_cache_material_dir + memberTaskId;
        new DownAsyncTask(fileDir, ".mp4", new DownAsyncTask.OnAnsyTaskDownCallback() {
            @Override
            public void onCallback(List<String> downPathList) {
                /*下载完成回调方法*/
                if (downPathList != null && downPathList.size() > 0 && localNoNeedShootUrls != null) {
                    // Accepts the file only when its MD5 equals the server code; on a mismatch the
                    // cached file is deleted and the same download starts again, with no limit on
                    // the number of attempts.
                    String materialCacheMD5 = MD5Util.getFileMD5(downPathList.get(0));
                    //判断下载文件的MD5与code是否一致，不一致则重新下载
                    if (materialCacheMD5 != null && noNeedShootUrlCode[flag] != null
                            && materialCacheMD5.equals(noNeedShootUrlCode[flag])) {
                        // The task directory is created before copying, because copyFile writes
                        // into it.
                        File f = new File(AppConstants.zex_remoting_dir + memberTaskId);
                        if (!f.exists()) f.mkdirs();
                        String str = AppConstants.zex_remoting_dir + memberTaskId + File.separator + flag + ".mp4";
                        boolean isSuccess = FileUtil.copyFile(downPathList.get(0), str);

                        if (isSuccess) {
                            // Key is memberTaskId, then the section id, then "0", joined as text;
                            // for example task 12 and section 5 give "1250". It stores the cache
                            // path, and that file is deleted a few lines below.
                            SPUtils.getInstance().put(String.valueOf(memberTaskId) + mVideoId + String.valueOf(0), downPathList.get(0));
                            // The map key is the list position (flag), and the copied file is
                            // named flag.mp4 under the task's remote directory.
                            localNoNeedShootUrls.put(flag, str);
                        } else {
                            ToastUtils.showLong("文件操作没有权限");
                        }
                        // The cached download is removed whether or not the copy worked. On a
                        // failed copy the slot stays empty and no retry happens.
                        deleteMyFile(downPathList.get(0));
                    } else {
                        deleteMyFile(downPathList.get(0));
                        downNoNeedShootMp4(flag, noNeedShootUrl, mVideoId, noNeedShootCode);
                    }
                }
            }

            @Override
            public void onCallbackProgress(String progress) {   /*更新下载进度方法*/  }
        }, flag).execute(noNeedShootUrl);
    }


    /***
     * 下载声音配音文件
     */
    public void downVoiceOverVideos(int voiceOverTemplateFragmentId, String voiceOverUrl, String code) {
        //分镜片段id 拼接存储路径
        String fileDir = AppConstants.zex_cache_material_dir + memberTaskId + File.separator + "voice";
        new DownAsyncTask(fileDir, ".mp4", new DownAsyncTask.OnAnsyTaskDownCallback() {
            @Override
            public void onCallback(List<String> downPathList) {
                /*下载完成回调方法*/
                if (downPathList != null && downPathList.size() > 0) {
                    String voiceOverMD5 = MD5Util.getFileMD5(downPathList.get(0));
                    //判断下载文件的MD5与code是否一致，不一致则重新下载
                    if (voiceOverMD5 != null && code != null && voiceOverMD5.equals(code)) {
                        // Target folder: voice/<index> under the task's remote directory.
                        // voiceOverUrl keeps only the last section that finished, so with several
                        // "a" sections the final value depends on download order.
                        String str = AppConstants.zex_remoting_dir + memberTaskId + File.separator +
                                "voice" + File.separator + voiceOverTemplateFragmentId;
                        File file = new File(str);
                        if (!file.exists()) file.mkdirs();
                        boolean isSuccess = FileUtil.copyFile(downPathList.get(0), str + File.separator + voiceOverTemplateFragmentId + ".mp4");
                        if (isSuccess) {
                            TaskDescriptionActivity.this.voiceOverUrl = str + File.separator + voiceOverTemplateFragmentId + ".mp4";
                        } else {
                            ToastUtils.showLong("文件操作没有权限");
                        }
                        deleteMyFile(downPathList.get(0));
                    } else {
                        deleteMyFile(downPathList.get(0));
                        downVoiceOverVideos(voiceOverTemplateFragmentId, voiceOverUrl, code);
                    }
                }
            }

            @Override
            public void onCallbackProgress(String progress) {  /*更新下载进度方法*/}
        }, voiceOverTemplateFragmentId).execute(voiceOverUrl);
    }

    /***
     * 下载视频配音文件
     */
    public void downVideoOverVideos(int videoOverTemplateFragmentId, String videoOverUrl, String code) {
        //片段id 拼接存储路径
        String fileDir = AppConstants.zex_cache_material_dir + memberTaskId + File.separator + "videoOver";
        new DownAsyncTask(fileDir, ".mp4", new DownAsyncTask.OnAnsyTaskDownCallback() {
            @Override
            public void onCallback(List<String> downPathList) {
                /*下载完成回调方法*/
                String videoOverMD5 = MD5Util.getFileMD5(downPathList.get(0));
                if (videoOverMD5 != null && code != null && videoOverMD5.equals(code)) {
                    String str = AppConstants.zex_remoting_dir + memberTaskId + File.separator +
                            "videoOver" + File.separator + videoOverTemplateFragmentId;
                    File file = new File(str);
                    // Creates the section directory unless a plain file already exists at that
                    // path.
                    if (file.isFile()) {
                    } else file.mkdirs();
                    //下载完拷贝视频配音文件
                    boolean IsCopyAVSuccess = FileUtil.copyFile(downPathList.get(0), str + File.separator + videoOverTemplateFragmentId + ".mp4");
                    if (IsCopyAVSuccess) {
                        // videoOverUrl holds only the most recently finished "av" or "v" section.
                        TaskDescriptionActivity.this.videoOverUrl = str + File.separator + videoOverTemplateFragmentId + ".mp4";

                    } else {
                        ToastUtils.showLong("文件操作没有权限");
                    }
                    deleteMyFile(downPathList.get(0));
                } else {
                    deleteMyFile(downPathList.get(0));
                    downVideoOverVideos(videoOverTemplateFragmentId, videoOverUrl, code);
                }
            }

            @Override
            public void onCallbackProgress(String progress) {   /*更新下载进度方法*/}
        }, videoOverTemplateFragmentId).execute(videoOverUrl);
    }

    /***
     * 下载背景音乐
     */
    public void downBgmMp3(String bgmUrl, String bgmCode) {
        // This path is built from the external files directory, unlike the other downloads, which
        // use AppConstants directories. The task id separates one task's BGM from another's.
        String fileDir = getApplicationContext().getExternalFilesDir(null) + File.separator + "zex" + File.separator + "remote" + File.separator + memberTaskId + File.separator + "bgm";
        new DownAsyncTask(fileDir, ".mp3", new DownAsyncTask.OnAnsyTaskDownCallback() {
            @Override
            public void onCallback(List<String> downPathList) {
                /*下载完成回调方法*/
                String bgmMD5 = MD5Util.getFileMD5(downPathList.get(0));
                if (bgmMD5 != null && bgmCode != null && bgmMD5.equals(bgmCode)) {
                    TaskDescriptionActivity.this.bgmUrl = downPathList.get(0);
                } else {
                    deleteMyFile(downPathList.get(0));
                    downBgmMp3(bgmUrl, bgmCode);
                }
            }

            @Override
            public void onCallbackProgress(String progress) {  /*更新下载进度方法*/}
        }, 0).execute(bgmUrl);
    }



    /***
     * 下载远程材料
     */
    public void downRemoteMaterial(int materialBeanId, String type, String materialBeanUrl) {
        //远程任务临时目录
        String fileDir = AppConstants.zex_cache_material_dir;
        new DownAsyncMaterial(fileDir, type, materialBeanId, new DownAsyncMaterial.OnAsyncDownMatrialCallback() {
            @Override
            public void onCallback(List<String> downPathList) {
                /*下载完成回调方法*/
                if (downPathList != null && downPathList.size() > 0) {
                    //判断md5是否一致
                    String remoteMD5 = MD5Util.getFileMD5(downPathList.get(0));
                    if (remoteMD5 != null && materialCode.get(materialBeanId) != null
                            && remoteMD5.equals(materialCode.get(materialBeanId))) {
                        File f = new File(AppConstants.zex_remoting_material_dir);
                        if (!f.exists()) f.mkdirs();
                        // The file is named by material id plus extension in the shared material
                        // directory, not per task, so the same id overwrites the same file for
                        // every task.
                        materialLocalUrl = AppConstants.zex_remoting_material_dir + materialBeanId + type;
                        boolean IsCopySuccess = FileUtil.copyFile(downPathList.get(0), materialLocalUrl);
                        if (IsCopySuccess) {
                            // Every list entry with this id gets the local path, so duplicate ids
                            // in the server list are all updated.
                            for (int i = 0; i < materialBeanArrayList.size(); i++) {
                                if (materialBeanArrayList.get(i).getId() == materialBeanId) {
                                    materialBeanArrayList.get(i).setUrlPath(materialLocalUrl);
                                }
                            }
                        } else ToastUtils.showLong("文件操作没有权限");
                        deleteMyFile(downPathList.get(0));
                    } else {
                        deleteMyFile(downPathList.get(0));
                        downRemoteMaterial(materialBeanId, type, materialBeanUrl);
                    }
                }
            }
        }).execute(materialBeanUrl);
    }
}
