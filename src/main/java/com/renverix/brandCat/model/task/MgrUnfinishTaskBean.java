/*
 * One member who has yet to finish a task, as shown in the admin view. urgeFlag is the only field
 * with a setter, so the client can change it in place after the server data arrives, while the
 * other fields stay as received.
 */
package com.renverix.brandCat.model.task;

/**
 * 管理后台任务里待达成的成员 (task/video/unfinishdetail 的列表元素).
 */
public class MgrUnfinishTaskBean {
    private int memberId;
    private String avatarUrl;
    private String name;
    private String completion;
    private int urgeFlag; // 0-今日还可催办

    public MgrUnfinishTaskBean() {
    }

    public int getMemberId() {
        return memberId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    public String getCompletion() {
        return completion;
    }

    public int getUrgeFlag() {
        return urgeFlag;
    }

    public void setUrgeFlag(int urgeFlag) {
        this.urgeFlag = urgeFlag;
    }
}
