/*
 * Holds a task's details grouped into nested objects: example video, background music, background
 * image, sticker, and lists of sections, scenes that need no shooting, and materials still
 * downloading. Each field is set separately through its setter, so an instance can be filled one
 * field at a time. There are no checks and no rules linking the fields to each other.
 */
package com.renverix.brandCat.model.task;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one is used. Until setters run, the ints
 * are 0, the booleans false, and the object fields null. Java serialization also needs every
 * nested type and list element to be Serializable.
 */
public class TaskDetailBeanNew implements Serializable {

    private int taskId;
    private boolean beautifyVideoFlag;//是否开启美颜 true-开启/false-关闭

    private String taskName;
    /**
     * Kept apart from taskId and templateExecuteId. All three are ints, and a mix-up between them
     * would not be caught.
     */
    private int memberTaskId;
    private int templateExecuteId;
    private String memberTaskStatus;
    private String fullUserVideoUrl;
    private String fullUserVideoFirstFrameUrl;
    private int isInterface;
    private int isFragmentPreview;
    private int tailoringFlag;
    /**
     * Four single nested objects are stored by reference. A getter hands back that same object, so
     * edits through it change this bean.
     */
    private TaskDetailExampleVideo exampleVideo;

    private TaskDetailBgMusic bgMusic;

    private TaskDetailBgImg bgImg;
    private TaskDetailSticker sticker;
    /**
     * Holds TaskDetailNoNeedVideo items, separately from sections. Both lists stay null unless
     * set.
     */
    private List<TaskDetailNoNeedVideo> noNeedShootVideoList;
    private List<TaskDetailSection> sections;

    private List<TaskDownMaterial> downMaterialList;//下载中素材

    /**
     * The speed switch and speedArr are independent fields. Nothing here stops speedArr from being
     * set while this flag is false, or left null while it is true.
     */
    private boolean speedAdjustFlag;//整体是否支持倍数

    /**
     * The speeds are kept as strings, so a caller has to parse each entry before using it as a
     * number.
     */
    private List<String> speedArr;//倍数数组

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public boolean isBeautifyVideoFlag() {
        return beautifyVideoFlag;
    }

    public void setBeautifyVideoFlag(boolean beautifyVideoFlag) {
        this.beautifyVideoFlag = beautifyVideoFlag;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getTemplateExecuteId() {
        return templateExecuteId;
    }

    public void setTemplateExecuteId(int templateExecuteId) {
        this.templateExecuteId = templateExecuteId;
    }

    public String getMemberTaskStatus() {
        return memberTaskStatus;
    }

    public void setMemberTaskStatus(String memberTaskStatus) {
        this.memberTaskStatus = memberTaskStatus;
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

    public int getIsInterface() {
        return isInterface;
    }

    public void setIsInterface(int isInterface) {
        this.isInterface = isInterface;
    }

    public int getIsFragmentPreview() {
        return isFragmentPreview;
    }

    public void setIsFragmentPreview(int isFragmentPreview) {
        this.isFragmentPreview = isFragmentPreview;
    }

    public int getTailoringFlag() {
        return tailoringFlag;
    }

    public void setTailoringFlag(int tailoringFlag) {
        this.tailoringFlag = tailoringFlag;
    }

    public TaskDetailExampleVideo getExampleVideo() {
        return exampleVideo;
    }

    public void setExampleVideo(TaskDetailExampleVideo exampleVideo) {
        this.exampleVideo = exampleVideo;
    }

    public TaskDetailBgMusic getBgMusic() {
        return bgMusic;
    }

    public void setBgMusic(TaskDetailBgMusic bgMusic) {
        this.bgMusic = bgMusic;
    }

    public TaskDetailBgImg getBgImg() {
        return bgImg;
    }

    public void setBgImg(TaskDetailBgImg bgImg) {
        this.bgImg = bgImg;
    }

    public TaskDetailSticker getSticker() {
        return sticker;
    }

    public void setSticker(TaskDetailSticker sticker) {
        this.sticker = sticker;
    }

    public List<TaskDetailNoNeedVideo> getNoNeedShootVideoList() {
        return noNeedShootVideoList;
    }

    public void setNoNeedShootVideoList(List<TaskDetailNoNeedVideo> noNeedShootVideoList) {
        this.noNeedShootVideoList = noNeedShootVideoList;
    }

    public List<TaskDetailSection> getSections() {
        return sections;
    }

    public void setSections(List<TaskDetailSection> sections) {
        this.sections = sections;
    }

    public List<TaskDownMaterial> getDownMaterialList() {
        return downMaterialList;
    }

    public void setDownMaterialList(List<TaskDownMaterial> downMaterialList) {
        this.downMaterialList = downMaterialList;
    }

    public boolean isSpeedAdjustFlag() {
        return speedAdjustFlag;
    }

    public void setSpeedAdjustFlag(boolean speedAdjustFlag) {
        this.speedAdjustFlag = speedAdjustFlag;
    }

    public List<String> getSpeedArr() {
        return speedArr;
    }

    public void setSpeedArr(List<String> speedArr) {
        this.speedArr = speedArr;
    }
}
