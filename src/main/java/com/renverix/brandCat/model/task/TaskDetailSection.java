/*
 * Describes one shootable section of a task: its id, sequence, duration and frame counts,
 * position, example video and background. It also carries the preview videos, capture type and
 * guide, subtitle data, camera mirroring and stickers. It is only Serializable, not Parcelable, so
 * it travels by Java serialization rather than through a Parcel. Every field has a plain getter
 * and setter, and there is no validation or link between fields.
 */
package com.renverix.brandCat.model.task;

import com.tencent.qcloud.ugckit.bean.UGCTaskDetailSticker;

import java.io.Serializable;
import java.util.List;

/**
 * The implicit no-argument constructor leaves all fields at their defaults until setters run.
 * Serializing an instance requires every nested object, and every element of both lists, to be
 * Serializable too.
 */
public class TaskDetailSection implements Serializable{

    private int sectionId;
    private int sectionSeq;
    private float sectionDuration;
    private int sectionFrame;
    private int sectionNbFrames;
    private TaskDetailVideoPosition position;
    private TaskDetailExampleVideo exampleVideo;
    private TaskDetailBgImg sectionBg;
    /**
     * Both preview objects are stored side by side. Nothing here makes them exclusive, so either,
     * both or neither may be set.
     */
    private TaskDetailPreviewShowVideo previewShowVideo;
    private TaskDetailPreviewHiddenVideo previewHiddenVideo;
    private String captureType;
    private String captureGuide;
    /**
     * subText and subTextList are separate fields, and the setters never sync them with each
     * other.
     */
    private String subText;
    /**
     * Stored as an int with no range check, so any value is accepted.
     */
    private int cameraMirror;

    private List<TaskDetailSubText> subTextList;
    /**
     * The element type comes from the ugckit library. Serialization succeeds only if that type is
     * Serializable.
     */
    private List<UGCTaskDetailSticker> stickerList;


    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getSectionSeq() {
        return sectionSeq;
    }

    public void setSectionSeq(int sectionSeq) {
        this.sectionSeq = sectionSeq;
    }

    public float getSectionDuration() {
        return sectionDuration;
    }

    public void setSectionDuration(float sectionDuration) {
        this.sectionDuration = sectionDuration;
    }

    public int getSectionFrame() {
        return sectionFrame;
    }

    public void setSectionFrame(int sectionFrame) {
        this.sectionFrame = sectionFrame;
    }

    public int getSectionNbFrames() {
        return sectionNbFrames;
    }

    public void setSectionNbFrames(int sectionNbFrames) {
        this.sectionNbFrames = sectionNbFrames;
    }

    public TaskDetailVideoPosition getPosition() {
        return position;
    }

    public void setPosition(TaskDetailVideoPosition position) {
        this.position = position;
    }

    public TaskDetailExampleVideo getExampleVideo() {
        return exampleVideo;
    }

    public void setExampleVideo(TaskDetailExampleVideo exampleVideo) {
        this.exampleVideo = exampleVideo;
    }

    public TaskDetailBgImg getSectionBg() {
        return sectionBg;
    }

    public void setSectionBg(TaskDetailBgImg sectionBg) {
        this.sectionBg = sectionBg;
    }

    public TaskDetailPreviewShowVideo getPreviewShowVideo() {
        return previewShowVideo;
    }

    public void setPreviewShowVideo(TaskDetailPreviewShowVideo previewShowVideo) {
        this.previewShowVideo = previewShowVideo;
    }

    public TaskDetailPreviewHiddenVideo getPreviewHiddenVideo() {
        return previewHiddenVideo;
    }

    public void setPreviewHiddenVideo(TaskDetailPreviewHiddenVideo previewHiddenVideo) {
        this.previewHiddenVideo = previewHiddenVideo;
    }

    public String getCaptureType() {
        return captureType;
    }

    public void setCaptureType(String captureType) {
        this.captureType = captureType;
    }

    public String getCaptureGuide() {
        return captureGuide;
    }

    public void setCaptureGuide(String captureGuide) {
        this.captureGuide = captureGuide;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public int getCameraMirror() {
        return cameraMirror;
    }

    public void setCameraMirror(int cameraMirror) {
        this.cameraMirror = cameraMirror;
    }

    public List<TaskDetailSubText> getSubTextList() {
        return subTextList;
    }

    public void setSubTextList(List<TaskDetailSubText> subTextList) {
        this.subTextList = subTextList;
    }

    /**
     * Returns the stored list reference. Edits through it change this section, and the result is
     * null if the list was never set.
     */
    public List<UGCTaskDetailSticker> getStickerList() {
        return stickerList;
    }

    public void setStickerList(List<UGCTaskDetailSticker> stickerList) {
        this.stickerList = stickerList;
    }
}
