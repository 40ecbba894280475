/*
 * Collects what a screen needs for a task the member is working on: the member task id, example
 * and tutorial videos with their covers, the count of completed tasks, and the list of published
 * tasks. All values come in through the single constructor and can be replaced later by setters,
 * with no validation.
 */
package com.renverix.brandCat.model.task;

import java.io.Serializable;

public class TaskDoingBean implements Serializable {

    private int memberTaskId;
    private String exampleVideo; // 正在做的任务的示例视频
    private String exampleCoverPic; // 正在做的任务的 exampleCoverPic
    private String courseVideo; // 潜在包含的课程视频，可能都是统一的
    private String courseCoverPic; // 潜在包含的课程封面，可能都是统一的
    /**
     * This count is stored separately. Nothing here keeps it in step with the number of items
     * inside taskFinishedBean.
     */
    private int completeTaskNum; // 当前已经完成的任务数

    /**
     * The generic type argument is checked only at compile time. For Java serialization, the
     * wrapper and its contents must all be Serializable.
     */
    private TaskFinishedBean<TaskPublishedBean> taskFinishedBean; // 当前已经发布的任务列表


    /**
     * Arguments are positional, and exampleVideo through courseCoverPic are four Strings in a row.
     * Swapping two of them compiles and stores them in the wrong fields.
     */
    public TaskDoingBean(int memberTaskId, String exampleVideo, String exampleCoverPic, String courseVideo, String courseCoverPic, int completeTaskNum, TaskFinishedBean<TaskPublishedBean> taskFinishedBean) {
        this.memberTaskId = memberTaskId;
        this.exampleVideo = exampleVideo;
        this.exampleCoverPic = exampleCoverPic;
        this.courseVideo = courseVideo;
        this.courseCoverPic = courseCoverPic;
        this.completeTaskNum = completeTaskNum;
        this.taskFinishedBean = taskFinishedBean;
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

    /**
     * Returns the stored object itself, so changes made through it show up in this bean.
     */
    public TaskFinishedBean<TaskPublishedBean> getTaskFinishedBean() {
        return taskFinishedBean;
    }

    public void setTaskFinishedBean(TaskFinishedBean<TaskPublishedBean> taskFinishedBean) {
        this.taskFinishedBean = taskFinishedBean;
    }
}
