/*
 * Stand-in for com.tencent.qcloud.ugckit.bean.UGCTaskDetailSticker, a bean of this app's fork of
 * Tencent UGCKit (not served as a library). Only the members this app calls.
 */
package com.tencent.qcloud.ugckit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 分镜贴纸: 素材 id, 显示时间段(秒), 位置与尺寸(百分比)和旋转角度.
 */
public class UGCTaskDetailSticker implements Parcelable, Serializable {
    private int stickerId;
    private float startTime;
    private float endTime;
    private BigDecimal posX;
    private BigDecimal posY;
    private BigDecimal posW;
    private BigDecimal posH;
    private float rotate;

    public UGCTaskDetailSticker() {
    }

    protected UGCTaskDetailSticker(Parcel in) {
        stickerId = in.readInt();
        startTime = in.readFloat();
        endTime = in.readFloat();
        String posXText = in.readString();
        posX = posXText == null ? null : new BigDecimal(posXText);
        String posYText = in.readString();
        posY = posYText == null ? null : new BigDecimal(posYText);
        String posWText = in.readString();
        posW = posWText == null ? null : new BigDecimal(posWText);
        String posHText = in.readString();
        posH = posHText == null ? null : new BigDecimal(posHText);
        rotate = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stickerId);
        dest.writeFloat(startTime);
        dest.writeFloat(endTime);
        dest.writeString(posX == null ? null : posX.toString());
        dest.writeString(posY == null ? null : posY.toString());
        dest.writeString(posW == null ? null : posW.toString());
        dest.writeString(posH == null ? null : posH.toString());
        dest.writeFloat(rotate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UGCTaskDetailSticker> CREATOR = new Creator<UGCTaskDetailSticker>() {
        @Override
        public UGCTaskDetailSticker createFromParcel(Parcel in) {
            return new UGCTaskDetailSticker(in);
        }

        @Override
        public UGCTaskDetailSticker[] newArray(int size) {
            return new UGCTaskDetailSticker[size];
        }
    };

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
}
