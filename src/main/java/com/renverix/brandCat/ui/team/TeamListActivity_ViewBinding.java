/*
 * Binds TeamListActivity's views from a root view. It looks up each required id, assigns the
 * activity's fields and routes clicks on the back icon and the join button to its onClick through
 * debouncing listeners. The two clickable views are also kept here so unbind can remove their
 * listeners. unbind nulls every field and can run once.
 */
package com.renverix.brandCat.ui.team;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renverix.brandCat.R;
import com.renverix.brandCat.ui.view.SlideRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding layer for TeamListActivity, in the form of the committed bindings.
 */
public class TeamListActivity_ViewBinding implements Unbinder {
  private TeamListActivity target;

  private View viewIvBack;

  private View viewBtJoinTeam;

  @UiThread
  public TeamListActivity_ViewBinding(TeamListActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamListActivity_ViewBinding(final TeamListActivity target, View source) {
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
    // These two views only get their fields assigned, with no listener.
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rvTeam = Utils.findRequiredViewAsType(source, R.id.rvTeam, "field 'rvTeam'", SlideRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btJoinTeam, "field 'btJoinTeam' and method 'onClick'");
    target.btJoinTeam = Utils.castView(view, R.id.btJoinTeam, "field 'btJoinTeam'", Button.class);
    viewBtJoinTeam = view;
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
    TeamListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.srlRefresh = null;
    target.rvTeam = null;
    target.btJoinTeam = null;

    // The saved views are needed here because the activity fields were already nulled above.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtJoinTeam.setOnClickListener(null);
    viewBtJoinTeam = null;
  }
}
