/*
 * Fills the home grid with today's HunCaiBean dishes. Each cell shows the dish name and its image,
 * or the empty_bg drawable when the item has no image URL. Cells are recycled through a Holder on
 * the view tag. The file also declares a public Holder and a small MenuBean that pairs a name with
 * an icon resource id.
 */
package com.miriria.repast.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.HtBaseAdapter;
import com.miriria.repast.bean.result.IndexBean;
import com.miriria.repast.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 首页今日菜品（荤菜）
 */

public class IndexGridAdapter extends HtBaseAdapter<IndexBean.DataBean.TodayFoodListBean.HunCaiBean> {

    public IndexGridAdapter(Activity activity, List<IndexBean.DataBean.TodayFoodListBean.HunCaiBean> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        IndexBean.DataBean.TodayFoodListBean.HunCaiBean item = getItem(position);
        // Inflates item_index_food only for a new cell; a recycled cell reuses the views from its
        // tag.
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
        // A null image shows the placeholder, set explicitly so a recycled cell does not keep the
        // previous dish's picture. A non-null value, even an empty one, is passed to the loader.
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

        public void setName(String name) {
            this.name = name;
        }

        public void setIco(int ico) {
            this.ico = ico;
        }
    }
}
