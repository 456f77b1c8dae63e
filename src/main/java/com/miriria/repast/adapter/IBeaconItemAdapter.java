package com.miriria.repast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.model.iBeaconClass;

import java.util.List;

/**
 * 扫描到的iBeacon设备列表
 */
public class IBeaconItemAdapter extends BaseAdapter {

    private List<iBeaconClass.iBeacon> list;
    private LayoutInflater layoutInflater;

    public IBeaconItemAdapter(Context context, List<iBeaconClass.iBeacon> list) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public iBeaconClass.iBeacon getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        iBeaconClass.iBeacon beacon = getItem(position);
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.item_ibeacon, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
            holder.uuidView = (TextView) convertView.findViewById(R.id.uuid_id);
            holder.majorMinorView = (TextView) convertView.findViewById(R.id.major_minor_id);
            holder.rssiView = (TextView) convertView.findViewById(R.id.rssi_id);
            holder.addressView = (TextView) convertView.findViewById(R.id.address_id);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.nameView.setText("名称:" + beacon.name);
        holder.uuidView.setText("UUID:" + beacon.proximityUuid);
        holder.majorMinorView.setText("Major:" + beacon.major + "  Minor:" + beacon.minor);
        holder.rssiView.setText("RSSI:" + beacon.rssi);
        holder.addressView.setText("MAC:" + beacon.bluetoothAddress);
        return convertView;
    }

    static class Holder {
        TextView nameView;
        TextView uuidView;
        TextView majorMinorView;
        TextView rssiView;
        TextView addressView;
    }
}
