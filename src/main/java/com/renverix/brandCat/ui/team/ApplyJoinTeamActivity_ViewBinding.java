/*
 * Wires ApplyJoinTeamActivity's views to its fields and its click handling. The two-argument
 * constructor looks up each required view in the source tree and casts it into the matching target
 * field. For the four clickable views, it also attaches a debouncing listener that forwards to
 * target.onClick. Those four views are kept in the view-prefixed fields so unbind can detach their
 * listeners later. unbind nulls the target fields and the listeners, and must run at most once.
 */
package com.renverix.brandCat.ui.team;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renverix.brandCat.R;

public class ApplyJoinTeamActivity_ViewBinding implements Unbinder {
  private ApplyJoinTeamActivity target;

  /**
   * Holds a clickable view so unbind can clear its listener; etCode has no such field because it
   * gets no listener.
   */
  private View view7f08008a;

  private View view7f0801df;

  private View view7f080487;

  private View view7f080495;

  /**
   * Binds against the activity's window decor view, so the activity's layout must already be set
   * when this runs.
   */
  public ApplyJoinTeamActivity_ViewBinding(ApplyJoinTeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplyJoinTeamActivity_ViewBinding(final ApplyJoinTeamActivity target,
      View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws if the id is absent from source; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view7f0801df = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btAccept, "field 'btAccept' and method 'onClick'");
    target.btAccept = Utils.castView(view, R.id.btAccept, "field 'btAccept'", Button.class);
    view7f08008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvScan, "field 'tvScan' and method 'onClick'");
    target.tvScan = Utils.castView(view, R.id.tvScan, "field 'tvScan'", TextView.class);
    view7f080495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHint, "field 'tvHint' and method 'onClick'");
    target.tvHint = Utils.castView(view, R.id.tvHint, "field 'tvHint'", TextView.class);
    view7f080487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyJoinTeamActivity target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etCode = null;
    target.btAccept = null;
    target.tvScan = null;
    target.tvHint = null;

    // Listeners are detached before the view references are dropped, so the views stop holding the
    // anonymous listeners that capture target.
    view7f0801df.setOnClickListener(null);
    view7f0801df = null;
    view7f08008a.setOnClickListener(null);
    view7f08008a = null;
    view7f080495.setOnClickListener(null);
    view7f080495 = null;
    view7f080487.setOnClickListener(null);
    view7f080487 = null;
  }
}
