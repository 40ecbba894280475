/*
 * Carries a member's reply to an objection and the voucher image addresses, read only through its
 * two getters.
 */
package com.renverix.brandCat.ui.minenew.viewmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 用户对异议的申诉。随 MineTaskItemBean 一起序列化，故为 Serializable。
 */
public class MineTaskMemberObjection implements Serializable {

    //申诉内容
    private String memberReply;
    //凭证图片地址
    private List<String> voucher;

    public String getMemberReply() {
        return memberReply;
    }

    public List<String> getVoucher() {
        return voucher;
    }
}
