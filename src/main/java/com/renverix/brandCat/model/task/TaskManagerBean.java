/*
 * Parcelable list item whose only declared constructor reads from a Parcel, so new instances come
 * from CREATOR.createFromParcel and are then changed through setters. writeToParcel and that
 * constructor must use the same order and types: int, String, String, long, int, int, long,
 * String. Any difference shifts every later read onto the wrong bytes.
 */
package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 任务管理页显示的Item
 */
public class TaskManagerBean implements Parcelable {
    private int taskId;
    private String taskTitle;
    private String taskPic;
    private long endDate;
    private int completeNum;
    private int unCompleteNum;
    private long nowDate;
    private String description;

    /**
     * Protected, so outside the class and subclasses instances are built only through CREATOR.
     * Each read must line up one-for-one with a write in writeToParcel.
     */
    protected TaskManagerBean(Parcel in) {
        taskId = in.readInt();
        taskTitle = in.readString();
        taskPic = in.readString();
        // endDate and nowDate travel as longs. Turning either into an int means changing both this
        // readLong and the matching writeLong, or every later field reads garbage.
        endDate = in.readLong();
        completeNum = in.readInt();
        unCompleteNum = in.readInt();
        nowDate = in.readLong();
        description = in.readString();
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getTaskPic() {
        return taskPic;
    }

    public void setTaskPic(String taskPic) {
        this.taskPic = taskPic;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    public int getUnCompleteNum() {
        return unCompleteNum;
    }

    public void setUnCompleteNum(int unCompleteNum) {
        this.unCompleteNum = unCompleteNum;
    }

    public long getNowDate() {
        return nowDate;
    }

    public void setNowDate(long nowDate) {
        this.nowDate = nowDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors the Parcel constructor field for field. Inserting a new field
        // here requires inserting its read at the same position there.
        dest.writeInt(taskId);
        dest.writeString(taskTitle);
        dest.writeString(taskPic);
        dest.writeLong(endDate);
        dest.writeInt(completeNum);
        dest.writeInt(unCompleteNum);
        dest.writeLong(nowDate);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android finds this public static final field by the name CREATOR when unparceling, so
     * renaming or removing it breaks reading TaskManagerBean from a Parcel.
     */
    public static final Creator<TaskManagerBean> CREATOR = new Creator<TaskManagerBean>() {
        @Override
        public TaskManagerBean createFromParcel(Parcel in) {
            return new TaskManagerBean(in);
        }

        @Override
        public TaskManagerBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new TaskManagerBean[size];
        }
    };
}
