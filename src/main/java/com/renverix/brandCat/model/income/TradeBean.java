/*
 * Describes a single transaction entry with a type code, an amount, a description and two time
 * strings, and implements Parcelable so the entry can be handed between Android components.
 * CREATOR rebuilds it with the Parcel constructor, which must read the five fields in the same
 * order writeToParcel writes them.
 */
package com.renverix.brandCat.model.income;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeBean implements Parcelable {

    //交易类型
    private int tradeType;
    //交易金额
    private float amount;
    //业务描述
    private String businessDes;
    //交易时间
    private String createTime;
    //交易时间
    private String createTimeUnix;

    /**
     * Reads int, float, then three strings. createTime and createTimeUnix are both strings, so
     * swapping their order in only one method would not fail but would silently exchange the two
     * values.
     */
    protected TradeBean(Parcel in) {
        tradeType = in.readInt();
        amount = in.readFloat();
        businessDes = in.readString();
        createTime = in.readString();
        createTimeUnix = in.readString();
    }

    public static final Creator<TradeBean> CREATOR = new Creator<TradeBean>() {
        @Override
        public TradeBean createFromParcel(Parcel in) {
            return new TradeBean(in);
        }

        @Override
        public TradeBean[] newArray(int size) {
            return new TradeBean[size];
        }
    };

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    /**
     * Boxes the float amount into a Float, which is never null. A float keeps only about seven
     * significant decimal digits.
     */
    public Float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getBusinessDes() {
        return businessDes;
    }

    public void setBusinessDes(String businessDes) {
        this.businessDes = businessDes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeUnix() {
        return createTimeUnix;
    }

    public void setCreateTimeUnix(String createTimeUnix) {
        this.createTimeUnix = createTimeUnix;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tradeType);
        dest.writeFloat(amount);
        dest.writeString(businessDes);
        dest.writeString(createTime);
        dest.writeString(createTimeUnix);
    }
}
