/*
 * Stand-in for the Douyin open SDK's DouYinOpenApiFactory: hands out the stand-in API bound to the
 * calling activity.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {

    private static DouYinOpenConfig config;

    public static boolean init(DouYinOpenConfig openConfig) {
        config = openConfig;
        return true;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new LocalDouYinOpenApi(activity);
    }
}
