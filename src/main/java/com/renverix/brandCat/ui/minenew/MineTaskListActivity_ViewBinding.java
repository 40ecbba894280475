/*
 * Connects MineTaskListActivity's view fields to the views in its layout and clears them again.
 * The constructor looks up each id under the given root (the activity's decor view when only the
 * activity is passed) and casts it to the field's type. It fails if a view is missing or of
 * another type. The back button gets a debounced listener that forwards to the activity's onClick.
 * unbind nulls the fields, removes that listener and may run only once.
 */
package com.renverix.brandCat.ui.minenew;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renverix.brandCat.R;

public class MineTaskListActivity_ViewBinding implements Unbinder {
  private MineTaskListActivity target;

  /**
   * Kept so unbind can remove the back button's listener.
   */
  private View view7f0801f5;

  public MineTaskListActivity_ViewBinding(MineTaskListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineTaskListActivity_ViewBinding(final MineTaskListActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0801f5 = view;
    // Debounced, so rapid repeat taps don't each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rcyWorks = Utils.findRequiredViewAsType(source, R.id.rcy_works, "field 'rcyWorks'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.tlSwitch = Utils.findRequiredViewAsType(source, R.id.tlSwitch, "field 'tlSwitch'", TabLayout.class);
    target.mRefreshDy = Utils.findRequiredViewAsType(source, R.id.tv_refresh_douyin, "field 'mRefreshDy'", TextView.class);
    target.mCloseRefreshDy = Utils.findRequiredViewAsType(source, R.id.iv_close_refresh_douyin, "field 'mCloseRefreshDy'", ImageView.class);
    target.mRlRefreshDy = Utils.findRequiredViewAsType(source, R.id.rl_refresh_douyin, "field 'mRlRefreshDy'", RelativeLayout.class);
    target.rlDefault = Utils.findRequiredViewAsType(source, R.id.rlDefault, "field 'rlDefault'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MineTaskListActivity target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rcyWorks = null;
    target.srlRefresh = null;
    target.tlSwitch = null;
    target.mRefreshDy = null;
    target.mCloseRefreshDy = null;
    target.mRlRefreshDy = null;
    target.rlDefault = null;

    view7f0801f5.setOnClickListener(null);
    view7f0801f5 = null;
  }
}
