/*
 * Shows each string of the list as one text row. The row layout is inflated once per cell and its
 * TextView is kept in a ViewHolder tag, so recycled rows skip the lookup.
 */
package com.miriria.repast.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.HtBaseAdapter;

import java.util.List;

/**
 * 菜品口味标签
 */

public class KouWeiAdapter extends HtBaseAdapter<String> {

    public KouWeiAdapter(Activity activity, List<String> titles) {
        super(activity, titles);
    }

    static class ViewHolder {
        private TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.about_list_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.about_item_title_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title is set on every call, recycled or new, so a reused row always shows the string
        // at this position rather than its earlier one.
        holder.title.setText(getItem(position));
        return convertView;
    }
}
