/*
 * Shows a list of MyListBean entries as text cells, each labeled with its title. The file also
 * nests MenuBean, a plain pair of a name and an int icon value with getters and setters.
 */
package com.miriria.repast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.model.MyListBean;

import java.util.List;

/**
 * 高级反馈
 */

public class FankuiGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<MyListBean> list;

    public FankuiGridAdapter(Context context, List<MyListBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // list must be non-null; its size when the view asks sets the cell count, so later changes
        // need notifyDataSetChanged to appear.
        return list.size();
    }

    @Override
    public MyListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        MyListBean item = getItem(position);
        if (convertView == null) {
            holder = new Holder();
            // Inflates against the parent for its layout params without attaching; the holder tag
            // lets recycled cells skip the view lookup.
            convertView = layoutInflater.inflate(R.layout.index_grid_item2, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Only the title is shown, and it is set on every bind, so recycled cells never keep the
        // previous entry's text.
        holder.nameView.setText(item.getTitle());
        return convertView;
    }

    public static class Holder {
        TextView nameView;
    }

    public static class MenuBean {
        private String name;
        private int ico;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIco() {
            return ico;
        }

        public void setIco(int ico) {
            this.ico = ico;
        }
    }
}
