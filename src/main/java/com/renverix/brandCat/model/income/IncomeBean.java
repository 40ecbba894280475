/*
 * Carries an income summary (three money totals, an int authentication value, a real name and a
 * mobile string) and serializes it through Android's Parcel mechanism so it can travel in Intents
 * or Bundles. CREATOR rebuilds instances through the Parcel constructor. That constructor and
 * writeToParcel must list the six fields in the same order and with matching types.
 */
package com.renverix.brandCat.model.income;

import android.os.Parcel;
import android.os.Parcelable;

public class IncomeBean implements Parcelable {

    //账户余额
    private long balance;
    //冻结金额
    private long freezeAmount;
    //总收益
    private long totalAmount;
    //打款认证
    private int authentication;
    //真实姓名
    private String realName;
    //联系方式
    private String mobile;

    /**
     * The read order is long, long, long, int, string, string. Reading a value of the wrong width
     * here corrupts every field read after it instead of only the one that is wrong.
     */
    protected IncomeBean(Parcel in) {
        balance = in.readLong();
        freezeAmount = in.readLong();
        totalAmount = in.readLong();
        authentication = in.readInt();
        realName = in.readString();
        mobile = in.readString();
    }

    public static final Creator<IncomeBean> CREATOR = new Creator<IncomeBean>() {
        @Override
        public IncomeBean createFromParcel(Parcel in) {
            return new IncomeBean(in);
        }

        @Override
        public IncomeBean[] newArray(int size) {
            return new IncomeBean[size];
        }
    };

    /**
     * The three money getters box primitive longs into Long, so callers get 0 rather than null
     * when a field was never set.
     */
    public Long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public Long getFreezeAmount() {
        return freezeAmount;
    }

    public void setFreezeAmount(long freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public Long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(balance);
        dest.writeLong(freezeAmount);
        dest.writeLong(totalAmount);
        dest.writeInt(authentication);
        dest.writeString(realName);
        dest.writeString(mobile);
    }
}
