/*
 * A preview video asset that is used in shot compositing but not shown, identified by a code and a
 * URL path. It is Parcelable and Serializable. The parcel constructor and writeToParcel must keep
 * the same order: code, then urlPath.
 */
package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 分镜合成用、不显示的预览视频素材.
 */
public class TaskDetailPreviewHiddenVideo implements Parcelable, Serializable {
    private String code;
    private String urlPath;

    public TaskDetailPreviewHiddenVideo() {
    }

    /**
     * Same read order as writeToParcel below. A Parcel has no field names, so a reordering on
     * either side would silently swap the two strings.
     */
    protected TaskDetailPreviewHiddenVideo(Parcel in) {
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
     * Android rebuilds instances and arrays from a Parcel through this static CREATOR field.
     */
    public static final Creator<TaskDetailPreviewHiddenVideo> CREATOR = new Creator<TaskDetailPreviewHiddenVideo>() {
        @Override
        public TaskDetailPreviewHiddenVideo createFromParcel(Parcel in) {
            return new TaskDetailPreviewHiddenVideo(in);
        }

        @Override
        public TaskDetailPreviewHiddenVideo[] newArray(int size) {
            return new TaskDetailPreviewHiddenVideo[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getUrlPath() {
        return urlPath;
    }
}
