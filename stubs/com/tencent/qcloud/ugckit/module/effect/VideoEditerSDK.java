/*
 * Stand-in for Tencent UGCKit's VideoEditerSDK: holds the one shared TXVideoEditer (the ffmpeg-based
 * replacement) and the info of the video being edited.
 */
package com.tencent.qcloud.ugckit.module.effect;

import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

public class VideoEditerSDK {

    private static final VideoEditerSDK INSTANCE = new VideoEditerSDK();

    private TXVideoEditer editer;
    private TXVideoEditConstants.TXVideoInfo videoInfo;

    public static VideoEditerSDK getInstance() {
        return INSTANCE;
    }

    /** Creates the editor unless one is already held. */
    public void initSDK() {
        if (editer == null) {
            editer = new TXVideoEditer(UGCKit.getAppContext());
        }
    }

    /** The editor, or null before initSDK or after clear. */
    public TXVideoEditer getEditer() {
        return editer;
    }

    public void setTXVideoInfo(TXVideoEditConstants.TXVideoInfo info) {
        videoInfo = info;
    }

    public void clear() {
        editer = null;
        videoInfo = null;
    }
}
