package com.miriria.repast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.activity.MipcaActivityCapture;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Check in for a meal by scanning the canteen's QR code (its content is the beacon UUID). */
public class CheckInTest extends ScreenTest {
    static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

    /** The home tab's check-in button loads the canteen's check-in mode; returns the beacon service it starts. */
    static Intent tapCheckIn(MainActivity main) {
        // Bluetooth is switched on before the tap. The wait below expects the tap to start a
        // service.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        click(main, R.id.handdaka);
        // peek waits without consuming, so the following get still returns that same service
        // intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Taps scan; the camera is not there, so the scanner's answer (null: nothing read) is handed back. */
    static void scan(MainActivity main, String code) {
        click(main, R.id.main_scan_id);
        Intent scanner = shadowOf(main).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scanner.getComponent().getClassName());
        // A cancel with no data is how "nothing read" reaches the screen.
        shadowOf(main).receiveResult(scanner, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                code == null ? null : new Intent().putExtra("SCAN_RESULT", code));
    }

    /** Waits for a dialog that shows part, closes it and returns its text. */
    static String answer(String part) {
        waitFor(() -> dialogText().contains(part));
        String text = dialogText();
        ShadowDialog.getLatestDialog().dismiss();
        return text;
    }

    static String tip(Activity main) {
        return ((TextView) main.findViewById(R.id.tip)).getText().toString();
    }

    @Test
    public void scanChecksIn() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        tapCheckIn(main);
        // The lower-case form is accepted, so the UUID is matched without regard to case.
        scan(main, UUID.toLowerCase());
        assertTrue(answer("就餐签到成功").startsWith("就餐签到成功\n"));

        // A fresh main screen shows the check-in state: the greeting tip and exactly one record.
        MainActivity again = start(MainActivity.class);
        waitFor(() -> tip(again).equals("祝您用餐愉快"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.handdaka1).getVisibility());
        ViewGroup records = again.findViewById(R.id.record_layout_id);
        waitFor(() -> records.getChildCount() == 1);
    }

    @Test
    public void scanAnswers() {
        MainActivity main = login(STAFF, STAFF_PASS);
        // The order below matters. The first scan comes before tapCheckIn, when no mode is loaded.
        scan(main, UUID);
        answer("获取模式失败");
        tapCheckIn(main);
        scan(main, null);
        answer("扫描失败，请重试");
        // Content that is not the canteen's UUID is rejected as an invalid code.
        scan(main, "http://canteen.example/other");
        answer("请扫描有效的二维码");
        scan(main, UUID);
        answer("就餐签到成功");
        scan(main, UUID);
        // A second scan of the same code is refused because the member is already checked in.
        answer("签到失败\n已签到\n");
    }
}
