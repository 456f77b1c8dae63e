/*
 * Tests the dining-record screen and the date search against a server seeded with 13 records from
 * last month. Rows are compared as strings built the same way on both sides: row formats a date,
 * meal and head count, past(i) gives the seeded record for day i, and rows reads the same three
 * texts from every drawn list row. pull sends a drag gesture that refreshes at the top of the list
 * or loads the next page at its end, and pick fills a date field through its picker. Results are
 * expected newest first, ten to a page.
 */
package com.miriria.repast;

import static com.miriria.repast.CheckInTest.UUID;
import static com.miriria.repast.CheckInTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.activity.RepastRecordActivity;
import com.miriria.repast.activity.SearchRepastRecordActivity;
import com.miriria.repast.activity.SearchResultActivity;
import com.miriria.repast.server.StubServer;

import net.sytm.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Dining records (this month, paged) and the search by dates. */
public class RecordTest extends ScreenTest {
    /**
     * First day of the previous month, so FIRST plus 12 days always falls inside that month and
     * before today, whatever today's date.
     */
    static final LocalDate FIRST = LocalDate.now().minusMonths(1).withDayOfMonth(1);
    /**
     * Maps a record's state, 1 to 3, to its meal name; index 0 is never used.
     */
    static final String[] MEAL = {"", "午餐", "早餐", "晚餐"};

    /** The admin ate on each of the first 13 days of last month, two people, meals in turn (states 1, 2, 3). */
    @BeforeClass
    public static void startServer() {
        // Replaces the base class's server start so the seed carries these records under dakaLog.
        JsonArray log = new JsonArray();
        for (int i = 0; i < 13; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("Mid", 1001);
            d.addProperty("Day", FIRST.plusDays(i).toString());
            // States cycle 1, 2, 3 from day 0, and past mirrors this with i % 3 + 1.
            d.addProperty("State", i % 3 + 1);
            d.addProperty("PeopleNum", 2);
            log.add(d);
        }
        server = StubServer.start(seedWith("dakaLog", log));
    }

    static String row(LocalDate day, String meal, int people) {
        // Joins the dotted date, the meal name and the count followed by 人, in the order rows
        // reads the three row texts.
        return day.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " " + meal + " " + people + "人";
    }

    static String past(int i) {
        // For example, i = 12 gives state 12 % 3 + 1 = 1, so the row is FIRST plus 12 days,
        // MEAL[1], two people.
        return row(FIRST.plusDays(i), MEAL[i % 3 + 1], 2);
    }

    static List<String> rows(Activity a) {
        // The pull-to-refresh view wraps the list, so rows are read from the inner ListView's
        // adapter.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.list_view_id)).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            out.add(text(v, R.id.date_id) + " " + text(v, R.id.time_id) + " " + text(v, R.id.person_count_id));
        }
        return out;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean tipShown(Activity a) {
        return a.findViewById(R.id.tips_id).getVisibility() == View.VISIBLE;
    }

    /** Scrolls the list to its top and drags it down, or to its end and drags it up. */
    static void pull(Activity a, boolean up) {
        PullToRefreshListView view = a.findViewById(R.id.list_view_id);
        ListView list = view.getRefreshableView();
        // Selecting the last row for an upward pull, or the first row for a downward one, puts the
        // list at the edge where the drag takes effect.
        list.setSelection(up ? list.getCount() - 1 : 0);
        // Lets the new selection settle before the gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = up ? -60 : 60;
        long t = SystemClock.uptimeMillis();
        // Down, two moves and up, 10 ms apart. Math.min caps the offset at two steps, so the
        // finger moves 60 and then 120 pixels from centre and lifts at 120.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], x, y + dy * Math.min(i, 2), 0));
        }
    }

    /** Taps a date field and sets the day in the date picker it opens. */
    static void pick(Activity a, int id, LocalDate day) {
        click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, while LocalDate months run from 1 to 12.
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the confirm callbacks so the field shows the picked day before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsShowTheCheckInAndSearchFindsIt() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        click(main, R.id.id_tab_my);
        GridView grid = main.findViewById(R.id.grid_view_id1s);
        // Grid item 0 of the profile page opens the records screen.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        RepastRecordActivity records = follow(main, RepastRecordActivity.class);
        // The seeded records are all from last month, so this month's list starts empty and shows
        // the tip.
        waitFor(() -> tipShown(records));

        int hour = LocalTime.now().getHour();
        // The expected meal follows the hour: before 10 breakfast, before 16 lunch, otherwise
        // dinner. A check-in made this way counts one person.
        String today = row(LocalDate.now(), hour < 10 ? "早餐" : hour < 16 ? "午餐" : "晚餐", 1);
        CheckInTest.tapCheckIn(main);
        CheckInTest.scan(main, UUID);
        answer("就餐签到成功");
        // Pulling down refreshes the list, which then holds only today's check-in.
        pull(records, false);
        waitFor(() -> rows(records).equals(Arrays.asList(today)));

        click(records, R.id.search_id);
        SearchRepastRecordActivity search = follow(records, SearchRepastRecordActivity.class);
        // The range from FIRST plus 12 days to today covers the new check-in and one seeded
        // record, listed newest first.
        pick(search, R.id.start_time_id, FIRST.plusDays(12));
        pick(search, R.id.end_time_id, LocalDate.now());
        click(search, R.id.ok_btn_id);
        SearchResultActivity result = follow(search, SearchResultActivity.class);
        waitFor(() -> rows(result).equals(Arrays.asList(today, past(12))));
    }

    @Test
    public void searchChecksDatesFiltersAndPages() {
        login(ADMIN, ADMIN_PASS);
        SearchRepastRecordActivity search = start(SearchRepastRecordActivity.class);
        // The start field defaults to the first of the current month.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-01")),
                ((TextView) search.findViewById(R.id.start_time_id)).getText().toString());
        pick(search, R.id.start_time_id, FIRST);
        pick(search, R.id.end_time_id, FIRST);
        click(search, R.id.ok_btn_id);
        // Equal start and end dates are refused with a toast, and no result screen opens.
        assertEquals("开始日期不能大于或等于结束日期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // A range that ends before the seeded month finds nothing, which the tip shows.
        pick(search, R.id.start_time_id, FIRST.minusDays(20));
        pick(search, R.id.end_time_id, FIRST.minusDays(1));
        click(search, R.id.ok_btn_id);
        SearchResultActivity none = follow(search, SearchResultActivity.class);
        waitFor(() -> tipShown(none));

        pick(search, R.id.start_time_id, FIRST);
        pick(search, R.id.end_time_id, FIRST.plusDays(12));
        click(search, R.id.ok_btn_id);
        SearchResultActivity result = follow(search, SearchResultActivity.class);
        List<String> all = new ArrayList<>();
        // All 13 seeded records, newest first.
        for (int i = 12; i >= 0; i--) all.add(past(i));
        // The first page holds 10 rows.
        waitFor(() -> rows(result).equals(all.subList(0, 10)));
        // Pulling up at the end loads the last 3 rows.
        pull(result, true);
        waitFor(() -> rows(result).equals(all));
        pull(result, true); // no page after the last: the pull ends, so the next one can start
        // Pulling down reloads from the first page, dropping back to 10 rows.
        pull(result, false);
        waitFor(() -> rows(result).equals(all.subList(0, 10)));
    }
}
