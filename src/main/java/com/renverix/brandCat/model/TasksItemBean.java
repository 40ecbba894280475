/*
 * Carries one task video record inside a work: task text, video URLs, member details, interaction
 * counts, completion counters and time bounds. It implements Parcelable so it can be passed
 * between screens. The parcel constructor and writeToParcel must list the fields in one order:
 * eleven strings, four ints, then four longs. The like, comment and share counts are stored as
 * Strings, while fansCount and the task counters are ints.
 */
package com.renverix.brandCat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作品中的一条任务视频记录：任务信息、成片地址、完成情况、互动数据和发布时间
 */
public class TasksItemBean implements Parcelable {

    private String taskName;
    private String description;
    private String exampleVideo;
    private String fullUserVideoUrl;
    private String fullUserVideoFirstFrameUrl;
    private String avatarUrl;
    private String name;
    private String teamRank;
    /**
     * These three interaction counts arrive as Strings and are kept unparsed, unlike fansCount
     * below, which is an int.
     */
    private String zanCount;
    private String commentCount;
    private String shareCount;
    private int fansCount;
    /**
     * Task counters are independent fields. For example, planCount 5, completeNum 3 and
     * unCompleteTaskNum 2 are stored as given, and nothing here checks that they add up.
     */
    private int planCount;
    private int completeNum;
    private int unCompleteTaskNum;
    /** 以下时间均为毫秒时间戳 */
    private long beginDate;
    private long endDate;
    /**
     * Start and end of the publish window; each stays 0 if the response leaves it out.
     */
    private long publishBeginTime;
    private long publishEndTime;

    public TasksItemBean() {
    }

    /**
     * Reads the strings, then the ints, then the longs, exactly as writeToParcel writes them. A
     * mismatch would not fail; it would silently assign the wrong values to fields of the same
     * type.
     */
    protected TasksItemBean(Parcel in) {
        taskName = in.readString();
        description = in.readString();
        exampleVideo = in.readString();
        fullUserVideoUrl = in.readString();
        fullUserVideoFirstFrameUrl = in.readString();
        avatarUrl = in.readString();
        name = in.readString();
        teamRank = in.readString();
        zanCount = in.readString();
        commentCount = in.readString();
        shareCount = in.readString();
        fansCount = in.readInt();
        planCount = in.readInt();
        completeNum = in.readInt();
        unCompleteTaskNum = in.readInt();
        beginDate = in.readLong();
        endDate = in.readLong();
        publishBeginTime = in.readLong();
        publishEndTime = in.readLong();
    }

    /**
     * Android rebuilds single instances and arrays of this type from a Parcel through this static
     * CREATOR field.
     */
    public static final Creator<TasksItemBean> CREATOR = new Creator<TasksItemBean>() {
        @Override
        public TasksItemBean createFromParcel(Parcel in) {
            return new TasksItemBean(in);
        }

        @Override
        public TasksItemBean[] newArray(int size) {
            return new TasksItemBean[size];
        }
    };

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * When a field is added, it must go at the same position here and in the Parcel constructor,
     * or every later field is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskName);
        dest.writeString(description);
        dest.writeString(exampleVideo);
        dest.writeString(fullUserVideoUrl);
        dest.writeString(fullUserVideoFirstFrameUrl);
        dest.writeString(avatarUrl);
        dest.writeString(name);
        dest.writeString(teamRank);
        dest.writeString(zanCount);
        dest.writeString(commentCount);
        dest.writeString(shareCount);
        dest.writeInt(fansCount);
        dest.writeInt(planCount);
        dest.writeInt(completeNum);
        dest.writeInt(unCompleteTaskNum);
        dest.writeLong(beginDate);
        dest.writeLong(endDate);
        dest.writeLong(publishBeginTime);
        dest.writeLong(publishEndTime);
    }

    public String getTaskName() {
        return taskName;
    }

    public String getDescription() {
        return description;
    }

    public String getExampleVideo() {
        return exampleVideo;
    }

    public String getFullUserVideoUrl() {
        return fullUserVideoUrl;
    }

    public String getFullUserVideoFirstFrameUrl() {
        return fullUserVideoFirstFrameUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    public String getTeamRank() {
        return teamRank;
    }

    public String getZanCount() {
        return zanCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getPlanCount() {
        return planCount;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public int getUnCompleteTaskNum() {
        return unCompleteTaskNum;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getPublishBeginTime() {
        return publishBeginTime;
    }

    public long getPublishEndTime() {
        return publishEndTime;
    }
}
