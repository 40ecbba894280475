/*
 * Stand-in for Tencent LiteAV's TXCloudVideoView: the view a TXVodPlayer draws into. Here it is a
 * plain FrameLayout usable from XML; the player stand-in renders no picture, so the lifecycle calls
 * and removeVideoView have nothing to do.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void removeVideoView() {
    }
}
