/*
 * Describes one scene that needs no shooting: its id, sequence, duration, frame counts, position,
 * example video and background. The class can cross Android component boundaries through Parcel.
 * The Parcel constructor and writeToParcel must handle the fields in the same order, and CREATOR
 * is how the platform rebuilds an instance.
 */
package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Parcelable and Serializable, as TaskDetailBeanNew holds a list of it; its nested position,
 * example video and background types must be both as well.
 */
public class TaskDetailNoNeedVideo implements Parcelable, Serializable {

    private int sectionId;
    private int sectionSeq;
    private float sectionDuration;
    private int sectionFrame;
    private int sectionNbFrames;
    private TaskDetailVideoPosition position;
    private TaskDetailExampleVideo exampleVideo;
    private TaskDetailBgImg sectionBg;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: five primitives (int, int,
     * float, int, int), then three Parcelables. A new field must be added at the same position in
     * both methods, or every value after it will be read wrongly.
     */
    protected TaskDetailNoNeedVideo(Parcel in) {
        sectionId = in.readInt();
        sectionSeq = in.readInt();
        sectionDuration = in.readFloat();
        sectionFrame = in.readInt();
        sectionNbFrames = in.readInt();
        // Each class loader is passed so the platform can resolve the nested Parcelable class. A
        // field written as null comes back as null.
        position = in.readParcelable(TaskDetailVideoPosition.class.getClassLoader());
        exampleVideo = in.readParcelable(TaskDetailExampleVideo.class.getClassLoader());
        sectionBg = in.readParcelable(TaskDetailBgImg.class.getClassLoader());
    }

    /**
     * Writes two ints, a float, two more ints, then the three nested objects. Changing this order
     * breaks the matching constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sectionId);
        dest.writeInt(sectionSeq);
        dest.writeFloat(sectionDuration);
        dest.writeInt(sectionFrame);
        dest.writeInt(sectionNbFrames);
        dest.writeParcelable(position, flags);
        dest.writeParcelable(exampleVideo, flags);
        dest.writeParcelable(sectionBg, flags);
    }

    /**
     * Returning 0 means no field holds a file descriptor that would need special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this static field to rebuild instances from a Parcel and to create
     * typed arrays. It is static, so Java serialization does not write it.
     */
    public static final Creator<TaskDetailNoNeedVideo> CREATOR = new Creator<TaskDetailNoNeedVideo>() {
        @Override
        public TaskDetailNoNeedVideo createFromParcel(Parcel in) {
            return new TaskDetailNoNeedVideo(in);
        }

        @Override
        public TaskDetailNoNeedVideo[] newArray(int size) {
            return new TaskDetailNoNeedVideo[size];
        }
    };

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

    /**
     * The primitive float is autoboxed into a Float here, so the result is never null. The setter
     * takes a plain float.
     */
    public Float getSectionDuration() {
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
}
