/*
 * Hosts the main screen, which has three tabs: task classify, brand list and the "mine" page. They
 * sit in a ViewPager that cannot be swiped and is driven by a RadioGroup. On create it fills its
 * fields from routed extras, stores the signed app config in SPUtils and may show a welcome
 * dialog. While resumed, it listens for an update broadcast; the payload opens a popup that
 * downloads the APK, checks that its package name and signatures match this app, and launches the
 * installer. An EventBus integer message deletes one task's local and remote folders and refreshes
 * the task tab.
 */
package com.renverix.brandCat.ui.mine;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.common.httplib.Utils.CheckNetWork;
import com.google.gson.Gson;
import com.renverix.brandCat.R;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.broadcastreceiver.DownloadInstallApkReceiver;
import com.renverix.brandCat.broadcastreceiver.UpdateAppService;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.constants.Trakings;
import com.renverix.brandCat.model.AppConfigBean;
import com.renverix.brandCat.model.AppUpdateInfo;
import com.renverix.brandCat.model.NewResponBean;
import com.renverix.brandCat.ui.brand.BrandListFragment;
import com.renverix.brandCat.ui.minenew.MineFragment;
import com.renverix.brandCat.ui.task.taskMain.TaskClassifyFragment;
import com.renverix.brandCat.ui.task.viewmodel.TaskTeamViewModel;
import com.renverix.brandCat.ui.view.CommonPopuWindow;
import com.renverix.brandCat.utils.ActivityManager;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.DownloadApk;
import com.renverix.brandCat.utils.FileUtil;
import com.renverix.brandCat.utils.MessageEvent;
import com.renverix.brandCat.utils.MineViewPager;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.SignUtil;
import com.renverix.brandCat.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered at this route path so ARouter can open it. The package-private fields below are
 * written directly by MineActivity$$ARouter$$Autowired from the launching Intent.
 */
@Route(path = "/mine/MineActivity")
public class MineActivity extends BaseActivity<TaskTeamViewModel> {


    private MineViewPager mViewPager;
    private RadioGroup mRadioGroup;
    /**
     * Starts the update check only once per activity instance, because onResume runs every time
     * the screen comes back.
     */
    private boolean checkedUpdate = false;
    FragmentManager fragmentManager;
    private List<Fragment> mFragments;
    // 更新APP进度条
    private ProgressBar updateProgress;
    /**
     * Content length reported for the download and used as the progress bar maximum;
     * HttpURLConnection reports -1 when the length is unknown.
     */
    private int FileLength;
    private DownLoadApk mDownLoadApk;
    private Context mContext;
    private AppCompatButton btnUpdateApk;
    /**
     * Assigned in onCreate to the app's external Downloads directory; the download task builds its
     * file path from it.
     */
    String savePath = "";
    /**
     * Set by the download task just before writing. onPostExecute only verifies, installs or
     * deletes the file when this is non-null.
     */
    String updateSavePath;
    private InputStream inputStream;
    private OutputStream outputStream;
    private HttpURLConnection httpConnection;
    /**
     * Running byte count that the download loop adds to after each read; it is published as the
     * progress bar value.
     */
    private int DownedFileLength = 0;
    private String TAG = "MineActivity";
    private String local;
    private String remote;
    /**
     * Read once from SPUtils when the activity is constructed, then passed to every tab-click
     * tracking event.
     */
    private String authToken = SPUtils.getInstance().getString("user_token");

    /**
     * This field and those below have no access modifier, so the injector in the same package can
     * assign them before showHomePageWelcome reads them.
     */
    int questionFlag;//问卷状态
    String fillInQuestionUrl;//填写问卷链接地址

    boolean firstLoginFlag;//是否首次登录
    String name;//用户昵称
    String brandName;//品牌名称
    String brandWelcomeBgUrl;//品牌欢迎页背景图片地址
    String brandWelcomeLogoUrl;//品牌欢迎页logo
    String brandWelcomeBgRemark;//品牌欢迎页背景说明
    /**
     * The popup currently shown, if any. While it is showing, dispatchTouchEvent drops all touches
     * to this activity.
     */
    CommonPopuWindow mPopupWindow;
    /**
     * A new instance is created on each onResume and unregistered in onPause, so registrations
     * come in matching pairs.
     */
    DownloadInstallApkReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with the unregister in onDestroy; onGetMessage receives events only between these
        // two calls.
        EventBus.getDefault().register(this);
        ActivityManager.getAppManager().addActivity(this);
        // 自动注入
        ARouter.getInstance().inject(this);
        //ViewModel
        viewModel = AppViewModelFactory.getInstance(getApplication()).create(TaskTeamViewModel.class);
        // Gives the ViewModel this activity as its lifecycle provider.
        viewModel.injectLifecycleProvider(this);
        mContext = this;
        // ARouter injection above runs before showHomePageWelcome, so firstLoginFlag and the
        // welcome texts already hold the extras.
        initView();
        loadAppConfig();

        //首次登录显示欢迎页
        showHomePageWelcome();
        // 下载目录
        savePath = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "";

    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册APK更新广播
        IntentFilter filter = new IntentFilter("com.renverix.brandCat.broadcastreceiver.action.update_broddcast");
        // Not exported, so only broadcasts from inside this app reach checkUpdateReceiver. It is
        // active only between onResume and onPause.
        ContextCompat.registerReceiver(this, checkUpdateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // 注册下载完成广播
        receiver = new DownloadInstallApkReceiver();
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The check service is started on the first resume only; later resumes just re-register
        // the receivers.
        if (!checkedUpdate) {
            UpdateAppService.startActionCheckUpdate(getApplicationContext());
            checkedUpdate = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both receivers are registered on every onResume, so each is registered at this point and
        // the unregister calls pair up.
        unregisterReceiver(checkUpdateReceiver);
        unregisterReceiver(receiver);
    }

    /**
     * 功能：首次登录时弹出欢迎页
     */
    private void showHomePageWelcome() {
        // firstLoginFlag defaults to false, so the dialog appears only when the launching Intent
        // sets it to true.
        if (firstLoginFlag) {
            new HomePageWelcomeDialog(mContext, name, brandName, brandWelcomeBgRemark, brandWelcomeBgUrl, brandWelcomeLogoUrl)
                    .show(getSupportFragmentManager(), "HomePageWelcomeDialog");
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        View ivDebug = findViewById(R.id.iv_debug);
        AppConstants.getTestApi();
        // The debug icon is hidden in every case.
        ivDebug.setVisibility(View.GONE);

        mViewPager = findViewById(R.id.fragment_viewPager);
        mRadioGroup = findViewById(R.id.radioGroup);
        // The list order here defines page indices. refresh() and onCheckedChanged both rely on
        // index 0 being the task fragment.
        mFragments = new ArrayList<>();
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        //初始化三个Fragment并添加到List中
        mFragments.add(TaskClassifyFragment.newInstance());
        mFragments.add(BrandListFragment.newInstance());
        // The page order must match the order of the RadioGroup children, because the listeners
        // map child index i to page i in both directions.
        mFragments.add(MineFragment.newInstance(""));
        fragmentManager = getSupportFragmentManager();
        mAdapter = new MineFragmentAdapter(fragmentManager, mFragments);
        mViewPager.setAdapter(mAdapter);
        // Swiping is turned off, so the page changes only through the RadioGroup listener.
        mViewPager.setCanScroll(false);
        //因为一共有三个Fragment，所以设置缓存三个页面
        mViewPager.setOffscreenPageLimit(2);
        //ViewPager的监听事件，但实际上还是通过RadioGroup来进行监听
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mRadioGroup.setOnCheckedChangeListener(mOnCheckChangeListener);
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int position) {
            ((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);

        }

        @Override
        public void onPageScrollStateChanged(int state) {


        }
    };

    private RadioGroup.OnCheckedChangeListener mOnCheckChangeListener = new
            RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Finds the index of the checked child and shows that page. For example,
                    // checking the third button gives i = 2, which shows page 2 and takes the else
                    // branch. Any page other than 0, including the brand list, is tracked as the
                    // "my" menu click.
                    for (int i = 0; i < group.getChildCount(); i++) {
                        if (group.getChildAt(i).getId() == checkedId) {
                            mViewPager.setCurrentItem(i);//ViewPager 会自动跳转到对应的页面
                            if (mViewPager.getCurrentItem() == 0) {
                                // Calls onResume on the first fragment in the manager's list when
                                // the task tab is shown, and onStop on it when leaving. This lets
                                // the task tab react to tab switches itself.
                                fragmentManager.getFragments().get(0).onResume();
                                TrackingEvent.tracking(mContext, Trakings.app_menu_task_click.getEventId(),
                                        Trakings.app_menu_task_click.getEventName(), authToken, TAG, "");

                            } else {
                                fragmentManager.getFragments().get(0).onStop();
                                TrackingEvent.tracking(mContext, Trakings.app_menu_my_click.getEventId(),
                                        Trakings.app_menu_my_click.getEventName(), authToken, TAG, "");
                            }
                            //i即为你要跳转界面的索引
                            return;
                        }
                    }
                }
            };

    private void refresh() {
        // The cast holds because initViewPager always puts TaskClassifyFragment at index 0.
        TaskClassifyFragment taskClassifyFragment = (TaskClassifyFragment) mFragments.get(0);
        taskClassifyFragment.refresh();
    }

    /**
     * Used by onActivityResult to find the fragment behind the page currently shown.
     */
    private MineFragmentAdapter mAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 只把请求码 2 和 4 转给“我的”页面
        if (requestCode == MineFragment.REQUIRE_MINE_INFO_CODE || requestCode == MineFragment.REQUIRE_ACCOUNT_MGR) {
            int currentItem = mViewPager.getCurrentItem();
            Fragment item = mAdapter.getItem(currentItem);
            if (item != null && item instanceof MineFragment) {
                item.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }

        // Removes this activity from the app's ActivityManager, which it joined in onCreate.
        ActivityManager.getAppManager().finishActivity(this);

    }

    BroadcastReceiver checkUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked so that only the update broadcast opens the dialog. The
            // AppUpdateInfo parcelable under "update_info" must be non-null for anything to show.
            if ("com.renverix.brandCat.broadcastreceiver.action.update_broddcast".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                AppUpdateInfo appUpdateInfo = extras.getParcelable("update_info");
                //appUpdateInfo 对象中保存或携带了更新信息，如APK版本等
                if (appUpdateInfo != null) {
                    showDialogTipUpdate(appUpdateInfo);
                }
            }
        }
    };

    /**
     * Builds the update popup. Upgrade type 1 hides the close icon and attaches no close listener,
     * so that popup cannot be dismissed by the user. The update button shows a toast when offline,
     * asks for confirmation on a non-WiFi connection, and starts the download straight away on
     * WiFi.
     */
    private void showDialogTipUpdate(final AppUpdateInfo appUpdateInfo) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_update, null);
        ImageView ivCloseDialog = view.findViewById(R.id.iv_close_dialog);
        TextView tvDialogTitle = view.findViewById(R.id.tv_dailog_title);
        TextView tvUpdateExplain = view.findViewById(R.id.tv_update_explain);
        tvDialogTitle.setText("新版本:" + appUpdateInfo.getVersionCode());
        // Stored in a field because the download task's progress updates write to this dialog's
        // bar.
        updateProgress = view.findViewById(R.id.update_progress);
        tvUpdateExplain.setText(appUpdateInfo.getUpgradePoint());
        if (appUpdateInfo.getUpgradeType() == 1) {
            ivCloseDialog.setVisibility(View.INVISIBLE);
        } else {
            ivCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                    }
                }
            });
        }

        btnUpdateApk = view.findViewById(R.id.btn_update);
        btnUpdateApk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!CheckNetWork.isNetworkConnected(MineActivity.this.mContext)) {
                    ToastUtils.showLong("无法访问网络，请检查网络是否连接");
                } else if (!CheckNetWork.isWifiConnected(MineActivity.this.mContext)) {
                    NotifyNetWorkState(appUpdateInfo);

                } else {
                    //开始下载新版本APK，界面变化展示进度条
                    btnUpdateApk.setEnabled(false);
                    btnUpdateApk.setText("更新中");
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A new task is created on each start, because an AsyncTask instance
                            // can run only once; mDownLoadApk holds the latest one.
                            mDownLoadApk = new DownLoadApk();
                            mDownLoadApk.execute(appUpdateInfo.getApkUrl());
                        }
                    });
                    thread.start();
                }
            }
        });
        // showPopupView replaces mPopupWindow with this popup, and the close listener above then
        // dismisses it through that field.
        showPopupView(view);
    }

    /**
     * Opens the package installer for the file in a new task. From Android N on, it passes a
     * content URI from FileProvider with a read grant; before N it passes a plain file URI. The
     * authority package name + ".fileprovider" must match a declared provider.
     */
    public void installApk(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri apkUri = FileProvider.getUriForFile(this, mContext.getPackageName() + ".fileprovider", file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, has signatures, declares this app's package name,
     * and has a signature array equal, element by element and in order, to that of the installed
     * app. Any failed step, including a missing installed package, returns false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Delegates to AndroidUtil.installApk only when DownloadApk.compare accepts the info from
     * DownloadApk.getApkInfo; otherwise it returns false without installing anything.
     */
    public boolean doInstall(String apkPath) {
        if (DownloadApk.compare(DownloadApk.getApkInfo(getApplicationContext()), getApplicationContext())) {

            return AndroidUtil.installApk(getApplicationContext(), apkPath);
        }
        return false;
    }

    /**
     * Downloads the APK in doInBackground, reports progress through onProgressUpdate, then in
     * onPostExecute either installs the file or deletes it, depending on the signature check.
     */
    private class DownLoadApk extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                //借助openConnection()获取httpConnection
                URL url = new URL(strings[0]);
                // If opening the URL fails, the exception is printed and the task ends without
                // reading.
                httpConnection = (HttpURLConnection) url.openConnection();
                // Sets a fixed User-Agent header for this request.
                httpConnection.setRequestProperty("User-Agent", "NetFox");
                // Reads the body through a 1024-byte buffer. If the connection fails, the
                // IOException returns null before updateSavePath is set in this run.
                inputStream = new BufferedInputStream(httpConnection.getInputStream(), 1024);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // 判断文件目录是否存在
            File updateAppDir = new File(savePath);
            // Creates the download directory, along with any missing parents, before the output
            // file is opened.
            if (!updateAppDir.exists()) {
                updateAppDir.mkdirs();
            }

            // 更新APP保存路径
            updateSavePath = savePath + File.separator + "appUpdate.apk";
            // The file name is fixed, so each download truncates and overwrites the previous
            // appUpdate.apk at the same path.
            try {
                outputStream = new FileOutputStream(updateSavePath);
                byte[] buf = new byte[1024];
                // Taken once the body stream is open and used as the bar maximum, so the bar fills
                // as the byte count approaches it.
                FileLength = httpConnection.getContentLength();
                updateProgress.setMax(FileLength);
                int numWrite;
                // Copies until read returns -1. For example, a 2500-byte body gives reads of 1024,
                // 1024 and 452, which publish the progress values 1024, 2048 and 2500.
                while ((numWrite = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, numWrite);
                    DownedFileLength += numWrite;
                    publishProgress(DownedFileLength);
                    Log.e(TAG, "DownedFileLength:" + DownedFileLength);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns null on both success and failure. onPostExecute decides the outcome by
            // verifying the file on disk.
            return null;
        }

        /**
         * Runs on the main thread with the values passed to publishProgress; values[0] is the
         * running byte total.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            //设置进度条
            updateProgress.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismisses the update popup but keeps the reference in mPopupWindow.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            // Installs only when the downloaded file passes isSignedLikeThisApp. A truncated file
            // or one from another signer fails the check and is deleted, and a failure toast is
            // shown.
            if (updateSavePath != null && isSignedLikeThisApp(updateSavePath)) {
                ToastUtils.showLong("下载完成");
                installApk(updateSavePath);
            } else {
                if (updateSavePath != null) {
                    new File(updateSavePath).delete();
                }
                ToastUtils.showLong("安装包校验失败");
            }

        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * With POSTING, this runs on the poster's thread, so the work is moved to the UI thread. Only
     * Integer message codes are handled.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onGetMessage(MessageEvent messageEvent) {
        if (messageEvent.getMessageCode() instanceof Integer) {
            final int memberTaskId = (int) messageEvent.getMessageCode();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An id of -1 skips the deletion but still refreshes. For example, code 42
                    // deletes externalFiles/zex/local/42 and externalFiles/zex/remote/42.
                    if (memberTaskId != -1) {
                        File fileDir = getApplicationContext().getExternalFilesDir(null);
                        local = fileDir + File.separator + "zex" + File.separator + "local" + File.separator + memberTaskId;
                        remote = fileDir + File.separator + "zex" + File.separator + "remote" + File.separator + memberTaskId;

                        FileUtil.deleteLocalFile(local);
                        FileUtil.deleteLocalFile(remote);
                    }

                    try {
                        // Waits one second on the UI thread before calling refresh() on the task
                        // tab.
                        Thread.sleep(1000);
                        refresh();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds the request parameters, signs them with SignUtil.signParams, sends them as JSON, and
     * stores the returned URLs and flags in SPUtils for other screens to read.
     */
    public void loadAppConfig() {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", AppConstants.getAppid());
        params.put("openid", SPUtils.getInstance().getString("userId"));
        params.put("timestamp", System.currentTimeMillis());
        params.put("brand", SPUtils.getInstance().getString("brandId"));

        // The signature is computed over all four params, including the brand id. It is then
        // stored under "brand", replacing the id in the JSON that is sent.
        String brandSign = SignUtil.signParams(params);
        params.put("brand", brandSign);
        // 接口
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));

        // enqueue sends the request asynchronously. Retrofit delivers the callbacks afterwards, so
        // onCreate carries on without waiting for the config.
        ApiService.getApiLogin()
                .loadAppConfig(body)
                .enqueue(new Callback<NewResponBean<AppConfigBean>>() {
                    @Override
                    public void onResponse(Call<NewResponBean<AppConfigBean>> call, Response<NewResponBean<AppConfigBean>> response) {
                        // A 504 shows a toast, but the code still goes on to read the body below.
                        if (response.code() == 504) {
                            ToastUtils.showLong("网络连接异常，请稍后再试！");
                        }
                        if (response != null) {
                            NewResponBean<AppConfigBean> newResponBean = response.body();
                            // Data is accepted only when the response is successful and its code
                            // string equals "200". Any other response leaves the stored values
                            // unchanged.
                            if (newResponBean != null && newResponBean.isSuccess() && newResponBean.getCode().equals("200")) {
                                AppConfigBean appConfig = newResponBean.getData();
                                // Each field of the config is stored under a fixed SPUtils key,
                                // including the brand's welcome logo and the task notice
                                // background.
                                if (appConfig != null) {
                                    //调查门户配置信息
                                    SPUtils.getInstance().put("aboutUrl", appConfig.getAboutUrl());
                                    SPUtils.getInstance().put("privacyUrl", appConfig.getPrivacyUrl());
                                    SPUtils.getInstance().put("dataCenterUrl", appConfig.getDataCenterUrl());
                                    SPUtils.getInstance().put("peopleInforUrl", appConfig.getPeopleInforUrl());
                                    SPUtils.getInstance().put("questionnaireUrl", appConfig.getQuestionnaireUrl());
                                    SPUtils.getInstance().put("userAgreementUrl", appConfig.getUserAgreementUrl());
                                    //品牌配置信息
                                    SPUtils.getInstance().put("welcomeLogo", appConfig.getBrand().getWelcomeLogo());
                                    SPUtils.getInstance().put("taskNoticeBgImg", appConfig.getBrand().getTaskNoticeBgImg());
                                    //用户头像是否可以点击标识
                                    SPUtils.getInstance().put("portraitClickFlag", appConfig.getPortraitClickFlag());
                                    //用户默认头像图片地址
                                    SPUtils.getInstance().put("portraitUrl", appConfig.getPortraitUrl());

                                }
                            }
                        }
                    }

                    // Failures are ignored, so any values stored by an earlier successful call
                    // stay in SPUtils.
                    @Override
                    public void onFailure(Call<NewResponBean<AppConfigBean>> call, Throwable t) {

                    }
                });
    }

    /**
     * Asks for confirmation before downloading over a non-WiFi connection. Its popup is shown on
     * top of the update popup, which stays open underneath.
     */
    private void NotifyNetWorkState(final AppUpdateInfo appUpdateInfo) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_update_notify_network_mobile, null);
        ImageView ivCloseDialog = view.findViewById(R.id.iv_close_dialog);
        AppCompatButton btnCancel = view.findViewById(R.id.btn_cancel);
        AppCompatButton btnUpdate = view.findViewById(R.id.btn_update);
        // Captures the update popup before showPopupView replaces mPopupWindow. Closing this popup
        // puts the reference back, so later dismissals and touch blocking target the update popup
        // again.
        final CommonPopuWindow updatePopup = mPopupWindow;
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = updatePopup;
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = updatePopup;
                }
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始下载新版本APK，界面变化展示进度条
                btnUpdateApk.setEnabled(false);
                btnUpdateApk.setText("更新中");
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = updatePopup;
                }
                // Starts the download exactly as the WiFi branch of showDialogTipUpdate does.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mDownLoadApk = new DownLoadApk();
                        mDownLoadApk.execute(appUpdateInfo.getApkUrl());
                    }
                });
                thread.start();
            }
        });
        showPopupView(view);
    }

    /**
     * Creates a popup 295dp wide with wrap-content height, a 0.3 background level and no outside
     * touch, then centres it on the decor view. It replaces mPopupWindow without dismissing the
     * popup that was there before.
     */
    private void showPopupView(View view) {
        mPopupWindow = new CommonPopuWindow.Builder(mContext)
                .setView(view)
                .setWidthAndHeight(AndroidUtil.dip2px(mContext, 295), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.popWindow_animation)
                .setOutsideTouchable(false)
                .create();
        mPopupWindow.setFocusable(false);
        //弹出的位置
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Returns false while the popup is showing, so touches to the activity window are dropped
     * instead of reaching the tabs behind it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
