/*
 * Stand-in for the app's UGCKit-fork bean UGCTaskDetailSticker: one timed sticker of a section
 * (filled from the task JSON). Position and size are percentages of the sticker layer; start and
 * end are seconds of the video. Serializable (inside TaskDetailSection) and Parcelable (sent in
 * the "stickImages" extra).
 */
package com.tencent.qcloud.ugckit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

public class UGCTaskDetailSticker implements Serializable, Parcelable {

    public static final Creator<UGCTaskDetailSticker> CREATOR = new Creator<UGCTaskDetailSticker>() {
        @Override
        public UGCTaskDetailSticker createFromParcel(Parcel in) {
            UGCTaskDetailSticker sticker = new UGCTaskDetailSticker();
            sticker.stickerId = in.readInt();
            sticker.startTime = in.readFloat();
            sticker.endTime = in.readFloat();
            sticker.posX = decimal(in.readString());
            sticker.posY = decimal(in.readString());
            sticker.posW = decimal(in.readString());
            sticker.posH = decimal(in.readString());
            sticker.rotate = in.readFloat();
            return sticker;
        }

        @Override
        public UGCTaskDetailSticker[] newArray(int size) {
            return new UGCTaskDetailSticker[size];
        }
    };

    private int stickerId;
    private float startTime;
    private float endTime;
    private BigDecimal posX;
    private BigDecimal posY;
    private BigDecimal posW;
    private BigDecimal posH;
    private float rotate;

    public int getStickerId() {
        return stickerId;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    public BigDecimal getPosX() {
        return posX;
    }

    public BigDecimal getPosY() {
        return posY;
    }

    public BigDecimal getPosW() {
        return posW;
    }

    public BigDecimal getPosH() {
        return posH;
    }

    public float getRotate() {
        return rotate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stickerId);
        dest.writeFloat(startTime);
        dest.writeFloat(endTime);
        dest.writeString(posX == null ? null : posX.toPlainString());
        dest.writeString(posY == null ? null : posY.toPlainString());
        dest.writeString(posW == null ? null : posW.toPlainString());
        dest.writeString(posH == null ? null : posH.toPlainString());
        dest.writeFloat(rotate);
    }

    private static BigDecimal decimal(String value) {
        return value == null ? null : new BigDecimal(value);
    }
}
