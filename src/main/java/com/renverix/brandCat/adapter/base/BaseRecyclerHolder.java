/*
 * ViewHolder that caches child views by id in a SparseArray, so repeated binds skip findViewById.
 * getView casts to the caller's expected type, and setText returns the holder for chaining.
 */
package com.renverix.brandCat.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 通用ViewHolder
 */

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {


    private final SparseArray<View> mviews;

    private View mitemView;

    public BaseRecyclerHolder(View itemView) {
        super(itemView);
        mitemView = itemView;
        mviews = new SparseArray<>();
    }

    /**
     * 根据id获取控件并缓存
     */
    public <T extends View> T getView(int viewId) {
        // A cached view is returned directly. Since a null result is not told apart from a miss,
        // an id that is absent from the layout is looked up again on every call.
        View view = mviews.get(viewId);
        if (view == null) {
            view = mitemView.findViewById(viewId);
            mviews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong type at the call site fails with ClassCastException
        // when the result is assigned.
        return (T) view;
    }

    /**
     * 给TextView设置字符
     */
    public BaseRecyclerHolder setText(int viewId, String text) {
        TextView view = getView(viewId);

        view.setText(text);


        return this;
    }


}
