/*
 * Video view that clips itself to a rounded rectangle. Both constructors install an outline
 * provider with an 8dp corner radius and turn on outline clipping, so the rendered video is cut at
 * the corners.
 */
package com.renverix.brandCat.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 圆角的视频播放 View (示例视频小窗、对比视频)，调用方把它当 TXCloudVideoView 传给 TXVodPlayer.setPlayerView。
 */
public class RoundTxCVideoView extends TXCloudVideoView {

    private static final float RADIUS_DP = 8f;

    public RoundTxCVideoView(Context context) {
        super(context);
        initRound();
    }

    public RoundTxCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRound();
    }

    private void initRound() {
        // Converted to pixels once per view from the display density; at density 3.0 it is 24 px.
        final float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP, getResources().getDisplayMetrics());
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's current size each time the outline is asked for, so the outline
                // follows layout changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
