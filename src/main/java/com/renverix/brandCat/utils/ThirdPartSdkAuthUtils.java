/*
 * Wraps the DouYin and Kwai open SDKs for account authorization and for handing a local video to
 * DouYin's share flow. A lazily created singleton holds a Kwai auth object and sets the static
 * DouYinOpenApi from the Activity passed to the first getInstance call; later calls ignore their
 * Activity. checkDouYinIsSupportAuth and authDouYin use that shared API object.
 * publishVideoToDouYin is static and builds its own API object from the Activity it receives.
 */
package com.renverix.brandCat.utils;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.kwai.opensdk.auth.IKwaiAuthListener;
import com.kwai.opensdk.auth.IKwaiOpenSdkAuth;
import com.kwai.opensdk.auth.KwaiOpenSdkAuth;
import com.renverix.brandCat.model.VideoPublishResponseBean;

import java.util.ArrayList;

public class ThirdPartSdkAuthUtils {

    private static final String TAG = "ThirdPartSdkAuthUtils";
    private volatile static ThirdPartSdkAuthUtils INSTANCE;
    private IKwaiOpenSdkAuth mKwaiOpenSdkAuth;
    private static DouYinOpenApi douyinOpenApi;

    /**
     * Double-checked locking on the volatile INSTANCE means the constructor runs at most once,
     * even when several threads call this at the same time.
     */
    public static ThirdPartSdkAuthUtils getInstance(Activity activity) {
        if (INSTANCE == null) {
            synchronized (ThirdPartSdkAuthUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ThirdPartSdkAuthUtils(activity);
                }
            }

        }
        return INSTANCE;
    }

    private ThirdPartSdkAuthUtils(Activity activity) {
        //抖音
        douyinOpenApi = DouYinOpenApiFactory.create(activity);
        //快手
        mKwaiOpenSdkAuth = new KwaiOpenSdkAuth();
    }


    public boolean checkDouYinIsSupportAuth(){
        return douyinOpenApi.isAppSupportAuthorization();
    }


    public boolean authDouYin(){
        Authorization.Request req = new Authorization.Request();
        // The scope string lists the requested permissions, separated by commas. The boolean from
        // authorize is logged and returned unchanged.
        req.scope = "fans.data,data.external.fans_source,data.external.fans_favourite,renew_refresh_token,user_info,video.list,video.data,aweme.share,data.external.item,data.external.user" ;// 不能为空
        boolean bool = douyinOpenApi.authorize(req);
        Log.e(TAG,bool+"");
        return bool;
    }

    public static void publishVideoToDouYin(String localVideoPath, String title,String dyWxAppletsId, VideoPublishResponseBean.DyWxAppletsCfg dyWxAppletsCfg, Activity activity){
        Share.Request request = new Share.Request();
        // The applet id travels as the share request's mState, and the video list holds just the
        // one local path.
        request.mState = dyWxAppletsId;
        ArrayList<String> videoLists = new ArrayList<>();
        videoLists.add(localVideoPath);
        VideoObject video = new VideoObject();
        video.mVideoPaths = videoLists;

        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject =video;
        request.mMediaContent = mediaContent;
        // This asks the app to open its publish page; it is cleared below when the installed app
        // does not report support for share-to-publish.
        request.shareToPublish = true;
        // Without a config no MicroAppInfo is attached; with one, each field is copied from the
        // config.
        if(dyWxAppletsCfg!=null){
            MicroAppInfo microApp = new MicroAppInfo();
            microApp.setAppTitle(dyWxAppletsCfg.getDyWxAppletsTitle());
            microApp.setDescription(dyWxAppletsCfg.getDyWxAppletsRemark());
            microApp.setAppId(dyWxAppletsCfg.getDyWxAppletsId());
            microApp.setAppUrl(dyWxAppletsCfg.getDyWxAppletsUrl());
            request.mMicroAppInfo = microApp;
        }
        DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(activity);
        if (!douyinOpenApi.isAppSupportShareToPublish()) {
            request.shareToPublish = false;
        }
        douyinOpenApi.share(request);

        Log.e("LCW","抖音："+douyinOpenApi);
    }

    /**
     * Sends the auth request with the fixed state 1234 and the argument 1, passing kwai_app and
     * nebula_app. The result comes back through kwaiAuthListener.
     */
    public void authKuaiShouApp(Activity activity, IKwaiAuthListener kwaiAuthListener){
        // 授权快手账户，state=1234
        mKwaiOpenSdkAuth.sendAuthReqToKwai(activity, "1234", 1, kwaiAuthListener, new String[]{"kwai_app", "nebula_app"});
    }
}
