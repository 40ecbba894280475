/*
 * A page of list results: total as text plus the items; the no-argument constructor starts at "0"
 * with an empty list.
 */
package com.renverix.brandCat.api;

import java.util.ArrayList;
import java.util.List;

public class ApiListData<T> {
    /**
     * 列表总条数
     */
    public String total;

    public List<T> pageList;

    public ApiListData() {
        this.total = "0";
        this.pageList = new ArrayList<>();
    }

    public ApiListData(String total, List<T> pageList) {
        this.total = total;
        this.pageList = pageList;
    }
}
