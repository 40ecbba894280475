/*
 * One subtitle segment of a shot: the text and its begin and end times, all kept as Strings. It is
 * Parcelable and Serializable, and there are no getters. The parcel constructor and writeToParcel
 * both use the order text, begin, end.
 */
package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 分镜的一段拍摄字幕 (交给 LyricView 显示).
 */
public class TaskDetailSubText implements Parcelable, Serializable {
    /** 字幕文字 */
    private String text;
    /** 开始时间 (秒，或 "mm:ss.x") */
    private String begin;
    /** 结束时间 */
    private String end;

    public TaskDetailSubText() {
    }

    /**
     * Must follow writeToParcel's order. All three fields are Strings, so a mismatch would
     * silently shift the text into a time field, or the reverse.
     */
    protected TaskDetailSubText(Parcel in) {
        text = in.readString();
        begin = in.readString();
        end = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(begin);
        dest.writeString(end);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances and arrays from a Parcel through this static CREATOR field.
     */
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
