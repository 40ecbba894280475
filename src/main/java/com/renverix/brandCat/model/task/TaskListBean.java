/*
 * One page of the task list; content holds this page's TaskBean items and is null if absent.
 */
package com.renverix.brandCat.model.task;

import java.util.ArrayList;

/**
 * 任务列表分页结果 (task/home/page), content 为本页任务.
 */
public class TaskListBean {
    private ArrayList<TaskBean> content;

    public TaskListBean() {
    }

    public ArrayList<TaskBean> getContent() {
        return content;
    }
}
