/*
 * Connects LoginActivity's view fields to the views under a root and sends six views' clicks to
 * LoginActivity.onClick. The constructor looks up each id in source and casts the view to its
 * field's type. It also keeps the clickable views in the numbered fields so unbind can detach
 * their listeners. unbind then nulls the target's fields and those references, and it may run only
 * once.
 */
package com.renverix.brandCat.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renverix.brandCat.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131231977;

  private View view2131230861;

  private View view2131231339;

  private View view2131231342;

  private View view2131231948;

  private View view2131231357;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window decor view as the root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails when the id is missing or the view has another type, and the description
    // string names the field in that error.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    // For clickable views the lookup and the cast are separate steps, so the same view can be kept
    // for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_sendCode, "field 'tvSendCode' and method 'onClick'");
    target.tvSendCode = Utils.castView(view, R.id.tv_sendCode, "field 'tvSendCode'", TextView.class);
    view2131231977 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_guide, "field 'tvGuide' and method 'onClick'");
    target.tvGuide = Utils.castView(view, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    view2131231948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onClick'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    view2131230861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSelectApi = Utils.findRequiredViewAsType(source, R.id.tv_selectApi, "field 'tvSelectApi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_dy, "field 'llDy' and method 'onClick'");
    target.llDy = Utils.castView(view, R.id.ll_dy, "field 'llDy'", LinearLayout.class);
    view2131231339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ks, "field 'llKs' and method 'onClick'");
    target.llKs = Utils.castView(view, R.id.ll_ks, "field 'llKs'", LinearLayout.class);
    view2131231342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tt, "field 'llTt' and method 'onClick'");
    target.llTt = Utils.castView(view, R.id.ll_tt, "field 'llTt'", LinearLayout.class);
    view2131231357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The first call nulls target, so a second call throws IllegalStateException instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.editCode = null;
    target.tvSendCode = null;
    target.cbAgree = null;
    target.tvGuide = null;
    target.btLogin = null;
    target.tvSelectApi = null;
    target.llDy = null;
    target.llKs = null;
    target.llTt = null;
    target.tvVersion = null;

    // Each listener is cleared before its reference is dropped, so the views no longer call into
    // the activity.
    view2131231977.setOnClickListener(null);
    view2131231977 = null;
    view2131231948.setOnClickListener(null);
    view2131231948 = null;
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
    view2131231339.setOnClickListener(null);
    view2131231339 = null;
    view2131231342.setOnClickListener(null);
    view2131231342 = null;
    view2131231357.setOnClickListener(null);
    view2131231357 = null;
  }
}
