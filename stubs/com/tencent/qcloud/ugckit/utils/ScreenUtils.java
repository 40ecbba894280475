/*
 * Stand-in for Tencent UGCKit's ScreenUtils: dp to pixels.
 */
package com.tencent.qcloud.ugckit.utils;

import android.content.Context;

public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
