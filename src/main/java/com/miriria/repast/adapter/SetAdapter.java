/*
 * Shows MemberBean entries as title and subtitle rows, with getItem and layoutInflater inherited
 * from HtBaseAdapter. A row is inflated from set_list_item only when none is recycled, and its two
 * text views are cached in a Holder held as the tag.
 */
package com.miriria.repast.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.HtBaseAdapter;
import com.miriria.repast.bean.result.MemberBean;

import java.util.List;

public class SetAdapter extends HtBaseAdapter<MemberBean>{


    public SetAdapter(Activity context, List<MemberBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberBean bean=getItem(position);
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView=layoutInflater.inflate(R.layout.set_list_item,parent, false);
            holder.titleView=(TextView)convertView.findViewById(R.id.title_id);
            holder.subTitleView=(TextView)convertView.findViewById(R.id.subtitle_id);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        // Both texts are rewritten on every bind, so a reused row shows no leftover values.
        holder.titleView.setText(bean.getTitle());
        holder.subTitleView.setText(bean.getSubTitle());
        return convertView;

    }

    static class Holder{
        TextView titleView;
        TextView subTitleView;
    }
}
