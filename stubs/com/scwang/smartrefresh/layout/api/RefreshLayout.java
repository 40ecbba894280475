/*
 * Stand-in for SmartRefreshLayout's RefreshLayout (v1, com.scwang.smartrefresh): the type the
 * refresh and load-more callbacks receive. The app calls nothing on it, so it declares nothing.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
