/*
 * Connects a VideoItemPlayActivity to its layout. The constructor finds the video view, play icon
 * and back button under a root view, stores the first two in the activity's fields, and sends
 * clicks on the video view and the back button to the activity's onClick. It keeps both clicked
 * views so that unbind can remove their listeners again.
 */
package com.renverix.brandCat.ui.brand;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.renverix.brandCat.R;

public class VideoItemPlayActivity_ViewBinding implements Unbinder {
    private VideoItemPlayActivity target;

    private View view7f080506;
    private View view7f0801df;

    public VideoItemPlayActivity_ViewBinding(VideoItemPlayActivity target) {
        // Searches from the window's decor view, so the activity's content view must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public VideoItemPlayActivity_ViewBinding(final VideoItemPlayActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.txv_main_view, "field 'mVideoView' and method 'onClick'");
        target.mVideoView = Utils.castView(view, R.id.txv_main_view, "field 'mVideoView'", TXCloudVideoView.class);
        view7f080506 = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so a rapid
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPlayIcon = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'mPlayIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        view7f0801df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VideoItemPlayActivity target = this.target;
        // Clearing target right after the check makes a second unbind throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoView = null;
        target.mPlayIcon = null;

        // Removing the listeners drops their hold on the activity through the anonymous classes,
        // and nulling the fields lets the views be released.
        view7f080506.setOnClickListener(null);
        view7f080506 = null;
        view7f0801df.setOnClickListener(null);
        view7f0801df = null;
    }
}
