/*
 * Shows the user's tasks in pages, filtered by the selected tab, with pull-to-refresh and
 * load-more sending requests to MineTaskListViewModel. LiveData observers write the results back
 * into MineTaskListAdapter. init registers the auth receiver and wires the list controls, then
 * calls initRecycler, which creates the adapter and then loadVideoDatas, where the observers are
 * registered and the first page is requested. A clickable span starts Douyin authorization; its
 * code arrives by broadcast and drives the channel-bind checks that can hide the banner. Appeals
 * take a reason and picked images, upload the images one after another, then submit the
 * comma-joined results.
 */
package com.renverix.brandCat.ui.minenew;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renverix.brandCat.R;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.model.BindChannelBean;
import com.renverix.brandCat.model.ResponseBean;
import com.renverix.brandCat.model.ThirdPartyAuthResBean;
import com.renverix.brandCat.ui.mine.EnSureBindDialog;
import com.renverix.brandCat.ui.mine.LoadingDialog;
import com.renverix.brandCat.ui.minenew.viewmodel.MineTaskListViewModel;
import com.renverix.brandCat.ui.tasknew.dialog.AppealDialog;
import com.renverix.brandCat.ui.tasknew.dialog.CancelTaskDialog;
import com.renverix.brandCat.utils.MyLogUtil;
import com.renverix.brandCat.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reached through this router path. It serves as the click listener for the back and banner-close
 * buttons and as the confirm callback of EnSureBindDialog.
 */
@Route(path = "/mine/MineTaskListActivity")
public class MineTaskListActivity extends BaseActivity<MineTaskListViewModel> implements View.OnClickListener, EnSureBindDialog.EnsureBindListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rcy_works)
    RecyclerView rcyWorks;
    MineTaskListAdapter mineVideosAdapter;
    /**
     * Page number sent with each list request: reset to 1 on refresh and incremented by load-more.
     */
    int page = 1;
    /**
     * Page size. A returned page shorter than this marks the end of the list.
     */
    int size = 10;
    /**
     * True while a refresh request is outstanding, so the next result replaces the adapter data
     * instead of appending to it. finishLoad sets it back to false after each result or error.
     */
    boolean isRefresh = false;
    /**
     * Cleared once a short page arrives. Load-more then only shows a toast and closes the footer,
     * until onRefresh sets it again.
     */
    boolean isLoadMore = true;
    @BindView(R.id.srlRefresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.tlSwitch)
    TabLayout tlSwitch;
    @BindView(R.id.tv_refresh_douyin)
    TextView mRefreshDy;
    @BindView(R.id.iv_close_refresh_douyin)
    ImageView mCloseRefreshDy;
    @BindView(R.id.rl_refresh_douyin)
    RelativeLayout mRlRefreshDy;
    @BindView(R.id.rlDefault)
    RelativeLayout rlDefault;
    /**
     * 渠道id，2为抖音
     */
    private int channelId = 2;
    //加载dialog
    private LoadingDialog loadingDialog = new LoadingDialog();

    /**
     * Task id for the next appeal, set from the adapter's appeal click.
     */
    private int taskId;
    /**
     * Position of the selected tab, turned into a status filter by getTaskStatus.
     */
    private int index;
    /**
     * Redraw timer, restarted on each list result and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Adapter position of the row waiting for a refresh-task result, or -1 when there is none.
     */
    private int mItemId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_task_list);
        viewModel = AppViewModelFactory.getInstance(getApplication()).create(MineTaskListViewModel.class);
        viewModel.injectLifecycleProvider(this);
        init();
    }

    /**
     * Restarts from page 1 with the current tab's filter. Setting mItemId to -1 keeps a late
     * refresh-task result from landing on a row of the new list.
     */
    private void onRefresh() {
        isLoadMore = true;
        isRefresh = true;
        page = 1;
        mItemId = -1;
        viewModel.getTaskList(page, size, getTaskStatus());
    }

    /**
     * Tab positions 1 to 4 map to the same status numbers. Position 0, or any other value, gives
     * null, which requests the list with no status filter.
     */
    private Integer getTaskStatus() {
        Integer taskStatus = null;
        switch (index) {
            case 1:
                taskStatus = 1;
                break;
            case 2:
                taskStatus = 2;
                break;
            case 3:
                taskStatus = 3;
                break;
            case 4:
                taskStatus = 4;
                break;
        }
        return taskStatus;
    }

    private void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renverix.brandCat.OnDouYinAuthResp");
        // The receiver is registered as not exported, so broadcasts from other apps don't reach
        // it. It is unregistered in onDestroy.
        ContextCompat.registerReceiver(this, douYinAuthoReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        mRefreshDy.setText(getSpannableString());
        mRefreshDy.setMovementMethod(LinkMovementMethod.getInstance());
        mCloseRefreshDy.setOnClickListener(this);
        srlRefresh.setOnRefreshListener(refreshLayout -> {
            onRefresh();
        });

        srlRefresh.setOnLoadMoreListener(refreshLayout -> {
            // Each load-more requests the next page with the current tab filter; for example,
            // after pages 1 and 2 the request is for page 3.
            if (isLoadMore) {
                isRefresh = false;
                page++;
                viewModel.getTaskList(page, size, getTaskStatus());
            } else {
                showToast("已加载全部数据");
                srlRefresh.finishLoadMore();
            }
        });
        initRecycler();
        // Selecting a tab reloads from page 1 with the new filter. Reselecting the current tab
        // does nothing.
        tlSwitch.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                index = tab.getPosition();
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mineVideosAdapter.setOnItemClickListener(new MineTaskListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int pisition, int taskId, int status) {

            }

            @Override
            public void onAppealClick(int status) {
                // The value passed by the adapter is kept as the task id for the appeal, and a new
                // appeal dialog is built on each click.
                taskId = status;
                getAppealDialog().show();
            }

            @Override
            public void onItemButtonClick(int type, int status, int position) {
                // The position is remembered so the refresh-task result can update that row; a
                // list refresh clears it so a late result is dropped.
                mItemId = position;
                // Type 1 opens the cancel dialog, whose choice goes to getCancelTask. Type 4 asks
                // for the task's current play count. Other types only record the position.
                if (type == 1) {
                    CancelTaskDialog cancelTask = new CancelTaskDialog(mContext, status);

                    cancelTask.setOnCancelTask((cancelType, cancelTaskId) ->
                            viewModel.getCancelTask(cancelType, cancelTaskId));
                    cancelTask.show();
                }
                if (type == 4) {
                    viewModel.getRefreshTask(status);
                }

            }
        });
    }

    /**
     * Called from initRecycler after the adapter exists, so the observers can write into it. It
     * asks for the bound channels, registers each observer and requests the first page with no
     * filter. Because isRefresh is still false at that point, that first page is appended to the
     * empty adapter.
     */
    private void loadVideoDatas() {
        viewModel.queryChannels();
        viewModel.getTaskMutableLiveData().observe(this, mineTaskBean -> {
            // Each list result restarts the redraw timer.
            startTimer();
            if (isRefresh) {
                mineVideosAdapter.setNewData(mineTaskBean.getContent());
            } else {
                mineVideosAdapter.add(mineTaskBean.getContent());
            }

            // For example, with size 10 a page of 7 items ends paging. A full page of 10 keeps
            // load-more on, even if the next page turns out empty.
            if (mineTaskBean.getContent().size() < size) {
                isLoadMore = false;

            }
            finishLoad(true);

            // The empty-state view shows only when the adapter holds no rows after the new data is
            // merged.
            if (mineVideosAdapter.getData().size() > 0) {
                rcyWorks.setVisibility(View.VISIBLE);
                rlDefault.setVisibility(View.GONE);
            } else {
                rcyWorks.setVisibility(View.GONE);
                rlDefault.setVisibility(View.VISIBLE);
            }

        });

        viewModel.getErrToastsg().observe(this, s -> {
            // On a list error the spinner stops as failed, and page is not rolled back.
            finishLoad(false);
        });
        viewModel.getTaskList(page, size, null);
        // A successful cancel or appeal reloads the list from page 1, so row statuses match the
        // server.
        viewModel.getCancelMessage().observe(this, s -> {
            ToastUtils.showLong(s);
            onRefresh();
        });

        viewModel.getAppealTaskMessage().observe(this, s -> {
            ToastUtils.showLong(s);
            onRefresh();
        });

        viewModel.getRefreshTaskData().observe(this, mineTaskPlayCount -> {
            // The play count is applied only if the recorded row still exists. After a refresh
            // (-1) or for a position past the end of the list, the result is dropped.
            if (mItemId >= 0 && mItemId < mineVideosAdapter.getData().size()) {
                mineVideosAdapter.getData().get(mItemId).setMemberPlayQty(mineTaskPlayCount.getPlay_count());
                mineVideosAdapter.notifyDataSetChanged();
            }


        });

        viewModel.getRefreshErrorToast().observe(this, s -> {
            ToastUtils.showLong(s);
        });
        viewModel.getBindChannelBeansMutableLiveData().observe(this, bindChannelBeans -> {

            // Hides the banner when channel 2 is reported as bound. Unbound entries leave its
            // visibility unchanged.
            for (BindChannelBean bindChannelBean : bindChannelBeans) {
                if (bindChannelBean.channelId == 2) {
                    if (bindChannelBean.bind) {
                        mRlRefreshDy.setVisibility(View.GONE);
                    }
                }
            }
        });
        //第三方授权结果
        viewModel.getThirdPartyAuthResBeanLiveData().observe(this, new Observer<ThirdPartyAuthResBean>() {
            @Override
            public void onChanged(ThirdPartyAuthResBean thirdPartyAuthResBean) {
                // Every auth result, whatever it contains, leads to a bind check for channel 2
                // without forcing.
                viewModel.checkBindChannel(channelId, "false");
            }
        });
        //绑定第三方
        viewModel.getForceBindChannel().observe(this, new Observer<Map<String, String>>() {
            @Override
            public void onChanged(Map<String, String> booleanStringMap) {
                // Key "500" repeats the check with force "true". Key "2001" asks the user to
                // confirm, showing the message stored under that key. Any other map means the bind
                // went through, so the banner hides and the list reloads.
                if (booleanStringMap.containsKey("500")) {
                    //code为500时，重新检查一遍
                    viewModel.checkBindChannel(2, "true");
                } else if (booleanStringMap.containsKey("2001")) {
                    //显示确认绑定dialog
                    EnSureBindDialog ensureBindDialog = new EnSureBindDialog(mContext, booleanStringMap.get("2001"));
                    ensureBindDialog.show(getSupportFragmentManager(), "EnSureBindDialog");
                } else {
                    mRlRefreshDy.setVisibility(View.GONE);
                    onRefresh();
                }
            }
        });
    }

    /**
     * Called by the confirm dialog. It repeats the bind check with force "true", and the result
     * comes back to the forced-bind observer.
     */
    @Override
    public void onEnsureBindConfirm() {
        viewModel.checkBindChannel(channelId, "true");
    }

    public void initRecycler() {
        mineVideosAdapter = new MineTaskListAdapter();
        rcyWorks.setLayoutManager(new LinearLayoutManager(mContext));
        rcyWorks.setAdapter(mineVideosAdapter);
        loadVideoDatas();
    }

    /**
     * Only the back button is bound through the annotation. The banner-close button reaches this
     * method through setOnClickListener in init.
     */
    @OnClick({R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close_refresh_douyin:
                mRlRefreshDy.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Closes the header or footer spinner according to the current isRefresh, then clears
     * isRefresh so later results append unless onRefresh runs again.
     */
    private void finishLoad(boolean isSucc) {
        if (isRefresh) {
            if (isSucc) {
                srlRefresh.finishRefresh();
            } else {
                srlRefresh.finishRefresh(false);
            }
        } else {
            if (isSucc) {
                srlRefresh.finishLoadMore();
            } else {
                srlRefresh.finishLoadMore(false);
            }
        }
        isRefresh = false;
    }

    /**
     * 每10秒刷新一次列表
     */
    private void startTimer() {
        // Cancels any earlier timer so only one ticks at a time.
        cancelTimer();
        // Runs for 24 * 60 * 60 * 1000 ms (24 hours), ticking every 10 * 1000 ms. Each tick only
        // rebinds the rows already held and sends no request.
        countDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 10 * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the redraw once the activity is finishing.
                if (!isFinishing()) {
                    mineVideosAdapter.notifyDataSetChanged();// 通知接口数据源有变化,重绘视图
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * 取消定时任务
     */
    private void cancelTimer() {
        // Setting the field to null after cancelling makes a second call do nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in init and stops the timer, so neither runs after the
        // activity is gone.
        super.onDestroy();
        unregisterReceiver(douYinAuthoReceiver);
        cancelTimer();
    }


    /**
     * Takes the authorization code from the "douyinAuthCode" extra and binds it as channel "trill"
     * through channelBind. The result comes back through the third-party auth observer.
     */
    BroadcastReceiver douYinAuthoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equals("com.renverix.brandCat.OnDouYinAuthResp")) {
                Bundle extras = intent.getExtras();
                String code = extras.getString("douyinAuthCode");
                viewModel.channelBind("trill", viewModel.getAppBindParameters(), code, false);
                Log.e("===============", "授权码auth_code：" + code);
            }
        }
    };

    /**
     * 申诉dialog
     */
    private int upIndex = 1;
    /**
     * The current appeal dialog; images picked in onActivityResult are added to it.
     */
    private AppealDialog appealDialog;
    /**
     * Image URIs handed over by the dialog on submit. Uploading starts at index 1.
     */
    private List<Uri> imgUrl;

    /**
     * Upload results joined with commas in list order; null until the first upload succeeds.
     */
    private String imgUrlStr;
    /**
     * Path sent with each upload. It is first set from the URI, then replaced by the resolved file
     * path for content URIs.
     */
    private String localPath;
    private String reason;

    /**
     * Requests any missing storage permissions under ALBUM_CODE and returns false, so the album
     * opens later from onRequestPermissionsResult. Below API 23 it always returns true.
     */
    private boolean hasPermission() {
        List<String> permissionList = new ArrayList<>();
        //判断是否有存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);//授权写入sd卡
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);//授权读取sd卡
            }
            if (permissionList.size() != 0) {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), ALBUM_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Opens the album when the first grant result is granted. The request code is not checked.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // Picks one image from external storage. The chosen URI comes back to onActivityResult
        // under ALBUM_CODE.
        Intent intentToPick = new Intent(Intent.ACTION_PICK);
        intentToPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentToPick, ALBUM_CODE);
    }

    /**
     * Builds a new dialog on every call and replaces the earlier reference. Submit resets upIndex
     * and imgUrlStr before any upload starts.
     */
    private AppealDialog getAppealDialog() {
        if (appealDialog != null) {
            appealDialog = null;
        }
        appealDialog = new AppealDialog(mContext);
        appealDialog.setOnSubmit(new AppealDialog.OnSubmit() {
            @Override
            public void submit(String reasons, List<Uri> imgUrls) {
                reason = reasons;
                imgUrl = imgUrls;
                upIndex = 1;
                imgUrlStr = null;
                // With 0 or 1 entries, the appeal is sent with a null image string. Otherwise
                // uploads start at index 1, so the entry at index 0 is never uploaded; for
                // example, 3 entries upload indexes 1 and 2.
                if (imgUrls.size() <= 1) {
                    viewModel.getAppealTask(reason, taskId, imgUrlStr);
                } else {
                    // The loading dialog stays up until the upload chain ends, whether in success
                    // or failure.
                    getLoadingDialog().show(mContext, "正在提交中，请稍候");
                    upLoadImg();
                }
            }

            @Override
            public void addImg() {
                // Opens the album right away only when both storage permissions are already held.
                if (hasPermission()) {
                    openAlbum();
                }
            }
        });

        return appealDialog;
    }

    /**
     * loadingDialog
     */
    private LoadingDialog getLoadingDialog() {
        // Creates a dialog only if the field was cleared, since it starts out initialized.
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

    /**
     * Request code shared by the permission request and the album pick.
     */
    private static final int ALBUM_CODE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择照片
        if (requestCode == ALBUM_CODE && resultCode == RESULT_OK) {

            // The picked URI goes to the open appeal dialog; if there is no dialog, it is dropped.
            Uri imageUri = data.getData();
            MyLogUtil.e("imageUri: " + imageUri);
            if (appealDialog != null) {
                appealDialog.addImgUrl(imageUri);
            }
        }
    }


    /**
     * Uploads imgUrl[upIndex] and, on success, calls itself for the next index, so uploads run
     * strictly one after another. The appeal is sent only after the last one succeeds.
     */
    private void upLoadImg() {
        Uri uri = imgUrl.get(upIndex);
        // Set before resolving the file, because getFileFromContentUri may overwrite localPath
        // with the resolved path, and that is the value the upload call sends.
        localPath = uri.getPath();
        File file = getFileFromUri(uri, mContext);

        // An unresolvable or missing file ends the chain like a failed upload.
        if (file == null || !file.exists()) {
            dismissLoadingDialog();
            ToastUtils.showLong("图片读取失败");
            return;
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Call<ResponseBean> call = ApiService.getApiCompany().uploadBusinessLicense(
                localPath, body);
        call.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                // Success needs a body with code "200". Its response value is appended to
                // imgUrlStr, giving for example "a" and then "a,b".
                if (response.body() != null && response.body().getCode().equals("200")) {
                    if (imgUrlStr == null) {
                        imgUrlStr = response.body().getResponse().toString();
                    } else {
                        imgUrlStr = imgUrlStr + "," + response.body().getResponse().toString();
                    }

                    upIndex++;
                    // With 3 entries, upIndex goes 1, 2, 3. At 3 the chain ends and the appeal is
                    // sent with both results.
                    if (upIndex < imgUrl.size()) {
                        upLoadImg();
                    } else {
                        dismissLoadingDialog();
                        MyLogUtil.e(reason + imgUrlStr);
                        viewModel.getAppealTask(reason, taskId, imgUrlStr);
                    }

                } else {
                    // A non-200 body, or no body, stops the chain and the appeal is not sent. The
                    // toast shows the body's message, or the HTTP message when there is no body.
                    dismissLoadingDialog();
                    ToastUtils.showLong(response.body() != null ? response.body().getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                // A network failure also stops the chain without sending the appeal.
                dismissLoadingDialog();
                ToastUtils.showLong(t.getMessage());
            }
        });
    }

    /**
     * uri转换成文件
     */
    public File getFileFromUri(Uri uri, Context context) {
        // Returns null for a null URI and for any scheme other than content or file.
        if (uri == null) {
            return null;
        }

        switch (uri.getScheme()) {
            case "content":
                return getFileFromContentUri(uri, context);
            case "file":
                return new File(uri.getPath());
            default:
                break;
        }

        return null;
    }


    /**
     * Reads the media DATA column of the first row and wraps it in a File. A null cursor or an
     * empty path gives null. It also stores the path in localPath, which upLoadImg then sends.
     */
    private File getFileFromContentUri(Uri contentUri, Context context) {
        if (contentUri == null) {
            return null;
        }
        File file = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver()
                .query(contentUri, filePathColumn, null, null, null);
        if (cursor != null) {
            // Only the first row is read.
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            localPath = cursor.getString(columnIndex);
            cursor.close();

            if (!TextUtils.isEmpty(localPath)) {
                file = new File(localPath);
            }
        }
        return file;
    }

    /**
     * 抖音授权提示文字，点击其中链接部分发起抖音授权
     */
    private SpannableString getSpannableString() {
        // The span covers characters 24 to 28 of this string resource, so editing the text can
        // move the link.
        String str = mContext.getString(R.string.refresh_douyin);
        SpannableString spannableString = new SpannableString(str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Starts authorization with the scopes below. The result comes back as the
                // broadcast handled by douYinAuthoReceiver.
                DouYinOpenApi openApi = DouYinOpenApiFactory.create(MineTaskListActivity.this);
                Authorization.Request request = new Authorization.Request();
                request.scope = "fans.data,data.external.fans_source,data.external.fans_favourite,renew_refresh_token,user_info,video.list,video.data,aweme.share,data.external.item,data.external.user";
                openApi.authorize(request);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link is drawn in the refresh_douyin color and underlined.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.refresh_douyin));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(clickableSpan, 24, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
