/*
 * Connects LoginForOpenActivity's view fields to the views found under a root view. Clicks on the
 * back icon, the send-code text and the login button are routed to the activity's onClick. The
 * constructor assigns every field, and unbind later clears them and detaches the three listeners;
 * unbind works only once per instance.
 */
package com.renverix.brandCat.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renverix.brandCat.R;

/**
 * Binding layer for LoginForOpenActivity, in the form of the committed bindings.
 */
public class LoginForOpenActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LoginForOpenActivity target;

  /**
   * The clickable views are kept here, apart from the target's fields, so unbind can still detach
   * their listeners after it nulls those fields.
   */
  private View viewIvBack;

  private View viewTvSendCode;

  private View viewBtLogin;

  @UiThread
  public LoginForOpenActivity_ViewBinding(LoginForOpenActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginForOpenActivity_ViewBinding(final LoginForOpenActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id; the quoted text names the field and the method in that
    // error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Debounced so a fast double tap reaches onClick once; the tapped view is passed on, so
    // onClick can tell the three sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookup and type check in one call, for the views that are bound without a click method.
    target.ivOpenLogo = Utils.findRequiredViewAsType(source, R.id.iv_openLogo, "field 'ivOpenLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sendCode, "field 'tvSendCode' and method 'onClick'");
    target.tvSendCode = Utils.castView(view, R.id.tv_sendCode, "field 'tvSendCode'", TextView.class);
    viewTvSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onClick'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    viewBtLogin = view;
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
    LoginForOpenActivity target = this.target;
    // Unbind may run only once; a second call fails here instead of touching state that is already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivOpenLogo = null;
    target.tvName = null;
    target.editPhone = null;
    target.editCode = null;
    target.tvSendCode = null;
    target.btLogin = null;

    // Detaching the listener drops the anonymous class's hold on the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSendCode.setOnClickListener(null);
    viewTvSendCode = null;
    viewBtLogin.setOnClickListener(null);
    viewBtLogin = null;
  }
}
