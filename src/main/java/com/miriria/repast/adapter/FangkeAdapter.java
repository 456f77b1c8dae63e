/*
 * Shows visitor records as rows with the creation date, the visitor count followed by 人 and the
 * remark.
 */
package com.miriria.repast.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.HtBaseAdapter;
import com.miriria.repast.bean.result.VisitorsBean;

import java.util.ArrayList;
import java.util.List;

public class FangkeAdapter extends HtBaseAdapter<VisitorsBean.DataBean.RowsBean> {

    public List<VisitorsBean.DataBean.RowsBean> list1 = new ArrayList<>();

    static class ViewHolder {
        TextView time, meal, peonum, yuanyou;
    }

    public FangkeAdapter(Activity activity, List<VisitorsBean.DataBean.RowsBean> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VisitorsBean.DataBean.RowsBean item = getItem(i);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_fangke, viewGroup, false);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.meal = (TextView) view.findViewById(R.id.meal);
            holder.peonum = (TextView) view.findViewById(R.id.num);
            holder.yuanyou = (TextView) view.findViewById(R.id.yuanyou);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String date = "";
        String time = item.getCreateTime();
        // Same date trimming as the feedback list: only the text before the first "T" is kept, and
        // a value without "T" makes substring throw on index -1.
        date = time.substring(0, time.indexOf("T"));
        holder.time.setText(date);
        // The count is joined with 人 as text, so a count of 3 shows 3人.
        holder.peonum.setText(item.getCount() + "人");
        holder.yuanyou.setText(item.getRemark());
        return view;

    }
}
