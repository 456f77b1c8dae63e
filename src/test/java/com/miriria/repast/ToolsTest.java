package com.miriria.repast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.*;
import android.bluetooth.le.*;
import android.content.Intent;
import android.widget.*;

import com.miriria.repast.activity.*;
import com.miriria.repast.service.BluetoothService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ToolsTest extends JobTest {
    static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

    static String t(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static CommonActivity sevenTaps(AboutActivity about) {
        for (int i = 0; i < 6; i++) click(about, R.id.app_ico_id);
        assertNull(shadowOf(about).peekNextStartedActivity());
        click(about, R.id.app_ico_id);
        return follow(about, CommonActivity.class);
    }

    static String ping(PingActivity p, String cmd) {
        ((TextView) p.findViewById(R.id.result_id)).setText("");
        type(p, R.id.cmd_id, cmd);
        click(p, R.id.exe_btn_id);
        waitFor(() -> t(p, R.id.result_id).length() > 0);
        return t(p, R.id.result_id);
    }

    @Test
    public void toolsSetTheScanAndShowBeaconsLogAndPing() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        click(main, R.id.login_out_id);
        SetActivity set = follow(main, SetActivity.class);
        ((ListView) set.findViewById(R.id.list_view_id)).performItemClick(null, 1, 1);
        CommonActivity common = sevenTaps(follow(set, AboutActivity.class));
        assertEquals("1", t(common, R.id.device_count_id));
        assertEquals("-70", t(common, R.id.rssi_id));
        click(common, R.id.switch_debug_id);
        type(common, R.id.device_count_id, "3");
        type(common, R.id.rssi_id, "-60");

        // In debug mode the check-in screen starts the scan with these settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        start(NewMainActivity.class);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(3, service.getIntExtra("iBeaconDeviceCount", 0));
        assertEquals(-60, service.getIntExtra("iBeaconRssi", 0));
        assertEquals(UUID, ((List<?>) service.getSerializableExtra("iBeaconList")).get(0));

        click(common, R.id.device_list_id);
        IBeaconListActivity beacons = follow(common, IBeaconListActivity.class);
        click(common, R.id.debug_log_list_id);
        DebugLogActivity log = follow(common, DebugLogActivity.class);
        ServiceController<BluetoothService> scan = Robolectric.buildService(BluetoothService.class, service).create().startCommand(0, 1);
        // A beacon weaker than the RSSI setting is listed and logged, and does not check in.
        byte[] rec = new byte[30];
        System.arraycopy(new byte[]{2, 1, 6, 26, -1, 76, 0, 2, 21}, 0, rec, 0, 9);
        for (int i = 0; i < 16; i++) rec[9 + i] = (byte) Integer.parseInt(UUID.replace("-", "").substring(2 * i, 2 * i + 2), 16);
        rec[26] = 7;
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("餐厅1号");
        for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            cb.onScanResult(1, new ScanResult(device, ScanRecord.parseFromBytes(rec), -75, 0));
        }
        waitFor(() -> true);
        ListView list = beacons.findViewById(R.id.list_id);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("RSSI:-75", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.rssi_id)).getText().toString());
        String lines = t(log, R.id.debug_log_id);
        assertTrue(lines, lines.contains("开始扫描 rssi>=-60 设备个数:3"));
        assertTrue(lines, lines.contains("name:餐厅1号 uuid:" + UUID + " major:7 minor:0 txPower:0 rssi:-75"));
        scan.destroy();

        click(common, R.id.ping_id);
        String out = ping(follow(common, PingActivity.class), "ping -c 1 127.0.0.1");
        // Without ping (or ICMP) on the machine the screen shows the app's failure text.
        assertTrue(out, out.contains("127.0.0.1") || out.startsWith("failed~"));
    }

    @Test
    public void fieldChecksSwitchesAndPingFailures() {
        login(ADMIN, ADMIN_PASS);
        CommonActivity common = sevenTaps(start(AboutActivity.class));
        for (String s : new String[]{"5", "", "-2", "2a"}) type(common, R.id.device_count_id, s);
        for (String s : new String[]{"-55", "", "55", "-", "-5x"}) type(common, R.id.rssi_id, s);
        click(common, R.id.daka_switch_id);
        assertEquals("下午打卡", t(common, R.id.daka_switch_id));
        click(common, R.id.ping_id);
        PingActivity p = follow(common, PingActivity.class);
        click(p, R.id.exe_btn_id);
        assertEquals("请输入命令", ShadowToast.getTextOfLatestToast());
        assertEquals("127.0.0.1\n", ping(p, "echo 127.0.0.1"));
        assertEquals("failed~ cannot reach the IP address", ping(p, "false"));
        assertEquals("failed~ IOException", ping(p, "no-such-ping 127.0.0.1"));

        CommonActivity again = sevenTaps(start(AboutActivity.class));
        assertEquals("5", t(again, R.id.device_count_id));
        assertEquals("-55", t(again, R.id.rssi_id));
        assertTrue(((CompoundButton) again.findViewById(R.id.daka_switch_id)).isChecked());
        assertEquals("关闭", t(again, R.id.switch_debug_id));
    }
}
