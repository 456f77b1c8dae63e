/*
 * Lists iBeacons reported by scan broadcasts. onCreate registers ScanReceiver for the scan action
 * and then builds the list and its adapter, and onDestroy unregisters it. Each broadcast carries
 * one beacon, which is stored by name so a beacon seen again replaces its older entry, and the
 * shown list is then rebuilt from the map.
 */
package com.miriria.repast.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.miriria.repast.R;
import com.miriria.repast.adapter.IBeaconItemAdapter;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.model.iBeaconClass.iBeacon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IBeaconListActivity extends BaseActivity implements View.OnClickListener{

    private List<iBeacon> iBeaconList;
    /**
     * Keyed by beacon name; holds the latest sighting of each beacon and is the source that
     * iBeaconList is rebuilt from.
     */
    private Map<String, iBeacon> beaconMap;
    //iBeacon
    private IBeaconItemAdapter iBeaconItemAdapter;
    //广播
    private ScanReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ibeacon_list);
        loadConfig();
        initUI();
    }

    private void loadConfig() {
        // Registered before initUI creates the map and list. This works because the receiver is
        // called on the main thread, which cannot happen until onCreate returns.
        receiver = new ScanReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.miriria.repast.On_Scan_Action");
        //注册广播
        registerReceiver(receiver, filter);
    }

    private void initUI() {
        ImageView backBtn = (ImageView)findViewById(R.id.back_btn_id);
        backBtn.setOnClickListener(this);

        ListView listView = (ListView)findViewById(R.id.list_id);
        beaconMap = new HashMap<>();
        iBeaconList = new ArrayList<>();
        iBeaconItemAdapter = new IBeaconItemAdapter(this, iBeaconList);
        listView.setAdapter(iBeaconItemAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back_btn_id){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so updates keep arriving while the activity is
        // paused.
        unregisterReceiver(receiver);
    }

    class ScanReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "com.miriria.repast.On_Scan_Action":
                    // The beacon arrives as a serialized extra under the IBEACON field name.
                    iBeacon iBeacon = (iBeacon) intent.getSerializableExtra(ShaPreField.IBEACON.name());
                    beaconMap.put(iBeacon.name, iBeacon);
                    // Clearing and refilling keeps the adapter's list object the same. Row order
                    // follows HashMap iteration, so rows may move between updates.
                    iBeaconList.clear();
                    iBeaconList.addAll(beaconMap.values());
                    iBeaconItemAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
