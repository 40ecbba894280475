package com.renverix.brandCat.ui.task.taskdetails;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.tencent.qcloud.ugckit.bean.UGCTaskMaterialBean;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.ugc.TXVideoEditer;
import com.renverix.brandCat.R;
import com.renverix.brandCat.adapter.task.TaskCoverTemplateAdapter;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.task.TaskCoverTemplateBean;
import com.renverix.brandCat.model.task.TaskDetailNoNeedVideo;
import com.renverix.brandCat.ui.camera.BeautifyVideoDialogFragment;
import com.renverix.brandCat.ui.camera.ChangeVideoDialogFragment;
import com.renverix.brandCat.ui.camera.CompareVideoDialogFragment;
import com.renverix.brandCat.ui.task.viewmodel.TaskDescriptionViewModel;
import com.renverix.brandCat.utils.FileUtil;
import com.renverix.brandCat.utils.ImageUtil;
import com.renverix.brandCat.utils.MyProgressDialog;
import com.renverix.brandCat.utils.SPUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDescriptionActivity extends BaseActivity<TaskDescriptionViewModel> implements ITXVodPlayListener, TelephonyUtil.OnTelephoneListener, View.OnClickListener, CompareVideoDialogFragment.CompareVideoListener, ChangeVideoDialogFragment.ChangeVideoListener, MyProgressDialog.OnCancelListener, TXVideoEditer.TXVideoGenerateListener, BeautifyVideoDialogFragment.BeautifyVideoListener {

    @BindView(R.id.shooting_guide_close)
    ImageView mShootGuideClose;
    @BindView(R.id.cover_recycler)
    RecyclerView mCoverRecycler;
    @BindView(R.id.task_back)
    ImageView mTaskBack;
    //分享到
    @BindView(R.id.wechat_friends)
    ImageView mWechatFriends;
    @BindView(R.id.circle_of_friends)
    ImageView mCircleOfFriends;
    @BindView(R.id.do_record)
    TextView mDoRecord;
    @BindView(R.id.iv_down_video)
    ImageView mIvDownVideo;
    @BindView(R.id.iv_re_do_task)
    ImageView mIvReDoTask;
    @BindView(R.id.demo_close_voice)
    ImageView mDemoCloseVoice;
    @BindView(R.id.task_shoot_hint)
    RelativeLayout mTaskShootHint;
    @BindView(R.id.demo_compare)
    ImageView mDemoCompare;
    @BindView(R.id.speed_change0)
    ImageView mSpeedChange0;
    @BindView(R.id.speed_change1)
    ImageView mSpeedChange1;
    @BindView(R.id.speed_change2)
    ImageView mSpeedChange2;
    @BindView(R.id.cover_img)
    ImageView mCoverImg;
    @BindView(R.id.cover_img_layout)
    RelativeLayout mCoverImgLayout;
    @BindView(R.id.cover_choose_img)
    Button mCoverChooseImg;
    @BindView(R.id.cover_choose_txt)
    TextView mCoverChooseTxt;
    @BindView(R.id.record_next)
    TextView mCoverRecordNext;
    @BindView(R.id.cover_default_bg)
    ImageView mCoverDefaultBg;
    @BindView(R.id.cover)
    TextView mCover;
    @BindView(R.id.cover_default_checked)
    ImageView mCoverDefaultChecked;
    @BindView(R.id.cover_default_shadow)
    ImageView mCoverDefaultShadow;
    @BindView(R.id.cover_bg_default_layout)
    RelativeLayout mCoverBgDefaultLayout;
    @BindView(R.id.downloadVideo)
    ImageView mDownloadVideo;
    @BindView(R.id.transpond)
    LinearLayout mTranspond;
    @BindView(R.id.accelerate_icon)
    LinearLayout mAccelerate;
    int memberTaskId;
    private Context mContext;
    private List<TaskDetailNoNeedVideo> taskNoNeedShootBeanList;
    private final List<String> storyBoardUrls = new ArrayList<>();
    private final Map<Integer, String> localNoNeedShootUrls = new HashMap<>();
    private final List<String> userRecordUrls = new ArrayList<>();
    private final TextView[] textViews;

    private Button mRephotograph;
    private Button mNewRecord;
    private int mTemplateFragmentId;
    private String userCoverChooseUrl;
    private String userCoverCompositionUrl;

    private List<TaskCoverTemplateBean.PreViewCoverBean> preViewCoverBeans;
    private List<TaskCoverTemplateBean.PreViewCoverBean.CoverImageBean> coverImageBeans;
    private TaskCoverTemplateAdapter taskCoverTemplateAdapter;
    private int coverFlag;
    private boolean isShowChooseImg;
    private Uri localCoverImgUri;
    private Map<Integer, String> materialLocalUrls;
    private List<UGCTaskMaterialBean> materialBeanList;

    private void initUserRecordUrls() {
        File target;
        String target_;
        // Recorded clips live in a folder named after memberTaskId under the app's external files
        // directory. If the folder is missing, userRecordUrls stays empty.
        String target_dir = getApplicationContext().getExternalFilesDir(null)
                + File.separator + "zex" + File.separator + "local" + File.separator + memberTaskId;
        target = new File(target_dir);
        if (target.exists()) {
            File[] targets = target.listFiles();

            //清除非数字命名拍摄视频
            for (int i = 0; i < targets.length; i++) {
                target_ = targets[i].getName();
                // Only the part of the name before the first dot is checked, so "3.mp4" counts as
                // clip 3.
                String skipTarget = target_.substring(0, target_.indexOf("."));
                // Files whose prefix is not all digits are deleted, so only numbered clips survive
                // into the sort below.
                if (skipTarget == null || !skipTarget.matches("^[0-9]+$")) {
                    FileUtil.deleteTargetFile(targets[i].getAbsolutePath());
                }
            }

            //拍摄视频排序并加载拼接视频
            File[] targets_re = target.listFiles();
            // Bubble sort of the clips by the number before the first dot, in ascending order. It
            // compares numbers, not text, so "10.mp4" sorts after "2.mp4". Each pass moves the
            // largest remaining clip to the end.
            for (int i = 0; i < targets_re.length - 1; i++) {
                // Both keys restart at 0 for each pass. A name that fails the digit check compares
                // as 0 or as the value left from the last match.
                int skipTarget = 0, skipTarget1 = 0;
                for (int j = 0; j < targets_re.length - 1 - i; j++) {

                    String substring;
                    File file;
                    target_ = targets_re[j].getName();
                    substring = target_.substring(0, target_.indexOf("."));
                    if (substring != null && substring.matches("^[0-9]+$")) {
                        skipTarget = Integer.parseInt(substring);
                    } else {
                        deleteMyFile(targets_re[j].getAbsolutePath());
                    }

                    target_ = targets_re[j + 1].getName();
                    substring = target_.substring(0, target_.indexOf("."));
                    if (substring != null && substring.matches("^[0-9]+$")) {
                        skipTarget1 = Integer.parseInt(substring);
                    } else {
                        deleteMyFile(targets_re[j + 1].getAbsolutePath());
                    }

                    if (skipTarget > skipTarget1) {
                        file = targets_re[j];
                        targets_re[j] = targets_re[j + 1];
                        targets_re[j + 1] = file;
                    }
                }
            }

            for (int i = 0; i < targets_re.length; i++) {
                target_ = targets_re[i].getName();
                // Paths are rebuilt from target_dir, so list position i holds the i-th clip in
                // numeric order.
                userRecordUrls.add(i, target_dir + File.separator + target_);
            }
        }
    }

    //用户选择的封面图片位置
    private void initUserCoverChooseUrl() {
        File target;
        String s = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "cover_choose";
        target = new File(s);
        if (target.exists()) {
            File[] targets = target.listFiles();

            // If the folder holds several files, the last one listed wins. Both coverFlag and the
            // path come from that file.
            for (int i = 0; i < targets.length; i++) {
                String s1 = targets[i].getName();
                String substring = s1.substring(0, s1.indexOf("."));
                // The file name carries the cover template index. It is -1 when the user's own
                // picture is used as the whole cover.
                coverFlag = Integer.parseInt(substring);
                // The path is rebuilt with a ".jpg" extension whatever the listed file's extension
                // was.
                userCoverChooseUrl = target + File.separator + coverFlag + ".jpg";
            }
        }
    }

    //合成封面图片位置
    private void initUserCoverCompositionUrl() {
        File target;
        String s = AppConstants.zex_remoting_dir + memberTaskId + File.separator + "cover_composition";
        target = new File(s);
        if (target.exists()) {
            File[] targets = target.listFiles();

            for (int i = 0; i < targets.length; i++) {
                String s1 = targets[i].getName();
                String substring = s1.substring(0, s1.indexOf("."));
                // This writes the same coverFlag field as initUserCoverChooseUrl, so whichever of
                // the two runs later sets the value.
                coverFlag = Integer.parseInt(substring);
                userCoverCompositionUrl = target + File.separator + coverFlag + ".jpg";
            }
        }
    }

    //本地素材加载
    private void initLocalMaterialUrls() {
        File target;
        String s = AppConstants.zex_remoting_material_dir;
        target = new File(s);
        if (target.exists()) {
            File[] targets = target.listFiles();

            for (int i = 0; i < targets.length; i++) {
                String s1 = targets[i].getName();
                String substring = s1.substring(0, s1.indexOf("."));
                // Material files are keyed by their numeric prefix. With two files sharing a
                // number, the map keeps the later path but both are added to materialBeanList.
                int aInt = Integer.parseInt(substring);
                materialLocalUrls.put(aInt, targets[i].getAbsolutePath());

                UGCTaskMaterialBean materialBean = new UGCTaskMaterialBean();
                materialBean.setId(aInt);
                materialBean.setUrl(targets[i].getAbsolutePath());
                materialBeanList.add(materialBean);
            }
        }
    }

    //已拍摄视频加载
    private void initCheckVideo() {
        int count = taskNoNeedShootBeanList.size();
        for (int i = 0; i < count; i++) {
            // This leaves mTemplateFragmentId holding the section id of the last entry.
            mTemplateFragmentId = taskNoNeedShootBeanList.get(i).getSectionId();
            // The key joins memberTaskId, the section id and "0" as text. For example, task 12
            // with section 3 gives "1230".
            String string = SPUtils.getInstance().getString(memberTaskId + String.valueOf(mTemplateFragmentId) + 0);
            File file = new File(string);
            if (file.exists()) {
                // The map is keyed by position in taskNoNeedShootBeanList, not by section id. A
                // path is only kept when its file still exists.
                localNoNeedShootUrls.put(i, string);
            }
        }
    }

    private void initViews() {
        initPlayer();
        // These buttons are created in code and are not attached to the layout here.
        mRephotograph = new Button(this);
        mNewRecord = new Button(this);

        mDoRecord.setOnClickListener(this);
        mTaskBack.setOnClickListener(this);
        mDemoCompare.setOnClickListener(this);
        mDemoCloseVoice.setOnClickListener(this);
        mShootGuideClose.setOnClickListener(this);
        mTaskShootHint.setOnClickListener(this);
        mTranspond.setOnClickListener(this);
        mWechatFriends.setOnClickListener(this);
        mCircleOfFriends.setOnClickListener(this);
        mDownloadVideo.setOnClickListener(this);
        mCoverChooseImg.setOnClickListener(this);
        mCoverRecordNext.setOnClickListener(this);
        mCover.setOnClickListener(this);
        mCoverDefaultBg.setOnClickListener(this);
        mCoverBgDefaultLayout.setOnClickListener(this);
        mIvDownVideo.setOnClickListener(this);
        mIvReDoTask.setOnClickListener(this);
        mSpeedChange0.setOnClickListener(this);
        mSpeedChange1.setOnClickListener(this);
        mSpeedChange2.setOnClickListener(this);
        mAccelerate.setOnClickListener(this);

        // Storyboard urls load only after all click listeners are set.
        initStoryBoardUrls();
    }

    private void initCoverRecyclerView() {
        // The button label depends on progress. Fewer clips than storyboards offers the next shot.
        // An equal count offers the finished film. More clips means a cover clip has been added
        // and the label offers publishing.
        if (userRecordUrls.size() < storyBoardUrls.size()) {
            mCoverRecordNext.setText("拍下一段");
        } else if (userRecordUrls.size() == storyBoardUrls.size()) {
            mCoverRecordNext.setText("看成片");
        } else {
            mCoverRecordNext.setText("发布");
        }

        // The adapter gets coverFlag so the saved template shows as selected.
        taskCoverTemplateAdapter = new TaskCoverTemplateAdapter(mContext, preViewCoverBeans, coverFlag);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCoverRecycler.setLayoutManager(linearLayoutManager);
        mCoverRecycler.setAdapter(taskCoverTemplateAdapter);
        taskCoverTemplateAdapter.notifyDataSetChanged();

        // With no chosen picture, only the default background is shown and no template is drawn.
        if (userCoverChooseUrl == null) {
            mCoverImg.setBackground(getDrawable(R.mipmap.cover_bg_default));
        } else {
            // The cover layout is cleared and rebuilt from scratch, so layers never stack on old
            // ones.
            mCoverImgLayout.removeAllViews();
            // A coverFlag of -1 shows the user's picture stretched over the whole cover. Any other
            // value indexes into preViewCoverBeans.
            if (coverFlag == -1) {
                Bitmap bitmap = BitmapFactory.decodeFile(userCoverChooseUrl);
                mCoverImg.setImageBitmap(bitmap);
                mCoverImgLayout.addView(mCoverImg);
                mCoverImg.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                mCoverDefaultChecked.setVisibility(View.INVISIBLE);
                mCoverDefaultShadow.setVisibility(View.VISIBLE);
                coverImageBeans = preViewCoverBeans.get(coverFlag).getDtoList();
                for (int i = 0; i < coverImageBeans.size(); i++) {
                    ImageView imageView = new ImageView(mContext);
                    // A layer whose type contains "user_img" shows the user's picture. Every other
                    // layer loads its material image from its url.
                    if (coverImageBeans.get(i).getType().contains("user_img")) {
                        isShowChooseImg = true;
                        imageView.setImageBitmap(BitmapFactory.decodeFile(userCoverChooseUrl));
                    } else {
                        ImageUtil.GlideToImage(imageView, coverImageBeans.get(i).getImgMaterialUrl());
                    }
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(mCoverImg.getWidth(),
                            mCoverImg.getHeight()));
                    //最小值为左上角位置
                    ViewGroup.MarginLayoutParams marginLayoutParams =
                            new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
                    // Pos values are fractions of the cover size. For a 600 px wide cover, posX
                    // 0.25 gives a 150 px left margin.
                    marginLayoutParams.leftMargin = (int) (mCoverImg.getWidth() * coverImageBeans.get(i).getPosX());
                    marginLayoutParams.topMargin = (int) (mCoverImg.getHeight() * coverImageBeans.get(i).getPosY());
                    //在上述基础上设置宽高
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
                    // Height and width scale the same way. A posH of 0.5 on a 400 px tall cover
                    // gives 200 px.
                    layoutParams.height = (int) (mCoverImg.getHeight() * coverImageBeans.get(i).getPosH());
                    layoutParams.width = (int) (mCoverImg.getWidth() * coverImageBeans.get(i).getPosW());
                    imageView.setLayoutParams(layoutParams);
                    //默认中心
                    imageView.setPivotX(imageView.getWidth() / 2);
                    imageView.setPivotY(imageView.getHeight() / 2);
                    //旋转角度
                    imageView.setRotation(coverImageBeans.get(i).getRotate());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mCoverImgLayout.addView(imageView);
                }
            }
        }

        taskCoverTemplateAdapter.setOnItemClickListener(new TaskCoverTemplateAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Reset before the new template is scanned. It becomes true again only if the
                // template has a user_img layer.
                isShowChooseImg = false;
                coverFlag = position;
                mCoverDefaultBg.setBackground(getDrawable(R.mipmap.cover_bg_default));
                mCoverDefaultShadow.setVisibility(View.VISIBLE);
                mCoverDefaultChecked.setVisibility(View.INVISIBLE);
                coverImageBeans = preViewCoverBeans.get(position).getDtoList();
                taskCoverTemplateAdapter.setSelect(position);

                if (userCoverChooseUrl != null) {
                    mCoverImgLayout.removeAllViews();
                    for (int i = 0; i < coverImageBeans.size(); i++) {
                        ImageView imageView = new ImageView(mContext);
                        if (coverImageBeans.get(i).getType().contains("user_img")) {
                            isShowChooseImg = true;
                            // The Uri is built once from the saved picture and reused for later
                            // template clicks.
                            if (localCoverImgUri == null){
                                localCoverImgUri = Uri.fromFile(new File(userCoverChooseUrl));
                            }
                            InputStream inputStream = null;
                            try {
                                inputStream = getContentResolver().openInputStream(localCoverImgUri);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // If opening the stream failed, the stream stays null and is passed on
                            // as it is.
                            imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
                        } else {
                            ImageUtil.GlideToImage(imageView, coverImageBeans.get(i).getImgMaterialUrl());
                        }
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(mCoverImg.getWidth(),
                                mCoverImg.getHeight()));
                        //最小值为左上角位置
                        ViewGroup.MarginLayoutParams marginLayoutParams =
                                new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
                        marginLayoutParams.leftMargin = (int) (mCoverImg.getWidth() * coverImageBeans.get(i).getPosX());
                        marginLayoutParams.topMargin = (int) (mCoverImg.getHeight() * coverImageBeans.get(i).getPosY());
                        //在上述基础上设置宽高
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
                        layoutParams.height = (int) (mCoverImg.getHeight() * coverImageBeans.get(i).getPosH());
                        layoutParams.width = (int) (mCoverImg.getWidth() * coverImageBeans.get(i).getPosW());
                        imageView.setLayoutParams(layoutParams);
                        //默认中心
                        imageView.setPivotX(imageView.getWidth() / 2);
                        imageView.setPivotY(imageView.getHeight() / 2);
                        //旋转角度
                        imageView.setRotation(coverImageBeans.get(i).getRotate());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        mCoverImgLayout.addView(imageView);

                        // More clips than storyboards means a composed cover clip exists. Changing
                        // the template drops it. The last recording is deleted, the composed cover
                        // is cleared, and the label goes back to viewing the film.
                        if (userRecordUrls.size() > storyBoardUrls.size()) {
                            mCoverRecordNext.setText("看成片");
                            //删除封面
                            userCoverCompositionUrl = null;
                            // The marker at index storyBoardUrls.size() belongs to that extra
                            // clip.
                            textViews[storyBoardUrls.size()].setVisibility(View.INVISIBLE);
                            //删除多出的最后一个录制文件
                            deleteMyFile(userRecordUrls.get(userRecordUrls.size() - 1));
                            userRecordUrls.remove(userRecordUrls.size() - 1);
                            initRecordView();
                        }
                    }
                } else {
                    // With no chosen picture, no layers are built. The template's single preview
                    // image is shown, and the layer types are only checked to decide whether the
                    // choose button should appear.
                    for (int i = 0; i < coverImageBeans.size(); i++) {
                        if (coverImageBeans.get(i).getType().contains("user_img")) {
                            isShowChooseImg = true;
                        }
                    }
                    ImageUtil.GlideToImage(mCoverImg,
                            preViewCoverBeans.get(position).getPreviewImgMaterialUrl());
                }

                // The choose-picture controls are visible only when the selected template has a
                // user_img slot.
                if (isShowChooseImg) {
                    mCoverChooseImg.setVisibility(View.VISIBLE);
                    mCoverChooseTxt.setVisibility(View.VISIBLE);
                } else {
                    mCoverChooseImg.setVisibility(View.INVISIBLE);
                    mCoverChooseTxt.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
