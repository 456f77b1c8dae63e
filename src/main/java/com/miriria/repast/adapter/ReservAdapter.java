/*
 * Renders RessverBean.DataBean.RowsBean rows with a creation date, two counts and a remark,
 * relying on HtBaseAdapter for getItem and layoutInflater. Row views come from item_yuding and
 * keep their four text views in a Holder set as the tag.
 */
package com.miriria.repast.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.HtBaseAdapter;
import com.miriria.repast.bean.result.RessverBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservAdapter extends HtBaseAdapter<RessverBean.DataBean.RowsBean> {
    public static Map<String, Object> map = new HashMap<String, Object>();


    public ReservAdapter(Activity context, List<RessverBean.DataBean.RowsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RessverBean.DataBean.RowsBean bean = getItem(position);
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.item_yuding, parent, false);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.peonum = (TextView) convertView.findViewById(R.id.num);
            holder.peitong = (TextView) convertView.findViewById(R.id.num1);
            holder.yuanyou = (TextView) convertView.findViewById(R.id.yuanyou);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Keeps only the text before the first 'T', so a createTime of the form dateTtime yields
        // just the date part; for example, abcTdef gives abc. The value must be non-null and
        // contain a 'T'.
        String createTime=bean.getCreateTime().substring(0,bean.getCreateTime().indexOf("T"));
        holder.time.setText(createTime);
        // ExpertNum and AgentNum each get a fixed unit character appended, and fill the two count
        // fields.
        holder.peonum.setText(bean.getExpertNum()+"人");
        holder.peitong.setText(bean.getAgentNum()+"人");
        holder.yuanyou.setText(bean.getRemark());


        return convertView;

    }

    static class Holder {
        TextView time;
        TextView peonum;
        TextView peitong;
        TextView yuanyou;

    }
}
