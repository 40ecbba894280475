/*
 * Serializable record of one member's entry: member id, name and avatar, a member task id, a
 * status, and a video URL with its first-frame URL. TaskFinishedBean keeps a List of these in its
 * list field, so serializing that bean serializes each of these too. The single seven-argument
 * constructor is the only way to create one.
 */
package com.renverix.brandCat.model.task;

import java.io.Serializable;

public class TaskPublishedBean implements Serializable {
    /**
     * memberId and memberTaskId are two distinct ints. Mixing them up in the constructor, where
     * they are separated by two Strings, is caught only if the types shift.
     */
    private int memberId;
    private String fullUserVideoUrl;
    private String fullUserVideoFirstFrameUrl;
    private int memberTaskId;
    private String memberName;
    private String avatarUrl;
    /**
     * A raw String, stored and returned unchanged. No allowed values are defined or checked here.
     */
    private String taskStatus;

    /**
     * Positional arguments with adjacent Strings: fullUserVideoUrl and fullUserVideoFirstFrameUrl,
     * then memberName, avatarUrl and taskStatus. Swapping any of these compiles and stores them in
     * the wrong fields.
     */
    public TaskPublishedBean(int memberId, String fullUserVideoUrl, String fullUserVideoFirstFrameUrl, int memberTaskId, String memberName, String avatarUrl, String taskStatus) {
        this.memberId = memberId;
        this.fullUserVideoUrl = fullUserVideoUrl;
        this.fullUserVideoFirstFrameUrl = fullUserVideoFirstFrameUrl;
        this.memberTaskId = memberTaskId;
        this.memberName = memberName;
        this.avatarUrl = avatarUrl;
        this.taskStatus = taskStatus;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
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

    public int getMemberTaskId() {
        return memberTaskId;
    }

    public void setMemberTaskId(int memberTaskId) {
        this.memberTaskId = memberTaskId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }
}
