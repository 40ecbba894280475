/*
 * RecyclerView holder base whose setData binds nothing until a subclass overrides it to fill
 * itemView.
 */
package com.renverix.brandCat.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {


    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setData(Object o,int position) {

    }
}
