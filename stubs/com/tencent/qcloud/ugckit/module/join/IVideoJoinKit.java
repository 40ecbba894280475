/*
 * Stand-in for Tencent UGCKit's IVideoJoinKit: the two calls the app's join screen implements.
 * OnVideoJoinListener is only passed around by the app, so it declares nothing.
 */
package com.tencent.qcloud.ugckit.module.join;

import com.tencent.qcloud.ugckit.module.picker.data.TCVideoFileInfo;

import java.util.ArrayList;

public interface IVideoJoinKit {

    void setVideoJoinList(ArrayList<TCVideoFileInfo> videoList);

    void setVideoJoinListener(OnVideoJoinListener listener);

    interface OnVideoJoinListener {
    }
}
