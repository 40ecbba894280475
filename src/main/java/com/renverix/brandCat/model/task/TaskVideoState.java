/*
 * Holds a task video's publish state: title, topic, a status string, a link URL, a first-frame
 * image URL and a list of unpublished channels. Only getters are exposed, and the no-arg
 * constructor leaves every field null.
 */
package com.renverix.brandCat.model.task;

import java.util.List;

/**
 * 任务视频发布状态 (task/v2/video/state).
 */
public class TaskVideoState {
    private String title;
    private String topic;
    private String taskStatus; // publish_begin / publish_end
    private String wxExtendedLinkUrl;
    private String fullUserVideoFirstFrameUrl;
    private List<UnPublishedChannelBean> resultDTOList;

    public TaskVideoState() {
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getWxExtendedLinkUrl() {
        return wxExtendedLinkUrl;
    }

    public String getFullUserVideoFirstFrameUrl() {
        return fullUserVideoFirstFrameUrl;
    }

    public List<UnPublishedChannelBean> getResultDTOList() {
        return resultDTOList;
    }
}
