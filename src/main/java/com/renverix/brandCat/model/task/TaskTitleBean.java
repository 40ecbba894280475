/*
 * Serializable id-and-text pair for one recommended task-video title, fixed by the two-argument
 * constructor and only read afterwards; the empty constructor leaves id 0 and name null.
 */
package com.renverix.brandCat.model.task;

import java.io.Serializable;

/**
 * 任务视频的推荐标题 (task/v2/video/title 的列表元素).
 */
public class TaskTitleBean implements Serializable {
    private int id;
    private String name;

    public TaskTitleBean() {
    }

    public TaskTitleBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
