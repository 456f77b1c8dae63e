package com.miriria.repast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.bean.result.IndexBean;
import com.miriria.repast.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 首页今日菜品（荤菜）
 */

public class IndexGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<IndexBean.DataBean.TodayFoodListBean.HunCaiBean> list;

    public IndexGridAdapter(Context context, List<IndexBean.DataBean.TodayFoodListBean.HunCaiBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IndexBean.DataBean.TodayFoodListBean.HunCaiBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        IndexBean.DataBean.TodayFoodListBean.HunCaiBean item = getItem(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.item_index_food, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
            holder.imageView = (ImageView) convertView.findViewById(R.id.food_img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.nameView.setText(item.getDerFoodName());
        if (item.getImage() != null) {
            ImageLoaderUtil.displayImage(item.getImage(), holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.empty_bg);
        }
        return convertView;
    }

    /**
     * Also used by DaysAdapter for its weekday cells, which only fill nameView.
     */
    public static class Holder {
        TextView nameView;
        ImageView imageView;
    }

    /**
     * Name and icon pair for the home shortcuts.
     */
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
