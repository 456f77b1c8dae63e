package com.miriria.repast.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.miriria.repast.base.BroadcastAction;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.model.iBeaconClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * iBeacon扫描
 * BLE scan for the iBeacons named by setiBeaconList. Every iBeacon seen is broadcast
 * (On_Scan_Action, for IBeaconListActivity) with a debug log line (On_Debug_Log_Action, for
 * DebugLogActivity). Beacons of the list with rssi at or above the threshold are collected; once
 * the device count is reached the scan stops and onScanSuccess is called, and after SCAN_TIMEOUT
 * with too few the scan stops and onFaile is called. Callbacks run on the main thread.
 */
public class IBeaconUtil {

    private static final String TAG = "IBeaconUtil";
    /**
     * 扫描超时时间
     */
    public static final long SCAN_TIMEOUT = 10 * 1000;

    /**
     * Set true by BlankFragment1 when its check-in button starts a scan, and false again in its
     * onResume.
     */
    public static boolean flags = false;

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Whether the scan runs in BluetoothService; kept for the caller, scanning is the same either
     * way.
     */
    private boolean service;
    private int iBeaconRssi = IBeaconConfigUtil.DEFAULT_RSSI;
    private int iBeaconDeviceCount = IBeaconConfigUtil.DEFAULT_DEVICE_COUNT;
    /**
     * Allowed UUIDs. Callers send Strings (the "iBeaconList" extra), so elements are read as
     * Object: an iBeacon counts by its proximityUuid, anything else by its String form.
     */
    private List<?> iBeaconList;
    private BluetoothScanCallback callback;
    /**
     * Keyed by address, or by uuid:major:minor when there is no device, so repeated adverts from
     * one beacon count once.
     */
    private Map<String, iBeaconClass.iBeacon> iBeaconMap = new HashMap<>();
    /**
     * Stops a second startScan, and makes late results, timeouts and scan failures after a stop do
     * nothing.
     */
    private boolean scanning = false;

    public IBeaconUtil(Context context) {
        // The application context lets the util outlive an Activity. Broadcasts need no activity.
        this.context = context.getApplicationContext();
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    /**
     * 蓝牙是否打开
     */
    public boolean isBluetoothEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public IBeaconUtil setService(boolean service) {
        this.service = service;
        return this;
    }

    public IBeaconUtil setiBeaconRssi(int iBeaconRssi) {
        this.iBeaconRssi = iBeaconRssi;
        return this;
    }

    public IBeaconUtil setiBeaconDeviceCount(int iBeaconDeviceCount) {
        this.iBeaconDeviceCount = iBeaconDeviceCount;
        return this;
    }

    public IBeaconUtil setiBeaconList(List<?> iBeaconList) {
        this.iBeaconList = iBeaconList;
        return this;
    }

    public IBeaconUtil setCallback(BluetoothScanCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Starts a scan: onStartScan at once, then onScanSuccess or (after SCAN_TIMEOUT) onFaile. With
     * Bluetooth off no radio scan runs, so the timeout reports the failure.
     */
    public void startScan() {
        if (scanning) {
            return;
        }
        scanning = true;
        // A new map rather than clear(), so a map already handed to onScanSuccess stays unchanged.
        iBeaconMap = new HashMap<>();
        if (callback != null) {
            callback.onStartScan();
        }
        sendDebugLog("开始扫描 rssi>=" + iBeaconRssi + " 设备个数:" + iBeaconDeviceCount);
        // Posted before the Bluetooth check so that a scan with Bluetooth off still ends with
        // onFaile.
        handler.postDelayed(timeoutRunnable, SCAN_TIMEOUT);
        if (isBluetoothEnable()) {
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        if (bluetoothLeScanner == null) {
            sendDebugLog("蓝牙未打开");
            return;
        }
        try {
            // Results may arrive before this returns, and may already stop the scan.
            bluetoothLeScanner.startScan(scanCallback);
        } catch (SecurityException e) {
            // The scanning flag stays set here, so only the timeout ends this scan, with onFaile.
            sendDebugLog("没有蓝牙扫描权限");
        }
    }

    /**
     * Stops a running scan and calls onStopScan; does nothing when no scan runs.
     */
    public void stopScan() {
        // Removed even when no scan runs, so no earlier timeout can fire later.
        handler.removeCallbacks(timeoutRunnable);
        if (!scanning) {
            return;
        }
        // Cleared first, so results arriving while the scan stops are dropped by onResult.
        scanning = false;
        if (bluetoothLeScanner != null && isBluetoothEnable()) {
            try {
                bluetoothLeScanner.stopScan(scanCallback);
            } catch (SecurityException e) {
                sendDebugLog("没有蓝牙扫描权限");
            }
        }
        sendDebugLog("停止扫描");
        if (callback != null) {
            callback.onStopScan();
        }
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!scanning) {
                return;
            }
            sendDebugLog("扫描超时 已匹配设备:" + iBeaconMap.size());
            // stopScan runs first, so callers always get onStopScan before onFaile.
            stopScan();
            if (callback != null) {
                callback.onFaile();
            }
        }
    };

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failure reported after the scan stopped must not call onFaile a second time.
            if (!scanning) {
                return;
            }
            sendDebugLog("扫描失败 errorCode:" + errorCode);
            stopScan();
            if (callback != null) {
                callback.onFaile();
            }
        }
    };

    private void onResult(ScanResult result) {
        if (!scanning || result == null) {
            return;
        }
        ScanRecord scanRecord = result.getScanRecord();
        if (scanRecord == null) {
            return;
        }
        iBeaconClass.iBeacon iBeacon = iBeaconClass.fromScanData(result.getDevice(), result.getRssi(), scanRecord.getBytes());
        if (iBeacon == null) {
            return;
        }

        Intent scanIntent = new Intent(BroadcastAction.On_Scan_Action);
        scanIntent.putExtra(ShaPreField.IBEACON.name(), iBeacon);
        context.sendBroadcast(scanIntent);
        sendDebugLog("name:" + iBeacon.name + " uuid:" + iBeacon.proximityUuid
                + " major:" + iBeacon.major + " minor:" + iBeacon.minor
                + " txPower:" + iBeacon.txPower + " rssi:" + iBeacon.rssi
                + " mac:" + iBeacon.bluetoothAddress);

        // Every parsed beacon is broadcast and logged above, listed or not. Only listed ones at or
        // above the threshold count. With -70, a beacon at -65 counts and one at -75 does not.
        if (!isInList(iBeacon.proximityUuid) || iBeacon.rssi < iBeaconRssi) {
            return;
        }
        String key = iBeacon.bluetoothAddress != null ? iBeacon.bluetoothAddress
                : iBeacon.proximityUuid + ":" + iBeacon.major + ":" + iBeacon.minor;
        iBeaconMap.put(key, iBeacon);
        // With a device count of 0 or less, the first beacon that counts already succeeds.
        if (iBeaconMap.size() >= iBeaconDeviceCount) {
            // Kept in a local variable because a startScan made from onStopScan replaces
            // iBeaconMap. The map passed on is still the set from this scan.
            Map<String, iBeaconClass.iBeacon> map = iBeaconMap;
            sendDebugLog("匹配成功 设备个数:" + map.size());
            stopScan();
            if (callback != null) {
                callback.onScanSuccess(iBeacon, map);
            }
        }
    }

    private boolean isInList(String uuid) {
        // With no list set, nothing matches, so the scan can only end by timeout.
        if (iBeaconList == null || uuid == null) {
            return false;
        }
        for (Object item : iBeaconList) {
            String allowed = item instanceof iBeaconClass.iBeacon
                    ? ((iBeaconClass.iBeacon) item).proximityUuid : String.valueOf(item);
            // Case is ignored because fromScanData prints uppercase hex, while listed UUIDs may be
            // lowercase.
            if (uuid.equalsIgnoreCase(allowed)) {
                return true;
            }
        }
        return false;
    }

    private void sendDebugLog(String msg) {
        Intent intent = new Intent(BroadcastAction.On_Debug_Log_Action);
        intent.putExtra(ShaPreField.DEBUGLOG.name(), LogUtil.formatDebugLog(TAG, msg));
        context.sendBroadcast(intent);
    }

    /**
     * For each startScan that runs, onStartScan comes first, then onStopScan, then onScanSuccess
     * or onFaile. The last one is skipped when stopScan is called from outside.
     */
    public interface BluetoothScanCallback {
        void onStartScan();

        void onScanSuccess(iBeaconClass.iBeacon iBeacon, Map<String, iBeaconClass.iBeacon> iBeaconMap);

        void onStopScan();

        void onFaile();
    }
}
