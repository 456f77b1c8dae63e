package com.miriria.repast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.bean.result.IndexBean;

import java.util.List;

/**
 * 首页打卡记录
 */
public class IndexRepastItemAdapter extends BaseAdapter {

    private List<IndexBean.DataBean.DaKaLogListBean> list;
    private LayoutInflater layoutInflater;

    public IndexRepastItemAdapter(Context context, List<IndexBean.DataBean.DaKaLogListBean> list) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IndexBean.DataBean.DaKaLogListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndexBean.DataBean.DaKaLogListBean bean = getItem(position);
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.index_new_repast_item, parent, false);
            holder.dateView = (TextView) convertView.findViewById(R.id.date_id);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_id);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.dateView.setText(bean.getDate());
        holder.timeView.setText(bean.getTimeName() + " " + bean.getTime());
        return convertView;
    }

    static class Holder {
        TextView dateView;
        TextView timeView;
    }
}
