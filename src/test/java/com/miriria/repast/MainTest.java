/*
 * Tests the main screen's three pages, the bottom bar, the theme images and the home page. Tab
 * state is read through Robolectric's drawable shadow, which gives the resource id an image was
 * made from, and through the label's text colour. Tests change the "TMKQ_CONFIG" preferences or
 * post requests directly, then start or revisit the screen to see the effect. The home page loads
 * its content asynchronously, so tests wait on loaded grids or on loading dialogs being gone.
 */
package com.miriria.repast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.activity.FoodsInfoActivity;
import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.fragment.BlankFragment1;
import com.miriria.repast.net.HttpUtils;
import com.miriria.repast.net.txy.ApiMTxy;
import com.miriria.repast.net.ApiM;
import com.miriria.repast.utils.ShaPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The main screen's pages and bottom bar (MainActivity), and the home page (BlankFragment1). */
public class MainTest extends ScreenTest {

    private static ShaPreUtils prefs() {
        return new ShaPreUtils(RuntimeEnvironment.getApplication(), "TMKQ_CONFIG");
    }

    /**
     * Robolectric returns the resource id the drawable was made from, or -1 for one not made from
     * a resource.
     */
    private static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /** The icon and label colour of one bottom-bar tab. */
    private static void assertTab(Activity a, int icon, int label, int drawable, int colour) {
        // A selected tab shows the "s" variant of its icon and tabcolor2; an unselected tab shows
        // the plain icon and tabcolor1.
        assertEquals(drawable, res(((ImageView) a.findViewById(icon)).getDrawable()));
        assertEquals(a.getResources().getColor(colour), ((TextView) a.findViewById(label)).getCurrentTextColor());
    }

    private static GridView loadedGrid(Activity a, int id) {
        GridView g = a.findViewById(id);
        // Waits until the adapter is set and also has rows, since a set but empty adapter is not
        // loaded yet.
        waitFor(() -> g.getAdapter() != null && g.getAdapter().getCount() > 0);
        return g;
    }

    /** Whether a loading dialog ("加载中...") is up. */
    private static boolean loading() {
        ArrayList<View> found = new ArrayList<>();
        // getShownDialogs also returns dialogs that were dismissed, so only those still showing
        // are searched.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) d.getWindow().getDecorView().findViewsWithText(found, "加载中...", View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    private static boolean back(Activity a) {
        // Calls onKeyDown directly; the result says whether the activity consumed the key.
        return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsBroadcastAndDoubleBack() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        ViewPager pager = main.findViewById(R.id.tab_main_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTab(main, R.id.ib_tab_main_icon_grey, R.id.tv_tab_main_icon_grey, R.drawable.footicon1s, R.color.tabcolor2);

        click(main, R.id.id_tab_find);
        assertEquals(1, pager.getCurrentItem());
        assertTab(main, R.id.ib_tab_find_icon_grey, R.id.tv_tab_find_icon_grey, R.drawable.footicon2s, R.color.tabcolor2);
        assertTab(main, R.id.ib_tab_main_icon_grey, R.id.tv_tab_main_icon_grey, R.drawable.footicon1, R.color.tabcolor1);

        // This broadcast switches the pager to page 2; the looper is idled so the receiver runs
        // before the assert.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("jason.broadcast.action"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertTab(main, R.id.ib_tab_my_icon_grey, R.id.tv_tab_my_icon_grey, R.drawable.footicon3s, R.color.tabcolor2);

        // the home page's cook shortcut hands over to the menu tab through its change callback
        View cook = new View(main);
        // A bare View carrying the shortcut's id is passed to each BlankFragment1's onClick.
        cook.setId(R.id.cook_id);
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BlankFragment1) ((BlankFragment1) f).onClick(cook);
        }
        assertEquals(1, pager.getCurrentItem());

        assertTrue(back(main));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // 2100 ms pass, so the next back press counts as a first press again and only shows the
        // toast; the third press comes inside the window and finishes the activity, so the window
        // is shorter than 2100 ms.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertTrue(back(main));
        assertFalse(main.isFinishing());
        assertTrue(back(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void themeSwapsBarAndHomeImages() {
        login(ADMIN, ADMIN_PASS);
        // Theme 3 matches theme 1, so any value other than 2 falls back to the layout's default
        // images.
        int[][] byTheme = { // THEME, tab icon, label colour, home top background, first shortcut icon
                {1, R.drawable.footicon1s, R.color.tabcolor2, R.drawable.bgs, R.drawable.index4icon},
                {2, R.drawable.footicona1s, R.color.tabcolor3, R.drawable.bgss, R.drawable.index1icons},
                {3, R.drawable.footicon1s, R.color.tabcolor2, R.drawable.bgs, R.drawable.index4icon}, // other: as laid out
        };
        for (int[] t : byTheme) {
            // Written before the activity is started so the new MainActivity reads it while it is
            // being created.
            prefs().putInt(ShaPreField.THEME.name(), t[0]);
            MainActivity main = start(MainActivity.class);
            assertTab(main, R.id.ib_tab_main_icon_grey, R.id.tv_tab_main_icon_grey, t[1], t[2]);
            // The home images are checked only after the meat grid has loaded.
            loadedGrid(main, R.id.grid_view_id);
            assertEquals(t[3], res(main.findViewById(R.id.lin_top).getBackground()));
            // Index 1 of getCompoundDrawables is the top drawable.
            assertEquals(t[4], res(((TextView) main.findViewById(R.id.class_tv_id1)).getCompoundDrawables()[1]));
        }
    }

    @Test
    public void homeShowsTodayAndOpensDish() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        for (int id : new int[]{R.id.grid_view_id1, R.id.grid_view_id2}) loadedGrid(main, id);
        GridView meat = loadedGrid(main, R.id.grid_view_id);
        ViewGroup flipper = main.findViewById(R.id.view_flipper_id);
        assertEquals(View.VISIBLE, main.findViewById(R.id.news_container_view_id).getVisibility());
        assertEquals(2, flipper.getChildCount());
        assertEquals("本周五午餐供应特色饺子，欢迎品尝。", ((TextView) flipper.getChildAt(0).findViewById(R.id.news_tv_id1)).getText().toString());

        String dish = ((TextView) meat.getAdapter().getView(0, null, meat).findViewById(R.id.name_id)).getText().toString();
        // Clicking with a null view works because only the position is used here; the dish name
        // from row 0 must then appear on the detail screen.
        meat.performItemClick(null, 0, 0);
        FoodsInfoActivity info = follow(main, FoodsInfoActivity.class);
        TextView name = info.findViewById(R.id.name);
        waitFor(() -> dish.equals(name.getText().toString()));
    }

    @Test
    public void checkInLogEmptyThenListed() {
        MainActivity main = login(STAFF, STAFF_PASS);
        loadedGrid(main, R.id.grid_view_id);
        // The staff member starts with no check-ins, so the empty-state layout shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_record_layout_id).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.record_layout_id).getVisibility());

        // A meal check-in as the app sends it (the request the QR scan and the beacon service post), then back to the home page.
        ShaPreUtils p = prefs();
        // The session in the request is taken from the saved preferences, so the server books the
        // check-in to this member.
        ApiMTxy.STDaKaReq req = ApiMTxy.STDaKaReq.newBuilder().setUToken(ApiM.UToken.newBuilder()
                .setUid(p.getInt(ShaPreField.UID.name())).setToken(p.getString(ShaPreField.TOKEN.name())))
                .setWifimac("-1").setDakatype(2).setPeopleNum("1").build();
        String answer = new String(HttpUtils.post(main, req.toByteArray(), "http://repast.example/api/DaKa"));
        assertTrue(answer, answer.contains("签到成功"));
        click(main, R.id.id_tab_find);
        // The log is checked after switching to another tab and back to the home tab.
        click(main, R.id.id_tab_main);
        ViewGroup records = main.findViewById(R.id.record_layout_id);
        waitFor(() -> records.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.no_record_layout_id).getVisibility());
        assertEquals(1, records.getChildCount());
        // For 6 March this gives "03月\n06", with the month and day on separate lines.
        String date = LocalDate.now().format(DateTimeFormatter.ofPattern("MM月\ndd"));
        assertEquals(date, ((TextView) records.getChildAt(0).findViewById(R.id.date_id)).getText().toString());
        String meal = ((TextView) records.getChildAt(0).findViewById(R.id.time_id)).getText().toString();
        // Any of the three meal names is accepted, since the meal depends on the time of day the
        // test runs.
        assertTrue(meal, meal.matches("早餐|午餐|晚餐"));
    }

    @Test
    public void homeBuiltLateAndOffline() {
        login(ADMIN, ADMIN_PASS);
        // turned on the profile tab, the screen is built again with the home page not shown; then Bluetooth comes on
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        click(c.get(), R.id.id_tab_my);
        // Waits for loading to finish before recreating, so no loading dialog is left open.
        waitFor(() -> !loading());
        c.recreate();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The Bluetooth state broadcast reaches the recreated activity, whose home page has not
        // been shown yet.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        ShadowLooper.idleMainLooper();

        // with no network the home page asks for it and leaves nothing loading
        MainActivity main = c.get();
        // A null active network means offline; "connectivity" is the ConnectivityManager service
        // name.
        shadowOf((ConnectivityManager) main.getSystemService("connectivity")).setActiveNetworkInfo(null);
        click(main, R.id.id_tab_main);
        assertTrue(dialogText().contains("请打开网络连接"));
        waitFor(() -> !loading());
        // The check-in button stays visible while offline.
        assertEquals(View.VISIBLE, main.findViewById(R.id.handdaka).getVisibility());
    }
}
