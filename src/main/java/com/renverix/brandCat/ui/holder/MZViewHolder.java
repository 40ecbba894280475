/*
 * Holder contract where createView builds a view and onBind fills it with the data for a position.
 */
package com.renverix.brandCat.ui.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
