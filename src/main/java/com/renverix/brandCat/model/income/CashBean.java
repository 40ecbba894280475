/*
 * Holds one withdrawal request record (account, amount, request time) and lets Android pass it
 * between components as a Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.renverix.brandCat.model.income;

import android.os.Parcel;
import android.os.Parcelable;

public class CashBean implements Parcelable {

    //提现账号
    private String cashAccount;
    //提现金额
    private long amount;
    //申请时间
    private String createTime;

    /**
     * Reads string, long, string. Changing the order here or in writeToParcel without changing the
     * other shifts every later field.
     */
    protected CashBean(Parcel in) {
        cashAccount = in.readString();
        amount = in.readLong();
        createTime = in.readString();
    }

    public static final Creator<CashBean> CREATOR = new Creator<CashBean>() {
        @Override
        public CashBean createFromParcel(Parcel in) {
            return new CashBean(in);
        }

        @Override
        public CashBean[] newArray(int size) {
            return new CashBean[size];
        }
    };

    public String getCashAccount() {
        return cashAccount;
    }

    public void setCashAccount(String cashAccount) {
        this.cashAccount = cashAccount;
    }

    /**
     * Returns the primitive field auto-boxed, so the result is never null and is 0 when nothing
     * was set.
     */
    public Long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cashAccount);
        dest.writeLong(amount);
        dest.writeString(createTime);
    }
}
