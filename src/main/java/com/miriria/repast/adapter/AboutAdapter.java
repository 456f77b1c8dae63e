/*
 * Binds an array of title strings to a list, one text row per entry, keeping each row's view
 * holder in the view tag so recycled rows skip the lookups.
 */
package com.miriria.repast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miriria.repast.R;

/**
 * 关于
 */

public class AboutAdapter extends BaseAdapter {

    private Context context;
    private String[] titles;

    public AboutAdapter(Context context, String[] titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // titles must be non-null; an empty array gives an empty list.
        return titles.length;
    }

    @Override
    public String getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        private TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the item root's layout attributes are not applied;
            // the holder is saved as the tag for reuse on later calls.
            convertView = LayoutInflater.from(context).inflate(R.layout.about_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.about_item_title_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(getItem(position));

        return convertView;
    }
}
