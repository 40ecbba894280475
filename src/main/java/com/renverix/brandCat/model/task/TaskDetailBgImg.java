/*
 * A background image asset, identified by a code and a URL path. It is both Parcelable, so it can
 * go into an Intent or Bundle, and Serializable. The parcel constructor reads the two strings in
 * the same order that writeToParcel writes them.
 */
package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 任务分镜/成片的背景图素材.
 */
public class TaskDetailBgImg implements Parcelable, Serializable {
    private String code;
    private String urlPath;

    public TaskDetailBgImg() {
    }

    /**
     * Reads code first and then urlPath, matching writeToParcel. Both are Strings, so reversing
     * one side would not fail but would swap the two values.
     */
    protected TaskDetailBgImg(Parcel in) {
        code = in.readString();
        urlPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(urlPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskDetailBgImg> CREATOR = new Creator<TaskDetailBgImg>() {
        @Override
        public TaskDetailBgImg createFromParcel(Parcel in) {
            return new TaskDetailBgImg(in);
        }

        @Override
        public TaskDetailBgImg[] newArray(int size) {
            return new TaskDetailBgImg[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getUrlPath() {
        return urlPath;
    }
}
