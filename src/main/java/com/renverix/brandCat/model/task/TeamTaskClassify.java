/*
 * Describes a task category with a numeric type, a display name and a query type, and only
 * queryType can be changed afterwards through its setter. It implements Parcelable so it can
 * travel in a Bundle or Intent: writeToParcel writes the three fields, and the protected
 * constructor, reached through CREATOR, reads them back.
 */
package com.renverix.brandCat.model.task;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 任务大厅的任务分类 (task/home/classify 的列表元素).
 */
public class TeamTaskClassify implements Parcelable {
    private int type;
    private String typeName;
    private int queryType;

    public TeamTaskClassify() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (int, string, int); reordering either side
     * breaks unparcelling.
     */
    protected TeamTaskClassify(Parcel in) {
        type = in.readInt();
        typeName = in.readString();
        queryType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(typeName);
        dest.writeInt(queryType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeamTaskClassify> CREATOR = new Creator<TeamTaskClassify>() {
        @Override
        public TeamTaskClassify createFromParcel(Parcel in) {
            return new TeamTaskClassify(in);
        }

        @Override
        public TeamTaskClassify[] newArray(int size) {
            return new TeamTaskClassify[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }
}
