/*
 * Holds one video entry for a ranking list (a member task id, a first-frame URL, a video URL and a
 * play count) and implements Parcelable so entries can be passed through Bundles or Intents.
 * CREATOR builds instances from a Parcel through the protected constructor, whose read order must
 * match writeToParcel.
 */
package com.renverix.brandCat.model.list;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoListRankBean implements Parcelable {

    private int memberTaskId;
    private String fullUserVideoFirstFrameUrl;
    private String fullUserVideoUrl;
    private int totalPlayCount;

    /**
     * Reads int, string, string, int. The two URL strings sit next to each other, so swapping them
     * in only one method would silently exchange the frame URL and the video URL.
     */
    protected VideoListRankBean(Parcel in) {
        memberTaskId = in.readInt();
        fullUserVideoFirstFrameUrl = in.readString();
        fullUserVideoUrl = in.readString();
        totalPlayCount = in.readInt();
    }

    public static final Creator<VideoListRankBean> CREATOR = new Creator<VideoListRankBean>() {
        @Override
        public VideoListRankBean createFromParcel(Parcel in) {
            return new VideoListRankBean(in);
        }

        @Override
        public VideoListRankBean[] newArray(int size) {
            return new VideoListRankBean[size];
        }
    };

    public int getMemberTaskId() {
        return memberTaskId;
    }

    public void setMemberTaskId(int memberTaskId) {
        this.memberTaskId = memberTaskId;
    }

    public String getFullUserVideoFirstFrameUrl() {
        return fullUserVideoFirstFrameUrl;
    }

    public void setFullUserVideoFirstFrameUrl(String fullUserVideoFirstFrameUrl) {
        this.fullUserVideoFirstFrameUrl = fullUserVideoFirstFrameUrl;
    }

    public String getFullUserVideoUrl() {
        return fullUserVideoUrl;
    }

    public void setFullUserVideoUrl(String fullUserVideoUrl) {
        this.fullUserVideoUrl = fullUserVideoUrl;
    }

    public int getTotalPlayCount() {
        return totalPlayCount;
    }

    public void setTotalPlayCount(int totalPlayCount) {
        this.totalPlayCount = totalPlayCount;
    }

    /**
     * Null strings are allowed here, since Parcel.writeString records a null and readString
     * returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(memberTaskId);
        dest.writeString(fullUserVideoFirstFrameUrl);
        dest.writeString(fullUserVideoUrl);
        dest.writeInt(totalPlayCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
