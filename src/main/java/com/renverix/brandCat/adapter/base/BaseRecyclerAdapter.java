/*
 * Keeps the adapter's rows in its own list; binding looks up the row by position and passes it to
 * the subclass's convert.
 */
package com.renverix.brandCat.adapter.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器：子类实现 onCreateViewHolder 和 convert，数据用 clear / addAll 设置，
 * 改完数据由调用方 notifyDataSetChanged。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {

    /**
     * Owned by the adapter; addAll copies the elements in, so later changes to the caller's list
     * do not show here.
     */
    protected final List<T> mList = new ArrayList<>();

    /** 绑定一行数据 */
    public abstract void convert(BaseRecyclerHolder holder, T item, int position);

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        convert(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /** 越界时为 null */
    public T getItem(int position) {
        // Out-of-range positions, including -1, give null rather than an exception.
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    public void clear() {
        mList.clear();
    }

    public void addAll(List<T> list) {
        // A null list is ignored and the current rows stay.
        if (list != null) {
            mList.addAll(list);
        }
    }
}
