/*
 * Holds app-wide paths and endpoint settings. Directory paths are fixed strings built when the
 * class first loads, from external storage and from the application's external files directory.
 * Endpoint URLs are built on each call from the API base URL. Three H5 links prefer a value saved
 * in SPUtils over the default built from that base.
 */
package com.renverix.brandCat.constants;

import android.os.Environment;

import com.renverix.brandCat.ui.ZexVideoApplication;
import com.renverix.brandCat.utils.SPUtils;

import java.io.File;

/**
 * 全局常量：接口地址、H5 地址和本地目录。
 * 接口地址是一项设置：系统属性 "brandcat.api.url"（默认本机 http://127.0.0.1:8089/），须以 "/" 结尾。
 */
public class AppConstants {

    public static final String API_URL_PROPERTY = "brandcat.api.url";

    private static final String APPID = "brandcat_android";

    private static boolean testApi = false;

    /**
     * Base directory under external storage; the remoting, cache and transform directories are
     * built on top of it.
     */
    private static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "brandCat";
    /** 相册目录，与 SaveFileUtils 保存视频的目录相同 (分享到抖音的文件在这里) */
    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "DCIM" + File.separator + "Camera";
    /**
     * Each directory constant from here down ends with a separator, so a file name can be appended
     * directly.
     */
    public static final String zex_remoting_dir = appDir + File.separator + "remoting" + File.separator;
    public static final String zex_remoting_material_dir = zex_remoting_dir + "material" + File.separator;
    public static final String zex_cache_material_dir = appDir + File.separator + "cache" + File.separator + "material" + File.separator;
    public static final String zex_cache_speed_dir = appDir + File.separator + "cache" + File.separator + "speed" + File.separator;
    /** 各任务拍摄片段与成片的目录 (外部 files/zex/local/<memberTaskId>)，重做任务时整个删除 */
    public static final String ffmpeg_remote_out_dir = ZexVideoApplication.getInstance().getExternalFilesDir(null)
            + File.separator + "zex" + File.separator + "local" + File.separator;
    public static final String ffmpeg_transform_out_dir = appDir + File.separator + "transform" + File.separator;

    /** 接口根地址，形如 http://host:port/ */
    public static String getApiUrl() {
        return System.getProperty(API_URL_PROPERTY, "http://127.0.0.1:8089/");
    }

    /** bc-video-api 根地址，用于 @Url 接口 */
    public static String getHost() {
        return getApiUrl() + "bc-video-api/";
    }

    public static String getAppid() {
        return APPID;
    }

    public static String getUser_agreement_url() {
        // A saved "userAgreementUrl" wins; otherwise the agreement page under the current base is
        // used.
        return SPUtils.getInstance().getString("userAgreementUrl", getApiUrl() + "h5/user-agreement.html");
    }

    public static String getPrivacy_policy_url() {
        return SPUtils.getInstance().getString("privacyUrl", getApiUrl() + "h5/privacy-policy.html");
    }

    public static String getAuthenticationUrl() {
        // The {String} placeholders are left in the returned URL for the caller to fill.
        return getApiUrl() + "h5/authentication.html?name={String}&idCard={String}";
    }

    public static String getCancelAccountUrl() {
        return getApiUrl() + "h5/cancel-account.html";
    }

    public static String getDataCenterUrl() {
        return SPUtils.getInstance().getString("dataCenterUrl", getApiUrl() + "h5/data-center.html");
    }

    /** 抖音分享失败的子错误码说明 */
    public static String getDouyinMsg(int subCode) {
        switch (subCode) {
            case 20002:
                return "视频时长不支持";
            case 20003:
                return "视频格式不支持";
            case 20005:
                return "分享被取消";
            case 20007:
                return "抖音版本过低";
            default:
                // Unlisted codes, such as 20004, come back as 分享失败(20004).
                return "分享失败(" + subCode + ")";
        }
    }

    public static boolean getTestApi() {
        return testApi;
    }

    /**
     * Only stores the flag; within this class nothing reads it apart from getTestApi.
     */
    public static void setTestApi(boolean isTestApi) {
        testApi = isTestApi;
    }
}
