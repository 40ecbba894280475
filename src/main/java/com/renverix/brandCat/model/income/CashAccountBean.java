package com.renverix.brandCat.model.income;

/**
 * 提现账号（getCashAccount 返回列表中的一项；没有调用方读取其内容）
 */
public class CashAccountBean {
}
