package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 分镜的一段拍摄字幕 (交给 LyricView 显示).
 */
public class TaskDetailSubText implements Parcelable, Serializable {
    public TaskDetailSubText() {
    }

    protected TaskDetailSubText(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskDetailSubText> CREATOR = new Creator<TaskDetailSubText>() {
        @Override
        public TaskDetailSubText createFromParcel(Parcel in) {
            return new TaskDetailSubText(in);
        }

        @Override
        public TaskDetailSubText[] newArray(int size) {
            return new TaskDetailSubText[size];
        }
    };
}
