/*
 * Mutable pair of an int sort key and a String url, both with setters so entries can be built on
 * the client. Nothing here orders them; the caller does the sorting.
 */
package com.renverix.brandCat.model.task;

/**
 * 按分镜顺序排序合成片段用的 (序号, 本地地址) 对.
 */
public class TaskSortBean {
    private int sort;
    private String url;

    public TaskSortBean() {
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
