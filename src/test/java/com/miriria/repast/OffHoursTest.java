package com.miriria.repast;

import static com.miriria.repast.CheckInTest.UUID;
import static com.miriria.repast.CheckInTest.answer;
import static com.miriria.repast.CheckInTest.scan;
import static com.miriria.repast.CheckInTest.tip;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miriria.repast.activity.CommonActivity;
import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** Check-in outside every meal's time: the server answers "不在打卡时间内" to the check and to both check-ins. */
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS serves https://canteen.example/api/ (see BeaconTest)
public class OffHoursTest extends ScreenTest {

    /** Meal windows of no length, so that now is outside every one. */
    @BeforeClass
    public static void startServer() {
        JsonArray meals = new JsonArray();
        String[][] m = {{"2", "1", "早餐", "07:00"}, {"1", "2", "午餐", "11:00"}, {"3", "4", "晚餐", "17:00"}};
        for (String[] x : m) {
            JsonObject o = new JsonObject();
            o.addProperty("State", Integer.parseInt(x[0]));
            o.addProperty("SortId", Integer.parseInt(x[1]));
            o.addProperty("Name", x[2]);
            o.addProperty("Begin", x[3]);
            // End equals Begin, so every meal window has zero length and the current time is
            // outside all of them.
            o.addProperty("End", x[3]);
            meals.add(o);
        }
        server = StubServer.start(seedWith("meals", meals));
    }

    @Test
    public void outsideMealTime() {
        // Beacon settings (tools screen): two devices, so the home tab checks in by itself.
        type(start(CommonActivity.class), R.id.device_count_id, "2");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = login(ADMIN, ADMIN_PASS);
        // With no meal open, the home tab shows the manual check-in button and hides the check-in
        // view.
        waitFor(() -> tip(main).equals("请点击按钮打卡"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.handdaka).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.check_in_view).getVisibility());

        // The beacon service is taken off the queue, so BeaconTest.run can drive it after the QR
        // refusal.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        scan(main, UUID);
        answer("签到失败\n不在打卡时间内\n");

        // The beacon path must be refused with the same text as the QR scan.
        BeaconTest.run(service);
        BeaconTest.hear("AA:00:00:00:00:02", "食堂", UUID, -60);
        answer("签到失败\n不在打卡时间内\n");
    }
}
