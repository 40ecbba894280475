/*
 * Serializable description of one storyboard fragment. It combines template data
 * (templateFragmentId, sort, taskVideoUrls, description, promptText, desArray), several float
 * durations, the member's recorded clip (userVideoUrl, memberVideoId, userDuration, userCoverPic)
 * and a full-video URL pair. One 24-argument constructor sets every field, and setters replace
 * them one at a time. No method checks values against each other, and the flags needShoot and
 * isTermination are kept as ints, not booleans.
 */
package com.renverix.brandCat.model.task;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so changing the field set changes the computed
 * value. Serializing also writes desArray, whose list and elements must be serializable at run
 * time.
 */
public class TaskStoryBoardBean implements Serializable {
    private int templateFragmentId;
    private String taskVideoUrls;
    private int sort;
    private String description;
    /**
     * Raw int, stored unchanged. This class gives no meaning to particular values and accepts any
     * int.
     */
    private int needShoot;
    private String userVideoUrl;
    private int memberVideoId;
    /**
     * userDuration, maxDuration, duration, taskDuration and courseDuration are independent floats.
     * Any relation between them, such as one bounding another, is not checked here.
     */
    private float userDuration;
    private String userCoverPic;
    private String promptText;
    private float maxDuration;
    private float duration;
    private String location;
    /**
     * The getter returns this same list reference. Changes made through it alter this bean, and it
     * stays null if null was passed to the constructor.
     */
    private List<TaskDesArrayBean> desArray;
    private float taskDuration;
    private float courseDuration;
    private String courseCoverPic;
    private String taskCoverPic;
    /**
     * This URL and fullUserVideoFirstFrameUrl form the same pair that TaskFinishedBean and
     * TaskPublishedBean carry.
     */
    private String fullUserVideoUrl;
    private String fullUserVideoFirstFrameUrl;
    /**
     * pix, ratio and shootWay are kept as Strings with no parsing or validation in this class.
     */
    private String pix;
    private String ratio;
    private String shootWay;
    /**
     * Raw int, like needShoot. Any value is accepted and returned unchanged.
     */
    private int isTermination;

    /**
     * Twenty-four positional parameters with runs of the same type: float maxDuration, float
     * duration; float taskDuration, float courseDuration; String pix, String ratio, String
     * shootWay. Swapping within a run compiles without complaint. For example, passing (…, 5f,
     * 10f, …) where 10f was meant for maxDuration stores maxDuration = 5 and duration = 10.
     */
    public TaskStoryBoardBean(int templateFragmentId, String taskVideoUrls, int sort, String description, int needShoot, String userVideoUrl, int memberVideoId, float userDuration, String userCoverPic, String promptText, float maxDuration, float duration, String location, List<TaskDesArrayBean> desArray, float taskDuration, float courseDuration, String courseCoverPic, String taskCoverPic, String fullUserVideoUrl, String fullUserVideoFirstFrameUrl, String pix, String ratio, String shootWay, int isTermination) {
        this.templateFragmentId = templateFragmentId;
        this.taskVideoUrls = taskVideoUrls;
        this.sort = sort;
        this.description = description;
        this.needShoot = needShoot;
        this.userVideoUrl = userVideoUrl;
        this.memberVideoId = memberVideoId;
        this.userDuration = userDuration;
        this.userCoverPic = userCoverPic;
        this.promptText = promptText;
        this.maxDuration = maxDuration;
        this.duration = duration;
        this.location = location;
        this.desArray = desArray;
        this.taskDuration = taskDuration;
        this.courseDuration = courseDuration;
        this.courseCoverPic = courseCoverPic;
        this.taskCoverPic = taskCoverPic;
        this.fullUserVideoUrl = fullUserVideoUrl;
        this.fullUserVideoFirstFrameUrl = fullUserVideoFirstFrameUrl;
        this.pix = pix;
        this.ratio = ratio;
        this.shootWay = shootWay;
        this.isTermination = isTermination;
    }

    public int getTemplateFragmentId() {
        return templateFragmentId;
    }

    public void setTemplateFragmentId(int templateFragmentId) {
        this.templateFragmentId = templateFragmentId;
    }

    public String getTaskVideoUrls() {
        return taskVideoUrls;
    }

    public void setTaskVideoUrls(String taskVideoUrls) {
        this.taskVideoUrls = taskVideoUrls;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNeedShoot() {
        return needShoot;
    }

    public void setNeedShoot(int needShoot) {
        this.needShoot = needShoot;
    }

    public String getUserVideoUrl() {
        return userVideoUrl;
    }

    public void setUserVideoUrl(String userVideoUrl) {
        this.userVideoUrl = userVideoUrl;
    }

    public int getMemberVideoId() {
        return memberVideoId;
    }

    public void setMemberVideoId(int memberVideoId) {
        this.memberVideoId = memberVideoId;
    }

    public float getUserDuration() {
        return userDuration;
    }

    public void setUserDuration(float userDuration) {
        this.userDuration = userDuration;
    }

    public String getUserCoverPic() {
        return userCoverPic;
    }

    public void setUserCoverPic(String userCoverPic) {
        this.userCoverPic = userCoverPic;
    }

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public float getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(float maxDuration) {
        this.maxDuration = maxDuration;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<TaskDesArrayBean> getDesArray() {
        return desArray;
    }

    public void setDesArray(List<TaskDesArrayBean> desArray) {
        this.desArray = desArray;
    }

    public float getTaskDuration() {
        return taskDuration;
    }

    public void setTaskDuration(float taskDuration) {
        this.taskDuration = taskDuration;
    }

    public float getCourseDuration() {
        return courseDuration;
    }

    public void setCourseDuration(float courseDuration) {
        this.courseDuration = courseDuration;
    }

    public String getCourseCoverPic() {
        return courseCoverPic;
    }

    public void setCourseCoverPic(String courseCoverPic) {
        this.courseCoverPic = courseCoverPic;
    }

    public String getTaskCoverPic() {
        return taskCoverPic;
    }

    public void setTaskCoverPic(String taskCoverPic) {
        this.taskCoverPic = taskCoverPic;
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

    public String getPix() {
        return pix;
    }

    public void setPix(String pix) {
        this.pix = pix;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getShootWay() {
        return shootWay;
    }

    public void setShootWay(String shootWay) {
        this.shootWay = shootWay;
    }

    public int getIsTermination() {
        return isTermination;
    }

    public void setIsTermination(int isTermination) {
        this.isTermination = isTermination;
    }
}
