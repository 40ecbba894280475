/*
 * Serializable holder for one member task video: its own video URL and first-frame image, the
 * counters shown beside it, and the task's example video and cover. Every field is read and
 * written through plain getters and setters with no validation, and unset counters read 0 by Java
 * default. Instances are built by whoever sets the fields, and this class computes nothing from
 * them.
 */
package com.renverix.brandCat.ui.tasknew.viewmodel;

import java.io.Serializable;

public class VideoDataBean implements Serializable {

    private int memberTaskId;
    /**
     * These three counters are plain ints with no range check, so a negative value set here is
     * returned unchanged.
     */
    private int zanCount;
    private int commentCount;
    private int shareCount;
    /**
     * Both URLs are stored as given strings; nothing here checks their format or that the frame
     * image belongs to the video.
     */
    private String fullUserVideoUrl;
    private String fullUserVideoFirstFrameUrl;
    /**
     * Same names as fields in TaskDetailsBean.VideosBean, but these are independent copies, so
     * updating one object leaves the other unchanged.
     */
    private String exampleVideo;
    private String exampleCover;

    private String taskName;

    public int getMemberTaskId() {
        return memberTaskId;
    }

    public void setMemberTaskId(int memberTaskId) {
        this.memberTaskId = memberTaskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getFullUserVideoUrl() {
        return fullUserVideoUrl;
    }

    public void setFullUserVideoUrl(String fullUserVideoUrl) {
        this.fullUserVideoUrl = fullUserVideoUrl;
    }

    public String getFullUserVideoFirstFrameUrl() {
        return fullUserVideoFirstFrameUrl;
    }

    public void setFullUserVideoFirstFrameUrl(String fullUserVideoFirstFrameUrl) {
        this.fullUserVideoFirstFrameUrl = fullUserVideoFirstFrameUrl;
    }

    public String getExampleVideo() {
        return exampleVideo;
    }

    public void setExampleVideo(String exampleVideo) {
        this.exampleVideo = exampleVideo;
    }

    public String getExampleCover() {
        return exampleCover;
    }

    public void setExampleCover(String exampleCover) {
        this.exampleCover = exampleCover;
    }
}
