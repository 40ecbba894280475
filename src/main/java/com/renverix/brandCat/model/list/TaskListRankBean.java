/*
 * Represents one task row in a ranking list, with its id, name, participation count, like and play
 * totals and a cover string, and makes it Parcelable for passing between Android components. The
 * Parcel constructor and writeToParcel mirror each other field by field. CREATOR is the entry
 * point the framework uses to rebuild instances.
 */
package com.renverix.brandCat.model.list;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskListRankBean implements Parcelable {

    private int taskId;
    private String taskName;
    private int partakeQty;
    private int totalLikeCount;
    private int totalPlayCount;
    private String taskCover;

    /**
     * Reads int, string, int, int, int, string. The three counts share a type, so reordering them
     * here or in writeToParcel would swap their values without any error.
     */
    protected TaskListRankBean(Parcel in) {
        taskId = in.readInt();
        taskName = in.readString();
        partakeQty = in.readInt();
        totalLikeCount = in.readInt();
        totalPlayCount = in.readInt();
        taskCover = in.readString();
    }

    public static final Creator<TaskListRankBean> CREATOR = new Creator<TaskListRankBean>() {
        @Override
        public TaskListRankBean createFromParcel(Parcel in) {
            return new TaskListRankBean(in);
        }

        @Override
        public TaskListRankBean[] newArray(int size) {
            return new TaskListRankBean[size];
        }
    };

    /**
     * Writes the fields in the order the Parcel constructor expects. A new field must be added at
     * the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeString(taskName);
        dest.writeInt(partakeQty);
        dest.writeInt(totalLikeCount);
        dest.writeInt(totalPlayCount);
        dest.writeString(taskCover);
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

    public int getPartakeQty() {
        return partakeQty;
    }

    public void setPartakeQty(int partakeQty) {
        this.partakeQty = partakeQty;
    }

    public int getTotalLikeCount() {
        return totalLikeCount;
    }

    public void setTotalLikeCount(int totalLikeCount) {
        this.totalLikeCount = totalLikeCount;
    }

    public int getTotalPlayCount() {
        return totalPlayCount;
    }

    public void setTotalPlayCount(int totalPlayCount) {
        this.totalPlayCount = totalPlayCount;
    }

    public String getTaskCover() {
        return taskCover;
    }

    public void setTaskCover(String taskCover) {
        this.taskCover = taskCover;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
