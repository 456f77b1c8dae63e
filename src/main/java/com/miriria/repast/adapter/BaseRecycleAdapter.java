/*
 * Lets subclasses implement three-argument create and bind methods; the standard RecyclerView
 * callbacks below forward to them, always passing 0 as the extra argument.
 */
package com.miriria.repast.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 不带type的绑定
 */

public abstract class BaseRecycleAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    public abstract T onCreateViewHolder(ViewGroup viewGroup, int viewType, int common);

    public abstract void onBindViewHolder(T holder, int position, int common);

    @Override
    public T onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return onCreateViewHolder(viewGroup, viewType, 0);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        onBindViewHolder(holder, position, 0);
    }
}
