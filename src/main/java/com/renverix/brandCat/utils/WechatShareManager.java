/*
 * Opens WeChat or hands it plain text through explicit Intents aimed at WeChat's activity class
 * names, without any WeChat library. Each instance holds only the application context, so every
 * start adds FLAG_ACTIVITY_NEW_TASK. A missing target activity is caught and shown as a toast
 * instead of crashing. The shared text travels in EXTRA_TEXT, taken from a ShareContent object.
 */
package com.renverix.brandCat.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 微信分享：不用微信 SDK，用 Intent 打开微信 (com.tencent.mm)，文字分享给好友或朋友圈。
 */
public class WechatShareManager {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** 分享给好友 */
    private static final int WECHAT_SHARE_TYPE_TALK = 0;

    private final Context mContext;

    private WechatShareManager(Context context) {
        // Keeping the application context means an instance never holds an activity alive.
        mContext = context.getApplicationContext();
    }

    /** 只持有应用的 Context，每次取用都很轻 */
    public static WechatShareManager getInstance(Context context) {
        return new WechatShareManager(context);
    }

    /** 是否安装了微信 */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // A failed name lookup means WeChat is not installed.
            return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 打开微信首页 */
    public void getWechatApi() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, "com.tencent.mm.ui.LauncherUI"));
        start(intent);
    }

    public ShareContent getShareContentText(String content) {
        return new ShareContentText(content);
    }

    /** 文字分享：shareType 为 WECHAT_SHARE_TYPE_TALK 时给好友，否则到朋友圈 */
    public void shareByWechat(ShareContent shareContent, int shareType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent.getContent());
        // Any shareType other than 0, such as 1 or -1, goes to the timeline screen.
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, shareType == WECHAT_SHARE_TYPE_TALK
                ? "com.tencent.mm.ui.tools.ShareImgUI" : "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        start(intent);
    }

    private void start(Intent intent) {
        // Required because the stored context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showLong("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * shareByWechat reads only getContent, so any subclass that supplies text can be shared.
     */
    public abstract static class ShareContent {
        public abstract String getContent();
    }

    public static class ShareContentText extends ShareContent {
        private final String content;

        public ShareContentText(String content) {
            this.content = content;
        }

        @Override
        public String getContent() {
            return content;
        }
    }
}
