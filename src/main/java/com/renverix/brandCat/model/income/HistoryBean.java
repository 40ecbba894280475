package com.renverix.brandCat.model.income;

/**
 * 收益及提现历史记录（getIncomeHistory 的返回；没有调用方读取其内容）
 */
public class HistoryBean {
}
