/*
 * Background job service that checks the server for a newer app version and handles fetching and
 * installing the update APK. A check job signs and posts the installed version and broadcasts any
 * newer AppUpdateInfo. The same job sends a launch report whose reply can carry an auth token. A
 * download job uses the persisted updateStatus value and any APK left at savePath to decide
 * between installing that file and downloading again. All Rx requests add their observers to
 * mCompositeDisposable, which onCreate creates before any work runs.
 */
package com.renverix.brandCat.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.common.httplib.Utils.RxUtils;
import com.common.httplib.download.DownloadFileHelper;
import com.common.httplib.download.DownloadListener;
import com.google.gson.Gson;
import com.tencent.qcloud.ugckit.utils.FileUtils;
import com.renverix.brandCat.R;
import com.renverix.brandCat.api.ApiService;
import com.renverix.brandCat.constants.AppConstants;
import com.renverix.brandCat.model.AppUpdateInfo;
import com.renverix.brandCat.model.NewResponBean;
import com.renverix.brandCat.utils.AndroidUtil;
import com.renverix.brandCat.utils.DownloadApk;
import com.renverix.brandCat.utils.SPUtils;
import com.renverix.brandCat.utils.SignUtil;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * @Description 检查软件更新信息 、下载新App
 */

public class UpdateAppService extends JobIntentService {
    private static final String TAG = "UpdateAppService";
    /**
     * Shared by both start methods, since JobIntentService expects one fixed job id per service
     * class; it differs from BackstageService's 90.
     */
    private static final int JOB_ID = 100;

    private static final String ACTION_CHECK_UPDATE = "com.renverix.brandCat.broadcastreceiver.action.check_update";
    private static final String ACTION_DOWN_APK = "com.renverix.brandCat.broadcastreceiver.action.down_apk";

    /**
     * Action of the broadcast sent when the server reports a newer version. ACTION_UPDATE_INFO is
     * the extra key for the AppUpdateInfo, both in that broadcast and in the download intent.
     */
    public static final String ACTION_UPDATE_BROADCAST = "com.renverix.brandCat.broadcastreceiver.action.update_broddcast";
    public static final String ACTION_UPDATE_INFO = "update_info";

    private CompositeDisposable mCompositeDisposable;
    /**
     * Placeholder until onCreate reads the installed version name; it is sent as versionCode in
     * the check and as appVersion in the launch report.
     */
    String currenVersionName = "1.0.0";

    public UpdateAppService() {
        Log.e(TAG, "======UpdateAppService======");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "======onCreate======");
        // Must exist before onHandleWork runs, because every request method adds its observer
        // here.
        mCompositeDisposable = new CompositeDisposable();
        currenVersionName = AndroidUtil.getVersionName();
        // Every download job checks for a leftover APK at this path in the app's external
        // Downloads directory and deletes it after a successful install.
        savePath = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "appUpdate.apk";
    }

    /**
     * 启动Service 检查App更新
     */
    public static void startActionCheckUpdate(Context context) {
        Intent intent = new Intent(context, UpdateAppService.class);
        intent.setAction(ACTION_CHECK_UPDATE);
        enqueueWork(context, UpdateAppService.class, JOB_ID, intent);
    }

    /**
     * 启动Service 下载APk
     */
    public static void startActionDownApk(Context context, AppUpdateInfo updateInfo) {
        Intent intent = new Intent(context, UpdateAppService.class);
        intent.setAction(ACTION_DOWN_APK);
        // AppUpdateInfo travels as a Parcelable extra and is read back in onHandleWork with
        // getParcelable under the same key.
        intent.putExtra(ACTION_UPDATE_INFO, updateInfo);
        enqueueWork(context, UpdateAppService.class, JOB_ID, intent);
    }


    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // The version check and the launch report are independent and both asynchronous, so
            // this branch returns before either answers.
            if (ACTION_CHECK_UPDATE.equals(action)) {
                handleActionCheckUpdate();
                uploadLaunchInfo();
            } else if (ACTION_DOWN_APK.equals(action)) {
                // Only this object's APK URL is used, and only when a new download is needed.
                AppUpdateInfo appStartInfo = (AppUpdateInfo) intent.getExtras().getParcelable(ACTION_UPDATE_INFO);
                // Proceeds only for a negative stored status, such as the -2 written after a
                // failed download; the 1 written when a download starts makes the job do nothing.
                if (getUpdateStatus() < 0) {
                    File oldDownloadFile = new File(savePath);
                    if (oldDownloadFile.exists()) {// 如果文件存在
                        // A leftover APK is tried first: if doInstall reports success the file is
                        // deleted, otherwise the update is fetched again through DownloadApk.
                        boolean isInstaled = doInstall(savePath);
                        if (isInstaled) {
                            oldDownloadFile.delete();
                        } else {
                            DownloadApk.downloadApk(getApplicationContext(), appStartInfo.getApkUrl(), "品笑猫更新", "appUpdate");
                        }
                    } else {
                        // No leftover file, so the APK URL from the intent is downloaded directly.
                        DownloadApk.downloadApk(getApplicationContext(), appStartInfo.getApkUrl(), "品笑猫更新", "appUpdate");
                    }
                }

            }
        }
    }

    private void handleActionCheckUpdate() {
        Log.e(TAG, "handleActionCheckUpdate=====");
        long timestamp = System.currentTimeMillis();
        Map<String, Object> reqParams = new HashMap<>();
        reqParams.put("brand", SPUtils.getInstance().getString("brandId"));
        reqParams.put("appType", 2);
        reqParams.put("versionCode", currenVersionName);
        reqParams.put("appid", AppConstants.getAppid());
        reqParams.put("timestamp", timestamp);
        // The sign covers the five fields above because it is computed before being added, so it
        // never signs itself; a field put in after this line would go unsigned.
        String sign = SignUtil.signParams(reqParams);
        reqParams.put("sign", sign);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(reqParams));
        DisposableObserver disposableObserver = new DisposableObserver<NewResponBean<AppUpdateInfo>>() {
            @Override
            public void onNext(@NonNull NewResponBean<AppUpdateInfo> appUpdateInfoNewResponBean) {
                // Both the success flag and the string code "200" must hold before the data is
                // compared.
                if (appUpdateInfoNewResponBean != null && appUpdateInfoNewResponBean.isSuccess() && "200".equals(appUpdateInfoNewResponBean.getCode())) {
                    AppUpdateInfo updateInfo = appUpdateInfoNewResponBean.getData();
                    judeAndUpdate(updateInfo);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        ApiService.getApiMine().queryAppUpateInfo(requestBody)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(disposableObserver);

        mCompositeDisposable.add(disposableObserver);

    }

    private void judeAndUpdate(AppUpdateInfo updateInfo) {
        // AndroidUtil.judgIfUpdate compares the installed version name with the server info. Only
        // a true result sends the broadcast, so an up-to-date app hears nothing.
        boolean isUpdate = AndroidUtil.judgIfUpdate(currenVersionName, updateInfo);
        if (isUpdate) {
            Intent intent = new Intent();
            intent.setAction(ACTION_UPDATE_BROADCAST);
            intent.putExtra(ACTION_UPDATE_INFO, updateInfo);
            sendBroadcast(intent);
        }
    }

    NotificationManager notificationManager;
    NotificationCompat.Builder notificationCompat;
    Notification notification;

    String savePath = "";

    /**
     * The package name serves as the channel id here and again in the builder. Channels are
     * required from Android O, and this one has sound, lights and vibration turned off.
     */
    private void initNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName(), "UpdateAppService",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Starts at 0 of a maximum 100, matching the percentage values that onProgress passes
        // later.
        notificationCompat = new NotificationCompat.Builder(getApplicationContext(), getPackageName())
                .setContentTitle("正在更新...")
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.logo))
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(false)
                .setContentText("下载进度:" + 0 + "%")
                .setProgress(100, 0, false);
        notification = notificationCompat.build();
    }

    /**
     * The listener's onStart stores status 1 and builds the notification, so it must run before
     * onProgress, which reuses notificationCompat and notificationManager.
     */
    private void handleDownApk(AppUpdateInfo updateInfo) {
        realDown(updateInfo.getApkUrl(), new DownloadListener() {
            @Override
            public void onStart() {
                setUpdateStatus(1);
                initNotification();
            }

            @Override
            public void onProgress(int currentLength) {
                // currentLength is treated as a percentage: 45, for example, draws the bar at 45
                // of 100 and puts 45 into the progress text.
                notificationCompat.setProgress(100, currentLength, false);
                notificationCompat.setContentText("下载进度:" + currentLength + "%");
                notification = notificationCompat.build();
                // Notification id 1 is reused, so each update replaces the last one; onFinish
                // cancels the same id.
                notificationManager.notify(1, notification);
            }

            @Override
            public void onFinish(String localPath) {
                File updateFile = new File(localPath);
                if (updateFile.exists()) {
                    notificationCompat
                            .setContentTitle("下载完成")
                            .setContentText("点击安装")
                            .setAutoCancel(true);
                    notificationManager.cancel(1);
                    // Removing the key clears the in-progress mark of 1 once the downloaded file
                    // exists.
                    SPUtils.getInstance().remove("updateStatus");
                    doInstall(localPath);
                }
            }

            @Override
            public void onFail(String errorInfo) {
                // Deletes the partial file and stores -2, a negative status that lets a later
                // download job pass its check.
                FileUtils.deleteFile(savePath);
                setUpdateStatus(-2);
            }
        });
    }

    /**
     * Fetches downUrl and, on an HTTP success, hands the response to DownloadFileHelper, which
     * writes it to savePath and reports through the listener. An unsuccessful response or an error
     * makes no listener call here.
     */
    private void realDown(String downUrl, DownloadListener downloadListener) {
        DisposableObserver disposableObserver = new DisposableObserver<Response<ResponseBody>>() {
            @Override
            public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                if (responseBodyResponse != null && responseBodyResponse.isSuccessful()) {
                    DownloadFileHelper.writeResponseFileToDisk(savePath, responseBodyResponse, downloadListener);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        ApiService.getApiMine().download(downUrl)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(disposableObserver);

        mCompositeDisposable.add(disposableObserver);
    }

    /**
     * Installs only when DownloadApk.compare accepts the package info from DownloadApk.getApkInfo.
     * It then returns installApk's result; otherwise it returns false without trying.
     */
    private boolean doInstall(String localPath) {
        PackageInfo packageInfo = DownloadApk.getApkInfo(getApplicationContext());
        if (DownloadApk.compare(packageInfo, getApplicationContext())) {
            return AndroidUtil.installApk(getApplicationContext(), localPath);
        }
        return false;
    }

    /**
     * Persists the download state under updateStatus: 1 while downloading and -2 after a failure,
     * and onFinish removes the key.
     */
    private void setUpdateStatus(int status) {
        SPUtils.getInstance().put("updateStatus", status);
    }

    public int getUpdateStatus() {
        return SPUtils.getInstance().getInt("updateStatus");
    }

    /**
     * Each check job also reports screen size, device details and the installed version. A
     * non-empty authToken in the reply is saved as user_token, while an empty or missing one
     * leaves the stored token as it was.
     */
    public void uploadLaunchInfo() {
        DisposableObserver disposableObserver = new DisposableObserver<NewResponBean<Map<String, Object>>>() {
            @Override
            public void onNext(@NonNull NewResponBean<Map<String, Object>> mapNewResponBean) {
                if (mapNewResponBean != null && mapNewResponBean.isSuccess()) {
                    Map<String, Object> dataMap = mapNewResponBean.getData();
                    if (dataMap != null) {
                        String authToket = (String) dataMap.get("authToken");
                        if (!TextUtils.isEmpty(authToket)) {
                            SPUtils.getInstance().put("user_token", authToket);
                        }
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        };


        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        Map<String, Object> reqParams = new HashMap<>();
        reqParams.put("appid", AppConstants.getAppid());
        reqParams.put("uuid", SPUtils.getInstance().getString("APP_UUID"));
        reqParams.put("screenWidth", screenWidth);
        reqParams.put("screenHeight", screenHeight);
        reqParams.put("deviceName", AndroidUtil.getSystemDevice());
        reqParams.put("deviceModel", AndroidUtil.getSystemModel());
        reqParams.put("osName", "Android_" + AndroidUtil.getDeviceBrand());
        reqParams.put("osVersion", AndroidUtil.getSystemVersion());
        reqParams.put("appName", "android_aishijia");
        reqParams.put("appVersion", currenVersionName);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(reqParams));
        ApiService.getApiMine().onLaunch(requestBody)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(disposableObserver);

        // Kept with the service's other observers in the shared composite.
        mCompositeDisposable.add(disposableObserver);
    }
}
