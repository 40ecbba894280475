/*
 * Returns a video join implementation chosen by a type string, keeping the most recently created
 * one in a static field.
 */
package com.renverix.brandCat.ui.task.jointask;

import android.content.Context;
import android.os.Handler;

public class JoinerFactory {
    private static IVideoJoinInterface iVideoJoinInterface;

    /**
     * 获取拼接对象，根据类型
     */
    public static IVideoJoinInterface creator(Context context, Handler mHandler, String joinType){
        // An unknown type leaves the static field unchanged, so the previous instance or null is
        // returned; a null type makes the switch throw NullPointerException.
        switch (joinType){
            case "TXVideoJoinerType":
                iVideoJoinInterface = new TxVideoJoinerImpl(context, mHandler);
                break;
            case "FFmpegJoinerType":
                iVideoJoinInterface = new FFmpegJoinerImpl(mHandler);
                break;
        }
        return iVideoJoinInterface;
    }
}
