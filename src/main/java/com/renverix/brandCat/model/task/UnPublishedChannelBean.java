/*
 * A channel type with no fields. It implements Parcelable and Serializable so instances can travel
 * in Intents and be serialized, but parcelling writes and reads nothing. An unparcelled instance
 * therefore carries no data beyond its type.
 */
package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 未发布的渠道; 只作为列表元素保存和传递, 在 Intent 中以 Parcelable 列表传递, 在 TaskFinishedBean 中序列化.
 */
public class UnPublishedChannelBean implements Parcelable, Serializable {
    public UnPublishedChannelBean() {
    }

    protected UnPublishedChannelBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnPublishedChannelBean> CREATOR = new Creator<UnPublishedChannelBean>() {
        @Override
        public UnPublishedChannelBean createFromParcel(Parcel in) {
            return new UnPublishedChannelBean(in);
        }

        @Override
        public UnPublishedChannelBean[] newArray(int size) {
            return new UnPublishedChannelBean[size];
        }
    };
}
