/*
 * ButterKnife binder for TaskMgrUnFinishFragment: the constructor finds three views in the given
 * root by id and assigns them to the fragment's fields. It throws if a view is missing or has the
 * wrong type. unbind sets those fields back to null.
 */
package com.renverix.brandCat.ui.task.taskmanager;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renverix.brandCat.R;

public class TaskMgrUnFinishFragment_ViewBinding implements Unbinder {
  private TaskMgrUnFinishFragment target;

  public TaskMgrUnFinishFragment_ViewBinding(TaskMgrUnFinishFragment target, View source) {
    this.target = target;

    target.rcyUnfinish = Utils.findRequiredViewAsType(source, R.id.rcy_unfinish, "field 'rcyUnfinish'", RecyclerView.class);
    target.vsDefault = Utils.findRequiredViewAsType(source, R.id.vs_default, "field 'vsDefault'", ViewStub.class);
    target.mUrgeAll = Utils.findRequiredViewAsType(source, R.id.urge_all, "field 'mUrgeAll'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskMgrUnFinishFragment target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyUnfinish = null;
    target.vsDefault = null;
    target.mUrgeAll = null;
  }
}
