/*
 * Base RecyclerView adapter that keeps the caller's list and maps the standard adapter callbacks
 * onto onCreateHolder and onHolder. onCreateViewHolder stores the parent and its context before
 * calling onCreateHolder, so getViewByRes only works from inside that call or later.
 */
package com.renverix.brandCat.ui.pageAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView 适配器基类：数据是构造时传入的 list (调用方改 list 后 notifyDataSetChanged)，
 * 子类在 onCreateHolder 里用 getViewByRes 加载条目布局，在 onHolder 里绑定数据。
 */
public abstract class BaseRecAdapter<T, K extends BaseRecViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * The same list object the caller passed, not a copy, so the caller's edits show after a
     * notify call.
     */
    private final List<T> list;
    protected Context context;
    private ViewGroup parent;

    public BaseRecAdapter(List<T> list) {
        this.list = list;
    }

    public abstract void onHolder(K holder, T bean, int position);

    public abstract K onCreateHolder();

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved so getViewByRes can inflate with the RecyclerView's layout params; attachToRoot
        // false leaves adding the view to RecyclerView itself.
        this.parent = parent;
        this.context = parent.getContext();
        return onCreateHolder();
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        onHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter, so onBindViewHolder is never reached with it.
        return list == null ? 0 : list.size();
    }

    /** 在 onCreateHolder 里调用：按 RecyclerView 的布局参数加载条目布局 */
    public View getViewByRes(int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }
}
