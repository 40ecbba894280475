/*
 * Holds a text string together with begin and end strings, and implements Parcelable. Besides the
 * Parcel constructor used by CREATOR, it has a public constructor that takes all three values
 * directly.
 */
package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskDesArrayBean implements Parcelable {

    private String text;
    private String begin;
    private String end;

    /**
     * Stores the three arguments as given, with no null check and no parsing of begin or end.
     */
    public TaskDesArrayBean(String text, String begin, String end) {
        this.text = text;
        this.begin = begin;
        this.end = end;
    }

    /**
     * Reads text, begin, end in the order writeToParcel writes them. All three are strings, so a
     * reorder in only one method would swap values without any error.
     */
    protected TaskDesArrayBean(Parcel in) {
        text = in.readString();
        begin = in.readString();
        end = in.readString();
    }

    public static final Creator<TaskDesArrayBean> CREATOR = new Creator<TaskDesArrayBean>() {
        @Override
        public TaskDesArrayBean createFromParcel(Parcel in) {
            return new TaskDesArrayBean(in);
        }

        @Override
        public TaskDesArrayBean[] newArray(int size) {
            return new TaskDesArrayBean[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(begin);
        dest.writeString(end);
    }
}
