/*
 * Shows camera groups, each row a name above a grid of that group's cameras. Tapping an online
 * camera opens playback with the access token given at construction, while tapping an offline one
 * only shows a toast.
 */
package com.miriria.repast.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.HtBaseAdapter;
import com.miriria.repast.bean.result.CameraListBean;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.ToastUtil;
import com.miriria.repast.ys.VideoPlayActivity;

import java.util.List;

/**
 * 餐厅直播的adapter
 */

public class CameraRecyclerAdapter extends HtBaseAdapter<CameraListBean.DataBean> implements AdapterView.OnItemClickListener {

    private String accessToken;
    private CameraListAdapter gradViewAdapter;

    public CameraRecyclerAdapter(Activity activity, List<CameraListBean.DataBean> list, String accessToken) {
        super(activity, list);
        this.accessToken = accessToken;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CameraListBean.DataBean data = getItem(i);
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = layoutInflater.inflate(R.layout.class_tv_id2, viewGroup, false);
            holder.Name = (TextView) view.findViewById(R.id.name);
            holder.gridView = (GridView) view.findViewById(R.id.grid_view_id);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // A new CameraListAdapter is built on every bind, and the field keeps only the latest one;
        // list.get(i) is the same entry as data.
        gradViewAdapter = new CameraListAdapter(activity, list.get(i).getCameraList());
        holder.gridView.setAdapter(gradViewAdapter);
        // The outer adapter handles taps for every row's grid; getItemAtPosition resolves the
        // camera from whichever grid was tapped, so one listener serves them all.
        holder.gridView.setOnItemClickListener(this);
        holder.Name.setText(data.getName());
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CameraListBean.DataBean.CameraList1Bean camera = (CameraListBean.DataBean.CameraList1Bean) adapterView.getItemAtPosition(i);
        // Uses the same rule as CameraListAdapter, where only status "1" counts as online.
        if (camera.getStatus().equals("1")) {
            IntentUtil.startActivityPlay(activity, VideoPlayActivity.class, accessToken, camera);
        } else {
            ToastUtil.showShort(activity, "设备已离线");
        }
    }

    static class Holder {
        TextView Name;
        GridView gridView;
    }
}
