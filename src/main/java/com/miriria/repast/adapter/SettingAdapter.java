/*
 * Pairs each icon resource id with the title at the same index and shows them as rows of
 * setting_list_item. The row count depends on showDebug, which starts false. Because getItem and
 * getView index both arrays by position, titles needs at least as many entries as there are rows
 * shown.
 */
package com.miriria.repast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;

/**
 * Lists icons with matching titles; the last entry is shown only when showDebug is true.
 */
public class SettingAdapter extends BaseAdapter {
    private int[] icoId;
    private String[] titles;
    private Context context;
    private boolean showDebug;

    public SettingAdapter(Context context, int[] icoId, String[] titles) {
        this.context = context;
        this.icoId = icoId;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // With showDebug false the last entry is left out: 5 icons give 4 rows. An empty icoId
        // then yields -1.
        return showDebug ? icoId.length : icoId.length - 1;
    }

    @Override
    public String getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_list_item, null);
            viewHolder.icoView = (ImageView) convertView.findViewById(R.id.setting_ico_id);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.setting_title_id);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Icon and title come from the same index; for example, position 2 shows icoId[2] with
        // titles[2].
        viewHolder.icoView.setImageResource(icoId[position]);
        viewHolder.titleView.setText(getItem(position));
        return convertView;
    }

    static class ViewHolder {
        private ImageView icoView;
        private TextView titleView;
    }

    /**
     * Only the flag is set here. The list view sees the new count after notifyDataSetChanged is
     * called or the adapter is set on it again.
     */
    public void setShowDebug(boolean value) {
        showDebug = value;
    }
}
