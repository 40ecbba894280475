/*
 * Stand-in for SmartRefreshLayout's OnRefreshListener: called when a pull-down is released past the
 * trigger point.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
