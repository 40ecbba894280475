/*
 * Assigns the list fragment's RecyclerView field from the inflated layout, throwing at bind time
 * if task_list is missing or is not a RecyclerView. unbind clears the field and throws if called a
 * second time.
 */
package com.renverix.brandCat.ui.task.taskMain;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renverix.brandCat.R;

public class TaskClassifyListFragment_ViewBinding implements Unbinder {
    private TaskClassifyListFragment target;

    @UiThread
    public TaskClassifyListFragment_ViewBinding(TaskClassifyListFragment target, View source) {
        this.target = target;

        target.mTaskList = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'mTaskList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskClassifyListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, mTaskList is null, which initCover checks for.
        target.mTaskList = null;
    }
}
