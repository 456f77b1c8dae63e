/*
 * Shows a list of day entries as text cells, using one background color for entries whose check
 * flag is set and another for the rest.
 */
package com.miriria.repast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.bean.result.DaysBean;

import java.util.List;

public class DaysAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<DaysBean> list;

    public DaysAdapter(Context context, List<DaysBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DaysBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder type is IndexGridAdapter.Holder, so the tag on recycled views must be of that
        // type for the cast in the else branch to succeed.
        IndexGridAdapter.Holder holder;
        DaysBean item = getItem(i);
        if (view == null) {
            holder = new IndexGridAdapter.Holder();
            view = layoutInflater.inflate(R.layout.index_grid_item1, viewGroup, false);
            holder.nameView = (TextView) view.findViewById(R.id.name_id);
            view.setTag(holder);
        } else {
            holder = (IndexGridAdapter.Holder) view.getTag();
        }
        holder.nameView.setText(item.getName());
        // The background is set in both branches, so a recycled cell never keeps the color of the
        // day it showed before.
        if (item.getCheck()) {
            holder.nameView.setBackgroundResource(R.color.days);
        } else {
            holder.nameView.setBackgroundResource(R.color.days2);
        }
        return view;
    }

    public static class Holder {
        TextView nameView;
    }
}
