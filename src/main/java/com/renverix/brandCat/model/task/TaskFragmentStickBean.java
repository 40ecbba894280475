package com.renverix.brandCat.model.task;

import java.io.Serializable;

/**
 * 片段贴图信息; StickImgBean 为其中一张贴图 (录音页以 Serializable 列表 "stickImages" 读取).
 */
public class TaskFragmentStickBean {

    public TaskFragmentStickBean() {
    }

    /**
     * 一张片段贴图.
     */
    public static class StickImgBean implements Serializable {

        /**
         * Only this inner class travels in "stickImages", so the outer class needs no
         * Serializable.
         */
        public StickImgBean() {
        }
    }
}
