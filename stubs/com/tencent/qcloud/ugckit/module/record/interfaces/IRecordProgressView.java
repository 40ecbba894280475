/*
 * Stand-in for Tencent UGCKit's IRecordProgressView: what a recording progress bar offers (the
 * app's AudioRecordProgressView implements it).
 */
package com.tencent.qcloud.ugckit.module.record.interfaces;

public interface IRecordProgressView {

    void setMaxDuration(int duration);

    void setMinDuration(int duration);

    void setSpaceColor(int color);

    void setDeleteColor(int color);

    void setNormalColor(int color);

    /** Recorded time in milliseconds. */
    void setProgress(int time);

    void selectLast();

    void deleteLast();

    void clear();
}
