/*
 * Stand-in for SmartRefreshLayout's OnLoadMoreListener: called when a pull-up at the end of the
 * content is released past the trigger point.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
