/*
 * Stand-in for the app's UGCKit-fork bean UGCTaskMaterialBean: a downloaded sticker material (id
 * and local path), sent to the recorder in the "materialLocalUrls" extra, hence Parcelable.
 */
package com.tencent.qcloud.ugckit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UGCTaskMaterialBean implements Parcelable {

    public static final Creator<UGCTaskMaterialBean> CREATOR = new Creator<UGCTaskMaterialBean>() {
        @Override
        public UGCTaskMaterialBean createFromParcel(Parcel in) {
            UGCTaskMaterialBean bean = new UGCTaskMaterialBean();
            bean.id = in.readInt();
            bean.url = in.readString();
            return bean;
        }

        @Override
        public UGCTaskMaterialBean[] newArray(int size) {
            return new UGCTaskMaterialBean[size];
        }
    };

    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
    }
}
