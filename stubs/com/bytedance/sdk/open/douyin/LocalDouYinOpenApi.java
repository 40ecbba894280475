/*
 * Not part of the Douyin SDK: the package-private stand-in behind DouYinOpenApi. It plays the
 * Douyin app: a sign-in is granted at once with a freshly generated auth code, and a share succeeds
 * when every video file exists. Either way the answer goes, as the real SDK's does, to
 * <package>.douyinapi.DouYinEntryActivity, started with an intent that handleIntent decodes.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.io.File;
import java.security.SecureRandom;

final class LocalDouYinOpenApi implements DouYinOpenApi {

    private static final String EXTRA_TYPE = "douyin.standin.type";
    private static final String EXTRA_ERROR_CODE = "douyin.standin.errorCode";
    private static final String EXTRA_ERROR_MSG = "douyin.standin.errorMsg";
    private static final String EXTRA_AUTH_CODE = "douyin.standin.authCode";
    private static final String EXTRA_STATE = "douyin.standin.state";
    private static final int TYPE_AUTH = 2;
    private static final int TYPE_SHARE = 4;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Activity activity;

    LocalDouYinOpenApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * This always answers true, even when no Douyin app is installed. The real SDK answers
     * according to whether an installed Douyin app supports sign-in.
     */
    @Override
    public boolean isAppSupportAuthorization() {
        return true;
    }

    /**
     * This also always answers true. The real SDK checks whether the installed Douyin app supports
     * sharing to publish.
     */
    @Override
    public boolean isAppSupportShareToPublish() {
        return true;
    }

    @Override
    public boolean authorize(Authorization.Request request) {
        if (request == null || request.scope == null || request.scope.isEmpty()) {
            return false;
        }
        // The code names the Douyin user of this device before the dot, so a later sign-in of the
        // same user finds the account bound before.
        android.content.SharedPreferences prefs = activity.getSharedPreferences("douyin_standin", 0);
        String user = prefs.getString("user", null);
        if (user == null) {
            user = "dy_" + randomHex(6);
            prefs.edit().putString("user", user).apply();
        }
        activity.startActivity(entryIntent(TYPE_AUTH).putExtra(EXTRA_ERROR_CODE, 0)
                .putExtra(EXTRA_AUTH_CODE, user + "." + randomHex(20)));
        return true;
    }

    private static String randomHex(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Override
    public boolean share(Share.Request request) {
        if (request == null) {
            return false;
        }
        boolean ok = request.mMediaContent != null && request.mMediaContent.mMediaObject != null
                && request.mMediaContent.mMediaObject.mVideoPaths != null
                && !request.mMediaContent.mMediaObject.mVideoPaths.isEmpty();
        if (ok) {
            for (String path : request.mMediaContent.mMediaObject.mVideoPaths) {
                ok &= path != null && new File(path).isFile();
            }
        }
        activity.startActivity(entryIntent(TYPE_SHARE).putExtra(EXTRA_ERROR_CODE, ok ? 0 : -1)
                .putExtra(EXTRA_ERROR_MSG, ok ? null : "video file not found")
                .putExtra(EXTRA_STATE, request.mState));
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        int type = intent == null ? 0 : intent.getIntExtra(EXTRA_TYPE, 0);
        if (type == TYPE_AUTH) {
            Authorization.Response response = new Authorization.Response();
            response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
            response.authCode = intent.getStringExtra(EXTRA_AUTH_CODE);
            handler.onResp(response);
            return true;
        }
        if (type == TYPE_SHARE) {
            Share.Response response = new Share.Response();
            response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
            response.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
            response.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(response);
            return true;
        }
        handler.onErrorIntent(intent);
        return false;
    }

    private Intent entryIntent(int type) {
        String pkg = activity.getPackageName();
        return new Intent().setClassName(pkg, pkg + ".douyinapi.DouYinEntryActivity").putExtra(EXTRA_TYPE, type);
    }
}
