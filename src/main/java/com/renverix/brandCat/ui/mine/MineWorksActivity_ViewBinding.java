package com.renverix.brandCat.ui.mine;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renverix.brandCat.R;

/**
 * Binding layer for MineWorksActivity, in the form of the committed bindings.
 */
public class MineWorksActivity_ViewBinding implements Unbinder {
  private MineWorksActivity target;

  @UiThread
  public MineWorksActivity_ViewBinding(MineWorksActivity target) {
    // Binds against the decor view, so the ids must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineWorksActivity_ViewBinding(MineWorksActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rcyWorks = Utils.findRequiredViewAsType(source, R.id.rcy_works, "field 'rcyWorks'", RecyclerView.class);
    // The ViewStub reference is useful only until it is inflated, because inflating removes the
    // stub from the hierarchy.
    target.vsDefault = Utils.findRequiredViewAsType(source, R.id.vs_default, "field 'vsDefault'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWorksActivity target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rcyWorks = null;
    target.vsDefault = null;
  }
}
