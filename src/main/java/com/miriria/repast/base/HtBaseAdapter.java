/*
 * Base for list adapters: it keeps the activity, an inflater made from it and the caller's list.
 * Count, item and id all come from that list, so subclasses write only getView.
 */
package com.miriria.repast.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter base over a list held by reference; subclasses implement only getView.
 */
public abstract class HtBaseAdapter<T> extends BaseAdapter {

    protected Activity activity;
    protected LayoutInflater layoutInflater;
    protected List<T> list;

    public HtBaseAdapter(Activity activity, List<T> list) {
        this.activity = activity;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view never asks getItem for an item.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }
}
