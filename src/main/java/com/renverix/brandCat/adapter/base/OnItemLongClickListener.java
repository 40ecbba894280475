/*
 * Callback for a long press on a list item and its position.
 */
package com.renverix.brandCat.adapter.base;

public interface OnItemLongClickListener<T> {
    void onLongClick(T item, int position);
}
