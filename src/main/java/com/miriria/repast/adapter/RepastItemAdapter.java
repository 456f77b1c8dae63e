/*
 * Binds ApiM.AtndLogStatistics records to rows showing a date, a meal label and a head count. Each
 * row view is inflated once from repast_list_item, and its three text views are cached in a Holder
 * kept as the view's tag. Every bind then rewrites all three fields, so recycled rows show no
 * stale text.
 */
package com.miriria.repast.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.net.ApiM;
import com.miriria.repast.utils.DateTimeUtil;

import java.util.List;

/**
 * @描述: (餐食界面列表适配)
 */
public class RepastItemAdapter extends BaseAdapter {

    private Activity context;
    private List<ApiM.AtndLogStatistics> list;
    private LayoutInflater layoutInflater;

    /**
     * The list is held by reference, so getCount and getItem read whatever it holds at call time.
     * Within this class, the activity is used only to obtain the LayoutInflater.
     */
    public RepastItemAdapter(Activity context, List<ApiM.AtndLogStatistics> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ApiM.AtndLogStatistics getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApiM.AtndLogStatistics bean = getItem(position);
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.repast_list_item, parent, false);
            holder.dateView = (TextView) convertView.findViewById(R.id.date_id);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_id);
            holder.personCountView = (TextView) convertView.findViewById(R.id.person_count_id);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The date value goes through DateTimeUtil.timestampToDateTime with the pattern
        // yyyy.MM.dd, which gives year, month and day separated by dots.
        holder.dateView.setText(DateTimeUtil.timestampToDateTime(bean.getDate(),"yyyy.MM.dd"));
        // States 1, 2 and 3 name the meal; any other state leaves the label empty, also in a
        // recycled row.
        switch (bean.getState()){
            case 1:
                holder.timeView.setText("午餐");
                break;
            case 2:
                holder.timeView.setText("早餐");
                break;
            case 3:
                holder.timeView.setText("晚餐");
                break;
            default:
                holder.timeView.setText("");
                break;
        }
        // The int people count is joined to a fixed unit character by string concatenation, so 12
        // becomes the text 12 followed by that character.
        holder.personCountView.setText(bean.getPeopleNum()+"人");

        return convertView;
    }

    static class Holder {
        TextView dateView;
        TextView timeView;
        TextView personCountView;
    }
}
