/*
 * Shows a two-entry menu in a ListView through MenuItemAdapter. Tapping position 0 opens
 * AccessTokenActivity and position 1 opens CameraListActivity. It extends AppCompatActivity
 * directly, unlike the other screens.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miriria.repast.R;
import com.miriria.repast.adapter.MenuItemAdapter;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.ys.AccessTokenActivity;
import com.miriria.repast.ys.CameraListActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoDemoActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener {

    private List<String> menuList;
    private MenuItemAdapter menuItemAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_demo);
        initUI();
        bindData();
    }

    private void initUI() {
        ListView menuListView = (ListView) findViewById(R.id.list_item_id);
        menuListView.setOnItemClickListener(this);
        // bindData fills this list after the adapter is built from it and then calls
        // notifyDataSetChanged. initUI must therefore run first, or menuList is still null.
        menuList = new ArrayList<>();
        menuItemAdapter = new MenuItemAdapter(this, menuList);
        menuListView.setAdapter(menuItemAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions follow the order of the add calls in bindData; reordering those calls means
        // reordering these cases.
        switch (position) {
            case 0:
                IntentUtil.startActivity(VideoDemoActivity.this, AccessTokenActivity.class);
                break;
            case 1:
                IntentUtil.startActivity(VideoDemoActivity.this, CameraListActivity.class);
                break;
        }
    }

    private void bindData() {
        // Entry 0 in the list, matching the AccessTokenActivity case in onItemClick.
        menuList.add("获取access token");
        menuList.add("摄像头列表");
        menuItemAdapter.notifyDataSetChanged();
    }
}
