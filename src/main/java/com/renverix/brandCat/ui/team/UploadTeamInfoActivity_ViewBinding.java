/*
 * Binds UploadTeamInfoActivity's views from a root view. It looks up each required id, assigns the
 * activity's fields and routes clicks on the back icon and accept button to its onClick through
 * debouncing listeners. The clickable views are kept so unbind can clear their listeners after it
 * nulls every field. A second unbind throws.
 */
package com.renverix.brandCat.ui.team;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renverix.brandCat.R;

/**
 * Binding layer for UploadTeamInfoActivity, in the form of the committed bindings.
 */
public class UploadTeamInfoActivity_ViewBinding implements Unbinder {
  private UploadTeamInfoActivity target;

  private View viewIvBack;

  private View viewBtAccept;

  @UiThread
  public UploadTeamInfoActivity_ViewBinding(UploadTeamInfoActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadTeamInfoActivity_ViewBinding(final UploadTeamInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail, and the description string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four text fields are only assigned and get no listener, so unbind just nulls them.
    target.etTeamName = Utils.findRequiredViewAsType(source, R.id.etTeamName, "field 'etTeamName'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etScene = Utils.findRequiredViewAsType(source, R.id.etScene, "field 'etScene'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btAccept, "field 'btAccept' and method 'onClick'");
    target.btAccept = Utils.castView(view, R.id.btAccept, "field 'btAccept'", Button.class);
    viewBtAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadTeamInfoActivity target = this.target;
    // target is cleared on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etTeamName = null;
    target.etName = null;
    target.etPhone = null;
    target.etScene = null;
    target.btAccept = null;

    // The saved views are used because the activity's button fields are already null at this
    // point.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtAccept.setOnClickListener(null);
    viewBtAccept = null;
  }
}
