/*
 * Tests the web pages the app opens in CommonWebViewActivity and DataStatisticsActivity. Helpers
 * read a title and the last url loaded into a page's WebView. creds builds the uid and token query
 * the app appends, using the TOKEN value saved by login. tap hands a link to the page's
 * WebViewClient as the WebView would, and when the client takes the link over it returns the url
 * of the page started. The tests cover the login query, the Device JavaScript bridge, link routing
 * between hosts, statistics tabs, order pages and the staff permission gate.
 */
package com.miriria.repast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.*;
import android.widget.*;

import com.miriria.repast.activity.*;
import com.miriria.repast.base.JsObj;
import com.miriria.repast.fragment.*;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.web.CommonWebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class WebPageTest extends ScreenTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the url the WebView was last told to load, as recorded by Robolectric's shadow.
     */
    static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_view_id)).getLastLoadedUrl();
    }

    static String creds() {
        // Uid 1001 is the id the admin login reports in this data; the token part is null if
        // nothing has been saved yet.
        return "uid=1001&token=" + RuntimeEnvironment.getApplication().getSharedPreferences("TMKQ_CONFIG", Context.MODE_PRIVATE).getString("TOKEN", null);
    }

    /** A link tapped in the page, handed to its client as the WebView does: the url opened in a new page. */
    static String tap(CommonWebViewActivity page, String url) {
        WebView web = page.findViewById(R.id.web_view_id);
        // A minimal request: main frame, user gesture, GET and no headers, with only the url
        // varying between calls.
        boolean own = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
        // If the client handles the link itself, it is expected to have started a new page, and
        // that page's url extra is returned; null means the WebView would load the link in place.
        return own ? shadowOf(page).getNextStartedActivity().getStringExtra("url") : null;
    }

    @Test
    public void pageGetsLoginBridgeTitleAndRoutes() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        IntentUtil.startActivityUrl(main, "http://app.example/Dinner/MyExpertBook/Index");
        CommonWebViewActivity page = follow(main, CommonWebViewActivity.class);
        // The page loads the url with the login query appended after a question mark.
        assertEquals("http://app.example/Dinner/MyExpertBook/Index?" + creds(), loaded(page));
        // The page is expected to expose a JsObj to its scripts under the name Device.
        JsObj device = (JsObj) shadowOf((WebView) page.findViewById(R.id.web_view_id)).getJavascriptInterface("Device");
        assertEquals("{\"Uid\":1001,\"UName\":\"13800000001\",\"DeptId\":11}", device.getUserInfo());
        device.setTitle("专家预约");
        // The title is checked after a wait, so the change made from script need not be immediate.
        waitFor(() -> text(page, R.id.title_id).equals("专家预约"));

        // Each pair is a tapped link and the url expected in the new page. Dinner pages on the app
        // host move to the repast host, dropping extra parameters such as w and uid. On the Edit
        // page id becomes Id, another host is kept unchanged, and the List page is left to the
        // WebView (null).
        String[][] routes = {
                {"http://app.example/Dinner/cookbook/Info?Id=5&w=1", "http://repast.example/Dinner/cookbook/Info?Id=5"},
                {"http://app.example/Dinner/cookbook/Info?uid=1001&Id=6", "http://repast.example/Dinner/cookbook/Info?Id=6"},
                {"http://app.example/Dinner/MyOrder/Info?oid=DC2024A7", "http://repast.example/Dinner/MyOrder/Info?oid=DC2024A7"},
                {"http://app.example/Dinner/MyExpertBook/Edit?id=9", "http://repast.example/Dinner/MyExpertBook/Edit?Id=9"},
                {"http://canteen.example/Dinner/Ingred/index?t=4", "http://canteen.example/Dinner/Ingred/index?t=4"},
                {"http://app.example/Dinner/MyExpertBook/List?p=2", null}};
        for (String[] r : routes) assertEquals(r[1], tap(page, r[0]));
        // The page's extra button opens the add-booking page over https with the login query, and
        // there the button is hidden.
        click(page, R.id.btn_id);
        CommonWebViewActivity add = follow(page, CommonWebViewActivity.class);
        assertEquals("https://app.example/Dinner/MyExpertBook/addbook?" + creds(), loaded(add));
        assertEquals(View.GONE, add.findViewById(R.id.btn_id).getVisibility());
        // A relative booking-success link resolves on the repast host, and the add page finishes
        // itself after handing the link on.
        assertEquals("http://repast.example/Dinner/Booking/success?oid=31", tap(add, "/Dinner/Booking/success?oid=31"));
        assertTrue(add.isFinishing());
        // a relative link opens on the app's host, over TLS as it carries the login
        IntentUtil.startActivityUrl(main, "/Dinner/Ingred/index?t=4");
        // The link's own query stays, and the login parameters follow after an ampersand.
        assertEquals("https://app.example/Dinner/Ingred/index?t=4&" + creds(), loaded(follow(main, CommonWebViewActivity.class)));
    }

    @Test
    public void statisticsTabsAndOrderPagesWithTheirGates() {
        MainActivity main = login(ADMIN, ADMIN_PASS);
        // Item 2 of the fourth tab's grid is expected to open the statistics page.
        GridView grid = page(main, BlankFragment4.class).findViewById(R.id.grid_view_id1s);
        grid.performItemClick(null, 2, 2);
        DataStatisticsActivity stats = follow(main, DataStatisticsActivity.class);
        assertEquals("采购支出", text(stats, R.id.title_id));
        // The message argument prints the actual url on failure; uid comes first in the query and
        // the url ends with the login parameters.
        assertTrue(loaded(stats), loaded(stats).startsWith("https://app.example/Dinner/CGZC/Index?uid=1001&") && loaded(stats).endsWith(creds()));
        String[][] tabs = {{"食材消耗", "/SCXH/Index?"}, {"口味喜好", "/FoodGood/Index?"}, {"菜品点赞", "/FoodGood/DianZan?"}};
        for (String[] tab : tabs) {
            // Each press of btn2 moves to the next statistics page in the listed order; pressing
            // btn3 after the last one is expected to show the second page's title.
            click(stats, R.id.btn2);
            assertEquals(tab[0], text(stats, R.id.title_id));
            assertTrue(loaded(stats).contains(tab[1]));
        }
        click(stats, R.id.btn3);
        assertEquals("食材消耗", text(stats, R.id.title_id));

        OrderFoodActivity order = start(OrderFoodActivity.class);
        click(order, R.id.image1_id);
        // The order screen's first image opens the takeout menu on the canteen host, with no login
        // query added.
        assertEquals("http://canteen.example/Dinner/takeoutcookbook/index", loaded(follow(order, CommonWebViewActivity.class)));
        BlankFragment3 tab = new BlankFragment3();
        // BlankFragment3 is attached by hand over the main content so that its own image button
        // can be pressed.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.image2_id).performClick();
        assertEquals("http://canteen.example/Dinner/MyExpertBook/addbook", loaded(follow(main, CommonWebViewActivity.class)));
        assertTrue(text(start(HelpActivity.class), R.id.help_text_id).startsWith("使用说明\n\n1. 登录"));
        ReservationrecordActivity record = start(ReservationrecordActivity.class);
        click(record, R.id.back_btn_id2);
        assertTrue(record.isFinishing());

        // After a staff login, the order screen's second image shows the no-permission toast and
        // starts nothing.
        login(STAFF, STAFF_PASS);
        click(order = start(OrderFoodActivity.class), R.id.image2_id);
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).peekNextStartedActivity());
    }
}
