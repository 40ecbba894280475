/*
 * Callback for a click on a list item, giving the view and position.
 */
package com.renverix.brandCat.adapter.base;

import android.view.View;

public interface OnItemClickListener<T> {
     void onClick(View v, T item, int position);
}
