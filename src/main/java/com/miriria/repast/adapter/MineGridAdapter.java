package com.miriria.repast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.model.MyListBean;

import java.util.List;

/**
 * @描述: (我的界面宫格适配)
 */
public class MineGridAdapter extends BaseAdapter {

    private List<MyListBean> list;

    private LayoutInflater inflater;

    public MineGridAdapter(Context ctx, List<MyListBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the bean itself: BlankFragment4 casts getItemAtPosition to MyListBean.
     */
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
        MyListBean bean = getItem(position);
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.my_list_item, parent, false);
            holder.icoView = (ImageView) convertView.findViewById(R.id.image_ico_id);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_id);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.icoView.setImageResource(bean.getIco());
        holder.titleView.setText(bean.getTitle());

        return convertView;
    }

    static class Holder {
        ImageView icoView;
        TextView titleView;
    }
}
