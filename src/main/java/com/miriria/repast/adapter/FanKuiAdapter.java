/*
 * Shows feedback records. Each row holds the creation date, the label text, the details and either
 * the reply or a placeholder. Each row also holds a nested grid of the record's images, which is
 * filled through FankuiImgAdapter.
 */
package com.miriria.repast.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.HtBaseAdapter;
import com.miriria.repast.bean.result.FangkuiBean;
import com.miriria.repast.widget.pinyin.NoScrollGridView;

import java.util.List;

/**
 * 反馈记录的adapter
 */

public class FanKuiAdapter extends HtBaseAdapter<FangkuiBean.DataBean.RowsBean> {

    private FankuiImgAdapter fankuiImgAdapter;

    public FanKuiAdapter(Activity activity, List<FangkuiBean.DataBean.RowsBean> list) {
        super(activity, list);
    }

    static class Holder {
        TextView time, biaoqian, yuanyin, huifu;
        NoScrollGridView gridView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FangkuiBean.DataBean.RowsBean item = getItem(i);
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = layoutInflater.inflate(R.layout.class_tv_id3, viewGroup, false);
            holder.biaoqian = (TextView) view.findViewById(R.id.biaoqian);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.yuanyin = (TextView) view.findViewById(R.id.yuanyin);
            holder.huifu = (TextView) view.findViewById(R.id.huifu);
            holder.gridView = (NoScrollGridView) view.findViewById(R.id.grid_view_id);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        String date = "";
        String time = item.getCreateTime();
        // Keeps only the text before the first "T" of createTime, e.g. "AtB" with a capital T
        // keeps "A"; a value without "T" gives indexOf -1, and substring then throws.
        date = time.substring(0, time.indexOf("T"));
        holder.biaoqian.setText(item.getDerFeedBackLabels());
        holder.time.setText(date);
        holder.yuanyin.setText(item.getDetails());
        // An empty reply shows 暂无信息; a null reply throws on equals.
        if (item.getReply().equals("")) {
            holder.huifu.setText("暂无信息");
        } else {
            holder.huifu.setText(item.getReply());
        }
        //设置适配器
        fankuiImgAdapter = new FankuiImgAdapter(activity, item.getImageList());
        holder.gridView.setAdapter(fankuiImgAdapter);
        return view;
    }
}
