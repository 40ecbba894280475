/*
 * Carries a composed-video URL, an int completeFlag and a String code. All three are set together
 * by the single constructor, which is the only way to create one, and each can be replaced through
 * its setter.
 */
package com.renverix.brandCat.model.task;

/**
 * 任务成片状态更新bean
 */
public class TaskFragmentComposeBean {
    private String composeVideoUrl;
    /**
     * Stored as a raw int. No named values or range check exist here, so any int is accepted and
     * returned unchanged.
     */
    private int completeFlag;
    private String code;

    public TaskFragmentComposeBean(String composeVideoUrl, int completeFlag, String code) {
        this.composeVideoUrl = composeVideoUrl;
        this.completeFlag = completeFlag;
        this.code = code;
    }

    public String getComposeVideoUrl() {
        return composeVideoUrl;
    }

    public void setComposeVideoUrl(String composeVideoUrl) {
        this.composeVideoUrl = composeVideoUrl;
    }

    public int getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(int completeFlag) {
        this.completeFlag = completeFlag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
