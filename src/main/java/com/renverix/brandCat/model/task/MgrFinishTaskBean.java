/*
 * Wraps a list of TasksItemBean items as a plain holder without Parcelable support; the list stays
 * null until it is set.
 */
package com.renverix.brandCat.model.task;

import com.renverix.brandCat.model.TasksItemBean;

import java.util.List;

public class MgrFinishTaskBean {

    private List<TasksItemBean> items;

    public List<TasksItemBean> getItems() {
        return items;
    }

    public void setItems(List<TasksItemBean> items) {
        this.items = items;
    }
}
