/*
 * Groups a task id with that task's list of items and a publish progress object, as a plain holder
 * that is not Parcelable. The constructor sets all three at once, and each setter later replaces
 * one of them.
 */
package com.renverix.brandCat.model;

import java.util.List;

public class WorksItemBean {
    private int taskId;
    private List<TasksItemBean> items;
    private PublishProgressBean publishProcess;

    /**
     * Keeps the given list object itself without copying it, so later changes made through the
     * caller's reference show up here.
     */
    public WorksItemBean(int taskId, List<TasksItemBean> items, PublishProgressBean publishProcess) {
        this.taskId = taskId;
        this.items = items;
        this.publishProcess = publishProcess;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public List<TasksItemBean> getItems() {
        return items;
    }

    public void setItems(List<TasksItemBean> items) {
        this.items = items;
    }

    public PublishProgressBean getPublishProcess() {
        return publishProcess;
    }

    public void setPublishProcess(PublishProgressBean publishProcess) {
        this.publishProcess = publishProcess;
    }
}
