/*
 * Exercises the hidden tools screen, the ping screen and the camera screens. Small helpers read
 * view text, open the same TMKQ_CONFIG preferences the app uses, tap the About icon to reach
 * CommonActivity, run a ping command, get one place's camera grid from CameraListActivity, and
 * pick an entry in VideoDemoActivity's menu. The tests check three things. Debug settings typed in
 * CommonActivity reach the scan service and are read back from storage. Camera items either open
 * the player or refuse an offline device. The camera access token in preferences is reused until
 * its stored expiry has passed.
 */
package com.miriria.repast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.*;

import com.miriria.repast.activity.*;
import com.miriria.repast.base.Key;
import com.miriria.repast.service.BluetoothService;
import com.miriria.repast.utils.ShaPreUtils;
import com.miriria.repast.ys.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The tools behind About's seven taps, and the cameras. */
public class ToolsTest extends ScreenTest {

    /**
     * Takes an Activity or a View, such as a list or grid cell, so the same helper reads text
     * inside items; the found view must be a TextView or the cast throws.
     */
    static String text(Object screen, int id) {
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static ShaPreUtils prefs() {
        return new ShaPreUtils(RuntimeEnvironment.getApplication(), "TMKQ_CONFIG");
    }

    /**
     * The tests expect exactly seven taps on the About icon to open CommonActivity.
     */
    static CommonActivity sevenTaps(AboutActivity about) {
        for (int i = 0; i < 7; i++) click(about, R.id.app_ico_id);
        return follow(about, CommonActivity.class);
    }

    /**
     * The result is cleared first so the wait below ends only when this command's output arrives,
     * not on the previous command's text.
     */
    static String ping(PingActivity p, String cmd) {
        ((TextView) p.findViewById(R.id.result_id)).setText("");
        type(p, R.id.cmd_id, cmd);
        click(p, R.id.exe_btn_id);
        waitFor(() -> text(p, R.id.result_id).length() > 0);
        return text(p, R.id.result_id);
    }

    /**
     * Waits until the camera list holds exactly two rows, then builds the row at the given index
     * to reach its inner grid of cameras.
     */
    static GridView place(CameraListActivity cams, int row) {
        ListView list = cams.findViewById(R.id.list_view_id);
        waitFor(() -> list.getAdapter().getCount() == 2);
        return list.getAdapter().getView(row, null, list).findViewById(R.id.grid_view_id);
    }

    /**
     * Clicks the menu entry at the given position and returns the screen that click is expected to
     * open.
     */
    static <T extends Activity> T menu(VideoDemoActivity demo, int item, Class<T> screen) {
        ((ListView) demo.findViewById(R.id.list_item_id)).performItemClick(null, item, item);
        return follow(demo, screen);
    }

    @Test
    public void toolsSetTheScanAndShowTheLog() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        click(main, R.id.login_out_id);
        SetActivity set = follow(main, SetActivity.class);
        ((ListView) set.findViewById(R.id.list_view_id)).performItemClick(null, 1, 1);
        CommonActivity common = sevenTaps(follow(set, AboutActivity.class));
        // Defaults before any change: a device count of 1 and an RSSI threshold of -70.
        assertEquals("1", text(common, R.id.device_count_id));
        assertEquals("-70", text(common, R.id.rssi_id));
        click(common, R.id.switch_debug_id);
        type(common, R.id.device_count_id, "3");
        type(common, R.id.rssi_id, "-60");

        // In debug mode the check-in screen starts the scan with these settings.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // With Bluetooth enabled, the check-in screen is expected to start a service whose intent
        // carries the typed debug values as extras.
        start(NewMainActivity.class);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(3, service.getIntExtra("iBeaconDeviceCount", 0));
        assertEquals(-60, service.getIntExtra("iBeaconRssi", 0));
        click(common, R.id.debug_log_list_id);
        DebugLogActivity log = follow(common, DebugLogActivity.class);
        // Runs that same intent through a real service create, start and destroy. Its scan-start
        // line, built from rssi -60 and count 3, should then appear in the debug log screen opened
        // above.
        Robolectric.buildService(BluetoothService.class, service).create().startCommand(0, 1).destroy();
        assertTrue(text(log, R.id.debug_log_id).contains("开始扫描 rssi>=-60 设备个数:3"));
    }

    @Test
    public void fieldChecksSwitchesAndPingFailures() {
        login(ADMIN, ADMIN_PASS);
        CommonActivity common = sevenTaps(start(AboutActivity.class));
        // Each field gets a valid value and then an invalid one ("2a", "-5x"); the reopened screen
        // below must still show 5 and -55, so invalid input is not stored.
        for (String s : new String[]{"5", "2a"}) type(common, R.id.device_count_id, s);
        for (String s : new String[]{"-55", "-5x"}) type(common, R.id.rssi_id, s);
        click(common, R.id.daka_switch_id);
        assertEquals("下午打卡", text(common, R.id.daka_switch_id));
        click(common, R.id.ping_id);
        PingActivity p = follow(common, PingActivity.class);
        // Executing with an empty command only shows a toast.
        click(p, R.id.exe_btn_id);
        assertEquals("请输入命令", ShadowToast.getTextOfLatestToast());
        // echo output keeps its trailing newline; a command that exits with failure and one that
        // cannot start give two different failure messages.
        assertEquals("127.0.0.1\n", ping(p, "echo 127.0.0.1"));
        assertEquals("failed~ cannot reach the IP address", ping(p, "false"));
        assertEquals("failed~ IOException", ping(p, "no-such-ping 127.0.0.1"));

        // Reopening the tools screen through About shows the settings as they were stored, not as
        // the old screen held them.
        CommonActivity again = sevenTaps(start(AboutActivity.class));
        assertEquals("5", text(again, R.id.device_count_id));
        assertEquals("-55", text(again, R.id.rssi_id));
        assertTrue(((CompoundButton) again.findViewById(R.id.daka_switch_id)).isChecked());
        // The debug switch, untouched in this test, still shows its default label.
        assertEquals("关闭", text(again, R.id.switch_debug_id));
    }

    @Test
    public void cameraListOpensPlayer() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        click(main, R.id.class_tv_id3);
        CameraListActivity cams = follow(main, CameraListActivity.class);
        // Row 0's grid holds an online camera at position 0 and an offline one at position 1.
        GridView grid = place(cams, 0);
        View online = grid.getAdapter().getView(0, null, grid), offline = grid.getAdapter().getView(1, null, grid);
        assertEquals("状态:离线", text(offline, R.id.status_id));
        // Tapping the offline camera only shows a toast; no player is opened.
        grid.performItemClick(offline, 1, 1);
        assertEquals("设备已离线", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(online, 0, 0);
        Intent play = shadowOf(cams).peekNextStartedActivity();
        // The player intent carries the access token that is kept in preferences.
        assertEquals(prefs().getString(Key.AccessToken.name()), play.getStringExtra(Key.AccessToken.name()));
        VideoPlayActivity video = follow(cams, VideoPlayActivity.class);
        assertEquals("停止", text(video, R.id.stop_id));
        click(video, R.id.stop_id);
        assertEquals("开始", text(video, R.id.stop_id));
        click(video, R.id.live_hd_id);
        assertEquals("高清", text(video, R.id.live_hd_id));
        // The switch button turns the player to landscape; the first back press returns it to
        // portrait instead of leaving, and only the second finishes the player.
        click(video, R.id.switch_id);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        click(video, R.id.back_btn_id);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        click(video, R.id.back_btn_id);
        assertTrue(video.isFinishing());
    }

    @Test
    public void camerasGateAndTokenCachedUntilItExpires() {
        // A staff login is refused the cameras with a toast, and no screen starts.
        MainActivity staff = login(STAFF, STAFF_PASS);
        click(staff, R.id.class_tv_id3);
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(staff).peekNextStartedActivity());

        login(ADMIN, ADMIN_PASS);
        VideoDemoActivity demo = start(VideoDemoActivity.class);
        AccessTokenActivity page = menu(demo, 0, AccessTokenActivity.class);
        // Waits until a fetched token is shown, then reads it from preferences, where the fetch
        // stored it.
        waitFor(() -> text(page, R.id.access_token_id).startsWith("AccessToken:at."));
        String token = prefs().getString(Key.AccessToken.name());
        click(page, R.id.copy_btn_id);
        assertEquals(token, ((ClipboardManager) page.getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText().toString());

        // Unexpired: the cached token is used without asking, even one the server does not take.
        prefs().putString(Key.AccessToken.name(), "at.cached");
        // The planted token is shown as it is, so no new fetch took place; the camera list then
        // fails to load with it.
        assertTrue(text(menu(demo, 0, AccessTokenActivity.class), R.id.access_token_id).startsWith("AccessToken:at.cached\n"));
        menu(demo, 1, CameraListActivity.class);
        waitFor(() -> "获取列表失败".equals(ShadowToast.getTextOfLatestToast()));

        // Expired: a token is fetched again and the list loads with it.
        prefs().putLong(Key.Expires.name(), System.currentTimeMillis() - 1000);
        // With the expiry one second in the past, a token is fetched again; row 1 of the list then
        // holds one camera, and the stored token is the server's token once more.
        assertEquals(1, place(menu(demo, 1, CameraListActivity.class), 1).getAdapter().getCount());
        assertEquals(token, prefs().getString(Key.AccessToken.name()));
    }
}
