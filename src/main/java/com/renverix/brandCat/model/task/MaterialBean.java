package com.renverix.brandCat.model.task;

/**
 * 任务素材 (task/material/list 的列表元素).
 */
public class MaterialBean {
    /**
     * There are no fields. A list of these conveys only how many elements there are.
     */
    public MaterialBean() {
    }
}
