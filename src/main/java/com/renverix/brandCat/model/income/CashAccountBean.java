/*
 * One entry in the list of withdrawal accounts; both fields are Strings and have getters only.
 */
package com.renverix.brandCat.model.income;

/**
 * 提现账号（getCashAccount 返回列表中的一项）
 */
public class CashAccountBean {

    //账号id，提现时作 cashAccountId
    private String id;
    //支付宝账号
    private String account;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }
}
