/*
 * One page of the user's works: the WorksItemBean entries in content plus the totalElements count.
 * content is null if absent.
 */
package com.renverix.brandCat.model;

import java.util.List;

/**
 * 我的作品分页
 */
public class MineWorksBean {

    private List<WorksItemBean> content;
    private int totalElements;

    public List<WorksItemBean> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }
}
