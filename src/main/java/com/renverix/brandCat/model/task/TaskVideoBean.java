/*
 * Parcelable holder for course and example video URLs with their cover images, plus a list of
 * UserVideoBean entries. writeToParcel writes the four Strings and then the list. The protected
 * Parcel constructor reads them back in that same order, and CREATOR connects it to Android's
 * unparceling. The public constructor builds instances directly, and setters replace any field
 * afterwards.
 */
package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.renverix.brandCat.ui.tasknew.viewmodel.UserVideoBean;

import java.util.ArrayList;

/**
 * Parcelable bean whose member video list is part of its Parcel form.
 */
public class TaskVideoBean implements Parcelable {
    private String courseVideo;
    private String exampleVideo;
    private String courseCover;
    private String exampleCover;
    /**
     * The one non-String field. Its elements go through Parcel.writeList, so each element must be
     * a type Parcel can write by value, or writeList throws at run time.
     */
    private ArrayList<UserVideoBean> memberVideoList;

    /**
     * Stores the given list reference without copying it. Later changes the caller makes to that
     * ArrayList show up in this bean and in the next parcel written.
     */
    public TaskVideoBean(String courseVideo, String exampleVideo, String courseCover, String exampleCover, ArrayList<UserVideoBean> memberVideoList) {
        this.courseVideo = courseVideo;
        this.exampleVideo = exampleVideo;
        this.courseCover = courseCover;
        this.exampleCover = exampleCover;
        this.memberVideoList = memberVideoList;
    }

    /**
     * Reads the four Strings and then memberVideoList, in writeToParcel's order.
     */
    @SuppressWarnings("unchecked")
    protected TaskVideoBean(Parcel in) {
        courseVideo = in.readString();
        exampleVideo = in.readString();
        courseCover = in.readString();
        exampleCover = in.readString();
        // readArrayList returns a raw ArrayList, which is why the unchecked suppression is needed.
        // The class loader of UserVideoBean lets Parcel rebuild elements of that type. A list
        // written as null comes back as null.
        memberVideoList = in.readArrayList(UserVideoBean.class.getClassLoader());
    }

    /**
     * Must stay public static final and named CREATOR, since Android locates it by that name to
     * call createFromParcel and newArray.
     */
    public static final Creator<TaskVideoBean> CREATOR = new Creator<TaskVideoBean>() {
        @Override
        public TaskVideoBean createFromParcel(Parcel in) {
            return new TaskVideoBean(in);
        }

        @Override
        public TaskVideoBean[] newArray(int size) {
            return new TaskVideoBean[size];
        }
    };

    /**
     * Writes the four Strings and then memberVideoList. The order here must match the
     * Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseVideo);
        dest.writeString(exampleVideo);
        dest.writeString(courseCover);
        dest.writeString(exampleCover);
        // Writes a null list as a marker that readArrayList turns back into null. Otherwise it
        // writes the size followed by each element.
        dest.writeList(memberVideoList);
    }

    public String getCourseVideo() {
        return courseVideo;
    }

    public void setCourseVideo(String courseVideo) {
        this.courseVideo = courseVideo;
    }

    public String getExampleVideo() {
        return exampleVideo;
    }

    public void setExampleVideo(String exampleVideo) {
        this.exampleVideo = exampleVideo;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public String getExampleCover() {
        return exampleCover;
    }

    public void setExampleCover(String exampleCover) {
        this.exampleCover = exampleCover;
    }

    /**
     * Returns the live list, not a copy. Callers that modify it change what this bean will write
     * to a Parcel.
     */
    public ArrayList<UserVideoBean> getMemberVideoList() {
        return memberVideoList;
    }

    public void setMemberVideoList(ArrayList<UserVideoBean> memberVideoList) {
        this.memberVideoList = memberVideoList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }
}
