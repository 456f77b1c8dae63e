/*
 * Shows each scanned iBeacon as a row of five labelled text lines: name, proximity UUID, major and
 * minor, RSSI and Bluetooth address. The values are read straight from the bean's fields, and the
 * row views are cached in a Holder so recycled rows are refilled without new lookups.
 */
package com.miriria.repast.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.HtBaseAdapter;
import com.miriria.repast.model.iBeaconClass;

import java.util.List;

/**
 * 扫描到的iBeacon设备列表
 */
public class IBeaconItemAdapter extends HtBaseAdapter<iBeaconClass.iBeacon> {

    public IBeaconItemAdapter(Activity activity, List<iBeaconClass.iBeacon> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        iBeaconClass.iBeacon beacon = getItem(position);
        Holder holder;
        // Inflates and looks up the five TextViews once per new row; recycled rows take them from
        // the tag.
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
        // Plain string concatenation, so a null name prints as "null".
        holder.nameView.setText("名称:" + beacon.name);
        holder.uuidView.setText("UUID:" + beacon.proximityUuid);
        // Major 1 and minor 2 show as "Major:1  Minor:2", with two spaces between the parts.
        holder.majorMinorView.setText("Major:" + beacon.major + "  Minor:" + beacon.minor);
        // The RSSI is shown as received, with no unit.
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
