/*
 * Shows the user's profile page: nickname, gender icon, avatar, team rank, like, comment and fan
 * totals, and a task list loaded with getTaskList(1, 5, null), all fed by LiveData from
 * MineTaskListViewModel. onViewCreatedInit builds the list adapter, subscribes to the view model
 * and requests the profile; onResume reloads the task list, and cancel or appeal messages reload
 * it again. Row buttons open a cancel dialog, refresh a row's play count, or open an appeal
 * dialog. That dialog's picked images are resolved to files and uploaded one at a time, then the
 * appeal is sent with their joined results. Header taps route through ARouter, several of them
 * after logging a tracking event, and a ten-second CountDownTimer keeps redrawing the task rows.
 */
package com.renverix.brandCat.ui.minenew;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseFragment;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.constants.Trakings;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.UserBean;
import com.renverix.brandCat.ui.mine.LoadingDialog;
import com.renverix.brandCat.ui.minenew.viewmodel.MineTaskListViewModel;
import com.renverix.brandCat.ui.tasknew.dialog.AppealDialog;
import com.renverix.brandCat.ui.tasknew.dialog.CancelTaskDialog;
import com.renverix.brandCat.utils.MyLogUtil;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The appeal fields reason, imgUrl, upIndex, imgUrlStr and taskId are written when an appeal is
 * submitted and read again by every upload callback, so they always describe only the latest
 * submission.
 */
public class MineFragment extends BaseFragment<MineTaskListViewModel> implements View.OnClickListener {

    /**
     * 申述的图片上传结果返回
     */
    private static final int ALBUM_CODE = 100;
    public static final int REQUIRE_ACCOUNT_MGR = 4;
    /**
     * Request code for the profile web page; onActivityResult reloads the profile for it on both
     * an OK and a cancelled result.
     */
    public static final int REQUIRE_MINE_INFO_CODE = 2;

    @BindView(R.id.ivGender)
    ImageView ivGender;
    @BindView(R.id.ivSetting)
    ImageView ivSetting;
    @BindView(R.id.ivToInfo)
    ImageView ivToInfo;
    @BindView(R.id.ivToRanking)
    ImageView ivToRanking;
    @BindView(R.id.rcy_mine_works)
    RecyclerView rcyMineWorks;
    @BindView(R.id.rivHead)
    RoundedImageView rivHead;
    @BindView(R.id.tvFans)
    TextView tvFans;
    @BindView(R.id.tvFavour)
    TextView tvFavour;
    @BindView(R.id.tvPromote)
    TextView tvPromote;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.rlDefault)
    RelativeLayout rlDefault;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    /**
     * 用户token
     */
    private String authToken = SPUtils.getInstance().getString("user_token");
    @BindView(R.id.tvRanking)
    TextView tvRanking;
    @BindView(R.id.tvToMore)
    TextView tvToMore;
    /**
     * Null until the view model first posts the profile; while it is null, the settings, profile
     * and ranking taps fall back to stored or constant URLs.
     */
    private UserBean mUserBean = null;
    @BindView(R.id.ll_income)
    LinearLayout llIncome;
    @BindView(R.id.ll_team)
    LinearLayout llTeam;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    private static final String ARG_SHOW_TEXT = "text";
    /**
     * Set by the last row button press and read later, when the play-count refresh result arrives,
     * as the row to update.
     */
    private int mItemId ;

    private MineTaskListAdapter mineTaskListAdapter;
    private static final String TAG = "MineFragment";
    /**
     * Built eagerly here; getLoadingDialog only builds a new one if this field has become null.
     */
    private LoadingDialog loadingDialog = new LoadingDialog();
    /**
     * Index into imgUrl of the next image to upload. Each submission resets it to 1, so entry 0 of
     * the list is never uploaded.
     */
    private int upIndex = 1;
    /**
     * Upload results joined with commas; stays null until the first upload succeeds and is passed
     * as-is to getAppealTask.
     */
    private String imgUrlStr;
    private String reason;
    private List<Uri> imgUrl;
    private AppealDialog appealDialog;
    /**
     * Written by upLoadImg and overwritten by getFileFromContentUri, so the value sent with an
     * upload depends on the URI scheme.
     */
    private String localPath;
    /**
     * Task chosen through onAppealClick; both direct and post-upload appeals are sent for this id.
     */
    private int taskId;
    /**
     * Only one timer is live at a time, because startTimer always cancels the previous one first.
     */
    private CountDownTimer countDownTimer;

    /**
     * Stores the given text in the arguments bundle under ARG_SHOW_TEXT.
     */
    public static MineFragment newInstance(String param) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created here because the fragment lifecycle runs onCreate before any
        // view callback, where the observers below subscribe to it.
        viewModel = AppViewModelFactory.getInstance(getActivity().getApplication()).create(MineTaskListViewModel.class);
        viewModel.injectLifecycleProvider(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onViewCreatedInit() {
        // The adapter must exist before the observers are registered, because the task-list and
        // play-count observers write straight into it.
        initRecycleView();
        viewModel.getTaskMutableLiveData().observe(this, (mineTaskBean) -> {
            // The redraw timer restarts on every task-list emission, including empty ones.
            startTimer();
            // A null bean or an empty content list shows the rlDefault placeholder and hides the
            // list; otherwise the adapter's data is replaced.
            if (mineTaskBean != null && mineTaskBean.getContent().size() > 0) {
                rcyMineWorks.setVisibility(View.VISIBLE);
                rlDefault.setVisibility(View.GONE);
                mineTaskListAdapter.setNewData(mineTaskBean.getContent());
            } else {
                rcyMineWorks.setVisibility(View.GONE);
                rlDefault.setVisibility(View.VISIBLE);
            }
        });
        viewModel.getErrToastsg().observe(this, (str) -> showToast(str));
        // The lambda parameter shadows the field, so the field is assigned explicitly before
        // bindData reads it.
        viewModel.getUserBeanLiveData().observe(this, (mUserBean) -> {
            this.mUserBean = mUserBean;
            bindData();
        });
        viewModel.getCancelMessage().observe(this, (msg) -> {
            ToastUtils.showLong(msg);
            // A cancelled task changes the list, so the same request as onResume is sent again.
            viewModel.getTaskList(1, 5, null);
        });
        viewModel.getAppealTaskMessage().observe(this, (msg) -> {
            ToastUtils.showLong(msg);
            viewModel.getTaskList(1, 5, null);
        });
        viewModel.getRefreshTaskData().observe(this, data -> {
            // mItemId is used as a list position; a result for a row the reloaded list no longer
            // holds is dropped.
            if (mItemId < mineTaskListAdapter.getData().size()) {
                mineTaskListAdapter.getData().get(mItemId).setMemberPlayQty(data.getPlay_count());
                mineTaskListAdapter.notifyDataSetChanged();
            }
        });
        viewModel.getRefreshErrorToast().observe(this,str-> ToastUtils.showLong(str));
        initLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the fragment, so changes made on other screens show up here.
        viewModel.getTaskList(1, 5, null);
    }

    private void initLoadData() {
        viewModel.getMineInfo();

    }

    private void bindData() {
        tvNickname.setText(mUserBean.getName());
        // Only the string "1" shows the male icon; any other value, including null, shows the
        // female icon.
        if ("1".equals(mUserBean.getGender())) {
            ivGender.setImageResource(R.mipmap.icon_male);
        } else {
            ivGender.setImageResource(R.mipmap.icon_female);
        }
        Glide.with(mContext).load(mUserBean.getAvatarUrl()).centerCrop().into(rivHead);
        // An empty or null rank is shown as "0"; for example a rank of "3" becomes "第3名".
        String teamRank = TextUtils.isEmpty(mUserBean.getTeamRank()) ? "0" : mUserBean.getTeamRank();
        tvRanking.setText("第" + teamRank + "名");
        tvPromote.setText("再增加" + mUserBean.getNextTeamRankGap() + "名粉丝可晋升排名");
        List<UserBean.Data> dataList = mUserBean.getData();
        // Entries are matched by name ignoring case, so "Fans" and "fans" both fill tvFans; names
        // other than zan, comment and fans are ignored.
        for (UserBean.Data data : dataList) {
            if (data.getName().equalsIgnoreCase("zan")) {
                tvFavour.setText(data.getTotal() + "");
            }
            if (data.getName().equalsIgnoreCase("comment")) {
                tvComment.setText(data.getTotal() + "");
            }
            if (data.getName().equalsIgnoreCase("fans")) {
                tvFans.setText(data.getTotal() + "");
            }
        }

    }

    private void initRecycleView() {
        mineTaskListAdapter = new MineTaskListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcyMineWorks.setLayoutManager(linearLayoutManager);
        rcyMineWorks.setAdapter(mineTaskListAdapter);
        // Row clicks do nothing; only the row button and the appeal link are acted on.
        mineTaskListAdapter.setOnItemClickListener(new MineTaskListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int position, int taskId, int itemId) {

            }

            @Override
            public void onItemButtonClick(int statas, int taskId, int itemId) {
                mItemId = itemId;
                // Only status 1 (cancel dialog) and status 4 (play-count refresh) are handled; any
                // other status just records mItemId.
                if (statas == 1) {//任务进行中
                    CancelTaskDialog cancelTaskDialog = new CancelTaskDialog(mContext, taskId);
                    cancelTaskDialog.setOnCancelTask((tid, reson) -> {
                        viewModel.getCancelTask(tid, reson);
                    });
                    cancelTaskDialog.show();

                }
                if (statas == 4) {//审核中 刷新播放数据
                    viewModel.getRefreshTask(taskId);
                }

            }

            @Override
            public void onAppealClick(int mTaskId) {
                // Kept in the field because the appeal is sent later, from the dialog's submit
                // callback or the last upload callback.
                taskId = mTaskId;
                getAppealDialog().show();
            }
        });
    }


    @OnClick({R.id.ivSetting, R.id.ivToInfo, R.id.ivToRanking, R.id.ll_income, R.id.ll_team, R.id.tvToMore
            , R.id.ll_video})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivSetting:
                // Tracking calls pass authToken, which was read once when the fragment was
                // constructed, while the profile and ranking cases read user_token again from
                // SPUtils.
                TrackingEvent.tracking(mContext, Trakings.app_my_setting_click.getEventId(),
                        Trakings.app_my_setting_click.getEventName(), authToken, TAG, "");
                // With a loaded profile, the settings screen gets its about, agreement and privacy
                // URLs; without one, it opens with no extras.
                if (mUserBean != null) {

                    ARouter.getInstance().build("/mine/SettingActivity")
                            .withString("aboutUrl", mUserBean.getAboutUrl())
                            .withString("userAgreementUrl", mUserBean.getUserAgreementUrl())
                            .withString("privacyUrl", mUserBean.getPrivacyUrl())

                            .navigation();
                } else {
                    ARouter.getInstance().build("/mine/SettingActivity").navigation();
                }

                break;
            case R.id.ivToInfo:
                TrackingEvent.tracking(mContext, Trakings.app_my_update_profile_click.getEventId(),
                        Trakings.app_my_update_profile_click.getEventName(), authToken, TAG, "");
                String url = SPUtils.getInstance().getString("peopleInforUrl");
                if (null != mUserBean) {
                    url = mUserBean.getPeopleInforUrl();
                }
                String token = SPUtils.getInstance().getString("user_token", "");
                String id = SPUtils.getInstance().getString("id", "");
                // Each "{String}" placeholder becomes a %s and is filled with the token and then
                // the id, so "t={String}&u={String}" becomes "t=abc&u=42" for token abc and id 42;
                // arguments beyond the placeholders are ignored by String.format.
                String peopleInfoH5 = String.format(url.replace("{String}", "%s"), token, id);
                ARouter.getInstance().build("/mine/WebActivity").withString("webTitle", "我的信息")
                        .withString("webUrl", peopleInfoH5)
                        .navigation((Activity) mContext, REQUIRE_MINE_INFO_CODE);

                break;
            case R.id.ivToRanking:
                TrackingEvent.tracking(mContext, Trakings.app_my_rank_click.getEventId(),
                        Trakings.app_my_rank_click.getEventName(), authToken, TAG, "");
                String dataCenterUrl = mUserBean != null ? mUserBean.getDataCenterUrl() : AppConstants.getDataCenterUrl();
                // Only URLs containing "videoId" are rewritten: the prefix that ends seven
                // characters before "videoId" is kept, and its first placeholder is filled with
                // the stored token.
                if (dataCenterUrl.contains("videoId")) {
                    String accountToken = SPUtils.getInstance().getString("user_token", "");
                    String temp = dataCenterUrl.replace("{String}", "%s").substring(0, dataCenterUrl.indexOf("videoId") - 7);
                    dataCenterUrl = String.format(temp, accountToken);
                }

                ARouter.getInstance().build("/mine/WebActivity").withString("webTitle", "数据中心")
                        .withString("webUrl", dataCenterUrl)
                        .navigation();
                break;
            case R.id.ll_income:

                ARouter.getInstance().build("/income/MyIncomeActivity").navigation(mContext);
                break;
            case R.id.ll_team:
                //我的团队
                ARouter.getInstance().build("/team/TeamListActivity").navigation(mContext);
                break;
            case R.id.ll_video:
                //账户管理 抖音快手
                TrackingEvent.tracking(mContext, Trakings.app_my_video_click.getEventId(),
                        Trakings.app_my_video_click.getEventName(), authToken, TAG, "");
                // Started through the host activity with REQUIRE_ACCOUNT_MGR; onActivityResult
                // here has no branch for that code.
                ARouter.getInstance().build("/mine/ManagerVideoAccountActivity").navigation((Activity) mContext,REQUIRE_ACCOUNT_MGR);
                break;
            case R.id.tvToMore:
                //任务记录
                ARouter.getInstance().build("/mine/MineTaskListActivity").navigation();
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否有权限
     */
    private boolean hasPermission() {
        // Below Android M, permissions are granted at install, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lackedPermission = new ArrayList<>();
            if (!(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // Permissions are requested through this fragment with ALBUM_CODE. The album opens only
            // from onRequestPermissionsResult once the first permission is granted.
            if (lackedPermission.size() != 0) {
                requestPermissions(lackedPermission.toArray(new String[0]), ALBUM_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * 获取权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked and only the first result is looked at, so the album
        // opens when that one permission is granted, even if another was refused.
        if (grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        }
    }

    /**
     * 进入相册
     */
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image comes back in onActivityResult under ALBUM_CODE, the same code used for
        // the permission request.
        startActivityForResult(intent, ALBUM_CODE);
    }


    /**
     * 申述dialog
     */
    private AppealDialog getAppealDialog() {
        if (appealDialog != null) {
            appealDialog = null;
        }
        // A new dialog is built on every appeal tap; the field keeps a reference so
        // onActivityResult can add picked images to the open dialog.
        appealDialog = new AppealDialog(mContext);
        appealDialog.setOnSubmit(new AppealDialog.OnSubmit() {
            @Override
            public void submit(String strReason, List<Uri> imgUri) {
                reason = strReason;
                imgUrl = imgUri;
                upIndex = 1;
                imgUrlStr = null;
                // With one image or none, the appeal is sent at once with a null image string,
                // because uploading starts at index 1.
                if (imgUri.size() <= 1) {
                    viewModel.getAppealTask(reason, taskId, imgUrlStr);
                } else {
                    // The loading dialog stays up across the whole upload chain and is dismissed
                    // by its final success or its first failure.
                    getLoadingDialog().show(mContext, "正在提交中，请稍候");
                    upLoadImg();

                }

            }

            @Override
            public void addImg() {
                // If permissions are missing, the album opens later from
                // onRequestPermissionsResult instead of here.
                if (hasPermission()) {
                    openAlbum();
                }
            }
        });
        return appealDialog;
    }

    private LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        return loadingDialog;
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both OK and cancelled results reload the profile, so edits made in the web page are
        // picked up however it was closed.
        if (requestCode == REQUIRE_MINE_INFO_CODE && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
            viewModel.getMineInfo();
        } else if (requestCode == ALBUM_CODE && resultCode == Activity.RESULT_OK) {//相册
            Uri imageUri = data.getData();
            MyLogUtil.e("imageUri: " + imageUri);
            if (appealDialog != null) {
                // The image is added only if an appeal dialog has been created; otherwise the pick
                // result is dropped.
                appealDialog.addImgUrl(imageUri);
            }
        }
    }

    private void upLoadImg() {
        // Called first with upIndex 1 and then once per successful upload, so images go to the
        // server strictly one after another.
        Uri uri = imgUrl.get(upIndex);
        localPath = uri.getPath();
        // For content URIs this call replaces localPath with the media store's DATA path, and that
        // value is what the upload request receives.
        File file = getFileFromUri(uri, mContext);
        // A URI that cannot be resolved to an existing file ends the chain. The loading dialog is
        // closed and no appeal is sent.
        if (file == null || !file.exists()) {
            dismissLoadingDialog();
            ToastUtils.showLong("图片读取失败，请重新选择");
            return;
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file is sent as the multipart part "file", with its own file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        ApiService.getApiCompany().uploadBusinessLicense(localPath, body).enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                if (response.body() != null && response.body().getCode().equals("200")) {
                    if (imgUrlStr == null) {
                        // Results are joined in upload order: with three URIs, indices 1 and 2 are
                        // uploaded and imgUrlStr ends up as "r1,r2".
                        imgUrlStr = response.body().getResponse().toString();
                    } else {
                        imgUrlStr += ("," + response.body().getResponse().toString());
                    }
                    upIndex++;
                    // Once upIndex reaches the list size, the chain ends and the appeal is sent
                    // with every joined result.
                    if (upIndex < imgUrl.size()) {
                        upLoadImg();
                    } else {//最后一张上传完了
                        dismissLoadingDialog();
                        MyLogUtil.e(reason + imgUrlStr);
                        viewModel.getAppealTask(reason, taskId, imgUrlStr);
                    }

                } else {
                    // A missing body or a code other than "200" stops the chain: the toast shows
                    // the server message, or the HTTP message if there is no body, and no appeal
                    // is sent.
                    dismissLoadingDialog();
                    ToastUtils.showLong(response.body() != null ? response.body().getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                // A network failure also ends the chain without sending the appeal; the upload
                // fields keep their values until the next submission resets them.
                dismissLoadingDialog();
                ToastUtils.showLong(t.getMessage());
            }
        });
    }


    /**
     * 通过uri获取文件
     *
     * @param uri     uri
     * @param context 上下文对象
     * @return File
     */
    public File getFileFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // Only file and content schemes are resolved; any other scheme returns null, which
        // upLoadImg reports as a read failure.
        switch (uri.getScheme()) {
            case ContentResolver.SCHEME_FILE:
                return new File(uri.getPath());
            case ContentResolver.SCHEME_CONTENT:
                return getFileFromContentUri(uri, context);
            default:
                return null;
        }
    }

    // 通过内容解析者获取文件，并记录其路径
    private File getFileFromContentUri(Uri contentUri, Context context) {
        if (contentUri == null) {
            return null;
        }
        File file = null;
        // Asks the resolver for the DATA column only, the absolute path that the File is built
        // from.
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(contentUri, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            localPath = cursor.getString(columnIndex);
            cursor.close();
            // An empty or missing path gives null, so the caller treats the image as unreadable.
            if (!TextUtils.isEmpty(localPath)) {
                file = new File(localPath);
            }
        }
        return file;
    }

    private void startTimer() {
        cancelTimer();
        // Runs for 86400000 ms, which is 24 hours, and ticks every 10000 ms, so the rows are
        // redrawn about every ten seconds while the timer lives.
        countDownTimer = new CountDownTimer(86400000, 1000 * 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the redraw once the host activity is finishing.
                if (!getActivity().isFinishing()) {
                    mineTaskListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {

            }

        };
        countDownTimer.start();
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks when the view is destroyed, so the timer no longer touches the adapter
        // after its views are gone.
        cancelTimer();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void hideLoad() {

    }

}
