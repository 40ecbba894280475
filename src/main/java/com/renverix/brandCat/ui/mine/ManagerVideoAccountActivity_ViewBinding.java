/*
 * Looks up the back icon, the account list and the notice text under a root view and stores them
 * in ManagerVideoAccountActivity's fields. No click methods are bound, so unbind only nulls those
 * fields, and it works only once.
 */
package com.renverix.brandCat.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renverix.brandCat.R;

/**
 * Binding layer for ManagerVideoAccountActivity, in the form of the committed bindings.
 */
public class ManagerVideoAccountActivity_ViewBinding implements Unbinder {
  private ManagerVideoAccountActivity target;

  @UiThread
  public ManagerVideoAccountActivity_ViewBinding(ManagerVideoAccountActivity target) {
    // The decor view lets the lookup cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagerVideoAccountActivity_ViewBinding(ManagerVideoAccountActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the named class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rcyAccount = Utils.findRequiredViewAsType(source, R.id.rcy_account, "field 'rcyAccount'", RecyclerView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerVideoAccountActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rcyAccount = null;
    target.tvNotice = null;
  }
}
