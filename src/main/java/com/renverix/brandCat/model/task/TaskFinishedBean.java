/*
 * Holds one finished task as plain fields. One all-field constructor fills them, and getter/setter
 * pairs read or replace them one at a time. A single object carries the task's own data and also
 * per-member entries: list holds TaskPublishedBean records, and channelList and downloadList hold
 * more collections. No method validates, copies or relates fields to each other, so every value
 * comes back exactly as it was passed in.
 */
package com.renverix.brandCat.model.task;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class shape.
 * Adding, removing or retyping a field changes that value, and bytes written by the earlier shape
 * then fail to deserialize. Serializing also walks list and channelList, so the list objects and
 * their elements must be serializable at run time; TaskPublishedBean is.
 */
public class TaskFinishedBean<T> implements Serializable {
    /**
     * Kept separate from taskId below. TaskPublishedBean also carries a memberTaskId, so a
     * maintainer matching entries in list against this bean should compare like with like.
     */
    private int memberTaskId;
    private String exampleVideo;
    private String exampleCoverPic;
    private String courseVideo;
    private String courseCoverPic;
    private int completeTaskNum;
    /**
     * The getter returns this same reference, not a copy. Adding to or removing from the returned
     * list changes this bean, and the value is null if the constructor was given null.
     */
    private List<TaskPublishedBean> list;
    /**
     * nowDate and endDate are stored exactly as supplied. The class never converts or compares
     * them, so their unit and meaning come from whoever builds the bean.
     */
    private long nowDate;
    private long endDate;
    private String description;
    private int taskId;
    private String taskName;
    /**
     * The getter and setter hand the array reference through unchanged. Writing into the returned
     * array changes the contents this bean holds.
     */
    private String[] downloadList;
    /**
     * Top-level status held as a raw String with no allowed values defined here. Each
     * TaskPublishedBean in list has its own separate taskStatus field.
     */
    private String taskStatus;
    /**
     * This URL and fullUserVideoFirstFrameUrl form a pair. The same pair of fields also appears on
     * TaskPublishedBean and TaskStoryBoardBean.
     */
    private String fullUserVideoUrl;
    private String title;
    private List<UnPublishedChannelBean> channelList;
    private String fullUserVideoFirstFrameUrl;

    /**
     * Eighteen positional parameters, with several same-typed ones next to each other: the four
     * String video/cover arguments and the two long dates. Swapping two of them still compiles and
     * silently stores values in the wrong fields. For example, passing (…, 100L, 50L, …) sets
     * nowDate to 100 and endDate to 50.
     */
    public TaskFinishedBean(int memberTaskId, String exampleVideo, String exampleCoverPic, String courseVideo, String courseCoverPic, int completeTaskNum, List<TaskPublishedBean> list, long nowDate, long endDate, String description, int taskId, String taskName, String[] downloadList, String taskStatus, String fullUserVideoUrl,String title,List<UnPublishedChannelBean> channelList,String fullUserVideoFirstFrameUrl) {
        this.memberTaskId = memberTaskId;
        this.exampleVideo = exampleVideo;
        this.exampleCoverPic = exampleCoverPic;
        this.courseVideo = courseVideo;
        this.courseCoverPic = courseCoverPic;
        this.completeTaskNum = completeTaskNum;
        this.list = list;
        this.nowDate = nowDate;
        this.endDate = endDate;
        this.description = description;
        this.taskId = taskId;
        this.taskName = taskName;
        this.downloadList = downloadList;
        this.taskStatus = taskStatus;
        this.fullUserVideoUrl = fullUserVideoUrl;
        this.title = title;
        this.channelList = channelList;
        this.fullUserVideoFirstFrameUrl = fullUserVideoFirstFrameUrl;
    }

    public int getMemberTaskId() {
        return memberTaskId;
    }

    public void setMemberTaskId(int memberTaskId) {
        this.memberTaskId = memberTaskId;
    }

    public String getExampleVideo() {
        return exampleVideo;
    }

    public void setExampleVideo(String exampleVideo) {
        this.exampleVideo = exampleVideo;
    }

    public String getExampleCoverPic() {
        return exampleCoverPic;
    }

    public void setExampleCoverPic(String exampleCoverPic) {
        this.exampleCoverPic = exampleCoverPic;
    }

    public String getCourseVideo() {
        return courseVideo;
    }

    public void setCourseVideo(String courseVideo) {
        this.courseVideo = courseVideo;
    }

    public String getCourseCoverPic() {
        return courseCoverPic;
    }

    public void setCourseCoverPic(String courseCoverPic) {
        this.courseCoverPic = courseCoverPic;
    }

    public int getCompleteTaskNum() {
        return completeTaskNum;
    }

    public void setCompleteTaskNum(int completeTaskNum) {
        this.completeTaskNum = completeTaskNum;
    }

    public List<TaskPublishedBean> getList() {
        return list;
    }

    public void setList(List<TaskPublishedBean> list) {
        this.list = list;
    }

    public long getNowDate() {
        return nowDate;
    }

    public void setNowDate(long nowDate) {
        this.nowDate = nowDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String[] getDownloadList() {
        return downloadList;
    }

    public void setDownloadList(String[] downloadList) {
        this.downloadList = downloadList;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getFullUserVideoUrl() {
        return fullUserVideoUrl;
    }

    public void setFullUserVideoUrl(String fullUserVideoUrl) {
        this.fullUserVideoUrl = fullUserVideoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<UnPublishedChannelBean> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<UnPublishedChannelBean> channelList) {
        this.channelList = channelList;
    }

    public String getFullUserVideoFirstFrameUrl() {
        return fullUserVideoFirstFrameUrl;
    }

    public void setFullUserVideoFirstFrameUrl(String fullUserVideoFirstFrameUrl) {
        this.fullUserVideoFirstFrameUrl = fullUserVideoFirstFrameUrl;
    }
}
