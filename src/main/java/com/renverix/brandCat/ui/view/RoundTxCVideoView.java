package com.renverix.brandCat.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * 圆角的视频播放 View (示例视频小窗、对比视频)。
 * TODO 应继承 com.tencent.rtmp.ui.TXCloudVideoView (调用方把它当 TXCloudVideoView 传给 TXVodPlayer.setPlayerView)；
 * 那个 stand-in 还没有进来，暂时继承 FrameLayout。换成 TXCloudVideoView 时删掉下面三个空的生命周期方法，
 * 用父类的 onPause/onResume/onDestroy。
 */
public class RoundTxCVideoView extends FrameLayout {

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
        final float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP, getResources().getDisplayMetrics());
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
