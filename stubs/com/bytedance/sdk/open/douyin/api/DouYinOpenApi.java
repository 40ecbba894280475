/*
 * Stand-in for the Douyin open SDK's DouYinOpenApi: sign-in and share requests to the Douyin app,
 * and the decoding of its answer in the app's douyinapi.DouYinEntryActivity.
 */
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

public interface DouYinOpenApi {

    boolean isAppSupportAuthorization();

    boolean isAppSupportShareToPublish();

    /** Asks for sign-in; the answer comes later through the entry activity. */
    boolean authorize(Authorization.Request request);

    /** Asks Douyin to publish the videos; the answer comes later through the entry activity. */
    boolean share(Share.Request request);

    /** Decodes the intent that started the entry activity and hands the result to the handler. */
    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
