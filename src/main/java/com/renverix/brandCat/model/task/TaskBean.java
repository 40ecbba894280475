/*
 * One task in the task hall list, holding its completed count, member reward, goods, deadline,
 * cover, scene type and example video. sceneType selects between the two scene kinds noted beside
 * it, and goods is a TaskGoodsBean from the tasknew view model package.
 */
package com.renverix.brandCat.model.task;

import com.renverix.brandCat.ui.tasknew.viewmodel.TaskGoodsBean;

/**
 * 任务大厅列表中的一条任务 (task/home/page 返回的 content 元素).
 */
public class TaskBean {
    private int taskId;
    private String taskName;
    private int completeQty;
    /**
     * The reward amount is kept as a String and is not parsed here.
     */
    private String memberRewardMoney;
    private TaskGoodsBean goods;
    /**
     * Deadline as a long; it stays 0 if the response leaves it out.
     */
    private long endTime;
    private String videoCover;
    private int sceneType; // 1-种草 2-带货
    private String exampleVideo;

    public TaskBean() {
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getCompleteQty() {
        return completeQty;
    }

    public String getMemberRewardMoney() {
        return memberRewardMoney;
    }

    public TaskGoodsBean getGoods() {
        return goods;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public int getSceneType() {
        return sceneType;
    }

    public String getExampleVideo() {
        return exampleVideo;
    }
}
