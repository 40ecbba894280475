/*
 * Fills TaskClassifyFragment's four view fields from the inflated layout and clears them again on
 * unbind. Each lookup goes through findRequiredViewAsType, which throws if the id is absent or the
 * view has another type. A layout mismatch therefore surfaces at bind time rather than later
 * inside the fragment.
 */
package com.renverix.brandCat.ui.task.taskMain;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.renverix.brandCat.R;

public class TaskClassifyFragment_ViewBinding implements Unbinder {
    private TaskClassifyFragment target;

    @UiThread
    public TaskClassifyFragment_ViewBinding(TaskClassifyFragment target, View source) {
        this.target = target;

        target.vpTaskType = Utils.findRequiredViewAsType(source, R.id.vpTaskType, "field 'vpTaskType'", ViewPager.class);
        target.tlSecondary = Utils.findRequiredViewAsType(source, R.id.tlSecondary, "field 'tlSecondary'", TabLayout.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.mPlayView = Utils.findRequiredViewAsType(source, R.id.mPlayView, "field 'mPlayView'", TXCloudVideoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskClassifyFragment target = this.target;
        // The target reference is cleared on the first unbind, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields are null, so code that runs later must check them
        // before use.
        target.vpTaskType = null;
        target.tlSecondary = null;
        target.srlRefresh = null;
        target.mPlayView = null;
    }
}
