/*
 * Stand-in for com.tencent.qcloud.ugckit.bean.UGCTaskMaterialBean, a bean of this app's fork of
 * Tencent UGCKit (not served as a library). Only the members this app calls.
 */
package com.tencent.qcloud.ugckit.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已下载到本地的任务素材 (素材 id, 本地地址).
 */
public class UGCTaskMaterialBean implements Parcelable {
    private int id;
    private String url;

    public UGCTaskMaterialBean() {
    }

    protected UGCTaskMaterialBean(Parcel in) {
        id = in.readInt();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UGCTaskMaterialBean> CREATOR = new Creator<UGCTaskMaterialBean>() {
        @Override
        public UGCTaskMaterialBean createFromParcel(Parcel in) {
            return new UGCTaskMaterialBean(in);
        }

        @Override
        public UGCTaskMaterialBean[] newArray(int size) {
            return new UGCTaskMaterialBean[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
