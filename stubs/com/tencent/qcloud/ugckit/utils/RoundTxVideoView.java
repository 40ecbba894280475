/*
 * Stand-in for the app's UGCKit-fork RoundTxVideoView: a TXCloudVideoView with rounded corners
 * (12 dp), used by the recording screen's small player.
 */
package com.tencent.qcloud.ugckit.utils;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class RoundTxVideoView extends TXCloudVideoView {

    public RoundTxVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float radius = 12 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
