/*
 * Holds one entry of the member's task list as plain fields with getters and setters, and has no
 * logic of its own. Each value is whatever the caller set; unset object fields stay null and unset
 * numbers stay zero. Because the class implements Serializable, a whole entry can go through Java
 * serialization, which also serializes the two nested objection objects whenever they are
 * non-null.
 */
package com.renverix.brandCat.ui.minenew.viewmodel;

import java.io.Serializable;

/**
 * Java serialization only succeeds if every non-null field value is itself serializable, so any
 * new field type, or a change to the two objection classes, must keep that true.
 */
public class MineTaskItemBean implements Serializable {
    /**
     * Kept apart from taskId so the member's own record and the shared task it belongs to can each
     * be identified.
     */
    private int memberTaskId;
    private int taskId;
    private String videoCover;
    /**
     * Stored as a raw long with no unit or conversion applied here, so callers must format it
     * themselves; zero means it was never set.
     */
    private long expireTime;
    /**
     * Like expireTime, this is a raw long that this class never interprets.
     */
    private long updateDate;
    //任务名称
    private String taskName;
    //任务状态文字
    private String taskStatusStr;
    //任务状态
    private String memberTaskStatus;
    //任务分类
    private String classifyName;
    //任务奖励金额
    private String rewardMoney;
    //操作步骤说明
    private String memberTaskDescription;
    //任务状态
    private int taskStatus;
    //点赞数量
    private int memberLikeQty;
    //播放数量
    private int memberPlayQty;
    //结果公示期结束时间
    private String resultEndTimeText;
    //备注
    private String remark;

    /**
     * Null unless set, so readers must null-check before using it.
     */
    private MineTaskAdminObjection adminObjection;
    /**
     * Null unless set, and independent of adminObjection, so either one, both or neither may be
     * present.
     */
    private MineTaskMemberObjection memberObjection;
    //任务类型
    private int sceneType;
    /**
     * Stored and returned unchanged; nothing in this class reads it.
     */
    private String requestId;

    public int getMemberTaskId() {
        return memberTaskId;
    }

    public void setMemberTaskId(int memberTaskId) {
        this.memberTaskId = memberTaskId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getMemberTaskStatus() {
        return memberTaskStatus;
    }

    public void setMemberTaskStatus(String memberTaskStatus) {
        this.memberTaskStatus = memberTaskStatus;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(String rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskStatusStr() {
        return taskStatusStr;
    }

    public void setTaskStatusStr(String taskStatusStr) {
        this.taskStatusStr = taskStatusStr;
    }

    public int getMemberPlayQty() {
        return memberPlayQty;
    }

    public void setMemberPlayQty(int memberPlayQty) {
        this.memberPlayQty = memberPlayQty;
    }

    public int getMemberLikeQty() {
        return memberLikeQty;
    }

    public void setMemberLikeQty(int memberLikeQty) {
        this.memberLikeQty = memberLikeQty;
    }

    public String getMemberTaskDescription() {
        return memberTaskDescription;
    }

    public void setMemberTaskDescription(String memberTaskDescription) {
        this.memberTaskDescription = memberTaskDescription;
    }

    public String getResultEndTimeText() {
        return resultEndTimeText;
    }

    public void setResultEndTimeText(String resultEndTimeText) {
        this.resultEndTimeText = resultEndTimeText;
    }

    public MineTaskAdminObjection getAdminObjection() {
        return adminObjection;
    }

    public void setAdminObjection(MineTaskAdminObjection adminObjection) {
        this.adminObjection = adminObjection;
    }

    public MineTaskMemberObjection getMemberObjection() {
        return memberObjection;
    }

    public void setMemberObjection(MineTaskMemberObjection memberObjection) {
        this.memberObjection = memberObjection;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
