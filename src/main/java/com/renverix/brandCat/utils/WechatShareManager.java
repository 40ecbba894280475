package com.renverix.brandCat.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * 微信分享：判断微信是否安装、打开微信、把文字分享给微信好友 (交给微信的分享界面)。
 */
public class WechatShareManager {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static WechatShareManager instance;
    private final Context context;

    private WechatShareManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WechatShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WechatShareManager(context);
        }
        return instance;
    }

    /** 微信是否已安装 */
    public static boolean isWeixinAvilible(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (WECHAT_PACKAGE.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /** 打开微信 */
    public void getWechatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(WECHAT_PACKAGE, "com.tencent.mm.ui.LauncherUI"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showLong("您还没有安装微信,请先安装微信客户端");
        }
    }

    public ShareContent getShareContentText(String text) {
        return new ShareContentText(text);
    }

    /** scene 0: 微信好友 (会话)，其它: 朋友圈 */
    public void shareByWechat(ShareContent shareContent, int scene) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent.getContent());
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, scene == 0
                ? "com.tencent.mm.ui.tools.ShareImgUI" : "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showLong("您还没有安装微信,请先安装微信客户端");
        }
    }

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
