/*
 * Shows PersonInfoBean entries as rows with a name, a value and an icon, reusing row views through
 * a Holder stored as the tag. The value falls back to a fixed placeholder string when empty, and
 * the icon is hidden for the first two rows.
 */
package com.miriria.repast.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.model.PersonInfoBean;

import java.util.List;

/**
 * @描述: (个人信息列表适配)
 */
public class PersonInfoItemAdapter extends BaseAdapter {

    private List<PersonInfoBean> list;

    private LayoutInflater inflater;

    public PersonInfoItemAdapter(Context ctx, List<PersonInfoBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PersonInfoBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonInfoBean bean = getItem(position);
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.person_info_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_id);
            holder.valueView = (TextView) convertView.findViewById(R.id.value_id);
            holder.icoView=(ImageView) convertView.findViewById(R.id.image_id);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.titleView.setText(bean.getName());
        // TextUtils.isEmpty is true for both a null and a zero-length value, so either case shows
        // the placeholder instead of a blank field.
        holder.valueView.setText(TextUtils.isEmpty(bean.getValue()) ? "暂无" : bean.getValue());
        // Rows 0 and 1 get GONE and every later row gets VISIBLE. The else branch matters because
        // a row view recycled from position 0 or 1 would otherwise keep its icon hidden when
        // reused at, say, position 5.
        if(position==0||position==1){
            holder.icoView.setVisibility(View.GONE);
        }else {
            holder.icoView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class Holder {
        TextView titleView;
        TextView valueView;
        ImageView icoView;
    }
}
