/*
 * Simulates BLE scanning under Robolectric. hear sends an iBeacon ScanResult to every registered
 * scan callback, and run starts BluetoothService with the intent built by CheckInTest.tapCheckIn.
 * The tests then check the answer dialog, the beacon list, the debug log and the server's error
 * record. Tool screens are opened before the service runs, so they are already showing when
 * results arrive.
 */
package com.miriria.repast;

import static com.miriria.repast.CheckInTest.UUID;
import static com.miriria.repast.CheckInTest.answer;
import static com.miriria.repast.CheckInTest.tapCheckIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miriria.repast.activity.CommonActivity;
import com.miriria.repast.activity.DebugLogActivity;
import com.miriria.repast.activity.IBeaconListActivity;
import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.service.BluetoothService;
import com.miriria.repast.utils.IBeaconUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Check in for a meal by the canteen's iBeacon, through the foreground BluetoothService. The service
 * posts over TLS: with Robolectric's Conscrypt provider the JDK's TLS (the stand-in server's side)
 * cannot set up its EC groups, so the JDK's own providers serve both ends here.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BeaconTest extends ScreenTest {

    /** The radio hears an iBeacon (Apple manufacturer data: UUID, major 1, minor 2, tx power -59) during the scan. */
    static void hear(String address, String name, String uuid, int rssi) {
        // Lays out the advertisement as a fixed header, then the UUID, then major, minor and tx
        // power as the method comment states. The bytes not set stay 0.
        byte[] ad = new byte[30];
        byte[] head = {2, 1, 6, 26, (byte) 0xff, 0x4c, 0, 2, 0x15};
        System.arraycopy(head, 0, ad, 0, head.length);
        String hex = uuid.replace("-", "");
        // With dashes removed, the UUID's hex digits fill bytes 9 to 24, two digits per byte.
        // Upper or lower case both parse, but fewer than 32 digits throws.
        for (int i = 0; i < 16; i++) ad[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        ad[26] = 1;
        ad[28] = 2;
        ad[29] = (byte) -59;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(ad), rssi, 0);
        // Iterates over a copy, so a callback that stops or restarts the scan while handling the
        // result does not change the list being iterated.
        for (ScanCallback cb : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // Runs the work the callbacks posted to the main thread before the test looks at any
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the service with the intent the home tab built, as the system would. */
    static void run(Intent service) {
        // Fails early if the home tab built an intent for some other component.
        assertEquals(BluetoothService.class.getName(), service.getComponent().getClassName());
        // Calling create() and then startCommand with flags 0 and startId 1 mirrors the system's
        // first start of the service.
        Robolectric.buildService(BluetoothService.class, service).create().startCommand(0, 1);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void beaconChecksIn() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        Intent service = tapCheckIn(main);
        CommonActivity tools = start(CommonActivity.class);
        click(tools, R.id.device_list_id);
        IBeaconListActivity beacons = follow(tools, IBeaconListActivity.class);
        click(tools, R.id.debug_log_list_id);
        DebugLogActivity log = follow(tools, DebugLogActivity.class);

        run(service);
        // This beacon has another UUID and a stronger signal and must not be matched.
        hear("AA:00:00:00:00:01", "门禁", "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", -50);
        // The canteen UUID is sent in lower case and is still expected to match.
        hear("AA:00:00:00:00:02", "食堂", UUID.toLowerCase(), -60);
        // The success line must come first, followed by a line break and further text.
        assertTrue(answer("就餐签到成功").startsWith("就餐签到成功\n"));
        ListView list = beacons.findViewById(R.id.list_id);
        Set<String> rows = new HashSet<>();
        // Every heard beacon is listed whatever its UUID, and the rows are compared as a set of
        // RSSI labels.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(text(list.getAdapter().getView(i, null, list), R.id.rssi_id));
        assertEquals(new HashSet<>(Arrays.asList("RSSI:-50", "RSSI:-60")), rows);
        // The log must show one matched device. The log text is used as the assertion message.
        assertTrue(text(log, R.id.debug_log_id), text(log, R.id.debug_log_id).contains("匹配成功 设备个数:1"));
    }

    @Test
    public void weakBeaconTimesOutAndIsReported() {
        MainActivity main = login(STAFF, STAFF_PASS);
        Intent service = tapCheckIn(main);
        DebugLogActivity log = start(DebugLogActivity.class);
        run(service);
        // A reading of -95 is expected to be too weak to count, so nothing matches.
        hear("AA:00:00:00:00:02", "食堂", UUID, -95);
        // Advances the main looper by the full scan timeout so the service's timeout fires.
        ShadowLooper.idleMainLooper(IBeaconUtil.SCAN_TIMEOUT, TimeUnit.MILLISECONDS);
        // The service reports the failure to the server with code 1002, "device not connected".
        waitFor(() -> server.dakaErrors().contains("1002 未连接设备"));
        // The debug log must record the timeout with zero matched devices.
        assertTrue(text(log, R.id.debug_log_id).contains("扫描超时 已匹配设备:0"));
    }
}
