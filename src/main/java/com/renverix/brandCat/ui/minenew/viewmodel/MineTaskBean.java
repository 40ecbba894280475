/*
 * Holds one page of the member's tasks as the content list read through its getter.
 */
package com.renverix.brandCat.ui.minenew.viewmodel;

import java.util.List;

/**
 * 我的任务分页
 */
public class MineTaskBean {

    private List<MineTaskItemBean> content;

    public List<MineTaskItemBean> getContent() {
        return content;
    }
}
