/*
 * An example video asset, identified by a code and a URL path. It is Parcelable as well as
 * Serializable. The parcel constructor reads the two strings in the order that writeToParcel
 * writes them, with code first.
 */
package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 任务或分镜的示例视频素材.
 */
public class TaskDetailExampleVideo implements Parcelable, Serializable {
    private String code;
    private String urlPath;

    public TaskDetailExampleVideo() {
    }

    /**
     * Must match writeToParcel's order exactly; since both fields are Strings, a mismatch would
     * swap code and urlPath without any error.
     */
    protected TaskDetailExampleVideo(Parcel in) {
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

    /**
     * Android calls this when rebuilding instances or arrays of this type from a Parcel.
     */
    public static final Creator<TaskDetailExampleVideo> CREATOR = new Creator<TaskDetailExampleVideo>() {
        @Override
        public TaskDetailExampleVideo createFromParcel(Parcel in) {
            return new TaskDetailExampleVideo(in);
        }

        @Override
        public TaskDetailExampleVideo[] newArray(int size) {
            return new TaskDetailExampleVideo[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getUrlPath() {
        return urlPath;
    }
}
