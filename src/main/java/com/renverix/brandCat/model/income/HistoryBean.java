/*
 * One page of income and withdrawal history: the TradeBean entries in content plus the
 * totalElements count. content is null if absent.
 */
package com.renverix.brandCat.model.income;

import java.util.List;

/**
 * 收益及提现历史记录（getIncomeHistory 的返回，按月分页）
 */
public class HistoryBean {

    private List<TradeBean> content;
    private int totalElements;

    public List<TradeBean> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }
}
