/*
 * Fills the home grid with today's SuCaiBean dishes in the same way as IndexGridAdapter, using the
 * same item_index_food layout. Each cell shows the dish name and either the loaded image or the
 * empty_bg placeholder. Views are cached in this class's own Holder on the view tag.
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
 * 首页今日菜品（素菜）
 */

public class IndexGridAdapter1 extends HtBaseAdapter<IndexBean.DataBean.TodayFoodListBean.SuCaiBean> {

    public IndexGridAdapter1(Activity activity, List<IndexBean.DataBean.TodayFoodListBean.SuCaiBean> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        IndexBean.DataBean.TodayFoodListBean.SuCaiBean item = getItem(position);
        // Only a new cell is inflated; a recycled one takes its name and image views from the tag.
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
        // The placeholder is set explicitly for a null image, so a reused cell never keeps an
        // earlier dish's picture.
        if (item.getImage() != null) {
            ImageLoaderUtil.displayImage(item.getImage(), holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.empty_bg);
        }
        return convertView;
    }

    /**
     * A package-private holder with the same two fields; it is separate from
     * IndexGridAdapter.Holder.
     */
    static class Holder {
        TextView nameView;
        ImageView imageView;
    }
}
