/*
 * Shows one picture per URL string in the list. Each cell's ImageView is inflated once, kept in a
 * Holder tag, and filled through ImageLoaderUtil on every bind.
 */
package com.miriria.repast.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miriria.repast.R;
import com.miriria.repast.base.HtBaseAdapter;
import com.miriria.repast.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 反馈记录中的图片. A feedback without pictures may carry a null list; it shows no cells.
 */
public class FankuiImgAdapter extends HtBaseAdapter<String> {

    public FankuiImgAdapter(Activity activity, List<String> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a new cell inflates the layout; a recycled one reuses the cached ImageView from its
        // tag.
        if (null == convertView) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.item_fankui_img, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_id);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Runs on every bind, so a recycled cell is given the picture for its current position.
        ImageLoaderUtil.displayImage(getItem(position), holder.imageView);
        return convertView;
    }

    static class Holder {
        ImageView imageView;
    }
}
