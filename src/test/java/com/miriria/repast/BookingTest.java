/*
 * Drives the two booking screens opened from the profile page: expert booking
 * (VipReservationActivity) and visitor booking (FangKeDaiRenActivity). Each test logs in and opens
 * a screen through `open`. It then fills the screen through pickers and dialogs, submits, and
 * checks the result in three places: the toast, the server's own list fetched with the session
 * saved in preferences, and the records list opened through `records`. `views` finds widgets by
 * type where no id is used. The gateway error case restores the server in a finally block so it
 * does not leak into later tests.
 */
package com.miriria.repast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.miriria.repast.activity.DaiRenJiLuActivity;
import com.miriria.repast.activity.FangKeDaiRenActivity;
import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.activity.ReservationActivity;
import com.miriria.repast.activity.VipReservationActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.utils.ShaPreUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class BookingTest extends ScreenTest {

    /**
     * Logs in again as the admin on every call, so each test starts from a new session; button is
     * a view id on the profile page and cls is the activity that tap must start.
     */
    private static <T extends Activity> T open(int button, Class<T> cls) {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        ProfileTest.profile(main).findViewById(button).performClick();
        return follow(main, cls);
    }

    /**
     * Depth-first walk that adds a matching view before its children, so matches come back in
     * layout order; the unchecked cast is guarded by isInstance, and the list passed in is the one
     * returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> views(View root, Class<T> cls, List<T> out) {
        if (cls.isInstance(root)) out.add((T) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), cls, out);
        }
        return out;
    }

    /**
     * Clearing first matters because getTextOfLatestToast would otherwise still hold a toast from
     * an earlier step and the wait would pass at once.
     */
    private static String toastAfter(Activity a, int button) {
        ShadowToast.reset();
        click(a, button);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the stand-in server lists for the logged-in member. */
    private static String serverList(Activity a, String path) throws Exception {
        // Reads the uid and token the app saved at login from its own preference file, so the
        // query runs as the logged-in member, e.g.
        // ".../api/mobile/ExpertBooking/GetExpertBookingV2?uid=1001&token=...".
        ShaPreUtils prefs = new ShaPreUtils(a, "TMKQ_CONFIG");
        URL url = new URL("http://repast.example/api/mobile/" + path + "?uid=" + prefs.getInt(ShaPreField.UID.name())
                + "&token=" + prefs.getString(ShaPreField.TOKEN.name()));
        // The whole body is read as UTF-8 text; callers only search it with contains, so they
        // match raw JSON fields such as "UseTime".
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The count field opens an AlertDialog whose first EditText takes n; the main looper is idled
     * after the positive click so the dialog's work finishes before the caller reads
     * R.id.count_id.
     */
    private static void setCount(Activity a, String n) {
        click(a, R.id.count_id);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        views(d.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText(n);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the records screen and waits for its answer: DaiRenJiLuActivity sets its adapter only
     * then, ReservationActivity has one from the start and answers an empty list with a toast.
     */
    private static <T extends Activity> ListView records(Activity from, Class<T> cls, int list) {
        // Reset so an empty-list toast from an earlier call cannot end the wait early.
        ShadowToast.reset();
        click(from, R.id.yuyuejilu);
        ListView lv = follow(from, cls).findViewById(list);
        waitFor(() -> lv.getAdapter() != null && (cls == DaiRenJiLuActivity.class || lv.getAdapter().getCount() > 0
                || ShadowToast.getTextOfLatestToast() != null));
        return lv;
    }

    @Test
    public void expertBookingShowsInItsRecords() throws Exception {
        // The first records call comes before any booking, so the list is empty and the screen
        // answers with a toast.
        VipReservationActivity vip = open(R.id.my_order_id, VipReservationActivity.class);
        records(vip, ReservationActivity.class, R.id.product_lv_id);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        click(vip, R.id.time);
        View root = vip.getWindow().getDecorView();
        // The six wheels are taken in layout order as year, month, day, hour, minute, second:
        // {2030, 5, 6, 12, 30, 0} shows as "2030/05/06星期一12:30:00", so this month wheel counts
        // from 1 and the weekday is worked out from the date.
        List<NumberPicker> wheels = views(root, NumberPicker.class, new ArrayList<>());
        int[] when = {2030, 5, 6, 12, 30, 0};
        for (int i = 0; i < 6; i++) wheels.get(i).setValue(when[i]);
        // The confirm control is found by its text "确定" among all TextViews, since the test
        // reaches it through no id.
        for (TextView t : views(root, TextView.class, new ArrayList<>())) if (t.getText().toString().equals("确定")) t.performClick();
        assertEquals("2030/05/06星期一12:30:00", ProfileTest.text(vip, R.id.time));

        type(vip, R.id.peonum, "3");
        type(vip, R.id.peitong, "2");
        type(vip, R.id.remark, "技术交流");
        assertEquals("预约成功", toastAfter(vip, R.id.surebtn));
        // A successful booking clears the people field.
        assertEquals("", ProfileTest.text(vip, R.id.peonum));
        // The server keeps the time as "2030-05-06 12:30:00", a different format from the one
        // shown on screen.
        assertTrue(serverList(vip, "ExpertBooking/GetExpertBookingV2").contains("\"UseTime\":\"2030-05-06 12:30:00\""));

        ListView list = records(vip, ReservationActivity.class, R.id.product_lv_id);
        assertEquals(1, list.getAdapter().getCount());
        // The time column holds today's date, not the booked 2030 date; the expected text lists
        // the four columns in order.
        assertEquals(LocalDate.now() + " 3人 2人 技术交流", ProfileTest.row(list, 0, R.id.time, R.id.num, R.id.num1, R.id.yuanyou));
        // the backend down behind its gateway: the records screen says so instead of crashing
        server.gateway(HttpURLConnection.HTTP_BAD_GATEWAY);
        try {
            records(vip, ReservationActivity.class, R.id.product_lv_id);
            assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        } finally {
            // Setting the gateway back to 0 in finally keeps the backend working for later tests
            // even if the assertion fails.
            server.gateway(0);
        }
    }

    @Test
    public void expertBookingInputChecks() {
        VipReservationActivity vip = open(R.id.my_order_id, VipReservationActivity.class);
        // Count and remark are filled but the time and companion fields are left empty, which is
        // enough to be refused.
        type(vip, R.id.peonum, "2");
        type(vip, R.id.remark, "接待");
        assertEquals("请完善信息", toastAfter(vip, R.id.surebtn));
    }

    @Test
    public void visitorBookingShowsInItsRecords() throws Exception {
        FangKeDaiRenActivity visit = open(R.id.repast_record_id, FangKeDaiRenActivity.class);

        setCount(visit, "4");
        assertEquals("4", ProfileTest.text(visit, R.id.count_id));
        click(visit, R.id.time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so updateDate(2030, 4, 6) is 6 May and shows as
        // "05月06日".
        date.updateDate(2030, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling is needed here because the time dialog only appears after the date dialog's
        // positive click has been handled; until then getLatestDialog would still return the date
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(12, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2030年05月06日 12:30", ProfileTest.text(visit, R.id.time));

        type(visit, R.id.remark, "客户来访");
        assertEquals("预约成功", toastAfter(visit, R.id.surebtn));
        // The visitor time is stored with ":00" seconds even though the time dialog sets only
        // hours and minutes.
        assertTrue(serverList(visit, "Visitors/GetVisitorsV2").contains("\"VisitorsTime\":\"2030-05-06 12:30:00\""));

        // Visitor records open DaiRenJiLuActivity, whose list lives under the swipe-refresh id.
        ListView list = records(visit, DaiRenJiLuActivity.class, R.id.swipe_refresh_recycler_view_id);
        assertEquals(1, list.getAdapter().getCount());
        // This row has three columns; as with experts, the time column shows today's date.
        assertEquals(LocalDate.now() + " 4人 客户来访", ProfileTest.row(list, 0, R.id.time, R.id.num, R.id.yuanyou));
    }

    @Test
    public void visitorBookingInputChecks() {
        FangKeDaiRenActivity visit = open(R.id.repast_record_id, FangKeDaiRenActivity.class);
        assertEquals("请完善信息", toastAfter(visit, R.id.surebtn));
        // A blank count leaves the field at "1" rather than taking the space.
        setCount(visit, " ");
        assertEquals("1", ProfileTest.text(visit, R.id.count_id));
    }
}
