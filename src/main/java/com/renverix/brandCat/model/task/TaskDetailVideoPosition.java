/*
 * Describes where and how large a shot's picture is: a layout code, a width and height, a flag for
 * whether the first video must be shot, and a pix string. It is Parcelable and Serializable. The
 * parcel layout is a String, two floats, a byte for the flag, and then another String, and the
 * constructor and writeToParcel must keep that order.
 */
package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 分镜画面的位置与尺寸, code 为 LR / UD / FULL / CENTER.
 */
public class TaskDetailVideoPosition implements Parcelable, Serializable {
    private String code;
    private float width;
    private float height;
    private boolean firstVideoNeedShootFlag;
    private String pix;

    public TaskDetailVideoPosition() {
    }

    /**
     * Reads in the same order as writeToParcel: code, width, height, the flag byte, and then pix.
     */
    protected TaskDetailVideoPosition(Parcel in) {
        code = in.readString();
        width = in.readFloat();
        height = in.readFloat();
        // The flag is stored as a byte; any non-zero byte reads back as true.
        firstVideoNeedShootFlag = in.readByte() != 0;
        pix = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeFloat(width);
        dest.writeFloat(height);
        // Writes 1 for true and 0 for false, which the Parcel constructor turns back into a
        // boolean.
        dest.writeByte((byte) (firstVideoNeedShootFlag ? 1 : 0));
        dest.writeString(pix);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskDetailVideoPosition> CREATOR = new Creator<TaskDetailVideoPosition>() {
        @Override
        public TaskDetailVideoPosition createFromParcel(Parcel in) {
            return new TaskDetailVideoPosition(in);
        }

        @Override
        public TaskDetailVideoPosition[] newArray(int size) {
            return new TaskDetailVideoPosition[size];
        }
    };

    public String getCode() {
        return code;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean isFirstVideoNeedShootFlag() {
        return firstVideoNeedShootFlag;
    }

    public String getPix() {
        return pix;
    }
}
