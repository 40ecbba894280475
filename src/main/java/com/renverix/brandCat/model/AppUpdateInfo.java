/*
 * Carries a version-update offer: the download URL, version code, upgrade notes and upgrade type.
 * It implements Parcelable so it can travel in an Intent or Bundle. The parcel constructor reads
 * three strings and then one int, in the same order that writeToParcel writes them.
 */
package com.renverix.brandCat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本更新信息
 */
public class AppUpdateInfo implements Parcelable {

    private String apkUrl;
    /**
     * Kept as a String rather than a number.
     */
    private String versionCode;
    private String upgradePoint;
    private int upgradeType;

    public AppUpdateInfo() {
    }

    /**
     * Must mirror writeToParcel field for field, because a Parcel holds no field names and
     * swapping two reads silently swaps their values.
     */
    protected AppUpdateInfo(Parcel in) {
        apkUrl = in.readString();
        versionCode = in.readString();
        upgradePoint = in.readString();
        upgradeType = in.readInt();
    }

    public static final Creator<AppUpdateInfo> CREATOR = new Creator<AppUpdateInfo>() {
        @Override
        public AppUpdateInfo createFromParcel(Parcel in) {
            return new AppUpdateInfo(in);
        }

        @Override
        public AppUpdateInfo[] newArray(int size) {
            return new AppUpdateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apkUrl);
        dest.writeString(versionCode);
        dest.writeString(upgradePoint);
        dest.writeInt(upgradeType);
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getUpgradePoint() {
        return upgradePoint;
    }

    public int getUpgradeType() {
        return upgradeType;
    }
}
