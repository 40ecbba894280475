/*
 * Groups two lists of TeamTaskClassify entries, taskClassify and myTeamTaskClassify, and makes the
 * pair Parcelable by writing each one as a typed list. Each list is parceled with
 * TeamTaskClassify's own CREATOR, so that element type decides how each entry is written and read.
 */
package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TaskClassifyBean implements Parcelable {
    private ArrayList<TeamTaskClassify> taskClassify;
    private ArrayList<TeamTaskClassify> myTeamTaskClassify;

    public ArrayList<TeamTaskClassify> getTaskClassify() {
        return taskClassify;
    }

    public void setTaskClassify(ArrayList<TeamTaskClassify> taskClassify) {
        this.taskClassify = taskClassify;
    }

    public ArrayList<TeamTaskClassify> getMyTeamTaskClassify() {
        return myTeamTaskClassify;
    }

    public void setMyTeamTaskClassify(ArrayList<TeamTaskClassify> myTeamTaskClassify) {
        this.myTeamTaskClassify = myTeamTaskClassify;
    }

    /**
     * Static accessor that returns the same CREATOR instance declared below.
     */
    public static Parcelable.Creator<TaskClassifyBean> getCREATOR() {
        return CREATOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records a null list as a marker, and createTypedArrayList then returns
        // null. A null list therefore comes back as null, not as an empty list, and the two lists
        // must be read in this same order.
        dest.writeTypedList(this.taskClassify);
        dest.writeTypedList(this.myTeamTaskClassify);
    }

    protected TaskClassifyBean(Parcel in) {
        this.taskClassify = in.createTypedArrayList(TeamTaskClassify.CREATOR);
        this.myTeamTaskClassify = in.createTypedArrayList(TeamTaskClassify.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TaskClassifyBean> CREATOR = new Parcelable.Creator<TaskClassifyBean>() {
        @Override
        public TaskClassifyBean createFromParcel(Parcel source) {
            return new TaskClassifyBean(source);
        }

        @Override
        public TaskClassifyBean[] newArray(int size) {
            return new TaskClassifyBean[size];
        }
    };
}
