/*
 * Serializable data holder for one task's details, the payload type of both the detail and
 * receive-task responses handled in TaskDetailsViewModel. Scalar task facts sit in this class,
 * while video links live in the nested VideosBean and the linked goods in TaskGoodsBean, reached
 * through getVideos and getGoods. Nothing is validated on set, and money values stay as strings,
 * so formatting falls to whoever displays them. The only derived value is getSceneTypeName, which
 * turns the numeric scene code into a label.
 */
package com.renverix.brandCat.ui.tasknew.viewmodel;

import java.io.Serializable;
import java.util.List;

public class TaskDetailsBean implements Serializable {
    private int taskId; // 任务ID
    private String taskName; // 任务名称
    /**
     * Stored as the raw long received; no unit conversion or ordering check against endTime
     * happens here.
     */
    private long beginTime;// 任务开始时间
    private long endTime;// 任务结束时间
    private String descriptions; // 创作要求
    /**
     * Separate from VideosBean's exampleVideo of the same name, so setting one never changes the
     * other.
     */
    private String exampleVideo; // 任务示例地址
    private String videoCover; // 任务示例封面
    private int completeQty; // 已完成数量
    private String memberRewardMoney; // 用户领取的任务可以赚的钱，预估
    /**
     * Only 1, 2 and 3 have labels in getSceneTypeName; the unset default of 0, or any other value,
     * yields an empty label.
     */
    private int sceneType; // 场景：1.种草 2.带货 3. 综合
    private String taskStatusStr;
    /**
     * getTaskDetail in the view model edits this object's member video list in place before
     * publishing it, so observers receive the list with an extra first entry.
     */
    private VideosBean videos;
    private int memberFansQty; // 已达到粉丝数
    private int receiveFansLimitQty; // 要求的粉丝数
    private String estimateAmount; // 预估收益
    private int memberTaskId; // 我的任务ID
    private int partakeQty; // 参与数量

    /**
     * A plain int with no lower bound enforced, so a value of zero or below is returned unchanged.
     */
    private int surplusReceiveQty; // 开放名额

    private TaskGoodsBean goods;
    private int classify;  //分类

    public int getSurplusReceiveQty() {
        return surplusReceiveQty;
    }

    public void setSurplusReceiveQty(int surplusReceiveQty) {
        this.surplusReceiveQty = surplusReceiveQty;
    }

    public String getEstimateAmount() {
        return estimateAmount;
    }

    public void setEstimateAmount(String estimateAmount) {
        this.estimateAmount = estimateAmount;
    }

    public int getReceiveFansLimitQty() {
        return receiveFansLimitQty;
    }

    public void setReceiveFansLimitQty(int receiveFansLimitQty) {
        this.receiveFansLimitQty = receiveFansLimitQty;
    }

    public int getMemberFansQty() {
        return memberFansQty;
    }

    public void setMemberFansQty(int memberFansQty) {
        this.memberFansQty = memberFansQty;
    }

    /**
     * Declared apart from classify but read alongside it; no code here checks that the name and
     * the numeric classify agree.
     */
    private String classifyName;

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getTaskStatusStr() {
        return taskStatusStr;
    }

    public void setTaskStatusStr(String taskStatusStr) {
        this.taskStatusStr = taskStatusStr;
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

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getSceneType() {
        return sceneType;
    }


    /**
     * Each branch compares against one fixed code and returns at once, so only the first match
     * counts; for example sceneType 2 returns "带货" and sceneType 7 falls through to "".
     */
    public String getSceneTypeName() {
        if (sceneType == 1) {
            return "种草";
        }
        if (sceneType == 2) {
            return "带货";
        }
        if (sceneType == 3) {
            return "综合";
        }
        return "";
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public String getMemberRewardMoney() {
        return memberRewardMoney;
    }

    public void setMemberRewardMoney(String memberRewardMoney) {
        this.memberRewardMoney = memberRewardMoney;
    }

    public int getCompleteQty() {
        return completeQty;
    }

    public void setCompleteQty(int completeQty) {
        this.completeQty = completeQty;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getExampleVideo() {
        return exampleVideo;
    }

    public void setExampleVideo(String exampleVideo) {
        this.exampleVideo = exampleVideo;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public int getMemberTaskId() {
        return memberTaskId;
    }

    public void setMemberTaskId(int memberTaskId) {
        this.memberTaskId = memberTaskId;
    }


    public int getPartakeQty() {
        return partakeQty;
    }

    public void setPartakeQty(int partakeQty) {
        this.partakeQty = partakeQty;
    }

    public TaskGoodsBean getGoods() {
        return goods;
    }

    public void setGoods(TaskGoodsBean goods) {
        this.goods = goods;
    }

    public VideosBean getVideos() {
        return videos;
    }

    public void setVideos(VideosBean videos) {
        this.videos = videos;
    }

    /**
     * A non-static inner class, so under Java rules each instance is tied to an enclosing
     * TaskDetailsBean.
     */
    public class VideosBean implements Serializable {
        private String exampleVideo;
        private String courseVideo;
        private String courseCover;
        private String exampleCover;


        /**
         * Null when nothing was set; getTaskDetail then installs a new one-element list instead of
         * adding to it.
         */
        private List<UserVideoBean> memberVideoList;

        public List<UserVideoBean> getMemberVideoList() {
            return memberVideoList;
        }

        /**
         * Stores the caller's list reference directly, so later edits through either reference are
         * visible to both.
         */
        public void setMemberVideoList(List<UserVideoBean> memberVideoList) {
            this.memberVideoList = memberVideoList;
        }

        public String getExampleCover() {
            return exampleCover;
        }

        public void setExampleCover(String exampleCover) {
            this.exampleCover = exampleCover;
        }

        public String getCourseCover() {
            return courseCover;
        }

        public void setCourseCover(String courseCover) {
            this.courseCover = courseCover;
        }

        public String getCourseVideo() {
            return courseVideo;
        }

        public void setCourseVideo(String courseVideo) {
            this.courseVideo = courseVideo;
        }

        public String getExampleVideo() {
            return exampleVideo;
        }

        public void setExampleVideo(String exampleVideo) {
            this.exampleVideo = exampleVideo;
        }
    }
}
