package com.miriria.repast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miriria.repast.R;
import com.miriria.repast.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 反馈记录中的图片
 */
public class FankuiImgAdapter extends BaseAdapter {

    private List<String> list;
    private LayoutInflater layoutInflater;

    public FankuiImgAdapter(Context context, List<String> list) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * A feedback without pictures may carry a null list; it shows no cells.
     */
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.item_fankui_img, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_id);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageLoaderUtil.displayImage(getItem(position), holder.imageView);
        return convertView;
    }

    static class Holder {
        ImageView imageView;
    }
}
