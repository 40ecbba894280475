/*
 * Carries one objection's reason, voucher image addresses, result code and appeal deadline,
 * exposed through getters only.
 */
package com.renverix.brandCat.ui.minenew.viewmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 平台对任务提出的异议。随 MineTaskItemBean 一起序列化，故为 Serializable。
 */
public class MineTaskAdminObjection implements Serializable {

    //异议原因
    private String reason;
    //凭证图片地址
    private List<String> voucher;
    //1 待申诉，2 申诉通过，3 申诉未通过
    private int objectionResultType;
    //申诉截止时间（毫秒时间戳）
    private long memberExpireTime;

    public String getReason() {
        return reason;
    }

    public List<String> getVoucher() {
        return voucher;
    }

    /**
     * As a primitive int it reads 0 when never assigned, which is none of the codes 1 to 3.
     */
    public int getObjectionResultType() {
        return objectionResultType;
    }

    /**
     * Kept as a long because millisecond timestamps exceed the int range.
     */
    public long getMemberExpireTime() {
        return memberExpireTime;
    }
}
