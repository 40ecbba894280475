/*
 * A plain RecyclerView view holder that only hands its item view to the superclass.
 */
package com.renverix.brandCat.ui.pageAdapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {

    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
