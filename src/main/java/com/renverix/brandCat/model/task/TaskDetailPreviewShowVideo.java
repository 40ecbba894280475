/*
 * A preview video asset that is shown during shot compositing. Unlike its sibling assets, it is
 * keyed by an int id rather than a string code. It is Parcelable and Serializable, and the parcel
 * layout is the int id followed by the urlPath string.
 */
package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 分镜合成时显示的预览视频素材.
 */
public class TaskDetailPreviewShowVideo implements Parcelable, Serializable {
    private int id;
    private String urlPath;

    public TaskDetailPreviewShowVideo() {
    }

    /**
     * Reads the int and then the String, matching writeToParcel. Reversing the order would misread
     * both values, because the stored types differ.
     */
    protected TaskDetailPreviewShowVideo(Parcel in) {
        id = in.readInt();
        urlPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(urlPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances and arrays from a Parcel through this static CREATOR field.
     */
    public static final Creator<TaskDetailPreviewShowVideo> CREATOR = new Creator<TaskDetailPreviewShowVideo>() {
        @Override
        public TaskDetailPreviewShowVideo createFromParcel(Parcel in) {
            return new TaskDetailPreviewShowVideo(in);
        }

        @Override
        public TaskDetailPreviewShowVideo[] newArray(int size) {
            return new TaskDetailPreviewShowVideo[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getUrlPath() {
        return urlPath;
    }
}
