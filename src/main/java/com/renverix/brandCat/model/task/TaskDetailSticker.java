/*
 * Serializable type for sticker data in task details; it has no fields, so an instance carries
 * nothing.
 */
package com.renverix.brandCat.model.task;

import java.io.Serializable;

/**
 * 任务详情里的贴纸信息.
 */
public class TaskDetailSticker implements Serializable {
    public TaskDetailSticker() {
    }
}
