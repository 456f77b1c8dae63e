/*
 * Shows camera entries as cells, each with a preview image, the device serial, the channel number
 * and an online or offline status. CameraRecyclerAdapter builds one of these for each group's grid
 * and reads the tapped camera back through getItemAtPosition, which resolves to getItem here.
 */
package com.miriria.repast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.bean.result.CameraListBean;
import com.miriria.repast.utils.ImageLoaderUtil;

import java.util.List;

public class CameraListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CameraListBean.DataBean.CameraList1Bean> list;

    public CameraListAdapter(Context context, List<CameraListBean.DataBean.CameraList1Bean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // list must be non-null; its size when the view asks sets the cell count, so changes
        // appear only after notifyDataSetChanged.
        return list.size();
    }

    @Override
    public CameraListBean.DataBean.CameraList1Bean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        CameraListBean.DataBean.CameraList1Bean camera = getItem(i);
        if (view == null) {
            holder = new Holder();
            // Inflates against the parent for its layout params but does not attach, since the
            // adapter view adds the returned view itself.
            view = inflater.inflate(R.layout.camera_list_item, viewGroup, false);
            holder.picView = (ImageView) view.findViewById(R.id.pic_id);
            holder.deviceSerialView = (TextView) view.findViewById(R.id.device_serial_id);
            holder.channelNoView = (TextView) view.findViewById(R.id.channel_no_id);
            holder.statusView = (TextView) view.findViewById(R.id.status_id);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The image view's tag is reset to the current URL on every bind, so a recycled view never
        // keeps the URL of the row it showed before.
        holder.picView.setTag(camera.getPicUrl());
        ImageLoaderUtil.displayImage(camera.getPicUrl(),holder.picView);
        holder.deviceSerialView.setText("设备序列号:" + camera.getDeviceSerial());
        holder.channelNoView.setText("通道号:" + camera.getChannelNo());
        // Status "1" shows 在线 and any other value shows 离线; a null status throws here.
        holder.statusView.setText("状态:" + (camera.getStatus().equals("1") ? "在线" : "离线"));
        return view;
    }

    static class Holder {

        ImageView picView;
        TextView deviceSerialView, channelNoView, statusView;
    }
}
