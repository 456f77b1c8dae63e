/*
 * Checks the profile tab of the main screen and the screens it leads to: member details, shortcuts
 * refused without permission, the person-info list and its local cache, settings with about, legal
 * and logout, and theme switching. Each test logs in, reaches the page with profile, then follows
 * started activities one at a time. opened and follow both consume the next started intent, so
 * launches are checked in the order they happen. row draws list rows through the adapter, and
 * cachedRows counts rows of the personinfo table to show when the cache is filled and cleared.
 */
package com.miriria.repast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.miriria.repast.activity.AboutActivity;
import com.miriria.repast.activity.CommonActivity;
import com.miriria.repast.activity.LawActivity;
import com.miriria.repast.activity.LoginActivity;
import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.activity.PersonInfoActivity;
import com.miriria.repast.activity.SetActivity;
import com.miriria.repast.activity.ThemeChangeActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.fragment.BlankFragment4;
import com.miriria.repast.sqlite.Database;
import com.miriria.repast.utils.ShaPreUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


public class ProfileTest extends ScreenTest {

    /** The profile page, reached through the bottom bar. */
    static View profile(MainActivity main) {
        // Tapping the tab brings in the profile fragment; the first BlankFragment4 found supplies
        // the page view, and its absence fails the test.
        click(main, R.id.id_tab_my);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BlankFragment4) return f.getView();
        }
        throw new AssertionError("no profile page");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String opened(Activity from) {
        // Consumes the next started intent, so repeated calls read launches in order.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static void gridClick(View page, int position) {
        GridView grid = page.findViewById(R.id.grid_view_id1s);
        // No row view is passed; the position also serves as the item id.
        grid.performItemClick(null, position, position);
    }

    static final int[] INFO = {R.id.title_id, R.id.value_id};

    /** The texts a list's row shows in the given views, as its adapter draws it. */
    static String row(ListView list, int i, int... ids) {
        // A null convertView makes the adapter draw a fresh row even if none is on screen. For
        // example, INFO gives "title value", and trim drops the trailing space.
        View v = list.getAdapter().getView(i, null, list);
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(text(v, id)).append(' ');
        return sb.toString().trim();
    }

    static int cachedRows() {
        // Reads every row of the personinfo table; try-with-resources closes the cursor.
        try (Cursor c = Database.getDatebase(RuntimeEnvironment.getApplication()).query("personinfo", null, null, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void profileTabShowsMember() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        View page = profile(main);
        // The name loads asynchronously, so the other fields are read only after it has arrived.
        waitFor(() -> text(page, R.id.name_id).equals("张伟"));
        assertEquals(ADMIN, text(page, R.id.mobile_id));
        assertEquals("综合管理中心", text(page, R.id.dep_id));
    }

    @Test
    public void gatedShortcutsSayNoPermission() {
        MainActivity main = login(STAFF, STAFF_PASS);
        View page = profile(main);
        waitFor(() -> text(page, R.id.name_id).equals("李娜"));
        // The member without permissions gets the no-permission toast for each gated tap.
        // Resetting between taps keeps one assertion from passing on the previous toast.
        page.findViewById(R.id.my_order_id).performClick();
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        page.findViewById(R.id.repast_record_id).performClick();
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Grid position 2 is gated like the two shortcuts.
        gridClick(page, 2);
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        // None of the three taps may have started a screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void personInfoComesFromServerThenFromCache() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        profile(main).findViewById(R.id.person_info_id).performClick();
        PersonInfoActivity info = follow(main, PersonInfoActivity.class);
        ListView list = info.findViewById(R.id.list_view_id);
        // Rows arrive asynchronously; once the first row is there, the rest are read without
        // waiting.
        waitFor(() -> row(list, 0, INFO).equals("姓名 张伟"));
        assertEquals("部门 综合管理中心", row(list, 1, INFO));
        assertEquals("手机号码 " + ADMIN, row(list, 2, INFO));
        assertEquals("修改密码 更改", row(list, 3, INFO));
        // Loading from the server stores the member once in the local table.
        assertEquals(1, cachedRows());

        PersonInfoActivity again = start(PersonInfoActivity.class);
        // Read without waiting, so a second screen must fill its list at creation from the cache.
        // The row count staying at 1 shows that nothing is stored again.
        assertEquals("手机号码 " + ADMIN, row(again.findViewById(R.id.list_view_id), 2, INFO));
        assertEquals(1, cachedRows());
    }

    @Test
    public void settingsAboutLawAndLogout() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        profile(main).findViewById(R.id.login_out_id).performClick();
        SetActivity set = follow(main, SetActivity.class);
        // Opening settings from this entry also finishes the main screen.
        assertTrue(main.isFinishing());
        ListView list = set.findViewById(R.id.list_view_id);

        // Settings item 1 opens the about screen.
        list.performItemClick(null, 1, 1);
        AboutActivity about = follow(set, AboutActivity.class);
        assertEquals("版本 v1.0.0", text(about, R.id.about_soft_version_id));
        // Six taps on the app icon open nothing; the seventh opens the tools screen,
        // CommonActivity.
        for (int i = 0; i < 6; i++) click(about, R.id.app_ico_id);
        assertNull(shadowOf(about).getNextStartedActivity());
        click(about, R.id.app_ico_id);
        assertEquals(CommonActivity.class.getName(), opened(about));
        ListView rows = about.findViewById(R.id.list_view_id);
        assertEquals("法律声明", row(rows, 0, R.id.about_item_title_id));
        assertEquals("检查更新", row(rows, 1, R.id.about_item_title_id));
        rows.performItemClick(null, 0, 0);
        follow(about, LawActivity.class);

        // Settings item 2 opens the legal statement directly.
        list.performItemClick(null, 2, 2);
        follow(set, LawActivity.class);

        // This back button returns to the main screen.
        click(set, R.id.back_btn_id2);
        assertEquals(MainActivity.class.getName(), opened(set));
        // A fresh settings screen is used for the other back button, which logs out.
        SetActivity set2 = start(SetActivity.class);
        click(set2, R.id.back_btn);
        assertEquals(LoginActivity.class.getName(), opened(set2));
        ShaPreUtils prefs = new ShaPreUtils(set2, "TMKQ_CONFIG");
        // Logout empties the stored token and permissions and deletes the cached member rows.
        assertEquals("", prefs.getString(ShaPreField.TOKEN.name()));
        assertEquals("", prefs.getString(ShaPreField.PERMISS.name()));
        assertEquals(0, cachedRows());
    }

    @Test
    public void themeChangeReachesTheMainScreen() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        gridClick(profile(main), 3);
        ThemeChangeActivity theme = follow(main, ThemeChangeActivity.class);
        // Red starts as the theme in use, and the profile tab shows the matching colour.
        assertEquals("已使用", text(theme, R.id.red_id));
        TextView myTab = main.findViewById(R.id.tv_tab_my_icon_grey);
        assertEquals(main.getResources().getColor(R.color.tabcolor2), myTab.getCurrentTextColor());

        // Choosing lin2 moves the in-use mark from red to blue.
        click(theme, R.id.lin2);
        assertEquals("使用", text(theme, R.id.red_id));
        assertEquals("已使用", text(theme, R.id.blue_id));
        click(theme, R.id.back_btn_id);
        assertTrue(theme.isFinishing());
        // The still-open main screen takes on the new colour once the theme screen is left, and a
        // new theme screen reads blue back as the stored choice.
        assertEquals(main.getResources().getColor(R.color.tabcolor3), myTab.getCurrentTextColor());
        assertEquals("已使用", text(start(ThemeChangeActivity.class), R.id.blue_id));
    }
}
