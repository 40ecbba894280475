/*
 * Serializable holder for one submitted video's cover address, set through its only setter; no
 * getter is exposed.
 */
package com.renverix.brandCat.ui.tasknew.viewmodel;

import java.io.Serializable;

/**
 * 任务详情里一位成员提交的视频.
 */
public class UserVideoBean implements Serializable {
    private String memberVideoCover;

    public UserVideoBean() {
    }

    public void setMemberVideoCover(String memberVideoCover) {
        this.memberVideoCover = memberVideoCover;
    }
}
