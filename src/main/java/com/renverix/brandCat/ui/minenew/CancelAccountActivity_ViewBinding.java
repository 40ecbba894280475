/*
 * Binds the activity's four view fields by looking up their IDs under a root view and casting each
 * to its declared type, then nulls them again on unbind. The single-argument constructor uses the
 * window's decor view as the root, so the content layout must already be set.
 */
package com.renverix.brandCat.ui.minenew;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renverix.brandCat.R;

public class CancelAccountActivity_ViewBinding implements Unbinder {
  private CancelAccountActivity target;

  public CancelAccountActivity_ViewBinding(CancelAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancelAccountActivity_ViewBinding(CancelAccountActivity target, View source) {
    this.target = target;

    // Each lookup throws when the ID is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", ImageView.class);
    target.mCancelAgree = Utils.findRequiredViewAsType(source, R.id.cb_cancel_agree, "field 'mCancelAgree'", CheckBox.class);
    target.mTvCancelGuide = Utils.findRequiredViewAsType(source, R.id.tv_cancel_guide, "field 'mTvCancelGuide'", TextView.class);
    target.mBtnCancelAccount = Utils.findRequiredViewAsType(source, R.id.btn_cancel_account, "field 'mBtnCancelAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    CancelAccountActivity target = this.target;
    // A second unbind call throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mCancelAgree = null;
    target.mTvCancelGuide = null;
    target.mBtnCancelAccount = null;
  }
}
