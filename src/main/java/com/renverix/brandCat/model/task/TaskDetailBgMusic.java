/*
 * Background music asset with a code, a URL path and a duration. It is Serializable but not
 * Parcelable, so it can only travel as a Serializable.
 */
package com.renverix.brandCat.model.task;

import java.io.Serializable;

/**
 * 任务成片的背景音乐素材.
 */
public class TaskDetailBgMusic implements Serializable {
    private String code;
    private String urlPath;
    private float duration; // 时长(秒)

    public TaskDetailBgMusic() {
    }

    public String getCode() {
        return code;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public float getDuration() {
        return duration;
    }
}
