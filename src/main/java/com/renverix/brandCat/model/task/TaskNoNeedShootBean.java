/*
 * Serializable holder for one fragment's template id, a video URL string, a sort position and a
 * location. The constructor sets those four values, and each has a getter and setter.
 */
package com.renverix.brandCat.model.task;

import java.io.Serializable;

public class TaskNoNeedShootBean implements Serializable {
    private int memberTaskId;
    private int templateFragmentId;
    /**
     * Held as one String. This class does no splitting or parsing of it.
     */
    private String taskVideoUrls;
    /**
     * A plain int position, stored as given. No comparison or ordering happens in this class.
     */
    private int sort;
    private String location;

    /**
     * templateFragmentId and sort are both ints and are adjacent. Passing them in the wrong order
     * still compiles.
     */
    public TaskNoNeedShootBean(int templateFragmentId, String taskVideoUrls, int sort, String location) {
        this.templateFragmentId = templateFragmentId;
        this.taskVideoUrls = taskVideoUrls;
        this.sort = sort;
        this.location = location;
    }

    public int getTemplateFragmentId() {
        return templateFragmentId;
    }

    public void setTemplateFragmentId(int templateFragmentId) {
        this.templateFragmentId = templateFragmentId;
    }

    public String getTaskVideoUrls() {
        return taskVideoUrls;
    }

    public void setTaskVideoUrls(String taskVideoUrls) {
        this.taskVideoUrls = taskVideoUrls;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
